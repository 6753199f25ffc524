/*
 * Marks a list as blacklist or whitelist, each with its file-name suffix, _bl.url or _wl.url.
 */
package com.brivilio.nms.websafe.dto;

public enum OperatorSource {
	BLACK_LIST("_bl.url"),
	WHITE_LIST("_wl.url");
	
	private String fileSuffix;

	OperatorSource(String fileSuffix) {
		this.fileSuffix = fileSuffix;
	}

	public String getFileSuffix() {
		return fileSuffix;
	}
}
