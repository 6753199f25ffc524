/*
 * Defines the charging modes for an add-on: NONE (-1), OCS labelled ONLINE (1), OFCS labelled
 * OFFLINE (2) and OCS_OFCS labelled ONLINE_AND_OFFLINE (3). Static helpers map between a constant
 * and its id, falling back to NONE.
 */
package com.brivilio.nms.catalog.serviceplanaddon.ejb;

public enum ServicePlanAddOnChargingTypeEnum {
    NONE("NONE","NONE",-1),OCS("OCS","ONLINE",1),OFCS("OFCS","OFFLINE",2),OCS_OFCS("OCS_OFCS","ONLINE_AND_OFFLINE",3);

    private final String label;
    private final Integer id;
    private final String name;
    
    private ServicePlanAddOnChargingTypeEnum(String name,String sLabel,Integer id) {
        this.name = name;
        this.label = sLabel;
        this.id = id;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public Integer getId() {
        return this.id;
    }
    
    // Methods to convert enum to Id and vice versa
    public static int getChargingTypeIdByEnum(ServicePlanAddOnChargingTypeEnum en) {
        switch (en) {
        case NONE:
            return -1;
        case OCS:
            return 1;
        case OFCS:
            return 2;
        case OCS_OFCS:
            return 3;
        default:
            return -1;
        }
    }

    /**
     * No constant has id 0, so 0 or any other unlisted id, such as 4, resolves to NONE.
     */
    public static ServicePlanAddOnChargingTypeEnum getChargingTypeEnumById(Integer id) {

        switch (id) {
        case -1:
            return NONE;
        case 1:
            return OCS;
        case 2:
            return OFCS;
        case 3:
            return OCS_OFCS;
        default:
            return NONE;
        }
    }
}
