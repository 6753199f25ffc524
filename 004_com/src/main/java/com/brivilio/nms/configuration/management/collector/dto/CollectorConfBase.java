package com.brivilio.nms.configuration.management.collector.dto;

/**
 * Marker interface for the collector configuration classes.
 */
public interface CollectorConfBase {

}
