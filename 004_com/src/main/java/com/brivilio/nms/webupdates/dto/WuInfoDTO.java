package com.brivilio.nms.webupdates.dto;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

import com.brivilio.nms.webupdates.enumeration.VersionType;

/**
 * Web update info: the update number and, per version type (E, C, S), the minimal version that
 * supports it.
 */
public class WuInfoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer updateNum;
	private Map<VersionType, String> supportVersions = new EnumMap<VersionType, String>(VersionType.class);

	public void setUpdateNum(Integer updateNum) {
		this.updateNum = updateNum;
	}

	/**
	 * Takes the version first and the type second; setting a type again replaces its version.
	 */
	public void setSupportVersion(String version, VersionType type) {
		supportVersions.put(type, version);
	}
}
