package com.brivilio.nms.gdpr.enumeration;

/**
 * GDPR request type enumeration (RoA or RtE)
 * 
 */
public enum GdprRequestType {

    /**
     * The constant names are part of the API. Renaming one breaks any caller that uses the name.
     */
    RoA, // Right Of Access
    RtE; // Right To Erasure

}
