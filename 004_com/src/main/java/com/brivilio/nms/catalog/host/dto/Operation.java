package com.brivilio.nms.catalog.host.dto;

/**
 * Operation of one host file record; the code is the record's operation byte.
 */
public enum Operation {
	/**
	 * Codes are explicit, so reordering the constants leaves the record byte unchanged.
	 */
	ADD(0), DELETE(1);

	private final int code;

	Operation(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
