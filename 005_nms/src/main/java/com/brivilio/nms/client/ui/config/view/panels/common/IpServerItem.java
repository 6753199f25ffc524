/*
 * Pairs a server address string with its DTO id. getIpAsInt returns the integer form only for an
 * address NetAddr classifies as IPv4, and null for any other type.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;

public class IpServerItem
{
	private String sIp="";
	private Integer dtoID=null;
	
	public IpServerItem(String sIp,Integer dtoID)
	{
		this.sIp=sIp;
		this.dtoID=dtoID;
	}
	
	public Integer getDtoID()
	{
		return dtoID;
	}
	
	public String getIpAsString()
	{
		return sIp;
	}
	
	public Integer getIpAsInt()
	{

		
	 	IPAddress.IPAddressType type =NetAddr.getIPAddressType(sIp,false);
	 	
	 	
	 	// Any other address type, such as IPv6, yields null rather than an integer.
	 	if (IPAddress.IPAddressType.IPV4.equals(type))
			return new Integer(NetAddr.toIntIpv4(sIp));
		
		return null;

	}
	
	/**
	 * Displays the IP string.
	 */
	public String toString()
	{
		return sIp;
	}
}
