package com.brivilio.nms.webupdates.util;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.VersionDTO;

public class SoftwareVersionHelper {

	/**
	 * 
	 * @param softVersion - software version string, in the following format:
	 * <V|R><Major><Minor>.<Support> (Build <LengthValue>)
	 * @return - "V" or "R"
	 */
	public static String getVersionTypeFromSoftVersion (String softVersion) {
		// Expects at least two space-separated tokens; with fewer, splitVersion[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] splitVersion = softVersion.split(" ");
		// splitVersion[1] should look like this: <V|R><Major><Minor>.<Support>
		String versionNumber = splitVersion[1];
		// Returns only the first character, "V" or "R" for a well-formed version, and throws on an
		// empty token.
		String tempType = versionNumber.substring(0, 1);
		return tempType;
	}

	/**
	 * Compare two version strings.
	 * 
	 * @param baseVersion -  is the one to be compared against
	 * @param objVersion - is the one to be compared with
	 * @return - true if baseVersion supports objVersion
	 */
	public static boolean compareVersions(String baseVersion, String objVersion) {

		ConfigurationHelper ch = new ConfigurationHelper();
		VersionDTO baseVersionDTO = ch.parseVersion(baseVersion);
		VersionDTO objVersionDTO = ch.parseVersion(objVersion);
		return isBaseVersionSupportsObjVersion(baseVersionDTO, objVersionDTO);

	}

	/**
	 * Compares major, minor, support and build in that order; true when base is not newer than
	 * obj. Example: base 8.1.2 build 5 against obj 8.1.2 build 4 gives false; against obj 9.0.0
	 * gives true.
	 */
	private static boolean isBaseVersionSupportsObjVersion (VersionDTO baseVersionDTO, VersionDTO objVersionDTO) {

		boolean supported = true;
		String msg = null;

		// Unboxes both Integers, so a null major throws NullPointerException.
		if (baseVersionDTO.getMajor() > objVersionDTO.getMajor()) {
			supported = false;
			// for log purposes only.
			msg = "INFO: Base major version higher than obj major version! " +
					"Base major version = " + baseVersionDTO.getMajor() +
					" Obj major version = " + objVersionDTO.getMajor();
		} else if (baseVersionDTO.getMajor().intValue() == objVersionDTO.getMajor().intValue()) {
			if (baseVersionDTO.getMinor() > objVersionDTO.getMinor()) {
				supported = false;
				// for log purposes only.
				msg = "INFO: Base minor version is higher than Obj minor version! " +
						"Base minor version = " + baseVersionDTO.getMinor() + 
						" Obj minor version = " + objVersionDTO.getMinor();
			} else if (baseVersionDTO.getMinor().equals(objVersionDTO.getMinor()) &&
					baseVersionDTO.getSupport() > objVersionDTO.getSupport()) {
				supported = false;
				// for log purposes only.
				msg = "INFO: Base support version is higher than Obj support version! " +
						"Base support version = " + baseVersionDTO.getSupport() + 
						" Obj support version = " + objVersionDTO.getSupport();
			} else if (baseVersionDTO.getMinor().equals(objVersionDTO.getMinor()) && 
					baseVersionDTO.getSupport().equals(objVersionDTO.getSupport()) &&
					baseVersionDTO.getBuild() > objVersionDTO.getBuild()) {
				supported = false;
				// for log purposes only.
				msg = "INFO: Base build number is higher than Obj build number! " +
						"Base build number = " + baseVersionDTO.getBuild() + 
						" Obj build number = " + objVersionDTO.getBuild();
			}
		}

		// Only the unsupported case is logged, and at error level even though the message says
		// INFO.
		if (!supported) {
			LogUtils.error(SoftwareVersionHelper.class, msg);
			LogUtils.error(SoftwareVersionHelper.class, "Base version = " + baseVersionDTO.getVersion() +
					" Obj version = " + objVersionDTO.getVersion());
		}

		return supported;
	}


}
