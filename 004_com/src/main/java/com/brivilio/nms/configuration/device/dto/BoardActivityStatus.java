package com.brivilio.nms.configuration.device.dto;

/**
 * The activity state a board reports (the raw value stored and read over SNMP), with its label.
 */
public enum BoardActivityStatus {
	NOT_APPLICABLE(0, "Not Applicable"),
	NOT_READY(1, "Not Ready"),
	ACTIVE(2, "Active"),
	STANDBY(3, "Standby");

	private final Integer type;
	private final String label;

	private BoardActivityStatus(Integer type, String label) {
		this.type = type;
		this.label = label;
	}

	public Integer getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The status of a raw value; a value no status has gives NOT_APPLICABLE.
	 */
	public static BoardActivityStatus getActivityStatus(Integer type) {
		// A null raw value matches nothing, since Integer.equals(null) is false, so null and
		// anything outside 0 to 3 both give NOT_APPLICABLE.
		for (BoardActivityStatus status : values()) {
			if (status.type.equals(type)) {
				return status;
			}
		}
		return NOT_APPLICABLE;
	}
}
