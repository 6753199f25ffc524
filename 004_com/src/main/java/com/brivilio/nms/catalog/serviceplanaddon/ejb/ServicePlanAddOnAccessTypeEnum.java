/*
 * Defines the two access outcomes for a service plan add-on: ACCEPT with id 0 and DROP with id 1.
 * Each constant carries a label and a name, and toString returns the name. The static helpers map
 * between a constant and its numeric id, with ACCEPT as the fallback.
 */
package com.brivilio.nms.catalog.serviceplanaddon.ejb;

public enum ServicePlanAddOnAccessTypeEnum {
    ACCEPT("ACCEPT","ACCEPT",0),DROP("DROP","DROP",1);
    
    private final String name; 
    private final String label;
    private final Integer id;

    private ServicePlanAddOnAccessTypeEnum(String name, String sLabel, Integer id) {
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
    public static int getAccessTypeIdByEnum(ServicePlanAddOnAccessTypeEnum en) {
        switch (en) {
        case ACCEPT:
            return 0;
        case DROP:
            return 1;
        default:
            return 0;
        }
    }

    /**
     * An id other than 0 or 1, such as 5, yields ACCEPT, and a null id throws NullPointerException
     * when the switch unboxes it.
     */
    public static ServicePlanAddOnAccessTypeEnum getAccessTypeEnumById(Integer id) {

        switch (id) {
        case 0:
            return ACCEPT;
        case 1:
            return DROP;
        default:
            return ACCEPT;
        }
    }

}
