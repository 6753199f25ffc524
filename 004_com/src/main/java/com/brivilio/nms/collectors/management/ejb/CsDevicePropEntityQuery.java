package com.brivilio.nms.collectors.management.ejb;

/**
 * Named query keys of the analytics system's device properties; each must match a query declared on
 * CsDevicePropEntity.
 */
public class CsDevicePropEntityQuery {
        /**
         * Must match the query name declared on the entity exactly, or the lookup fails at run
         * time.
         */
        public static String findByDeviceId = "CsDeviceProp.findByDeviceId";
}
