/*
 * Runtime-retained annotation for fields that carries two integer column positions, read through
 * reflection; either position defaults to 0 when a field omits it.
 */
package com.brivilio.nms.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SuppressWarnings("serial")
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AllotCsvParser {
	
	int positionInCsv() default 0;
	int positionInOutputCsv() default 0;
}
