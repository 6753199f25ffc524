/*
 * Checks how AutonomousSystemTranslator.entry2Dto saves a new autonomous-system entry. The entity
 * gets no id, an item in state NEW_DELETED is left out, and the kept item carries its number.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.autoSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemEntity;
import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemItemEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.autoSystem.AutoSystemData;
import com.brivilio.nms.client.data.catalogs.content.autoSystem.AutoSystemItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;

import java.util.Arrays;

import org.junit.Test;

public class AutonomousSystemTranslatorTest {

    @Test
    public void newSystemIsSavedWithItsNumbersButNotTheOnesRemovedBeforeSaving() throws Exception {
        AutoSystemItem kept = new AutoSystemItem(0, State.NEW, null, 64512, 0);
        // This item is in state NEW_DELETED, the case the test name calls removed before saving,
        // and it must not reach the entity.
        AutoSystemItem removed = new AutoSystemItem(0, State.NEW_DELETED, null, 64513, 0);
        CatalogEntry entry = new CatalogEntry(0, "peers", "", AccessRights.READ_WRITE, State.NEW, 0L,
                new AutoSystemData(Arrays.asList(kept, removed)));

        AutonomousSystemEntity entity = (AutonomousSystemEntity) new AutonomousSystemTranslator().entry2Dto(entry);

        // Entry id 0 with state NEW is expected to leave the entity id null rather than 0.
        assertNull(entity.getId());
        assertEquals(1, entity.getAutonomousSystemItems().size());
        AutonomousSystemItemEntity item = entity.getAutonomousSystemItems().iterator().next();
        assertEquals(Integer.valueOf(64512), item.getAutonomousSystemNumber());
        // The kept item's link back to its system entity is expected to stay null after entry2Dto.
        assertNull(item.getAutonomousSystemEntity());
    }
}
