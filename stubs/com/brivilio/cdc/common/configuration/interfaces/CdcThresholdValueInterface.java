/*
 * Stand-in for the CDC (congestion detection and control) client library, which no registry serves.
 * Only the members this project calls.
 */
package com.brivilio.cdc.common.configuration.interfaces;

/**
 * A threshold value and how it is meant.
 */
public interface CdcThresholdValueInterface {
}
