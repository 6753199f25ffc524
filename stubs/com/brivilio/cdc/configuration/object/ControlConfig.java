/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.object;

/**
 * The congestion control settings.
 */
public class ControlConfig {

    private ControlGlobalConfig congestionControlGlobalConfig;

    public void setCongestionControlGlobalConfig(ControlGlobalConfig congestionControlGlobalConfig) {
        this.congestionControlGlobalConfig = congestionControlGlobalConfig;
    }
}
