/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.object;

import com.brivilio.cdc.configuration.enums.BandwidthUpdateChangeTypes;

/**
 * How large and how frequent a bandwidth update may be.
 */
public class ControlSensitivityLevel {

    private Integer updatesMinimumInterval;
    private BandwidthUpdateChangeTypes bandwidthUpdateChangeType;
    private Float bandwidthUpdateChangeInPercentage;
    private Integer bandwidthUpdateChangeInAbsoluteValue;

    public void setUpdatesMinimumInterval(Integer updatesMinimumInterval) {
        this.updatesMinimumInterval = updatesMinimumInterval;
    }

    public void setBandwidthUpdateChangeType(BandwidthUpdateChangeTypes bandwidthUpdateChangeType) {
        this.bandwidthUpdateChangeType = bandwidthUpdateChangeType;
    }

    public void setBandwidthUpdateChangeInPercentage(Float bandwidthUpdateChangeInPercentage) {
        this.bandwidthUpdateChangeInPercentage = bandwidthUpdateChangeInPercentage;
    }

    public void setBandwidthUpdateChangeInAbsoluteValue(Integer bandwidthUpdateChangeInAbsoluteValue) {
        this.bandwidthUpdateChangeInAbsoluteValue = bandwidthUpdateChangeInAbsoluteValue;
    }
}
