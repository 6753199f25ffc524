/*
 * Gives each kind of monitor filter a display name and a numeric code, and answers questions about
 * which family a kind belongs to. The nested FilterTypeConstants repeats every code as a
 * compile-time int so that the predicates can use the codes as switch labels; each predicate reads
 * getValue() and compares it against those constants. findByName and findByValue turn a display
 * name or a code back into a constant, and return null when nothing matches. A new constant needs
 * a matching entry in FilterTypeConstants before the predicates can refer to it.
 */
package com.brivilio.nms.monitor.common;

public enum FilterType implements MonitorEnum {
    HOST("Host",1), 
    INTERNAL_HOST("Internal Host",4),
    EXTERNAL_HOST("External Host",5),
	PROTOCOL("Protocol",2),
	SUBSCRIBER("Subscriber",3), 
	SERVICE_PLAN("Service Plan",6),
	SP_SUBSCRIBER("Service Plan Subscriber", 7),
	QUOTA_IN_SP("Quota in Service Plan", 8),
	INTEGRATED_SRV("Integrated Service", 9),
	INTEGRATED_SRV_SERVER("Integrated Service Server", 10),
	DOMAIN_NAME("Domain Name", 11),
	/**
	 * The display name is the upper-case "DOMAIN", unlike the others; findByName uses
	 * case-sensitive equals, so only that exact spelling finds this constant.
	 */
	DOMAIN("DOMAIN", 15),
	/**
	 * Codes are not contiguous (1-15, then 101-102 and 202-204), so lookups match on the stored
	 * code and never on ordinal().
	 */
	SECTOR("Sector", 101),
	CELL("Cell", 102),
	MOBILE_DEVICE_CATERGORY("Mobile Device Category", 202),
	MOBILE_DEVICE_MODEL("Mobile Device Model", 203),
	MOBILE_DEVICE_LOCALIZATION("Mobile Device Localization", 204),
	AUTO_SYSTEM_NEXT_HOP("Next Hop AS", 12),
	AUTO_SYSTEM_DESTINATION("Destination AS", 13),
	MONITORED_SRV_GROUP("Monitored Service Group", 14); 

	/**
	 * The display name is kept in a private field that getName returns; it differs from the
	 * built-in name(), e.g. "Internal Host" versus "INTERNAL_HOST".
	 */
	private FilterType(String name,int value) {
        this.name = name;
        this.iValue = value;  
    }
    
    public int getValue() {
        return iValue;
    }

    public String getName() {
        return name;
    }
    
    /**
     * Returns false for every constant.
     */
    public boolean isRule() {
    	return false;
    }
    
    public boolean isProtocol() {
    	int filterTypeValInt = this.getValue();
    	return filterTypeValInt == FilterTypeConstants.PROTOCOL_VALUE;
    }
    
    public boolean isMonitoredGroup() {
    	int filterTypeValInt = this.getValue();
    	return filterTypeValInt == FilterTypeConstants.MONITORED_SRV_GROUP_VALUE;
    }

    /**
     * True only for codes 1, 4 and 5 (HOST, INTERNAL_HOST, EXTERNAL_HOST); rc is overwritten in
     * every branch.
     */
    public boolean isHost() {
    	boolean rc = false;
    	int filterTypeValInt = this.getValue();
    	
    	switch (filterTypeValInt) {
    	case FilterTypeConstants.HOST_VALUE:
    	case FilterTypeConstants.INTERNAL_HOST_VALUE:
    	case FilterTypeConstants.EXTERNAL_HOST_VALUE:
    		rc = true;
    		break;
    	default:
    		rc =  false;
    		break;
    	}
    	return rc;
    }
    
    /**
     * True for SUBSCRIBER (3) and SP_SUBSCRIBER (7); every other code reaches the default branch.
     */
    public boolean isSubscriber() {
    	boolean rc = false;

    	int filterTypeValInt = this.getValue();
    	
    	switch (filterTypeValInt) {
    	case FilterTypeConstants.SUBSCRIBER_VALUE:
    	case FilterTypeConstants.SP_SUBSCRIBER_VALUE:
    		rc = true;
    		break;
    	default:
    		rc =  false;
    		break;
    	}
    	return rc;
    }
    
    /**
     * Returns false for every constant.
     */
    public boolean isConversation() {
    	return false;
    }
    
    public boolean isServicePlan() {
    	int filterTypeValInt = this.getValue();
    	return filterTypeValInt == FilterTypeConstants.SERVICE_PLAN_VALUE;
    }

    /**
     * Returns false for every constant, SP_SUBSCRIBER included; of the predicates here, only
     * isSubscriber reports that constant.
     */
    public boolean isServicePlanSubscriber() {
        return false;
    }

    public boolean isQuotaInSP() {
        int filterTypeValInt = this.getValue();
        return filterTypeValInt == FilterTypeConstants.QUOTA_IN_SP_VALUE;
    }
    
    public boolean isIntegratedSrv() {
    	int filterTypeValInt = this.getValue();
    	return filterTypeValInt == FilterTypeConstants.INTEGRATED_SRV_VALUE;
    }
    
    public boolean isIntegratedSrvServer() {
    	int filterTypeValInt = this.getValue();
    	return filterTypeValInt == FilterTypeConstants.INTEGRATED_SRV_SERVER_VALUE;
    }
    
    /**
     * Linear scan in declaration order with case-sensitive equals; a null or unknown name matches
     * no constant and yields null, so callers must check the result.
     */
    public static FilterType findByName(String name) {
        for (FilterType v : values()) {
            if ( v.getName().equals(name) ) {
            	return v;
            }
        }

        return null;
    }

	/**
	 * Each constant has a distinct code, so at most one matches; an unknown code such as 16
	 * returns null.
	 */
	public static FilterType findByValue(int val) {
        for (FilterType v : values()) {
            if ( v.getValue() == val ) {
            	return v;
            }
        }

        return null;
    }

	/**
	 * Every value must equal the code passed to the matching enum constant; a mismatch makes the
	 * predicates silently misclassify that constant.
	 */
	public static class FilterTypeConstants {
        public final static int HOST_VALUE = 1;
        public final static int PROTOCOL_VALUE = 2;
        public final static int SUBSCRIBER_VALUE = 3;
        public final static int INTERNAL_HOST_VALUE = 4;
        public final static int EXTERNAL_HOST_VALUE = 5;
        public final static int SERVICE_PLAN_VALUE = 6;
        public final static int SP_SUBSCRIBER_VALUE = 7;
        public final static int QUOTA_IN_SP_VALUE = 8;
        public final static int INTEGRATED_SRV_VALUE = 9;
        public final static int INTEGRATED_SRV_SERVER_VALUE = 10;
        public final static int DOMAIN_NAME_VALUE = 11;
        public final static int SECTOR_VALUE = 101;
        public final static int CELL_VALUE = 102;
        public final static int MOBILE_DEVICE_CATERGORY_VALUE = 202;
        public final static int MOBILE_DEVICE_MODEL_VALUE = 203;
        public final static int MOBILE_DEVICE_LOCALIZATION_VALUE = 204;
        public final static int AUTO_SYSTEM_NEXT_HOP_VALUE = 12;
        public final static int AUTO_SYSTEM_DESTINATION_VALUE = 13;
        public final static int MONITORED_SRV_GROUP_VALUE = 14;
        public final static int DOMAIN_VALUE = 15;
    }
	
	private String name;
	private int iValue;
}
