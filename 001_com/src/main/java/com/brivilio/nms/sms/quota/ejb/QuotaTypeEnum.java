/*
 * Quota types (volume or time based), each with a text label and a numeric id, plus static lookups
 * that convert between a constant and its id.
 */
package com.brivilio.nms.sms.quota.ejb;

public enum QuotaTypeEnum {
    
    UNDEFINED ("UNDEFINED", 0),
    VOLUME ("VOLUME", 1),
	TIME ("TIME", 2);
 
    private final String label;
    private final Integer id;
 
    QuotaTypeEnum(String sLabel, Integer id) {
          this.label = sLabel;
          this.id = id;
    }
 
 
    public String getLabel() {
          return this.label;
    }
    
    public Integer getId() {
         return this.id;
    }   
    
  
    /**
     * Mirrors getId for each constant. A null argument throws NullPointerException in the switch.
     */
    public static Integer getQuotaTypeIdByEnum(QuotaTypeEnum en) {
    	
    	switch (en){
    	case UNDEFINED:
    		return 0;
    	case VOLUME:
    		return 1;
    	case TIME:
    		return 2;
    	default:
    		return -1;
    				
    	}
    	
    	
    	
    	
    	
    	
    	
    }

    
    /**
     * Any id other than 1 or 2 maps to UNDEFINED, so 9 gives UNDEFINED. A null id throws
     * NullPointerException when unboxed.
     */
    public static QuotaTypeEnum getQuotaTypeEnumById(Integer id) {
    	
    	switch (id){
    	case 0:
    		return QuotaTypeEnum.UNDEFINED;
    	case 1:
    		return QuotaTypeEnum.VOLUME;
    	case 2:
    		return QuotaTypeEnum.TIME;
    	default:
    		return QuotaTypeEnum.UNDEFINED;
    				
    	}
     	
    	
    	
    	
    	
    	
    	
    }
    
    
 
 
 

}
