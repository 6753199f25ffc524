/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.object;

import com.brivilio.cdc.configuration.enums.ThresholdTypes;

/**
 * A round-trip-time threshold and how it is meant.
 */
public class CdcRTTThresholdValue {

    private ThresholdTypes thresholdType;
    private Integer thresholdValue;

    public CdcRTTThresholdValue(ThresholdTypes thresholdType, Integer thresholdValue) {
        this.thresholdType = thresholdType;
        this.thresholdValue = thresholdValue;
    }
}
