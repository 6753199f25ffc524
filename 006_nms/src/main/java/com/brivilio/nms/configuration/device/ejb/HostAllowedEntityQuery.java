/*
 * Holds the names of the allowed-host named queries run by HostAllowedControllerBean: all rows, by
 * address, by name with address, and by a list of names.
 */
package com.brivilio.nms.configuration.device.ejb;

public class HostAllowedEntityQuery {
    	
        public static String findAll = "HostAllowed.findAll";
        
        public static String findByIpAddress = "HostAllowed.findByIpAddress";
        
        public static String findByNameAndIpAddress = "HostAllowed.findByNameAndIpAddress";
        
        public static String findByNames = "HostAllowed.findByNames";
}
