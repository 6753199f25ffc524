/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.configuration.enums;

/**
 * Congestion status of a network unit in one direction.
 */
public enum NetunitStatusTypes {
    CONGESTED, CLEARED, UNKNOWN
}
