/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.common.configuration.interfaces;

/**
 * How large and how frequent a bandwidth update may be.
 */
public interface CongestionControlSensitivityLevelInterface {
}
