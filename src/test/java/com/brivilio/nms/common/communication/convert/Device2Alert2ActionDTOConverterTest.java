/*
 * Serializes a Device2Alert2ActionDTO that has an id, an alert config id and the new change status
 * but no event action, reads the XML back through the same converter and checks the three fields.
 */
package com.brivilio.nms.common.communication.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.thoughtworks.xstream.XStream;

import org.junit.Test;

/**
 * A device TCA with no alarm action is written with an empty action node and reads back, id included.
 */
public class Device2Alert2ActionDTOConverterTest {

	@Test
	public void tcaWithoutActionReadsBack() {
		XStream xstream = new XStream();
		// Only the DTO class needs to be allowed, because the round trip reads back no other
		// registered type.
		xstream.allowTypes(new Class[] { Device2Alert2ActionDTO.class });
		xstream.alias("tca", Device2Alert2ActionDTO.class);
		xstream.registerConverter(new Device2Alert2ActionDTOConverter(xstream.getMapper()));
		Device2Alert2ActionDTO tca = new Device2Alert2ActionDTO();
		tca.setId(1);
		tca.setAlertConfigId(5);
		tca.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		Device2Alert2ActionDTO back = (Device2Alert2ActionDTO) xstream.fromXML(xstream.toXML(tca));
		assertEquals(Integer.valueOf(1), back.getId());
		assertEquals(Integer.valueOf(5), back.getAlertConfigId());
		// The event action id was never set, so it must still be null after reading and must not
		// turn into zero or another default.
		assertNull(back.getEventActionId());
	}
}
