/*
 * Marker annotation, kept at runtime, that NmsWebIgnoreExcludeStrategy looks for on fields.
 */
package com.brivilio.nms.common.enterprise.init.web;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NmsWebIgnore {

}
