package com.brivilio.nms.webupdates.util;

/**
 * The files a protocol pack holds, by the prefix and suffix around their names: PROVISION is the
 * catalogs file ("<name>.xml") the server provisions its catalogs from.
 */
public enum PackageStructure {
	PROVISION("", ".xml");

	private final String prefix;
	private final String suffix;

	/**
	 * Each constant fixes its own prefix and suffix, so a new file kind needs a new constant.
	 */
	private PackageStructure(String prefix, String suffix) {
		this.prefix = prefix;
		this.suffix = suffix;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}
}
