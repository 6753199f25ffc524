/*
 * Holds the names of the device registration named queries: one lookup by device id and one that
 * pairs device ids with software versions.
 */
package com.brivilio.nms.configuration.device.ejb;

public class DeviceRegistrationEntityQuery {
    	
        public static String findByDeviceId = "DeviceRegistration.findByDeviceId";
        
        public static String findDeviceIdsAndSoftVersions = "DeviceRegistration.findDeviceIdsAndSoftVersions";
}
