/*
 * Checks that overwriteEntityByEntityName, given an entity whose name matches a stored row, writes
 * its values into that stored row and marks it updated.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmAttrOverrideEntity;

import org.junit.Test;

public class OverrideAttrTableModelTest {

    private static DmAttrOverrideEntity attr(String name, int length) {
        DmAttrOverrideEntity ent = new DmAttrOverrideEntity();
        ent.setName(name);
        ent.setLength(length);
        return ent;
    }

    @Test
    public void overwritingAStoredRowMarksThatRowUpdated() {
        OverrideAttrTableModel model = new OverrideAttrTableModel();
        DmAttrOverrideEntity stored = attr("imsi", 10);
        model.addEntity(stored);

        // The new entity has the same name, imsi, so the stored object itself must take length 20
        // instead of the row being swapped out.
        model.overwriteEntityByEntityName(attr("imsi", 20));

        assertEquals(Integer.valueOf(20), stored.getLength());
        assertEquals(DTOConstants.CHANGE_STATUS_UPDATED, stored.getChangeStatus());
    }
}
