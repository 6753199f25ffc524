/*
 * Pairs a user info type, kept as a plain String, with a units string; both stay null until their
 * setters are called.
 */
package com.brivilio.nms.reporting.dto;

import java.io.Serializable;

public class UserInfoDefDTO implements Serializable
{
	private String			userInfoTypeStr 		= null;
	private String			units							= null;
	
	public String getUnits() {
		return units;
	}
	
	public String getUserInfoTypeStr() {
		return userInfoTypeStr;
	}

	public void setUnits(String units) {
		this.units = units;
	}
	
	public void setUserInfoTypeStr(String userInfoTypeStr) {
		this.userInfoTypeStr = userInfoTypeStr;
	}	
	
	
}
