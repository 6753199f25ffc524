/*
 * Four shared frequency constants that the time items and TimeData.asNew compare by reference;
 * toString returns the name, and an instance made through the public constructor never matches a
 * constant.
 */
package com.brivilio.nms.client.data.catalogs.content.time;

public class FrequencyType {
	public static final FrequencyType DAILY = new FrequencyType(1,"Daily");
	public static final FrequencyType WEEKLY = new FrequencyType(2,"Weekly");
	public static final FrequencyType MONTHLY = new FrequencyType(3,"Monthly");
	public static final FrequencyType ANNUALLY = new FrequencyType(4,"Annually");
    private String _sName;
	
	public FrequencyType(int iId, String sName) {
		_sName = sName;
	}
	 
	 public String toString() {
	 	return _sName;
	 }
}
