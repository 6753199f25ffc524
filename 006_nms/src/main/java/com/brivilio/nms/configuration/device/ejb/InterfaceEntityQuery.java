/*
 * Holds the names of the interface named queries. They look up interfaces by interface id, row id,
 * primary key, IANA type, port usage, switch and port, or all interfaces of a device, and also
 * cover a lookup for update and a label-only projection.
 */
package com.brivilio.nms.configuration.device.ejb;

public class InterfaceEntityQuery {
    	
        /**
         * Each value must equal, prefix included, a query name declared on the interface entity;
         * createNamedQuery throws IllegalArgumentException for an unknown name.
         */
        public static String findInterfaceByIfIdAndDeviceId = "Interface.findInterfaceByIfIdAndDeviceId";
        
        public static String findInterfaceByIdAndDeviceId = "Interface.findInterfaceByIdAndDeviceId";
        
        public static String findByPrimaryKey = "Interface.findByPrimaryKey";
        
        public static String findInterfaceByIanaTypeAndDeviceId = "Interface.findInterfaceByIanaTypeAndDeviceId";
        
        public static String findInterfaceByDeviceIdAndPortUsage = "Interface.findInterfaceByDeviceIdAndPortUsage";
        
        public static String findInterfaceByIanaTypeAndDeviceIdAndIpNotNull = "Interface.findInterfaceByIanaTypeAndDeviceIdAndIpNotNull";
        
        public static String findInterfaceByTypeAndDeviceId = "Interface.findInterfaceByTypeAndDeviceId";
        
        public static String findInterfaceByDeviceIdSwitchIdAndPortId = "Interface.findInterfaceByDeviceIdSwitchIdAndPortId";
        
        public static String findAllInterfacesByDeviceId = "Interface.findAllInterfacesByDeviceId";
        
        public static String findInterfaceForUpdate = "Interface.findInterfaceForUpdate";
        
        public static String findInterfaceLabelByIfIdAndDeviceId = "Interface.findInterfaceLabelByIfIdAndDeviceId";
}
