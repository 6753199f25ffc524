/*
 * Enumerates quota kinds, each pairing a numeric id with a display name, and offers a lookup that
 * maps an id back to its constant.
 */
package com.brivilio.nms.events.quota.enumeration;

public enum QuotaType {
    Volume(1, "Volume"), Time(2, "Time"), Unknown(-1, "Unknown");

    private int id;
    private String name;

    QuotaType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    /**
     * Ids 1 and 2 map to Volume and Time. Any other id, such as 0 or 3, yields Unknown, never
     * null.
     */
    public static QuotaType getQuotaTypeById(int id) {
        QuotaType result = null;
        switch(id) {
            case 1:
                result = Volume;
                break;
            case 2:
                result = Time;
                break;
            default:
                result = Unknown;
        }

        return result;
    }
}
