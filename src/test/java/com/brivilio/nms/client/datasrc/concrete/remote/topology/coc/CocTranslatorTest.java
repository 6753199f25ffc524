/*
 * Round-trips a URL-redirection entry through CocTranslator. entry2Dto builds a CocEntity from the
 * UrData, the entity is given an id, and dto2entry turns it back so the test can check the server
 * list, the redirect protocol, the allowed-server reference and the auto-detect flag.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.coc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.client.common.address.URIName;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.data.catalogs.content.coc.UnavailableServersPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.UrData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class CocTranslatorTest {

    @Test
    public void urlRedirectionWithNoAllowedServerGoesToTheEntityAndBack() throws Exception {
        CocTranslator translator = new CocTranslator();
        // The server address is given with its http scheme, yet the assertion below expects its
        // string form after the round trip to be "portal.example/", without the scheme.
        CocServer portal = new CocServer(1, 1, State.NEW, new URIName("http://portal.example/"), 0, "HTTP", null, null);
        CatalogEntry entry = new CatalogEntry(0, "portal", "", AccessRights.READ_WRITE, State.NEW, 0L,
                new UrData(UnavailableServersPolicy.UNAVAIL_DROP, new CocServer[] {portal},
                        new PortPolicy(PortPolicyType.ORIGINAL_PORT), CatalogEntry.NONE_CAT_ENTRY, true));

        CocEntity entity = (CocEntity) translator.entry2Dto(entry);
        entity.setId(8);
        UrData back = (UrData) translator.dto2entry(entity).getData();

        assertEquals(1, back.getServers().length);
        assertEquals("portal.example/", back.getServers()[0].getAddress().toString());
        assertEquals("HTTP", back.getServers()[0].getPortalRedirProtocol());
        assertEquals(CatalogEntry.NONE_CAT_ENTRY, back.getAllowedServer());
        assertTrue(back.isAutoDetect());
    }
}
