package com.brivilio.nms.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean class or method as gated by the named feature toggle, which NMSToggleInterceptor
 * reads at runtime.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NMSFeatureToggle {

    String name();
}
