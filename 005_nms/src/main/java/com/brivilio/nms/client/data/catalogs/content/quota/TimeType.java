/*
 * Fixed set of quota period kinds: daily, sliding, monthly, unlimited and block. Each shared
 * constant's toString gives its display label, and with no equals override instances match only by
 * identity.
 */
package com.brivilio.nms.client.data.catalogs.content.quota;

public class TimeType {
	public static final TimeType DAILY				= new TimeType(1, "Daily");	
	public static final TimeType SLIDING			= new TimeType(2, "Sliding");	
	public static final TimeType MONTHLY			= new TimeType(3, "Monthly");	
	public static final TimeType UNLIMITED			= new TimeType(5, "Unlimited");	
	public static final TimeType BLOCK  	        = new TimeType(6, "Block");	
		
	private String _sName;
	public TimeType(int iId, String sName) {
		_sName = sName;
	}
	
	public String toString() {
		return _sName;
	}
}
