/*
 * Checked exception with the four standard constructor forms, each passing its message and cause
 * unchanged to Exception.
 */
package com.brivilio.nms.client.ui.mon.factory;

public class MonClientException extends Exception
{
	public MonClientException()
	{
		super();
	}

	public MonClientException(String arg0)
	{
		super(arg0);
	}

	public MonClientException(Throwable arg0)
	{
		super(arg0);
	}

	public MonClientException(String arg0, Throwable arg1)
	{
		super(arg0, arg1);
	}

}
