/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.object;

import com.brivilio.cdc.configuration.enums.NetunitBandwidthTypes;
import com.brivilio.cdc.configuration.enums.NetunitStatusTypes;
import com.brivilio.cdc.configuration.enums.NetunitWorkingModeTypes;

/**
 * An external CDC's status report of one network unit, read from its JSON answer.
 */
public class CdcNetunitStatusReport {

    private String netUnitName;
    private Integer netUnitId;
    private NetunitStatusTypes inboundStatus;
    private Long inboundStatusLastUpdate;
    private NetunitStatusTypes outboundStatus;
    private Long outboundStatusLastUpdate;
    private Integer internalRTTBaseline;
    private Float inboundPacketDropBaseline;
    private Float outboundPacketDropBaseline;
    private Integer inboundMaxBW;
    private NetunitBandwidthTypes inboundMaxBWType;
    private Integer inboundBWUpperLimit;
    private Integer inboundBWLowerLimit;
    private Integer outboundMaxBW;
    private NetunitBandwidthTypes outboundMaxBWType;
    private Integer outboundBWUpperLimit;
    private Integer outboundBWLowerLimit;
    private Integer internalRTTClearanceThreshold;
    private Integer internalRTTCongestionThreshold;
    private Float inboundPacketDropCongestionThresholds;
    private Float outboundPacketDropCongestionThresholds;
    private Float inboundPacketDropClearanceThresholds;
    private Float outboundPacketDropClearanceThresholds;
    private Integer lastInternalWindowRTT;
    private Float lastInboundWindowPacketDrop;
    private Float lastOutboundWindowPacketDrop;
    private String networkUnitGroupName;
    private NetunitWorkingModeTypes inboundWorkingMode;
    private NetunitWorkingModeTypes outboundWorkingMode;

    public String getNetUnitName() {
        return netUnitName;
    }

    public Integer getNetUnitId() {
        return netUnitId;
    }

    public NetunitStatusTypes getInboundStatus() {
        return inboundStatus;
    }

    public Long getInboundStatusLastUpdate() {
        return inboundStatusLastUpdate;
    }

    public NetunitStatusTypes getOutboundStatus() {
        return outboundStatus;
    }

    public Long getOutboundStatusLastUpdate() {
        return outboundStatusLastUpdate;
    }

    public Integer getInternalRTTBaseline() {
        return internalRTTBaseline;
    }

    public Float getInboundPacketDropBaseline() {
        return inboundPacketDropBaseline;
    }

    public Float getOutboundPacketDropBaseline() {
        return outboundPacketDropBaseline;
    }

    public Integer getInboundMaxBW() {
        return inboundMaxBW;
    }

    public NetunitBandwidthTypes getInboundMaxBWType() {
        return inboundMaxBWType;
    }

    public Integer getInboundBWUpperLimit() {
        return inboundBWUpperLimit;
    }

    public Integer getInboundBWLowerLimit() {
        return inboundBWLowerLimit;
    }

    public Integer getOutboundMaxBW() {
        return outboundMaxBW;
    }

    public NetunitBandwidthTypes getOutboundMaxBWType() {
        return outboundMaxBWType;
    }

    public Integer getOutboundBWUpperLimit() {
        return outboundBWUpperLimit;
    }

    public Integer getOutboundBWLowerLimit() {
        return outboundBWLowerLimit;
    }

    public Integer getInternalRTTClearanceThreshold() {
        return internalRTTClearanceThreshold;
    }

    public Integer getInternalRTTCongestionThreshold() {
        return internalRTTCongestionThreshold;
    }

    public Float getInboundPacketDropCongestionThresholds() {
        return inboundPacketDropCongestionThresholds;
    }

    public Float getOutboundPacketDropCongestionThresholds() {
        return outboundPacketDropCongestionThresholds;
    }

    public Float getInboundPacketDropClearanceThresholds() {
        return inboundPacketDropClearanceThresholds;
    }

    public Float getOutboundPacketDropClearanceThresholds() {
        return outboundPacketDropClearanceThresholds;
    }

    public Integer getLastInternalWindowRTT() {
        return lastInternalWindowRTT;
    }

    public Float getLastInboundWindowPacketDrop() {
        return lastInboundWindowPacketDrop;
    }

    public Float getLastOutboundWindowPacketDrop() {
        return lastOutboundWindowPacketDrop;
    }

    public String getNetworkUnitGroupName() {
        return networkUnitGroupName;
    }

    public NetunitWorkingModeTypes getInboundWorkingMode() {
        return inboundWorkingMode;
    }

    public NetunitWorkingModeTypes getOutboundWorkingMode() {
        return outboundWorkingMode;
    }
}
