/*
 * Unchecked exception carrying an integer type code and a details string, which getMessage appends
 * to the message. The shorter constructors all delegate to the four-argument one, filling in
 * UNDEFINED, a null cause or empty details.
 */
package com.brivilio.nms.client.ui.mon.factory;

public class MonClientRuntimeException  extends RuntimeException
{
	public static final int UNDEFINED = 0;
	public static final int REQUIRED_STATISTIC_TYPE_NOT_FOUND = 1;
	
	int type = UNDEFINED;
	String details = "";
	
	public MonClientRuntimeException(int type,  String arg0, Throwable arg1, String details)
	{
		super(arg0, arg1);
		this.type = type;
		this.details = details;
	}
	
	
	public MonClientRuntimeException(int type,  String arg0, String details)
	{
		this(type, arg0, null, details);
	}
	
	
	public MonClientRuntimeException(  String arg0, String details)
	{
		this(UNDEFINED, arg0, null, details);
	}

	public MonClientRuntimeException(String arg0)
	{
		this(UNDEFINED, arg0,null,  "");
	}

	public String getMessage()
	{
		String msg = super.getMessage();
		// For example, message "x" with details "y" gives "x; Details: y". A null message gives
		// "null; Details: y".
		return msg + "; Details: " + this.details;
	}
	
	
	public int getType()
	{
		return type;
	}

	public String getDetails()
	{
		return details;
	}
 
}
