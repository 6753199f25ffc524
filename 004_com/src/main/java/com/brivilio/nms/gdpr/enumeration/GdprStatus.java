/*
 * Lists the three processing states of a GDPR request, each tied to a numeric code that Gson reads
 * and writes instead of the constant name.
 */
package com.brivilio.nms.gdpr.enumeration;

import com.google.gson.annotations.SerializedName;

/**
 * GDPR status enumeration
 * 
 * 0 - in process
 * 1 - completed
 * 2 - failed - error
 * 
 */
public enum GdprStatus {

    @SerializedName("0")
    inProcess(0),

    @SerializedName("1")
    completed(1),

    @SerializedName("2")
    failedError(2);

    private Integer value;

    GdprStatus(Integer val) {
        this.value = val;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Scans the constants in order and returns the one whose code equals val, or null when none
     * matches, including when val is null.
     */
    public GdprStatus findByValue(Integer val) {
        for (GdprStatus x : GdprStatus.values()) {
            if (x.getValue().equals(val)) {
                return x;
            }
        }

        // not found
        return null;
    }

}
