/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.common.configuration.interfaces;

/**
 * RTT and packet-drop thresholds of one detection level.
 */
public interface CongestionDetectionThresholdsInterface {
}
