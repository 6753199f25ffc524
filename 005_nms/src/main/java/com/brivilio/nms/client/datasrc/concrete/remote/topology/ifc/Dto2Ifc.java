/*
 * Reads the device, port and switch ids of an IfcPortEntity as primitive ints, throwing
 * DataSrcException instead of NullPointerException when an id is missing. The private constructor
 * keeps the class static-only.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.ifc;

import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

public class Dto2Ifc {

	private Dto2Ifc() { // can not instantiate this class
	}

	public static int getDeviceId(IfcPortEntity ifcDto) throws DataSrcException {
		// Checked before unboxing, since intValue() on null would throw NullPointerException.
		if (ifcDto.getDeviceId() == null) {
			throw new DataSrcException("device id is null");
		}
		return ifcDto.getDeviceId().intValue();
	}

	public static int getPortId(IfcPortEntity ifcDto) throws DataSrcException {
		if (ifcDto.getPortId() == null) {
			throw new DataSrcException("port id is null");
		}
		return ifcDto.getPortId().intValue();
	}

	public static int getSwitchId(IfcPortEntity ifcDto) throws DataSrcException {
		if (ifcDto.getSwitchId() == null) {
			throw new DataSrcException("switch id is null");
		}
		return ifcDto.getSwitchId().intValue();
	}

}
