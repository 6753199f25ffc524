/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.common.configuration.enums;

/**
 * How a threshold value is meant: absolute, relative to the baseline, or not applicable.
 */
public enum ThresholdTypes {
    NA, ABSOLUTE, RELATIVE
}
