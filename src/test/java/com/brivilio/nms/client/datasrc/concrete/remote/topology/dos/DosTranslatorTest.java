/*
 * Covers DosTranslator in both directions. A new DoS entry with a connection limit and no rate is
 * written to a DosEntity and read back, and an entry with the ACCEPT action is written to an
 * entity.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.dos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.catalog.dos.ejb.DosEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.dos.DosData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.AccessType;

import org.junit.Test;

public class DosTranslatorTest {

    @Test
    public void connectionLimitGoesToTheEntityAndAnUnsetRateComesBackUnset() throws Exception {
        DosTranslator translator = new DosTranslator();
        CatalogEntry entry = new CatalogEntry(0, "syn guard", "", AccessRights.READ_WRITE, State.NEW, 0L,
                new DosData(null, 500, AccessType.DROP));

        DosEntity entity = (DosEntity) translator.entry2Dto(entry);
        // On the entity an unset rate is expected as -1, and on the way back that -1 is expected
        // to turn into null again.
        assertEquals(Integer.valueOf(-1), entity.getMaxCER());
        entity.setId(2);
        DosData back = (DosData) translator.dto2entry(entity).getData();

        assertNull(back.getMaxCer());
        assertEquals(Integer.valueOf(500), back.getMaxConnections());
        assertEquals(AccessType.DROP, back.getAccessType());
    }

    /** The ACCEPT action that an entry read from the server can carry is written back as such. */
    @Test
    public void acceptActionIsWrittenToTheEntity() throws Exception {
        // Entry id 3 with state DIRTY, unlike the NEW entries with id 0 elsewhere, feeds the
        // translator an edited entry.
        CatalogEntry entry = new CatalogEntry(3, "open", "", AccessRights.READ_WRITE, State.DIRTY, 0L,
                new DosData(null, 500, AccessType.ACCEPT));

        DosEntity entity = (DosEntity) new DosTranslator().entry2Dto(entry);

        // ACCEPT is expected to appear on the entity as violation action 1.
        assertEquals(Integer.valueOf(1), entity.getViolationAction());
    }
}
