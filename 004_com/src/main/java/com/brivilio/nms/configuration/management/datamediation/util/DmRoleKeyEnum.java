/*
 * Two role keys, primary and secondary, each carry a label and an id. The one static helper maps
 * an id back to its constant.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum DmRoleKeyEnum {

    PRIMARY("primary",		0),
    SECONDARY("secondary",	1);

    private final String label;
    private final Integer id;

    DmRoleKeyEnum(String sLabel, Integer id) {
        this.label = sLabel;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }
    public Integer getId() {
        return id;
    }

    /**
     * The switch unboxes id, so null throws NullPointerException. Ids 0 and 1 give PRIMARY and
     * SECONDARY, and any other id returns null.
     */
    public static DmRoleKeyEnum getObfuscationById(Integer id){

        DmRoleKeyEnum res = null;

        switch (id) {
            case 0:
                return DmRoleKeyEnum.PRIMARY;
            case 1:
                return DmRoleKeyEnum.SECONDARY;
            default:
        }
        return res;
    }
}
