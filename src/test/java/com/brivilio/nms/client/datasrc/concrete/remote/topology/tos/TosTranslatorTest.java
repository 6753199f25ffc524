/*
 * Round-trips a free-format TOS entry through TosTranslator. entry2Dto writes the entry into a
 * TosEntity, the entity is given id 3, and dto2entry reads it back so the test can check the type,
 * the TOS byte and the entry name.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tos;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.tos.TosData;
import com.brivilio.nms.client.data.catalogs.content.tos.TosType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class TosTranslatorTest {

    @Test
    public void freeFormatTosByteGoesToTheEntityAndBack() throws Exception {
        TosTranslator translator = new TosTranslator();
        CatalogEntry entry = new CatalogEntry(0, "voice", "", AccessRights.READ_WRITE, State.NEW, 0L,
                new TosData(TosType.FREE_FORMAT, 184));

        TosEntity entity = (TosEntity) translator.entry2Dto(entry);
        entity.setId(3);
        CatalogEntry back = translator.dto2entry(entity);

        TosData data = (TosData) back.getData();
        assertEquals(TosType.FREE_FORMAT, data.getType());
        assertEquals(184, data.getTosByte());
        assertEquals("voice", back.getName());
    }
}
