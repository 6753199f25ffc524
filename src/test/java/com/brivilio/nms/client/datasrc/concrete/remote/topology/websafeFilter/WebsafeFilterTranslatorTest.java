/*
 * Round-trips a new web-safe filter with the CaptivePortal action through WebsafeFilterTranslator.
 * entry2Dto must leave the entity without an id, and after the entity gets id 9, dto2entry must
 * give back the same action and portal URL.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.websafeFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.websafe_filter.WebsafeActionEnum;
import com.brivilio.nms.client.data.catalogs.content.websafe_filter.WebsafeFilterData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

import org.junit.Test;

public class WebsafeFilterTranslatorTest {

    @Test
    public void newCaptivePortalFilterIsSavedWithoutIdAndReadBack() throws Exception {
        WebsafeFilterTranslator translator = new WebsafeFilterTranslator();
        CatalogEntry entry = new CatalogEntry(0, "kids", "", AccessRights.READ_WRITE, State.NEW, 0L,
                new WebsafeFilterData(WebsafeActionEnum.CaptivePortal, "http://portal.example/blocked"));

        WebsafeFilterEntity entity = (WebsafeFilterEntity) translator.entry2Dto(entry);
        // An entry with id 0 and state NEW is expected to leave the entity id null.
        assertNull(entity.getId());
        entity.setId(9);
        WebsafeFilterData back = (WebsafeFilterData) translator.dto2entry(entity).getData();

        assertEquals(WebsafeActionEnum.CaptivePortal, back.getWebsafeAction());
        // The URL is compared as a whole string, so the translator must keep it unchanged.
        assertEquals("http://portal.example/blocked", back.getCaptivePortal());
    }
}
