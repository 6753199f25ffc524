/*
 * Runs VLAN entities through VlanDTOConverter in two ways: written out and read back, and read
 * from hand-written XML that has a single tag.
 */
package com.brivilio.nms.common.communication.convert;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.thoughtworks.xstream.XStream;

import org.junit.Test;

public class VlanDTOConverterTest {

	/**
	 * Each call returns a new XStream, so the round trip writes with one instance and reads with
	 * another.
	 */
	private XStream xstream() {
		XStream xs = new XStream();
		xs.registerConverter(new VlanDTOConverter(xs.getMapper()));
		xs.alias("vlan", VlanEntity.class);
		xs.allowTypes(new Class[] { VlanEntity.class });
		return xs;
	}

	@Test
	public void vlanRangeSurvivesXmlRoundTrip() {
		VlanEntity vlan = new VlanEntity();
		vlan.setId(4);
		vlan.setName("voice");
		vlan.setTag(100);
		// A range from 100 to 199, so tag and tagLast differ and a swap or a lost value shows.
		vlan.setTagLast(199);
		VlanEntity back = (VlanEntity) xstream().fromXML(xstream().toXML(vlan));
		assertEquals(Integer.valueOf(4), back.getId());
		assertEquals("voice", back.getName());
		assertEquals(Integer.valueOf(100), back.getTag());
		assertEquals(Integer.valueOf(199), back.getTagLast());
		// The stack type is never set and must still come back equal.
		assertEquals(vlan.getVlanStackType(), back.getVlanStackType());
	}

	@Test
	public void singleTagReadsBackAsOneTagRange() {
		// The XML has a tag element but no tagLast element, and a_right is 3.
		VlanEntity back = (VlanEntity) xstream().fromXML(
				"<vlan id=\"5\" type=\"\" name=\"data\" a_right=\"3\"><tag>7</tag><vlan_type></vlan_type></vlan>");
		// With no last tag given, tagLast equals the single tag, 7.
		assertEquals(Integer.valueOf(7), back.getTagLast());
		// The a_right attribute, 3, becomes the access right.
		assertEquals(Integer.valueOf(3), back.getAccessRight());
	}
}
