/*
 * Maps enforcer license attribute ids to enum constants that carry a display description, and
 * resolves an id back to a constant or its name by a linear scan of values(). Ids fall in two
 * runs, 0 to 21 and 50 to 58, with no repeats, so each lookup matches at most one constant.
 * NetEnforcerLicenseAssist passes getTypeId() to the license adapter's isActive checks.
 */
package com.brivilio.nms.admin.license.utils;

public enum EnforcerAttrTypes {
	Global(0, ""), 
	QoS(1, "QoS"), 
	RealTimeReporting(2, "Real Time Reporting"), 
	LongTermReporting(3, "Long Term Reporting"), 
	NoOfVCs(4, "Number of VCs"), 
	NoOfPipes(5, "Number of Pipes"), 
	NoOfLines(6, "Number of Lines"), 
	APU(7, "APU"), 
	WebSafeEnforcement(8, "WebSafe Enforcement"), 
	WebSafeUpdateSubscription(9, "WebSafe Subscription"), 
	TrafficSteering(10, "Traffic Steering"), 
	SPMitigation(11, "SP Mitigation"), 
	MediaSwiftCacheOut(12, "Media Swift - Cache Out"), 
	SPEmbeddedSensor(13, "SP Embedded Sensor"), 
	MobileReports(14, "Mobile Reports"), 
	StatisticsExport(15, "Statistics Export"), 
	Tethering(16, "Tethering"), 
	HttpCdrs(17, "HttpCdrs"), 
	AS(18, "Autonomous System"), 
	HHE(19, "Http Header Enrichment"), 
	VDR(20, "Video Data Records"), 
	ChatRecords(21, "Chat Records"),
	
	neTrafficProcessing(50, "Traffic Processing"), 
	neRealTimeReporting(51, "RT reporting"), 
	neAPUSub(52, "APU Subscription"), 
	neTrafficSteering(53, "Traffic Steering"), 
	neAtnmsSys(54, "Autonomous Systems"), 
	neWebSafeEnf(55, "WebSafe Enforcement"), 
	neWebSafeUpdateSub(56, "WebSafe Update Subscription"), 
	neSpNbadSensor(57, "SP NBAD Sensor"), 
	neSpNbadMitigation(58, "SP NBAD Mitigation");
	
	/**
	 * Each constant boxes its id with new Integer, so it holds its own object; compare ids with
	 * equals, as the lookups do, not with ==.
	 */
	private Integer val;
	private String description;

	EnforcerAttrTypes(int val, String d) {
		this.val = new Integer(val);
		description = d;
	}

	public Integer getTypeId() {
		return val;
	}

	/**
	 * Descriptions are not unique: TrafficSteering and neTrafficSteering both read "Traffic
	 * Steering", and WebSafeEnforcement and neWebSafeEnf share theirs.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * A null or unmatched id yields "Unknown"; for example, getName(53) gives "neTrafficSteering".
	 */
	public static String getName(Integer id) {
		EnforcerAttrTypes arr[] = values();
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].getTypeId().equals(id))
				return arr[i].name();
		}
		return "Unknown";
	}

	/**
	 * Overloads the built-in valueOf(String), and returns null instead of throwing when no id
	 * matches.
	 */
	public static EnforcerAttrTypes valueOf(Integer typeId) {
		EnforcerAttrTypes arr[] = values();
		for (EnforcerAttrTypes type : arr) {
			if (type.getTypeId().equals(typeId))
				return type;
		} 
		return null;
	}
}
