/*
 * A Gson exclusion strategy that drops fields marked with NmsWebIgnore and can also drop one whole
 * class. Gson asks shouldSkipClass and shouldSkipField for each candidate, and the optional class
 * is fixed at construction.
 */
package com.brivilio.nms.common.enterprise.init.web;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;
import java.util.Collection;

public class NmsWebIgnoreExcludeStrategy implements ExclusionStrategy {

    /**
     * Null when built with the no-arg constructor, so then no class is skipped.
     */
    private final Class<?> classTypeToSkip;

    public NmsWebIgnoreExcludeStrategy() {
        this.classTypeToSkip = null;
    }
    
    public NmsWebIgnoreExcludeStrategy(Class<?> classTypeToSkip) {
        this.classTypeToSkip = classTypeToSkip;
    }

    
    public boolean shouldSkipClass(Class<?> clazz) {
        
        // Compares by identity, so subclasses of the configured class are still serialized.
        if (classTypeToSkip != null && classTypeToSkip == clazz){
            return true;
        }
        
        return false;
    }

    
    public boolean shouldSkipField(FieldAttributes f) {
        
        if (f.getAnnotation(NmsWebIgnore.class) != null) {
            return true;
        }
        
        // Falls back to matching annotations by their text, so an annotation whose string form
        // contains NmsWebIgnore is also treated as a skip marker.
        Collection<Annotation> annotations = f.getAnnotations();
        
        if (annotations.size() == 0) {
            return false;
        }
        
        for (Annotation an : annotations) {
            if (an.toString().contains("NmsWebIgnore")) {
                return true;
            }
        }
        
        return false;
    }    
}
