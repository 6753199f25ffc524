/*
 * Closed set of three collector states, each pairing a display name with an icon identifier. The
 * private constructor keeps these the only instances, so they can be compared by reference.
 * toString and getName return the same display name.
 */
package com.brivilio.nms.client.data.topology;

public final class CollectorStatus {
    public static final CollectorStatus ON_ACTIVE = new CollectorStatus("Active", "empty");
    public static final CollectorStatus UNKNOWN = new CollectorStatus("Unknown", "unknown");
    public static final CollectorStatus OFF = new CollectorStatus("Off", "unreachable");

    private final String name;
    private final String iconIdentifier;

    private CollectorStatus(String name, String iconIdentifier) {
        this.name = name;
        this.iconIdentifier = iconIdentifier;
    }

    public String getIconIdentifier() {
        return iconIdentifier;
    }

    public String toString() {
        return name;
    }

	public String getName() {
		return name;
	}
}
