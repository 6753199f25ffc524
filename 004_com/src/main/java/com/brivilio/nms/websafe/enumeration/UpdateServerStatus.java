package com.brivilio.nms.websafe.enumeration;

/**
 * The Enum UpdateServerStatus.
 */
public enum UpdateServerStatus {
	
	/** The ok. */
	OK, 
	/** The failed. */
	FAILED,
	/** The Unknown. */
	UNKNOWN
}
