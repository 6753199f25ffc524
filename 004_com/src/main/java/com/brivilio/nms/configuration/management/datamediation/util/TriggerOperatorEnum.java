/*
 * Defines comparison operators for triggers, plus an existence check, each with a label and an id.
 * It offers lookups from id to constant and from constant to id.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum TriggerOperatorEnum 
{
	
	EQU("EQU",0),
    NEQ("NEQ",1),
    LSS("LSS",2),
    LEQ("LEQ",3),
    GTR("GTR",4),
    GEQ("GEQ",5),
    /**
     * This is the only constant whose label differs in case from its name ("Exist").
     */
    EXIST("Exist",6);
    
	private final String label;
	private final Integer id;
	
	private TriggerOperatorEnum(String label,Integer id) 
    {
        this.label = label;
        this.id = id;
    }

    public String getLabel() 
    {
        return label;
    }
    
    public Integer getId() 
    {
      return id;
    }
    
    public static TriggerOperatorEnum getTriggerOperatorById(Integer id)
    {
    	TriggerOperatorEnum res = null;
    	
    	// A null id throws NullPointerException when unboxed; ids outside 0 to 6 return null.
    	switch (id)
    	{
    	case 0 : return TriggerOperatorEnum.EQU;
    	case 1 : return TriggerOperatorEnum.NEQ;
    	case 2 : return TriggerOperatorEnum.LSS;
    	case 3 : return TriggerOperatorEnum.LEQ;
    	case 4 : return TriggerOperatorEnum.GTR;
    	case 5 : return TriggerOperatorEnum.GEQ;
    	case 6 : return TriggerOperatorEnum.EXIST;
    	default : 
    	}
    	
    	return res;
    }
    
    /**
     * Gives the same value as getId as a primitive int; null input throws NullPointerException at
     * the switch.
     */
    public static int getTriggerOperatorIdByName(TriggerOperatorEnum enumVal)
    {
    	int res = 0;
    	
    	switch (enumVal)
    	{
    	case EQU : return 0;
    	case NEQ : return 1;
    	case LSS : return 2;
    	case LEQ : return 3;
    	case GTR : return 4;
    	case GEQ : return 5;
    	case EXIST : return 6;
    	default : 
    	}
    	
    	return res;
    	
    }
    
}
