/*
 * Defines the license limit parameters, each with an id, four percentage thresholds and a title
 * for audit text. getName, getTitle and valueOf each scan values() for the matching id and fall
 * back to "Unknown" or null. Status and ExpDate have all four thresholds at zero.
 */
package com.brivilio.nms.admin.license.utils;

public enum LimitParamTypes {
	Status(1, 0, 0, 0, 0, "Status"), 
	NumOfSGCC(2, 0, 100, 0, 100, "No of SGCC"), 
	Bandwidth(3, 70, 100, 90, 130, "Bandwidth"), 
	NumOfActiveElems(4, 70, 100, 90, 100, "No of Active Elements"), 
	NumOfSubscrs(5, 70, 100, 90, 130, "No of Subscribers"), 
	ExpDate(6, 0, 0, 0, 0, "Expiration Date"), 
	ActSubsIP(7, 70, 100, 90, 150, "Active Subscribers IP (SMP)"), 
	ActiveSubs(8, 70, 100, 90, 150, "Active Subscribers (SMP)"), 
	StorageCapacity(9, 70, 100, 90, 130, "Storage Capacity"), 
	RegSubscrs(10, 70, 100, 90, 130, "Registered Subscribers"), 
	SystemUsers(11, 0, 100, 0, 100, "System Users"),
	SteeringBandwidth(12, 70, 100, 90, 130, "Steering Bandwidth");
	
    private Integer typeId;
	private Integer warnPercent;
	private Integer notifPercent;
	private Integer notifUnsetPercent;
	private Integer enforcePercent;
	private String auditTitle; 
	/**
	 * Zero, the same value held in every threshold of Status and ExpDate and in the warn and
	 * notifUnset thresholds of NumOfSGCC and SystemUsers.
	 */
	public static final Integer noActionValue = 0;

    /**
     * Arguments are in the order typeId, warn, notif, notifUnset, enforce, auditTitle, so
     * Bandwidth(3, 70, 100, 90, 130, ...) gets warnPercent 70, notifPercent 100, notifUnsetPercent
     * 90 and enforcePercent 130.
     */
    LimitParamTypes(Integer typeId, Integer warnPercent, Integer notifPercent, Integer notifUnsetPercent, Integer enforcePercent, String auditTitle) {
        this.typeId = typeId;         
        this.warnPercent = warnPercent;
    	this.notifPercent = notifPercent;
    	this.notifUnsetPercent = notifUnsetPercent;
    	this.enforcePercent = enforcePercent;
    	this.auditTitle = auditTitle;
    }

    public Integer getTypeId() {
        return typeId;
    }

	public Integer getWarnPercent() {
		return warnPercent;
	}

	public Integer getNotifPercent() {
		return notifPercent;
	}

	public Integer getNotifUnsetPercent() {
		return notifUnsetPercent;
	}
	 
	public Integer getEnforcePercent() {
		return enforcePercent;
	}
	
	public String getAuditTitle() {
		return auditTitle;
	}

    public static String getName(Integer id) {
        LimitParamTypes arr[] = values();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].getTypeId().equals(id))
                return arr[i].name();
        }
        return "Unknown";
    }

    /**
     * Returns the audit title instead of the constant name; getTitle(7) gives "Active Subscribers
     * IP (SMP)" where getName(7) gives "ActSubsIP".
     */
    public static String getTitle(Integer id) {
        LimitParamTypes arr[] = values();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].getTypeId().equals(id))
                return arr[i].getAuditTitle();
        }
        return "Unknown";
    }
    
    /**
     * Returns null when no id matches, including when the argument is null.
     */
    public static LimitParamTypes valueOf(Integer typeId) {
        LimitParamTypes arr[] = values();
        for (LimitParamTypes type : arr) {
            if (type.getTypeId().equals(typeId))
                return type;
        }
        return null;
    }
}
