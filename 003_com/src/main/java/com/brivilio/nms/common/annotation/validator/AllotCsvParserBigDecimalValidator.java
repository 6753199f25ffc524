/*
 * Runtime field annotation holding a maximum value as text, since annotation members cannot be
 * BigDecimal; it has no default, so every use must set it.
 */
package com.brivilio.nms.common.annotation.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SuppressWarnings("serial")
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AllotCsvParserBigDecimalValidator {

	
	String maxValueInString();
}
