/*
 * Runtime field annotation carrying a maximum string length; it has no default, so each use must
 * give maxStringLength.
 */
package com.brivilio.nms.common.annotation.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SuppressWarnings("serial")
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AllotCsvParserStringValidator {

	int maxStringLength();
}
