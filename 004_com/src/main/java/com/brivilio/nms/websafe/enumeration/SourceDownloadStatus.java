package com.brivilio.nms.websafe.enumeration;

/**
 * The Enum SourceDownloadStatus.
 */
public enum SourceDownloadStatus {
	
	/** The ok. */
	OK, 
	/** The failed. */
	FAILED,
	/** The Unknown. */
	UNKNOWN
}
