/*
 * Pairs each option (none, hash, encrypt) with a label and a numeric id, and looks a constant up
 * by either one.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum ObfuscationEnum 
{
	
	NO("No",0),
    HASH("Hash",1),
    ENCRYPT("Encrypt",2);

	private final String label;
	private final Integer id;
	
	private ObfuscationEnum(String sLabel,Integer id) 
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
    
    public static ObfuscationEnum getObfuscationById(Integer id)
    {
    	ObfuscationEnum res = null;
    	
    	// Unboxing a null id here throws NullPointerException; an unmatched id falls through to
    	// return null.
    	switch (id)
    	{
    	case 0 : return ObfuscationEnum.NO;
    	case 1 : return ObfuscationEnum.HASH;
    	case 2 : return ObfuscationEnum.ENCRYPT;
    	default : 
    	}
    	
    	return res;
    }
    
    public static ObfuscationEnum getObfuscationByLabel(String label)
    {
    	for (ObfuscationEnum obfuscation: ObfuscationEnum.values())
    	{
    		// Matching is exact and case-sensitive, so "hash" finds nothing and yields null.
    		if (obfuscation.getLabel().equals(label))
    		{
    			return obfuscation;
    		}
    	}
    	
    	return null;
    }

}
