/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.common.configuration.interfaces;

/**
 * The baseline, congestion and clearance thresholds of congestion detection.
 */
public interface CongestionDetectionConfigInterface {
}
