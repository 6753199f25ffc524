/*
 * Quota periods, each with a text label and a numeric id, plus static lookups that convert between
 * a constant and its id.
 */
package com.brivilio.nms.sms.quota.ejb;

public enum QuotaPeriodEnum {
    
    UNDEFINED ("UNDEFINED", 0),
    MONTHLY ("MONTHLY", 1),
	DAILY ("DAILY", 2);
 
    private final String label;
    private final Integer id;
 
    QuotaPeriodEnum(String sLabel, Integer id) {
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
     * Returns the same numbers as getId for the three constants. A null argument makes the switch
     * throw NullPointerException.
     */
    public static Integer getQuotaPeriodIdByEnum(QuotaPeriodEnum en) {
    	
    	switch (en){
    	case UNDEFINED:
    		return 0;
    	case MONTHLY:
    		return 1;
    	case DAILY:
    		return 2;
    	default:
    		return -1;
    				
    	}
    	
    	
    	
    	
    	
    	
    	
    }

    
    /**
     * Unknown ids fall back to UNDEFINED, so 7 gives UNDEFINED exactly as 0 does. A null id throws
     * NullPointerException when the switch unboxes it.
     */
    public static QuotaPeriodEnum getQuotaPeriodEnumById(Integer id) {
    	
    	switch (id){
    	case 0:
    		return QuotaPeriodEnum.UNDEFINED;
    	case 1:
    		return QuotaPeriodEnum.MONTHLY;
    	case 2:
    		return QuotaPeriodEnum.DAILY;
    	default:
    		return QuotaPeriodEnum.UNDEFINED;
    				
    	}
    	
    	
    	
    	
    	
    	
    	
    }
    
    
 
 
 

}
