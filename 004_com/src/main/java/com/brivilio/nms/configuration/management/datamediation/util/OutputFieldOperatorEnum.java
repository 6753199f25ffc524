/*
 * Defines the operators applied to an output field, each with a label and a numeric id. It offers
 * lookups from id, from label, and from constant to id.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum OutputFieldOperatorEnum 
{
	
	COPY("Copy",0),
    MIN("Min",1),
    MAX("Max",2),
    SUM("Sum",3),
    AVE("Avg",4),
    CONCAT("Concat",5);
    
	private final String label;
	private final Integer id;
	
	private OutputFieldOperatorEnum(String sLabel,Integer id) 
    {
        this.label = sLabel;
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
    
    public static OutputFieldOperatorEnum getFieldOperatorById(Integer id)
    {
    	OutputFieldOperatorEnum res = null;
    	
    	// A null id throws NullPointerException on unboxing; ids outside 0 to 5 return null.
    	switch (id)
    	{
    	case 0 : return OutputFieldOperatorEnum.COPY;
    	case 1 : return OutputFieldOperatorEnum.MIN;
    	case 2 : return OutputFieldOperatorEnum.MAX;
    	case 3 : return OutputFieldOperatorEnum.SUM;
    	case 4 : return OutputFieldOperatorEnum.AVE;
    	case 5 : return OutputFieldOperatorEnum.CONCAT;
    	default : 
    	}
    	
    	return res;
    }
    
    public static OutputFieldOperatorEnum getFieldOperatorByLabel(String label)
    {
    	for (OutputFieldOperatorEnum operator: OutputFieldOperatorEnum.values())
    	{
    		// Labels need not match constant names: "Avg" returns AVE, while "AVE" returns null.
    		if (operator.getLabel().equals(label))
    		{
    			return operator;
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Returns the same number as getId but as a primitive int. A null argument throws
     * NullPointerException at the switch, and the fallback 0 is returned only for a constant that
     * has no case.
     */
    public static int getFieldOperatorIdByName(OutputFieldOperatorEnum enumVal)
    {
    	int res = 0;
    	
    	switch (enumVal)
    	{
    	case COPY : return 0;
    	case MIN : return 1;
    	case MAX : return 2;
    	case SUM : return 3;
    	case AVE : return 4;
    	case CONCAT : return 5;
    	default : 
    	}
    	
    	return res;
    	
    }
    
}
