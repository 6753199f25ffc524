/*
 * Round-trips a COC server entity through XStream with CocServerDTOConverter registered and checks
 * the portal redirect protocol, the IPv4 integer and the IPv6 address that come back.
 */
package com.brivilio.nms.common.communication.convert;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.coc.ejb.CocServerEntity;
import com.thoughtworks.xstream.XStream;

import org.junit.Test;

/**
 * A COC server's portal settings are read back as written.
 */
public class CocServerDTOConverterTest {

	@Test
	public void portalFieldsReadBack() {
		XStream xstream = new XStream();
		// XStream's security framework refuses unlisted types when reading, so the entity class is
		// allowed explicitly for fromXML.
		xstream.allowTypes(new Class[] { CocServerEntity.class });
		xstream.alias("server", CocServerEntity.class);
		xstream.registerConverter(new CocServerDTOConverter(xstream.getMapper()));
		CocServerEntity server = new CocServerEntity();
		server.setId(2);
		server.setPortalRedirectProtocol(CocServerEntity.PORTAL_REDIRECT_PROTOCOL_HTTPS);
		server.setPortalIpv4(167772161);
		server.setPortalIpv6("2001:db8::1");
		CocServerEntity back = (CocServerEntity) xstream.fromXML(xstream.toXML(server));
		assertEquals("HTTPS", back.getPortalRedirectProtocol());
		assertEquals(Integer.valueOf(167772161), back.getPortalIpv4());
		// The IPv6 address comes back in full uncompressed form, with every group written as four
		// hex digits, not in the short form that was set.
		assertEquals("2001:0db8:0000:0000:0000:0000:0000:0001", back.getPortalIpv6());
	}
}
