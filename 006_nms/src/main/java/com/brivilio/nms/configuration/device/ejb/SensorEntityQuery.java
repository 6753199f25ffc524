/*
 * Holds the names of the sensor named queries: lookups by device id or sensor id, and four count
 * queries that split power supplies and fans into active and not active for each device.
 */
package com.brivilio.nms.configuration.device.ejb;

public class SensorEntityQuery {
    	
        public static String findSensorByDeviceId = "Sensor.findSensorByDeviceId";
        
        public static String findSensorById = "Sensor.findSensorById";
        
        public static String getCountOfActivePsuByDeviceId = "Sensor.getCountOfActivePsuByDeviceId";
        
        public static String getCountOfNotActivePsuByDeviceId = "Sensor.getCountOfNotActivePsuByDeviceId";
        
        public static String getCountOfActiveFansByDeviceId = "Sensor.getCountOfActiveFansByDeviceId";
        
        public static String getCountOfNotActiveFansByDeviceId = "Sensor.getCountOfNotActiveFansByDeviceId";
}
