/*
 * Severity labels for syslog output, plus a lookup that folds numeric trap severities into them.
 */
package com.brivilio.nms.common.syslog;

public enum SyslogSeverityEnum {
	CRITICAL("Critical"), ERROR("Error"), WARNING("Warning"), INFO("Info"), UNKNOWN(
			"Unknown");
	private final String label;

	SyslogSeverityEnum(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public static SyslogSeverityEnum getSyslogSeverityByTrapSeverity(
			int trapSeverity) {
		// Pairs share a label: 1 and 2 give INFO, and 5 and 6 give WARNING; anything outside 1–6,
		// such as 0 or 7, gives UNKNOWN.
		switch (trapSeverity) {
		case 1:
		case 2:
			return INFO;
		case 3:
			return CRITICAL;
		case 4:
			return ERROR;
		case 5:
		case 6:
			return WARNING;
		default:
			return UNKNOWN;
		}
	}

}
