/*
 * Lists when a trigger fires (immediately, on data, on time), each with a name and an id, and
 * converts among id, constant and name. Names equal constant names, so the string-based lookup
 * resolves through valueOf.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum TriggerTypeEnum 
{
	
	IMMEDIATE("IMMEDIATE",0),
    DATA_DRIVEN("DATA_DRIVEN",1),
    TIME_DRIVEN("TIME_DRIVEN",2);
    
	private final String name;
	private final Integer id;
	
	private TriggerTypeEnum(String name,Integer id) 
    {
        this.name = name;
        this.id = id;
    }

    public String getName() 
    {
        return name;
    }
    
    public Integer getId() 
    {
      return id;
    }
    
    /**
     * Unboxing a null id throws NullPointerException; ids other than 0, 1 or 2 return null.
     */
    public static TriggerTypeEnum getTrigerTypeById(Integer id)
    {
    	TriggerTypeEnum res = null;
    	
    	switch (id)
    	{
    	case 0 : return TriggerTypeEnum.IMMEDIATE;
    	case 1 : return TriggerTypeEnum.DATA_DRIVEN;
    	case 2 : return TriggerTypeEnum.TIME_DRIVEN;
    	default : 
    	}
    	
    	return res;
    }
    
    public static int getTrigerTypeIdByName(TriggerTypeEnum enumVal)
    {
    	int res = 0;
    	
    	switch (enumVal)
    	{
    	case IMMEDIATE : return 0;
    	case DATA_DRIVEN : return 1;
    	case TIME_DRIVEN : return 2;
    	default : 
    	}
    	
    	return res;
    	
    }
    
    /**
     * valueOf throws IllegalArgumentException for unknown strings; for example, "Immediate" fails
     * while "IMMEDIATE" gives 0.
     */
    public static int getTrigerTypeIdByLabel(String name)
    {
    	TriggerTypeEnum enumVal = TriggerTypeEnum.valueOf(name);
    	
    	return getTrigerTypeIdByName(enumVal);
    }
    
    /**
     * Unknown ids return an empty string rather than null.
     */
    public static String getTrigerTypeNameById(int enumId)
    {
    	String res = "";
    	
    	switch (enumId)
    	{
    	case 0 : return TriggerTypeEnum.IMMEDIATE.getName();
    	case 1 : return TriggerTypeEnum.DATA_DRIVEN.getName();
    	case 2 : return TriggerTypeEnum.TIME_DRIVEN.getName();
    	default : 
    	}
    	
    	return res;
    	
    }
}
