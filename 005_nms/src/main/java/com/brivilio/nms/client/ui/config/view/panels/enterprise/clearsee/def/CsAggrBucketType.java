/*
 * Lists the six record kinds that can be aggregated, each with a numeric id and the display name
 * used in bucket names, plus linear-scan lookups between the two.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

public enum CsAggrBucketType {

    vdr(1, "VDR"),
    hdr(2, "HDR"),
    sdr(3, "SDR"),
    cmdr(4, "CMDR"),
    conv(5, "Conversation"),
    http(6, "HTTP")
    ;
    
    private Integer id = null;
    private String name = null;

    private CsAggrBucketType(int aggrOrderId, String name) {
        this.id = new Integer(aggrOrderId);
        this.name = name;
    }

    public Integer getid() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns "Unknown" when no id matches, including for a null argument, since equals(null) is
     * false.
     */
    public static String getName(Integer aggrOrderId) {
        CsAggrBucketType []arr = CsAggrBucketType.values();
        for(int i= 0; i < arr.length; ++i) {
            if(arr[i].getid().equals(aggrOrderId)) {
                return arr[i].getName();
            }
        }
        return "Unknown";
    }

    /**
     * Overloads the generated valueOf(String) with an id lookup that returns null instead of
     * throwing.
     */
    public static CsAggrBucketType valueOf(Integer aggrOrderId) {
        CsAggrBucketType []arr = CsAggrBucketType.values();
        for(CsAggrBucketType aggr : arr) {
            if(aggr.getid().equals(aggrOrderId)) {
                return aggr;
            }
        }
        return null;
    }
    
    /**
     * Matches the display name exactly, so "Conversation" gives 5 but "conv" gives null.
     */
    public static Integer idByName(String name) {
        CsAggrBucketType []arr = CsAggrBucketType.values();
        for(CsAggrBucketType aggr : arr) {
            if(aggr.getName().equals(name)) {
                return aggr.id;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }

}
