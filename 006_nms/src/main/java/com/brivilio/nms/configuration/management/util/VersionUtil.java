/*
 * Parses software version strings into VersionDTO objects. These are used to map a version to a
 * device model's DB key and to decide whether an NMS server version supports a device version.
 * parseVersion is the single parser; both other entry points call it and let its
 * ConfigurationException propagate. The string is split on spaces: the dotted version is token 1
 * and the build number is token 3.
 */
package com.brivilio.nms.configuration.management.util;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;

public class VersionUtil {

    public static final String SOFT_VERSION_PREFIX  = "Version";
	public static final String ALLOT_OS             = "AOS";

	/**
	 * Returns the DB key of the first DeviceModelType whose platform equals the parsed version
	 * type, or an empty string when none matches.
	 */
	public static String getVersionDBKeyFromSoftVersion(String softVersion) {

		String versionDBKey = "";

		VersionDTO versionDTO = parseVersion(softVersion);

		for (DeviceModelType deviceModelType : DeviceModelType.values()) {
			if (deviceModelType.getPlatform().equals(versionDTO.getVersionType())) {
				versionDBKey = deviceModelType.getVersionDBKey();
				break;
			}
		}
		return versionDBKey;
	}

	/**
	 * Example: "Version AB12.3.4 x 567" gives tokens [Version, AB12.3.4, x, 567]. Token 1 split at
	 * dots is [AB12, 3, 4], giving type AB, major 12, minor 3 and support 4, with build 567 taken
	 * from token 3.
	 */
	public static VersionDTO parseVersion(String softVersionInfo) {
		VersionDTO versionDTO = null;
		try {
            if (softVersionInfo.length() > 64) {
                LogUtils.warn(VersionUtil.class,
                        "Software version length is more than 64 chars: " + softVersionInfo);
            }

			String[] splitSoftVersionInfo = softVersionInfo.split(" ");
			int sviConventionIndex = 1;
			int sviBuildPartIndex = 3;
			String versionConvention = splitSoftVersionInfo[sviConventionIndex];
			// Anything after the first underscore in token 1 is dropped before splitting at dots.
			String[] splitSoftVersion = versionConvention.split("_");
			versionConvention = splitSoftVersion[0];
			String[] splitVersionConvention = versionConvention.split("\\.");
			String versionType = null;
			Integer majorId = null;
			int versionConventionPartId = 0;

			// Non-AOS case: the first dot part is letters followed by the major number, split at
			// the first digit.
			if (!versionConvention.startsWith(ALLOT_OS)) {
				int digitIndex = 0;

				for (int charIndex = 0; charIndex < splitVersionConvention[versionConventionPartId].length(); charIndex++) {
					char c = splitVersionConvention[versionConventionPartId].charAt(charIndex);
					if (Character.isDigit(c)) {
						digitIndex = charIndex;
						break;
					}
				}

				// If the part has no digit, or starts with one, digitIndex stays 0, so the type is
				// empty and the whole part must parse as the major number.
				versionType = splitVersionConvention[versionConventionPartId].substring(0, digitIndex);
				majorId = new Integer(splitVersionConvention[versionConventionPartId].substring(digitIndex));
			}
			else {
				// For AOS the type spans two dot parts: "AOS.2.15.1.0" gives type AOS.2, major 15,
				// minor 1 and support 0.
				versionType = splitVersionConvention[versionConventionPartId] + "." + splitVersionConvention[++versionConventionPartId];
				majorId = new Integer(splitVersionConvention[++versionConventionPartId]);
			}

			// In either branch versionConventionPartId now points at the major part, so the next
			// two parts are minor and support.
			Integer minorId = new Integer(splitVersionConvention[++versionConventionPartId]);
			Integer supportId = new Integer(splitVersionConvention[++versionConventionPartId]);
			Integer buildId = new Integer(splitSoftVersionInfo[sviBuildPartIndex]);

			versionDTO = new VersionDTO(majorId, minorId, supportId, buildId, softVersionInfo, versionType);

		} catch (Exception e) {
			String errorMsg = "error is found while parsing Software Version '" + softVersionInfo + "' , cause " + e.toString();
			ConfigurationException ce = new ConfigurationException(errorMsg, e);
			ce.setErrorDescription(errorMsg);
			throw ce;
		}
		return versionDTO;
	}


	/**
	 * NMS Server support for device software version
     *
	 * @param serverVersion NMS Server version
	 * @param deviceVersion Device version
	 * @return is supported
	 */
	public static boolean isServerSupportsDeviceSoftwareVersion(String serverVersion, String deviceVersion){
		VersionDTO serverVersionDTO = parseVersion(serverVersion);
		VersionDTO deviceVersionDTO = parseVersion(deviceVersion);

		return isServerSupportsDeviceSoftwareVersion(serverVersionDTO, deviceVersionDTO);
	}

	/**
	 * NMS Server support for device software version
     *
	 * @param serverVersionDTO NMS Server version
	 * @param deviceVersionDTO Device version
	 * @return is supported
	 */
	public static boolean isServerSupportsDeviceSoftwareVersion(VersionDTO serverVersionDTO, VersionDTO deviceVersionDTO){

		// Compares major, minor, support and build in that order, and the first level that differs
		// decides. The pair is supported unless the server is higher at that level: server 12.3.4
		// build 500 against device 12.3.4 build 499 fails, while against device 12.4.0 build 1 it
		// passes.
		boolean isSupported = true;
        String msg = null;

        if (serverVersionDTO.getMajor() > deviceVersionDTO.getMajor()){
            isSupported = false;
            msg = "ERROR: Server major version higher than device major version! " +
                    "Server major version = " + serverVersionDTO.getMajor() +
                    " Device major version = " + deviceVersionDTO.getMajor();
        }
        else if (serverVersionDTO.getMajor().intValue() == deviceVersionDTO.getMajor().intValue()){
            if (serverVersionDTO.getMinor() > deviceVersionDTO.getMinor()){
                isSupported = false;
                msg = "ERROR: Server minor version is higher than device minor version! " +
                        "Server minor version = " + serverVersionDTO.getMinor() +
                        " Device minor version = " + deviceVersionDTO.getMinor();
            }
            else if (serverVersionDTO.getMinor() < deviceVersionDTO.getMinor()){
                isSupported = true;
            }
            else {
                if (serverVersionDTO.getSupport() > deviceVersionDTO.getSupport()){
                    isSupported = false;
                    msg = "ERROR: Server support version is higher than device support version! " +
                            "Server support version = " + serverVersionDTO.getSupport() +
                            " Device support version = " + deviceVersionDTO.getSupport();
                }
                else if (serverVersionDTO.getSupport() < deviceVersionDTO.getSupport()){
                    isSupported = true;
                }
                else {
                    if (serverVersionDTO.getBuild() > deviceVersionDTO.getBuild()){
                        isSupported = false;
                        msg = "ERROR: Server build number is higher than device build number! " +
                                "Server build number = " + serverVersionDTO.getBuild() +
                                " Device build number = " + deviceVersionDTO.getBuild();
                    }
                }
            }
        }

        // Only unsupported pairs are logged: first the level-specific message, then both full
        // version strings.
        if (!isSupported){
            LogUtils.error(VersionUtil.class, msg);
            LogUtils.error(VersionUtil.class, "Server version = " +
                    serverVersionDTO.getVersion() +
                    " Device version = "
                    + deviceVersionDTO.getVersion());
        }

        return isSupported;
	}
}
