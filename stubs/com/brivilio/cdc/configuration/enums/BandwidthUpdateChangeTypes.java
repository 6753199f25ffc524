/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.enums;

/**
 * How a bandwidth update step is given: in percent or as an absolute value.
 */
public enum BandwidthUpdateChangeTypes {
    IN_PERCENTAGE, IN_ABSOLUTE_VALUE
}
