/*
 * Defines the columns of a CMTS interface status report, each with a numeric id and a display
 * label. toString also returns the label, so Swing components display the label. The two static
 * lookups scan values() linearly for a matching id. For example, getLabelById(9) returns
 * "Utilization (%)". An id outside 0 to 13 yields an empty string from getLabelById and null from
 * getEnumById.
 */
package com.brivilio.nms.client.ui.cmts;

public enum CmtsIfcStatusType {
    cmts_name(0, "CMTS Name"),
    mdn(1, "MAC Domain Name"),
    mdii(2, "MAC domain if index"),
    ifc_name(3, "Interface name"),
    ifc_type(4, "Interface type"),
    dir(5, "Direction"),
    ch_idlist(6, "Channel id/list"),
    net_unit_id(7, "NetUnitId"),
    speed(8, "Speed (bps)"),
    util(9, "Utilization (%)"),
    congestion_treshold(10, "Congestion threshold(%)"),
    congestion_clear_treshold(11, "Congestion clear threshold(%)"),
    status(12, "Congestion Status"),
    action(13, "Action");
    
    private final String label;
    private final Integer id;
    
    private CmtsIfcStatusType(int id, String label) {
        this.id = id;
        this.label = label;
    }
    
    public String getLabel() {
        return label;
    }
    
    public String toString() {
        return label;
    }

    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }
    
    public static String getLabelById(int id) {
                
        for (CmtsIfcStatusType t : values()) {
            // The int argument is autoboxed for Integer.equals, so values are compared rather than
            // references.
            if(t.getId().equals(id))
                return t.getLabel();
        }

        return "";
    }

    public static CmtsIfcStatusType getEnumById(int id) {
        
        for (CmtsIfcStatusType t : values()) {
            if(t.getId().equals(id))
                return t;
        }

        return null;
    }
}
