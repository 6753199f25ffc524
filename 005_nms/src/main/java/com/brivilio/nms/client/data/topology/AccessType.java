/*
 * Holds shared access kinds, each a display name plus an icon identifier, with toString giving the
 * name; BYPASS reuses DROP's icon identifier.
 */
package com.brivilio.nms.client.data.topology;

public final class AccessType {

	public static final AccessType ACCEPT = new AccessType("Accept",
			"accept");

	public static final AccessType REJECT = new AccessType("Reject",
			"reject");

	public static final AccessType DROP = new AccessType("Drop",
			"drop");

	public static final AccessType BYPASS = new AccessType("Bypass",
			"drop");

	private String name, iconIdentifier;

	/**
	 * Public, so callers can add instances; with no equals override, they compare by identity.
	 */
	public AccessType(String name, String iconIdentifier) {
		this.name = name;
		this.iconIdentifier = iconIdentifier;
	}

	public String getName() {
		return name;
	}

	public String getIconIdentifier() {
		return iconIdentifier;
	}

	@Override
	public String toString() {
		return name;
	}
}
