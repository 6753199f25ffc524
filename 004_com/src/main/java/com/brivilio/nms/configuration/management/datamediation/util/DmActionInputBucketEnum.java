/*
 * Two bucket actions, include and exclude, carry a label and an id. The static helpers convert an
 * id to a constant and flip one action to the other.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum DmActionInputBucketEnum {

    INCLUDE("include",		0),
    EXCLUDE("exclude",		1);

    private final String label;
    private final Integer id;

    DmActionInputBucketEnum(String sLabel, Integer id) {
        this.label = sLabel;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }
    /**
     * toString returns the lowercase label, so string concatenation yields "include" or "exclude",
     * not the constant name.
     */
    public String toString() {
        return label;
    }
    public Integer getId() {
        return id;
    }

    /**
     * The switch unboxes id, so null throws NullPointerException. Any id other than 0 or 1 returns
     * null.
     */
    public static DmActionInputBucketEnum getDmActionInputBucketById(Integer id){
        DmActionInputBucketEnum res=null;
        switch (id) {

            case 0:
                return INCLUDE;
            case 1:
                return EXCLUDE;
            default:
        }
        return res;
    }

    /**
     * The switch is on the id, so 0 (INCLUDE) gives EXCLUDE and 1 gives INCLUDE. A null value
     * throws NullPointerException.
     */
    public static DmActionInputBucketEnum getOppositeAction(DmActionInputBucketEnum value){
        Integer id = value.getId();
        switch (id) {

            case 0:
                return EXCLUDE;
            case 1:
                return INCLUDE;
            default:
        }
        return null;
    }
}
