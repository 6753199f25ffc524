/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.object;

import com.brivilio.cdc.configuration.enums.ThresholdTypes;

/**
 * A packet-drop threshold (percent) and how it is meant.
 */
public class CdcPacketDropThresholdValue {

    private ThresholdTypes thresholdType;
    private Float thresholdValue;

    public CdcPacketDropThresholdValue(ThresholdTypes thresholdType, Float thresholdValue) {
        this.thresholdType = thresholdType;
        this.thresholdValue = thresholdValue;
    }
}
