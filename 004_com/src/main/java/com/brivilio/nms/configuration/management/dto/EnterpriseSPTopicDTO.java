/*
 * Holds an address string, a user name and a password as a serializable value, each with a changed
 * flag that callers set when they edit it and resetChanges clears.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

public class EnterpriseSPTopicDTO implements Serializable
{
	private static final long serialVersionUID = 130403974476705093L;
	/**
	 * All three values start null; without a toString override, printing the object gives Object's
	 * default class-and-hash form, which shows none of the values, the password included.
	 */
	private String ip;
	private String userName;
	private String password;
	private boolean ipChanged = false;
	private boolean userNameChanged = false;
	private boolean passwordChanged = false;
	
	/**
	 * Resets all change flags to false.
	 */
	public void resetChanges()
	{
		ipChanged = false;
		userNameChanged = false;
		passwordChanged = false;
	}
	
	public String getIp()
	{
		return ip;
	}
	public void setIp(String ip)
	{
		this.ip = ip;
	}
	public boolean isIpChanged()
	{
		return ipChanged;
	}
	public void setIpChanged(boolean ipChanged)
	{
		this.ipChanged = ipChanged;
	}
	public String getPassword()
	{
		return password;
	}
	public void setPassword(String password)
	{
		this.password = password;
	}
	/**
	 * The user name and password flags are read through getUserNameChanged and getPasswordChanged,
	 * while the address flag uses isIpChanged, so callers must use these exact method names.
	 */
	public boolean getPasswordChanged()
	{
		return passwordChanged;
	}
	public void setPasswordChanged(boolean passwordChanged)
	{
		this.passwordChanged = passwordChanged;
	}
	public String getUserName()
	{
		return userName;
	}
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	public boolean getUserNameChanged()
	{
		return userNameChanged;
	}
	public void setUserNameChanged(boolean userNameChanged)
	{
		this.userNameChanged = userNameChanged;
	}
}
