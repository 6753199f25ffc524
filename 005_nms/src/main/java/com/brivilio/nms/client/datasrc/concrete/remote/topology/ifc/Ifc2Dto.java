/*
 * Returns the device, port and switch ids of an IfcPortData as Integer objects, rejecting a null
 * one with a DataSrcException whose message names the missing id.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.ifc;

import com.brivilio.nms.client.data.catalogs.content.ifc.IfcPortData;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

public class Ifc2Dto {

	public static Integer getDeviceId(IfcPortData portData) throws DataSrcException {
		// Unlike Dto2Ifc, the value is returned boxed, so this null check is the only work done.
		if (portData.getDeviceId() == null) {
			throw new DataSrcException("Device Id is null");
		}
		return portData.getDeviceId();
	}

	public static Integer getPortId(IfcPortData portData) throws DataSrcException {
		if (portData.getPortId() == null) {
			throw new DataSrcException("Port Id is null");
		}
		return portData.getPortId();
	}

	public static Integer getSwitchId(IfcPortData portData) throws DataSrcException {
		if (portData.getSwitchId() == null) {
			throw new DataSrcException("Switch Id is null");
		}
		return portData.getSwitchId();
	}

}
