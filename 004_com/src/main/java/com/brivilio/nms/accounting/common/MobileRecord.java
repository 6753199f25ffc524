package com.brivilio.nms.accounting.common;

/**
 * Marker interface for mobile record types.
 */

public interface MobileRecord {

}
