/*
 * Maps NMS license attribute ids (101 to 114, 130 to 132, 150 to 155, 200 to 213) to constants
 * with an optional display label. The static lookups scan values() for a matching id.
 * NetEnforcerLicenseAssist checks several of these ids against the NMS license adapter when the
 * NetEnforcer key is not version 1.
 */
package com.brivilio.nms.admin.license.utils;

/**
 * NMS Attribute Types and its string representation 
 */
public enum NMSAttrTypes {
	
	NumOfSupportedDevices(101), 
	NPP(102), 
	CountryClassificationSubscr(103), 
	NetAccounting(104), 
	NMSapu(105), 
	TieredServices(106), 
	TieredServicesGx(107, "TieredServices and Gx/Sd interface"), 
	QuotaManagement(108), 
	VolumeReporting(109, "VolumeReportingGx/Sd"), 
	OnlineCharging(110), 
	OfflineCharging(111), 
	MobileReportsSMP(112), 
	subscriberMonitoring(113), 
	tacDeviceDB(114),
	
	nxTethering(130), 
	nxSPHbad(131), 
	nxHeaderEnrichment(132),
	
	sessionsStatsExport(150), 
	
	policyStatsExport(151), 
	videoStatsExport(152), 
	webStatsExport(153), 
	chatRecordsExport(154),
	secutityRecordsExport(155),
	
	
	
	csRegisteredSubs(200), 
	csSubDomainReports(201), 
	csExpDoaminReports(202), 
	csDeviceDomainReports(203), 
	csDBCapacity(204), 
	csSelfService(205), 
	csNetDoaminReports(206), 
	csMobileUsers(207), 
	csDataExport(208), 
	csUsers(209), 
	csActiveSubs(210), 
	
	csLight(211, "ClearSee Network Metrics"),
	csProfessional(212, "ClearSee Network Analytics"),
	csRTAddOn(213);
	
	private Integer val;
	/**
	 * The field initializer runs before the constructor body, so the two-argument constructor
	 * overwrites this empty default.
	 */
	private String label = "";
	
	NMSAttrTypes (int val) {
		this.val = new Integer(val);
	}
	
	NMSAttrTypes (int val, String l) {
		this.val = new Integer(val);
		this.label = l;
	}
	
	public Integer getTypeId() {
		return val;
	}

	public String getLabel() {
		// Falls back to name() only when the label is empty: NumOfSupportedDevices returns its own
		// name, while VolumeReporting returns "VolumeReportingGx/Sd".
		return ("".equals(this.label))? this.name() : this.label;
	}

	/**
	 * Static overload by id that returns "Unknown" when nothing matches; for example,
	 * getLabel(107) gives "TieredServices and Gx/Sd interface".
	 */
	public static String getLabel(Integer id) {
		NMSAttrTypes arr[] = values();
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].getTypeId().equals(id))
				return arr[i].getLabel();
		}
		return "Unknown";
	}	
	
	
	public static String getName(Integer id) {
		NMSAttrTypes arr[] = values();
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].getTypeId().equals(id))
				return arr[i].name();
		}
		return "Unknown";
	}


	public static NMSAttrTypes valueOf(Integer typeId) {
		NMSAttrTypes arr[] = values();
		for (NMSAttrTypes type : arr) {
			if (type.getTypeId().equals(typeId))
				return type;
		}
		return null;
	}
}
