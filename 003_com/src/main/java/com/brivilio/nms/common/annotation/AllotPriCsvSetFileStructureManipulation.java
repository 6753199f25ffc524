/*
 * Runtime annotation for types that lists field indexes; the array has no default, so every use
 * must supply one, even an empty one.
 */
package com.brivilio.nms.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AllotPriCsvSetFileStructureManipulation {	
	
	int[]  FieldsIndexesToIgnoreInCsvFile();
}
