/*
 * Round-trips an HTTP header-enrichment entry with one added header through
 * HttpHeaderEnrichTranslator. entry2Dto builds the enrichment entity with its header definitions,
 * and the test then sets ids on the entity and on its single definition. dto2entry then rebuilds
 * the list of header items, which the assertions compare with the original.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.httpHeaderEnrich;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderDefinitionEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentActionEnum;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich.HttpHeaderDefinitionItem;
import com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich.HttpHeaderEnrichData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class HttpHeaderEnrichTranslatorTest {

    @Test
    public void addedHeaderGoesToTheEntityAndBack() throws Exception {
        HttpHeaderEnrichTranslator translator = new HttpHeaderEnrichTranslator();
        // The item has id 0 and state NEW, and this test passes "{SUB_NAME}" as an opaque string
        // that it only compares and never expands.
        HttpHeaderDefinitionItem header = new HttpHeaderDefinitionItem(0, State.NEW, null, "X-Sub", "{SUB_NAME}",
                "plaintext", "", HttpHeaderEnrichmentActionEnum.ADD, null);
        CatalogEntry entry = new CatalogEntry(0, "subscriber header", "", AccessRights.READ_WRITE, State.NEW, 0L,
                new HttpHeaderEnrichData(Collections.singletonList(header)));

        HttpHeaderEnrichmentEntity entity = (HttpHeaderEnrichmentEntity) translator.entry2Dto(entry);
        entity.setId(4);
        HttpHeaderDefinitionEntity definition = entity.getHttpHeaderDef().iterator().next();
        // The definition is taken from the entity's collection with an iterator, which picks the
        // right one only because the entity holds exactly one definition.
        definition.setId(11);
        List<HttpHeaderDefinitionItem> back = ((HttpHeaderEnrichData) translator.dto2entry(entity).getData()).getItems();

        assertEquals(1, back.size());
        assertEquals("X-Sub", back.get(0).getHeaderName());
        assertEquals("{SUB_NAME}", back.get(0).getHeaderValue());
        assertEquals(HttpHeaderEnrichmentActionEnum.ADD, back.get(0).getAction());
    }
}
