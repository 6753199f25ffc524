package com.brivilio.nms.websafe.enumeration;

/**
 * The Enum RequestType.
 */
public enum RequestType {
	/** Request type list of all sources */
	SourcesName, 
	/** Request type download status. */
	DownloadStatus, 
	/** Request type source status. */
	SourceStatus, 
	/** Request type last download time stamp. */
	LastDownloadTime
}
