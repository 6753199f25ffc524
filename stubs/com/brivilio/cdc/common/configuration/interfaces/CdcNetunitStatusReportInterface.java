/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.common.configuration.interfaces;

import com.brivilio.cdc.common.configuration.enums.NetunitBandwidthTypes;
import com.brivilio.cdc.common.configuration.enums.NetunitStatusTypes;
import com.brivilio.cdc.common.configuration.enums.NetunitWorkingModeTypes;

/**
 * The CDC's status report of one network unit.
 */
public interface CdcNetunitStatusReportInterface {
    String getNetUnitName();
    Integer getNetUnitId();
    NetunitStatusTypes getInboundStatus();
    Long getInboundStatusLastUpdate();
    NetunitStatusTypes getOutboundStatus();
    Long getOutboundStatusLastUpdate();
    Integer getInternalRTTBaseline();
    Float getInboundPacketDropBaseline();
    Float getOutboundPacketDropBaseline();
    Integer getInboundMaxBW();
    NetunitBandwidthTypes getInboundMaxBWType();
    Integer getInboundBWUpperLimit();
    Integer getInboundBWLowerLimit();
    Integer getOutboundMaxBW();
    NetunitBandwidthTypes getOutboundMaxBWType();
    Integer getOutboundBWUpperLimit();
    Integer getOutboundBWLowerLimit();
    Integer getInternalRTTClearanceThreshold();
    Integer getInternalRTTCongestionThreshold();
    Float getInboundPacketDropCongestionThresholds();
    Float getOutboundPacketDropCongestionThresholds();
    Float getInboundPacketDropClearanceThresholds();
    Float getOutboundPacketDropClearanceThresholds();
    Integer getLastInternalWindowRTT();
    Float getLastInboundWindowPacketDrop();
    Float getLastOutboundWindowPacketDrop();
    String getNetworkUnitGroupName();
    NetunitWorkingModeTypes getInboundWorkingMode();
    NetunitWorkingModeTypes getOutboundWorkingMode();
}
