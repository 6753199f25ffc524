/*
 * Pairs each constant with a text name and finds the constant for a given name by scanning
 * values(). The name can be changed through setName, so lookups always match whatever text a
 * constant holds at that moment.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration;

public enum AvpParamType {

	THREE_GPP_SGSN_ADDRESS					 ("3GPP-SGSN-address"),
	THREE_GPP_USER_LOCATION_INFO			 ("3GPP-User-Location-Info"),
	THREE_GPP_GGSN_ADDRESS					 ("3GPP-GGSN-address"),
	THREE_GPP_IMSI_MCC_MNC					 ("3GPP-IMSI-MCC-MNC"),
	THREE_GPP_GGSN_MCC_MNC					 ("3GPP-GGSN-MCC-MNC"),
	THREE_GPP_SGSN_MCC_MNC					 ("3GPP-SGSN-MCC-MNC"),
	THREE_GPP_IMEISV						 ("3GPP-IMEISV"),
	THREE_GPP_MS_TIMEZONE					 ("3GPP-MS-TimeZone"),
	THREE_GPP_RAT_TYPE						 ("3GPP-RAT-Type"),
	CHARGING_ID								 ("Charging-ID"),
	IP_CAN_TYPE								 ("IP-CAN-Type"),
	ACCT_SESSION_ID							 ("Acct-Session-Id"),
	CALLING_STATION_ID						 ("Calling-Station-Id_MSISDN"),
	THREE_GPP_IMSI							 ("3GPP-IMSI"),
	CALLED_STATION_ID						 ("Called-Station-Id"),
	FRAMED_IP_ADDRESS						 ("IPV4"),
	IPV6_ADDRESS							 ("IPV6"),
	GPP3_SGSN_IPv6_address					 ("3GPP-SGSN-IPv6-address"),
	GPP3_GGSN_IPv6_address					 ("3GPP-GGSN-IPv6-address"),
	GPP3_Charging_Characteristics			 ("3GPP-Charging-Characteristics"),
	A_END_USER_NAI							 ("END_USER_NAI"),
	A_END_USER_PRIVATE						 ("END-USER-PRIVATE");

	private String name;

	private AvpParamType(String name) {
		this.name = name;
	}

	/**
	 * Scans every constant without stopping early, so if two constants ever hold the same name,
	 * the one declared later wins. A name that matches none, including null, returns null.
	 */
	public static AvpParamType getAvpParamType (String name) {
		AvpParamType result = null;
		for (AvpParamType avpType : AvpParamType.values()) {
			if (avpType.getName().equals(name)) {
				result = avpType;
			}
		}
		return result;
	}

	public String getName() {
		return name;
	}

	/**
	 * Changes the name on the shared constant, so every caller sees the new text and
	 * getAvpParamType starts matching it.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
