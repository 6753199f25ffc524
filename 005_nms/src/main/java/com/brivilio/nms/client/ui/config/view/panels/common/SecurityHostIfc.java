/*
 * Lets an implementer receive a device access-list DTO through one loadHost call.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;

public interface SecurityHostIfc{

	public void loadHost(DeviceAccessListDTO acl);
	
	
}
