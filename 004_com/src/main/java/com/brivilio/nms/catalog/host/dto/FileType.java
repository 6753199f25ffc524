package com.brivilio.nms.catalog.host.dto;

/**
 * Kind of host file sent to a device: the full host list or the difference to the device's
 * previous version. The value is the header's type byte, the string value the HTTP header value.
 */
public enum FileType {
	/**
	 * Value and string value are explicit, so reordering the constants changes neither the type
	 * byte nor the header value.
	 */
	FULL(0, "full"), DIFF(1, "diff");

	private final int value;
	private final String stringValue;

	FileType(int value, String stringValue) {
		this.value = value;
		this.stringValue = stringValue;
	}

	public int getValue() {
		return value;
	}

	public String getStringValue() {
		return stringValue;
	}
}
