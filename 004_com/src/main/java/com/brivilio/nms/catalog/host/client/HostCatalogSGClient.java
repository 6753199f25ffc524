package com.brivilio.nms.catalog.host.client;

import com.brivilio.nms.catalog.host.dto.FileType;

/**
 * Pushes host catalog data of one file type to a single device.
 */
public interface HostCatalogSGClient {
		
	/** updates nms server module (device) with host catalog data */	
	boolean updateDevice( Integer deviceId, FileType fileType) ;	
}
