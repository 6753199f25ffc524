package com.brivilio.nms.admin.license.utils;

import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The licence attribute that enables each data mediation bucket type, as the licence features
 * pair them (NetEnforcerLicenseAssist: HTTP CDRs with the web statistics export, VDR with the video
 * statistics export; the statistics export with the sessions statistics export).
 */
public final class LicenseStaticUtil {

	/**
	 * EnumMap keeps entries in BucketTypeEnum declaration order. A bucket type not put here maps
	 * to null, meaning no licence attribute enables it.
	 */
	private static final Map<BucketTypeEnum, NMSAttrTypes> VALIDATION_MAP = new EnumMap<>(BucketTypeEnum.class);

	static {
		VALIDATION_MAP.put(BucketTypeEnum.HDR, NMSAttrTypes.webStatsExport);
		VALIDATION_MAP.put(BucketTypeEnum.HTTP, NMSAttrTypes.webStatsExport);
		VALIDATION_MAP.put(BucketTypeEnum.VDR, NMSAttrTypes.videoStatsExport);
		VALIDATION_MAP.put(BucketTypeEnum.SDR, NMSAttrTypes.sessionsStatsExport);
	}

	private LicenseStaticUtil() {
	}

	/**
	 * Callers get a read-only view, so the static table cannot be changed through it.
	 */
	public static Map<BucketTypeEnum, NMSAttrTypes> getValidationMap() {
		return Collections.unmodifiableMap(VALIDATION_MAP);
	}
}
