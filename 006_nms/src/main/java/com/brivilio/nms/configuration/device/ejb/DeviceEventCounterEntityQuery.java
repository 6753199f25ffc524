/*
 * Holds the names of the device event counter named queries, one for all rows and one per device.
 */
package com.brivilio.nms.configuration.device.ejb;

public class DeviceEventCounterEntityQuery {
    public static String findAll = "DeviceEventCounter.findAll()";

    public static String findDeviceEventCounterByDeviceId = "DeviceEventCounter.findDeviceEventCounterByDeviceId";
}
