package com.brivilio.nms.websafe.enumeration;

/**
 * The Enum SourceStatus.
 */
public enum SourceStatus {
	/** The ok. */
	OK, 
	/** The down. */
	DOWN, 
	/** The Unknown. */
	UNKNOWN
}
