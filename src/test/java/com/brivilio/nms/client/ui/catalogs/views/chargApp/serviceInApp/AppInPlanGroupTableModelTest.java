/*
 * Takes AppInPlanGroupTableModel through an edit, a removal and the switch to default entry, on
 * the same two rows. Row 0 is a clean, saved service and row 1 a newly added one, and column 1
 * holds the tethering value.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargApp.serviceInApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Tethering;

import org.junit.Test;

public class AppInPlanGroupTableModelTest {

    /**
     * Builds a clean catalog-entry reference; later a fresh reference with id 7 is expected to
     * find the saved row.
     */
    private static EntryId service(int id) {
        return new EntryId(id, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
    }

    @Test
    public void tetheringIsEditedAndRemovedServicesAreKeptOnlyWhenSaved() {
        GroupItem saved = new GroupItem(1, State.CLEAN, service(7), Tethering.Ignore);
        GroupItem added = new GroupItem(2, State.NEW, service(8), Tethering.Ignore);
        AppInPlanGroupTableModel model = new AppInPlanGroupTableModel(new GroupItem[] {saved, added}, new String[] {"Service", "Tethering"});

        assertTrue(model.isCellEditable(0, 1));
        // Editing a clean item's tethering must store the new value and also mark the item DIRTY.
        model.setValueAt(Tethering.Yes, 0, 1);
        GroupItem edited = model.getItemWithSameRefEntryId(service(7));
        assertEquals(Tethering.Yes, edited.getTethering());
        assertEquals(State.DIRTY, edited.getState());

        // Removing both rows takes the count from 2 items to 1. The saved item stays, marked
        // DELETED, while the never-saved item disappears.
        model.removeItems(new GroupItem[] {edited, added});
        GroupItem[] items = model.getItems();
        assertEquals(1, items.length);
        assertEquals(State.DELETED, items[0].getState());

        // Once the model is flagged as the default entry, the tethering cell is no longer
        // editable.
        model.setDefaultEntry(true);
        assertFalse(model.isCellEditable(0, 1));
    }
}
