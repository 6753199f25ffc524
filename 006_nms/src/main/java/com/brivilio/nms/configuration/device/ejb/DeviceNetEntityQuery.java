/*
 * Holds the names of the device network named queries, so callers refer to them through these
 * constants. The queries look up network rows by IP, by HA IP, by device id and by a common IP,
 * and return projections such as names with IPs, device ids with addresses and device ids with SSL
 * settings.
 */
package com.brivilio.nms.configuration.device.ejb;

public class DeviceNetEntityQuery {
    	
        public static String findDeviceNetByIp = "DeviceNet.findDeviceNetByIp";
        
        public static String findDeviceNetByHaIP = "DeviceNet.findDeviceNetByHaIP";
        
        public static String findDeviceNetByDeviceId = "DeviceNet.findDeviceNetByDeviceId";
        
        public static String findDeviceNetByIPCommon = "DeviceNet.findDeviceNetByIPCommon";
        
        public static String findDeletedDeviceIpById = "DeviceNet.findDeletedDeviceIpById";
        
        public static String findNamesAndIps = "DeviceNet.findNamesAndIps";
        
        public static String findDeviceIdsAndNetAddresses = "DeviceNet.findDeviceIdsAndNetAddresses";
        
        public static String findDeviceIdsAndSsl = "DeviceNet.findDeviceIdsAndSsl";
}
