/*
 * Root of the device tree, whose children are devices. Every instance gets the same DEVICES_ROOT
 * id, name and network path from the constructor, so instances differ only in the address they are
 * given.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class Network implements TopologyObjI
{
	private final StatableObjId statableObjId;
	private final String name;
	private final String address;
	private final TubeIdPath tubeIdPath;

	public Network(String address)
	{
		// The id is taken from the DEVICES_ROOT type itself with state CLEAN, so any two Network
		// objects carry the same id.
		this.statableObjId = new StatableObjId(CmsObjType.DEVICES_ROOT.getId(),State.CLEAN,CmsObjType.DEVICES_ROOT);
		this.address = address;
		this.name = CmsObjType.DEVICES_ROOT.getName();
		this.tubeIdPath = TubeIdPath.createNetworkPath();
	}

	public CmsObjType getCmsObjType()
	{
		return CmsObjType.DEVICES_ROOT;
	}

	public String getIconIdentifier()
	{
		return CmsObjType.DEVICES_ROOT.getIconIdentifier();
	}

	public CmsObjIdI getCmsObjId()
	{
		return statableObjId;
	}

	public String getName()
	{
		return name;
	}

	public CmsObjType getChildType()
	{
		return CmsObjType.DEVICE;
	}

	public boolean isChildType(CmsObjType type)
	{
		if (type == getChildType())
				return true;
		else
				return false;
	}

	public TubeIdPath getTubeIdPath()
	{
		return tubeIdPath;
	}

	public String getAddress()
	{
		return address;
	}

	public String toString()
	{
		// Only the address and id are printed, not the name, and the DevicesRoot label is fixed
		// text.
		return "DevicesRoot{" +
				"address='" + address + '\'' +
				", statableObjId=" + statableObjId +
				'}';
	}
}
