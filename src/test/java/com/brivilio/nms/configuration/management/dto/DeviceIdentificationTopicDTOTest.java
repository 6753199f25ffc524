package com.brivilio.nms.configuration.management.dto;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * After a reset no inband or outband setting is still marked as edited, so a later save does not
 * apply them again.
 */
public class DeviceIdentificationTopicDTOTest {

	@Test
	public void resetClearsInbandAndOutbandFlags() {
		DeviceIdentificationTopicDTO dto = new DeviceIdentificationTopicDTO();
		dto.setIpAddressInbandChanged(true);
		dto.setGatewayOutbandChanged(true);
		// Both an inband and an outband flag are set, so the check covers each group resetChanges
		// must clear.
		dto.resetChanges();
		assertFalse(dto.isIpAddressInbandChanged());
		assertFalse(dto.isGatewayOutbandChanged());
	}
}
