/*
 * Lists the licensable NetEnforcer features, each with the same id as the like-named
 * EnforcerAttrTypes constant, so an id carries over between the two enums.
 * NetEnforcerLicenseAssist switches on getTypeId() to pick which enforcer or NMS attribute to test
 * for each feature.
 */
package com.brivilio.nms.admin.license.utils;

/**
 * Names and enum const for NetEnforcer features. Same as corresponding
 * EnforcerAttrTypes, but with no group elements. 
 *
 */
public enum LicenseFeatureTypes{
	RealTimeReportingFeature(2), 
	LongTermReportingFeature(3), 
	APUFeature(7), 
	WebSafeEnforcementFeature(8),
	WebSafeUpdateSubscriptionFeature(9), 
	TrafficSteeringFeature(10), 
	SPMitigationFeature(11), 
	SPEmbeddedSensorFeature(13), 
	MobileReportsFeature(14), 
	StatisticsExportFeature(15), 
	TetheringFeature(16), 
	HttpCdrsFeature(17), 
	ASFeature(18), 
	HHEFeature(19), 
	VDRFeature(20), 
	ChatRecordsFeature(21);
	
	private Integer val;
	
	LicenseFeatureTypes (int val) {
		this.val = new Integer(val);
	}
	
	public Integer getTypeId() {
		return val;
	}

	public static String getName(Integer id) {
		LicenseFeatureTypes arr[] = values();
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].getTypeId().equals(id))
				return arr[i].name();
		}
		return "Unknown";
	}

	/**
	 * Returns null for ids such as 0, 1 or 12, which exist only in EnforcerAttrTypes.
	 */
	public static LicenseFeatureTypes valueOf(Integer typeId) {
		LicenseFeatureTypes arr[] = values();
		for (LicenseFeatureTypes type : arr) {
			if (type.getTypeId().equals(typeId))
				return type;
		}
		return null;
	}
}
