/*
 * Holds four boxed status codes, 0 to 3, read by index from a private array.
 */
package com.brivilio.nms.configuration.device.dto;

public class DeviceDTOConstants {
	
	private DeviceDTOConstants() {}

	private static final int[] statuses = {0,1,2,3};
	/**
	 * Each is a fresh Integer object, so compare with equals.
	 */
	public static final Integer STATUS_UPDATED = new Integer(statuses[0]);
	public static final Integer STATUS_DELETED = new Integer(statuses[1]);
	public static final Integer STATUS_CLEAN   = new Integer(statuses[2]);
	public static final Integer STATUS_NEW     = new Integer(statuses[3]);

}
