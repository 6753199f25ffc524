/*
 * Maps string ids to IpcanType constants and back. NA has a null id and is shown as "N/A". The
 * other constants display their own constant names.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

import com.brivilio.nms.common.logging.LogUtils;

public enum IpcanType {
	
	GPRS_UMTS("0"),
	LTE("5"),
	NA(null);
	
	private String id;
	
	IpcanType(String id) {
		this.id = id;
	} 
	
	public String getId() {
		return id;
	}
	
	/**
	 * A null id yields NA. A string equal to a real type's id yields that type, e.g. "5" gives
	 * LTE. Anything else, e.g. "7", is logged as an error and falls back to GPRS_UMTS.
	 */
	public static IpcanType getIpcanTypeById(String Id) {
		IpcanType result = null;
		
		if(Id == null) result = NA;
		else{
			for (IpcanType ipCanType : realTypes) {
				if(ipCanType.getId().equals(Id)) result = ipCanType;	
			}
		}
		if(result == null) {
			LogUtils.error(IpcanType.class, "ERROR:No value was found for id = " + Id + " returning value GPRS_UMTS");
			result = IpcanType.GPRS_UMTS;
		}
		return result;
	}
	
	/**
	 * Excludes NA, whose id is null, so the lookup loop can call getId().equals without a null
	 * receiver.
	 */
	private static IpcanType[] realTypes = {GPRS_UMTS, LTE};
	
	@Override
	public String toString() {
		if(this.equals(NA)) return "N/A";
		return super.toString();
	}

}
