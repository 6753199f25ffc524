/*
 * Marker annotation with no members for methods, kept at runtime so reflective code can detect its
 * presence on a method.
 */
package com.brivilio.nms.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SuppressWarnings("serial")
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AllotPriCsvFileWriteManipulation {	

}
