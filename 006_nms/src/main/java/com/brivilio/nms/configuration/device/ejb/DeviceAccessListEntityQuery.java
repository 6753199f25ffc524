/*
 * Holds the name of the device access-list named query.
 */
package com.brivilio.nms.configuration.device.ejb;

public class DeviceAccessListEntityQuery {
    	
        public static String findAccessListByDeviceId = "DeviceAccessList.findAccessListByDeviceId";
}
