/*
 * Runtime field annotation carrying an int upper bound; it has no default, so each annotated field
 * must state maxValue.
 */
package com.brivilio.nms.common.annotation.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SuppressWarnings("serial")
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AllotCsvParserIntegerValidator {

	int maxValue();
}
