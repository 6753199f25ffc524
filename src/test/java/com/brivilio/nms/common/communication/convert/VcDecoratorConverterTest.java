/*
 * Reads a VC from XML with two TCA entries under alarms. It checks that the resulting TubeDTO
 * carries both entries, in document order, with their alert ids. One converter is registered for
 * the vc element and one for the TCA type.
 */
package com.brivilio.nms.common.communication.convert;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.common.communication.VcDecorator;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.thoughtworks.xstream.XStream;

import org.junit.Test;

/**
 * The alarms of an imported VC are read into its tube.
 */
public class VcDecoratorConverterTest {

	@Test
	public void alarmsAreReadIntoTheTube() {
		XStream xstream = new XStream();
		// Both classes the XML produces must be allowed, the nested alarm type as well as the
		// root.
		xstream.allowTypes(new Class[] { VcDecorator.class, Tube2Alert2ActionDTO.class });
		xstream.alias("vc", VcDecorator.class);
		// The TCA alias maps each alarm entry to Tube2Alert2ActionDTO.
		xstream.alias("TCA", Tube2Alert2ActionDTO.class);
		xstream.registerConverter(new VcDecoratorConverter(xstream.getMapper()));
		// This converter is registered for the alarm type aliased to TCA above.
		xstream.registerConverter(new Tube2Alert2ActionDTOConverter(xstream.getMapper()));
		// The action and action_params elements are empty.
		String xml = "<vc id=\"3\" name=\"v1\" cost=\"\" status=\"\"><alarms>"
				+ "<TCA><alert id=\"5\"/><action/><action_params/></TCA>"
				+ "<TCA><alert id=\"6\"/><action/><action_params/></TCA></alarms></vc>";
		// The object read from the vc element is cast to TubeDTO.
		Tube2Alert2ActionDTO[] alarms = ((TubeDTO) xstream.fromXML(xml)).getTube2alert2actions();
		assertEquals(2, alarms.length);
		// Alert ids 5 and 6 come back as alert config ids, first entry to first.
		assertEquals(Integer.valueOf(5), alarms[0].getAlertConfigId());
		assertEquals(Integer.valueOf(6), alarms[1].getAlertConfigId());
	}
}
