/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.common.configuration.enums;

/**
 * Whether the CDC only detects congestion of a network unit or also enforces bandwidth.
 */
public enum NetunitWorkingModeTypes {
    DETECTION_ONLY, DETECTION_AND_ENFORCEMENT
}
