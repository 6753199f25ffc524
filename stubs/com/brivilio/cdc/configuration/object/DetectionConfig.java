/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.object;

/**
 * The baseline, congestion and clearance thresholds of congestion detection.
 */
public class DetectionConfig {

    private DetectionThresholds congestionDetectionGlobalBaseLine;
    private DetectionThresholds congestionDetectionGlobalCongestion;
    private DetectionThresholds congestionDetectionGlobalClearance;

    public void setCongestionDetectionGlobalBaseLine(DetectionThresholds congestionDetectionGlobalBaseLine) {
        this.congestionDetectionGlobalBaseLine = congestionDetectionGlobalBaseLine;
    }

    public void setCongestionDetectionGlobalCongestion(DetectionThresholds congestionDetectionGlobalCongestion) {
        this.congestionDetectionGlobalCongestion = congestionDetectionGlobalCongestion;
    }

    public void setCongestionDetectionGlobalClearance(DetectionThresholds congestionDetectionGlobalClearance) {
        this.congestionDetectionGlobalClearance = congestionDetectionGlobalClearance;
    }
}
