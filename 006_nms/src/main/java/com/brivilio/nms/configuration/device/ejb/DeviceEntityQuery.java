/*
 * Holds the names of the device named queries, so callers refer to them through these constants
 * when they call createNamedQuery. The queries cover lookups by primary key, management type,
 * operation state, type, collector, IP, UI name and id lists, plus narrower projections such as
 * ids, names, passwords and reachability. None of these classes runs a query itself; each constant
 * only selects a query that is declared on the entity.
 */
package com.brivilio.nms.configuration.device.ejb;

public class DeviceEntityQuery {
    	
        /**
         * Each value has the form Entity.queryName and must equal the declared query name exactly,
         * because createNamedQuery throws IllegalArgumentException for a name it cannot find.
         */
        public static String findDeviceByPrimaryKey = "Device.findDeviceByPrimaryKey";
        
        /**
         * The fields are static but not final, so assigning one at runtime changes the query name
         * that every later caller resolves.
         */
        public static String findDeviceByPrimaryKeyOnly = "Device.findDeviceByPrimaryKeyOnly";
        
        public static String findDevicesByMdType = "Device.findDevicesByMdType";
        
        public static String findDeviceIdsByMdType = "Device.findDeviceIdsByMdType";
        
        public static String findDevicesByMdTypeAndOper = "Device.findDevicesByMdTypeAndOper";
        
        public static String findDeviceIdsByMdTypeAndOper = "Device.findDeviceIdsByMdTypeAndOper";
        
        public static String findNEDeviceByPrimaryKey = "Device.findNEDeviceByPrimaryKey";
        
        public static String findDevicesByType = "Device.findDevicesByType";
        
        public static String findDevices = "Device.findDevices";
        
        public static String findAllCollectorDevices = "Device.findAllCollectorDevices";
        
        public static String findAllCollectorNativeDevices = "Device.findAllCollectorNativeDevices";
        
        public static String findDeviceByOperAndIp = "Device.findDeviceByOperAndIp";
        
        public static String findDeviceByOper = "Device.findDeviceByOper";
        
        public static String findDeviceByThreeOperTypesAndDeviceType = "Device.findDeviceByThreeOperTypesAndDeviceType";
        
        public static String findDevicesByIp = "Device.findDevicesByIp";
        
        public static String findDeviceByNetAddressOrUiName = "Device.findDeviceByNetAddressOrUiName";
        
        public static String findDeviceByIpHA = "Device.findDeviceByIpHA";
        
        public static String findDeviceIdByUiName = "Device.findDeviceIdByUiName";
        
        public static String findDeviceNamesAndIdsByMdType = "Device.findDeviceNamesAndIdsByMdType";
        
        public static String findSMFsNetAddressAndCollectorOper = "Device.findSMFsNetAddressAndCollectorOper";
        
        public static String findDevicesOperByMdType = "Device.findDevicesOperByMdType";
        
        public static String findDevicePasswordByPrimaryKey = "Device.findDevicePasswordByPrimaryKey";
        
        public static String findDevicesByCollectorId = "Device.findDevicesByCollectorId";
        
        public static String findDevicesByIds = "Device.findDevicesByIds";
        
        public static String findPasswordsByIds = "Device.findPasswordsByIds";
        
        public static String findUnreachablesByIds = "Device.findUnreachablesByIds";
}
