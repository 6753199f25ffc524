/*
 * Three direction instances compared by identity; for example, TubeQosData checks for BOTH with
 * ==.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.common;

public final class WireDirectionType {
	public static WireDirectionType INBOUND = new WireDirectionType("Inbound");

	public static WireDirectionType OUTBOUND = new WireDirectionType("Outbound");

	public static WireDirectionType BOTH = new WireDirectionType(
			"Inbound and Outbound");
	private final String name;

	private WireDirectionType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// Wraps the name for diagnostics, and getName returns the bare label.
		return "WireDirectionType{name='" + name + '\'' + '}';
	}
}
