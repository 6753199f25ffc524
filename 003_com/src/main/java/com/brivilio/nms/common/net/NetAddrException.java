/*
 * Checked exception whose constructors pass an optional message and cause straight to Exception,
 * so callers must catch or declare it.
 */
package com.brivilio.nms.common.net;

public class NetAddrException extends Exception
{

	public NetAddrException()
	{
	}

	public NetAddrException(String str)
	{
		super(str);
	}

	public NetAddrException(Throwable throwable)
	{
		super(throwable);
	}

	public NetAddrException(String str, Throwable throwable)
	{
		super(str, throwable);
	}
}
