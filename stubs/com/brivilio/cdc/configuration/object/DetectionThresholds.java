/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.object;

/**
 * RTT and packet-drop thresholds of one detection level.
 */
public class DetectionThresholds {

    private CdcRTTThresholdValue internalRTT;
    private CdcPacketDropThresholdValue inboundPacketDrop;
    private CdcPacketDropThresholdValue outboundPacketDrop;

    public DetectionThresholds(CdcRTTThresholdValue internalRTT, CdcPacketDropThresholdValue inboundPacketDrop, CdcPacketDropThresholdValue outboundPacketDrop) {
        this.internalRTT = internalRTT;
        this.inboundPacketDrop = inboundPacketDrop;
        this.outboundPacketDrop = outboundPacketDrop;
    }
}
