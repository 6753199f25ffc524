/*
 * Fixed set of device statuses, each pairing a display name with an icon key; because the
 * constructor is private, only the eight constants below can ever exist, so callers can compare
 * statuses by reference.
 */
package com.brivilio.nms.client.data.topology;

public final class DeviceStatus
{
	public static final DeviceStatus ON_ACTIVE         = new DeviceStatus("Active"          ,"empty");
	/**
	 * This shares the icon key of UNKNOWN but has its own name, so the two statuses show the same
	 * icon while getName and toString still tell them apart.
	 */
	public static final DeviceStatus ON_UNKNOWN        = new DeviceStatus("On/Unknown"      ,"unknown");
	public static final DeviceStatus ON_TAP            = new DeviceStatus("On/TAP"          ,"tap");
	public static final DeviceStatus ON_BYPASS         = new DeviceStatus("On/Bypass"       ,"bypass");
	public static final DeviceStatus OFF               = new DeviceStatus("Off"             ,"off");
	public static final DeviceStatus UNKNOWN           = new DeviceStatus("Unknown"         ,"unknown");
	public static final DeviceStatus HARDWARE_CHANGE   = new DeviceStatus("Hardware Change" ,"hardwarechange");
	public static final DeviceStatus UNREACHABLE       = new DeviceStatus("Unreachable"     ,"unreachable");

	private final String name;

	private final String iconIdentifier;

	private DeviceStatus(String name, String iconIdentifier)
	{
		this.name = name;
		this.iconIdentifier = iconIdentifier;
	}

	public String getIconIdentifier()
	{
		return iconIdentifier;
	}

	public String toString()
	{
		return name;
	}

	public String getName()
	{
		return name;
	}
}
