/*
 * Maps RAT type id strings to constants, with NA used for a null id; toString prints N/A for NA
 * and the constant name for every other constant.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.common.logging.LogUtils;

public enum RatType {
    UMTS("1000"), GPRS("1001"), HSPA("1003"), LTE("1004"), CDMA("2000"), NA(null);
    private String id;
    /**
     * NA is left out of this array so the lookup loop never calls equals on its null id.
     */
    private static RatType[] realTypes = { UMTS, GPRS, HSPA, LTE, CDMA };

    RatType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * A null Id gives NA; an id that matches nothing, such as "9999", is logged as an error and
     * replaced by UMTS, so this method never returns null.
     */
    public static RatType getRatTypeById(String Id) {
        RatType result = null;
        if (Id == null) {
            result = NA;
        } else {
            for (RatType ratType : realTypes) {
                if (ratType.getId().equals(Id)) {
                    result = ratType;
                }
            }
        }
        if (result == null) {
            LogUtils.error(RatType.class, "ERROR:No value was found for id = " + Id + " returning value UMTS");
            result = UMTS;
        }
        return result;
    }

    @Override
    public String toString() {
        if (this.equals(NA)) {
            return "N/A";
        }

        return super.toString();
    }
}
