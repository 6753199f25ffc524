/*
 * Names the two output file formats with labels and numeric ids, and converts between id, constant
 * and label.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum OutputFileFormatTypeEnum 
{
	
    CSV("CSV",0),
    /**
     * This constant's label differs from its name, so label-based callers see the label string and
     * not "BINARY".
     */
    BINARY("PilotBucket",1);
    
	private final String label;
	private final Integer id;
	
	private OutputFileFormatTypeEnum(String label,Integer id) 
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
    
    public static OutputFileFormatTypeEnum getFileFormatTypeById(Integer id)
    {
    	OutputFileFormatTypeEnum res = null;
    	
    	switch (id)
    	{
    	case 0 : return OutputFileFormatTypeEnum.CSV;
    	case 1 : return OutputFileFormatTypeEnum.BINARY;
    	default : 
    	}
    	
    	return res;
    }
    
    public static int getFileFormatTypeIdByName(OutputFileFormatTypeEnum enumVal)
    {
    	int res = 0;
    	
    	switch (enumVal)
    	{
    	case CSV : return 0;
    	case BINARY : return 1;
    	default : 
    	}
    	
    	return res;
    	
    }
   
    /**
     * Takes a primitive id, so null cannot reach it. Unknown ids yield an empty string rather than
     * null, unlike getFileFormatTypeById.
     */
    public static String getFileFormatTypeLabelById(int enumId)
    {
    	String res = "";
    	
    	switch (enumId)
    	{
    	case 0 : return OutputFileFormatTypeEnum.CSV.getLabel();
    	case 1 : return OutputFileFormatTypeEnum.BINARY.getLabel();
    	default : 
    	}
    	
    	return res;
    	
    }
}
