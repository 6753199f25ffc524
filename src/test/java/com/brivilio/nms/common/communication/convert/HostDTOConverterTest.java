/*
 * Reads one host through HostDTOConverter from XML that has a queries node, and checks its name.
 */
package com.brivilio.nms.common.communication.convert;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.thoughtworks.xstream.XStream;

import org.junit.Test;

/**
 * A host whose XML carries a "queries" node is read without hanging.
 */
public class HostDTOConverterTest {

	/**
	 * The test fails after ten seconds if reading never returns.
	 */
	@Test(timeout = 10000)
	public void hostWithQueriesIsRead() {
		XStream xstream = new XStream();
		xstream.allowTypes(new Class[] { HostEntity.class });
		xstream.alias("host", HostEntity.class);
		xstream.registerConverter(new HostDTOConverter(xstream.getMapper()));
		// The queries node wraps a set that holds one empty item.
		String xml = "<host id=\"4\" name=\"h1\" a_right=\"\" type=\"\"><queries><set><item/></set></queries></host>";
		assertEquals("h1", ((HostEntity) xstream.fromXML(xml)).getName());
	}
}
