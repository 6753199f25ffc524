/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.object;

/**
 * The global dynamic bandwidth settings.
 */
public class ControlGlobalConfig {

    private Boolean enableGlobalDynamicBWInbound;
    private Boolean enableGlobalDynamicBWOutbound;
    private Integer globalDynamicInboundBWLowerLimit;
    private Integer globalDynamicOutboundBWLowerLimit;
    private ControlSensitivityLevel sensitivityLevel;

    public void setEnableGlobalDynamicBWInbound(Boolean enableGlobalDynamicBWInbound) {
        this.enableGlobalDynamicBWInbound = enableGlobalDynamicBWInbound;
    }

    public void setEnableGlobalDynamicBWOutbound(Boolean enableGlobalDynamicBWOutbound) {
        this.enableGlobalDynamicBWOutbound = enableGlobalDynamicBWOutbound;
    }

    public void setGlobalDynamicInboundBWLowerLimit(Integer globalDynamicInboundBWLowerLimit) {
        this.globalDynamicInboundBWLowerLimit = globalDynamicInboundBWLowerLimit;
    }

    public void setGlobalDynamicOutboundBWLowerLimit(Integer globalDynamicOutboundBWLowerLimit) {
        this.globalDynamicOutboundBWLowerLimit = globalDynamicOutboundBWLowerLimit;
    }

    public void setSensitivityLevel(ControlSensitivityLevel sensitivityLevel) {
        this.sensitivityLevel = sensitivityLevel;
    }
}
