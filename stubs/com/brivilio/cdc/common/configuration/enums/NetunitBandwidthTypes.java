/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.common.configuration.enums;

/**
 * Whether a network unit's maximum bandwidth is static or set dynamically by the CDC.
 */
public enum NetunitBandwidthTypes {
    STATIC, DYNAMIC, NA
}
