/*
 * A fixed set of three admission actions, each with a display name. The constructor is private, so
 * only these instances exist and they can be compared with ==.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.common;

public final class AdmissionAction {
	public static final AdmissionAction ADMIT_BY_PRIORITY = new AdmissionAction(
			"Admit by Priority");
	public static final AdmissionAction REJECT = new AdmissionAction("Reject");
	public static final AdmissionAction DROP = new AdmissionAction("Drop");
	private final String name;

	private AdmissionAction(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "AdmissionAction{" + "name='" + name + '\'' + '}';
	}

	/**
	 * Returns the display label, while toString wraps it for diagnostics.
	 */
	public String getName() {
		return name;
	}
}
