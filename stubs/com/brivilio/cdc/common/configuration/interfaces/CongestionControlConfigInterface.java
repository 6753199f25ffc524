/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.common.configuration.interfaces;

/**
 * The dynamic bandwidth (congestion control) settings.
 */
public interface CongestionControlConfigInterface {
}
