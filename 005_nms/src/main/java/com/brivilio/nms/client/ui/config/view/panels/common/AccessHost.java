/*
 * Holds one access entry as either a host name or an IP string. setHostVal clears both fields and
 * then fills only one, so the other field stays empty.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import com.brivilio.nms.common.logging.LogUtils;

public class AccessHost implements Cloneable
{
	private String hostVal="";
	private String ipVal="";

	public AccessHost()
	{
		setNull();
	}
	
	public void setNull()
	{
		hostVal="";
		ipVal="";
	}
	
	public String getHostVal()
	{
		return hostVal;
	}

	public String getIpVal()
	{
		return ipVal;
	}

	public void setHostVal(String sVal,boolean bIsIp)
	{
		setNull();
		if (bIsIp)
			ipVal = sVal;
		else
			hostVal = sVal;
	}

	
	/**
	 * The copy is shallow, but both fields are immutable Strings. On failure the error is logged
	 * and null is returned.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			LogUtils.error(getClass(),"Error cloning access host",e);
			return null;
		}
	}

	/**
	 * This overload compares both strings exactly. A null argument throws NullPointerException.
	 */
	public boolean equals(AccessHost aHostObj)
	{
		if (!aHostObj.getHostVal().equals(hostVal))
			return false;
		
		if (!aHostObj.getIpVal().equals(ipVal))
			return false;
		
		return true;
	}
}
