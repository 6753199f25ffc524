/*
 * Enumerates the two license key versions, ids 1 and 2. getName and valueOf scan values() to map
 * an id back, and any other id gives "Unknown" or null.
 */
package com.brivilio.nms.admin.license.utils;

public enum KeyVersionEnum {
	version1(1), 	
	version2(2);
	
	private Integer val;
	
	KeyVersionEnum (int val) {
		this.val = new Integer(val);
	}
	
	public Integer getTypeId() {
		return val;
	}

	public static String getName(Integer id) {
		KeyVersionEnum arr[] = values();
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].getTypeId().equals(id))
				return arr[i].name();
		}
		return "Unknown";
	}

	/**
	 * Callers that call equals on the result, as NetEnforcerLicenseAssist does, need the id to be
	 * 1 or 2.
	 */
	public static KeyVersionEnum valueOf(Integer typeId) {
		KeyVersionEnum arr[] = values();
		for (KeyVersionEnum type : arr) {
			if (type.getTypeId().equals(typeId))
				return type;
		}
		return null;
	}
}
