/*
 * Lists ways to push output (none, SFTP, FTP, copy, SCP) with labels and ids, and offers
 * conversions among id, constant and label. Every label equals its constant name, which
 * getPushMethodIdByLabel relies on.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum PushMethodEnum
{
	
	NONE("NONE",0),
    SFTP("SFTP",1),
    FTP("FTP",2),
    COPY("COPY",3),
    SCP("SCP",4);
    
	private final String label;
	private final Integer id;
	
	private PushMethodEnum(String label,Integer id) 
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
    
    public static PushMethodEnum getPushMethodById(Integer id)
    {
    	PushMethodEnum res = null;
    	
    	switch (id)
    	{
    	case 0 : return PushMethodEnum.NONE;
    	case 1 : return PushMethodEnum.SFTP;
    	case 2 : return PushMethodEnum.FTP;
    	case 3 : return PushMethodEnum.COPY;
    	case 4 : return PushMethodEnum.SCP;
    	default : 
    	}
    	
    	return res;
    }
    
    public static int getPushMethodIdByName(PushMethodEnum enumVal)
    {
    	int res = 0;
    	
    	switch (enumVal)
    	{
    	case NONE : return 0;
    	case SFTP : return 1;
    	case FTP : return 2;
    	case COPY : return 3;
    	case SCP : return 4;
    	default : 
    	}
    	
    	return res;
    	
    }
    
    /**
     * Resolves through valueOf, which matches constant names rather than the label field; it works
     * for labels only because they are identical. An unknown string throws
     * IllegalArgumentException and null throws NullPointerException, so "SCP" gives 4 while "scp"
     * throws.
     */
    public static int getPushMethodIdByLabel(String name)
    {
    	PushMethodEnum enumVal = PushMethodEnum.valueOf(name);
    	
    	return getPushMethodIdByName(enumVal);
    }
    
   
    /**
     * Unknown ids return an empty string; for example, 7 yields "".
     */
    public static String getPushMethodLabelById(int enumId)
    {
    	String res = "";
    	
    	switch (enumId)
    	{
    	case 0 : return PushMethodEnum.NONE.getLabel();
    	case 1 : return PushMethodEnum.SFTP.getLabel();
    	case 2 : return PushMethodEnum.FTP.getLabel();
    	case 3 : return PushMethodEnum.COPY.getLabel();
    	case 4 : return PushMethodEnum.SCP.getLabel();
    	default : 
    	}
    	
    	return res;
    	
    }
}
