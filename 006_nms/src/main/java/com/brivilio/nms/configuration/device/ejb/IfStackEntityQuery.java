/*
 * Holds the names of the interface-stack named queries, which look up stack rows by device id and
 * by higher layer, optionally also by lower layer.
 */
package com.brivilio.nms.configuration.device.ejb;

public class IfStackEntityQuery {
    	
        public static String findIfStackByDeviceId = "IfStack.findIfStackByDeviceId";
        
        public static String findIfStackByHigherLayerAndLowerLayerAndDeviceId = "IfStack.findIfStackByHigherLayerAndLowerLayerAndDeviceId";
        
        public static String findIfStackByHigherLayerAndDeviceId = "IfStack.findIfStackByHigherLayerAndDeviceId";
}
