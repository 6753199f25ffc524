/*
 * Builds one web-update pack with two changes, a Service and a UserSpecificService, and feeds it
 * to both version-details table models. The plain model is read row by row. The per-device model
 * gets the pack under one device key, is sorted by its type column, and is then read by name.
 */
package com.brivilio.nms.client.ui.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.webupdates.dto.PackDescDTO;
import com.brivilio.nms.webupdates.dto.WuCounterDTO;
import com.brivilio.nms.webupdates.dto.WuPackClientDTO;
import com.brivilio.nms.webupdates.enumeration.WuCatalogObjType;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The pending-changes tables of a web update sort by their type column although some catalog
 * object types (a user-specific service, for one) have no label there.
 */
public class VersionDetailsTableModelsTest {

    private static WuPackClientDTO pack() {
        WuPackClientDTO pack = new WuPackClientDTO();
        // The counter is built from a version string; these tests never read it.
        pack.setUpdateCounterDTO(new WuCounterDTO("12.3"));
        // Changes are entered as Service first, then UserSpecificService.
        pack.setActionsDescription(Arrays.asList(change(WuCatalogObjType.Service, "web"),
                change(WuCatalogObjType.UserSpecificService, "uss1")));
        return pack;
    }

    /**
     * Every change built here has the description "added".
     */
    private static PackDescDTO change(WuCatalogObjType type, String name) {
        PackDescDTO change = new PackDescDTO();
        change.setWuObjType(type);
        change.setName(name);
        change.setDescription("added");
        return change;
    }

    @Test
    public void packChangesWithAnUnlabelledTypeAreListed() {
        // The model is built from one pack.
        VersionDetailsTableModel model = new VersionDetailsTableModel(pack());

        // Both changes are listed, including the one whose type has no label.
        assertEquals(2, model.getRowCount());
        // Row 0 holds the UserSpecificService change with a null type cell, so the model does not
        // keep the order of entry.
        assertNull(model.getValueAt(0, VersionDetailsTableModel.TYPE_INDEX));
        assertEquals("uss1", model.getValueAt(0, VersionDetailsTableModel.NAME_INDEX));
    }

    @Test
    public void deviceChangesWithAnUnlabelledTypeSortByType() {
        // One device, dev1, with a list that holds the single pack.
        VersionDetailsDeviceTableModel model =
                new VersionDetailsDeviceTableModel(Collections.singletonMap("dev1", Arrays.asList(pack())));

        // Sorting on a column that holds a null must not throw.
        model.setSortIndex(VersionDetailsDeviceTableModel.TYPE_INDEX);

        // uss1 comes before web: the change with no type label sorts ahead of the labelled one.
        assertEquals("uss1", model.getValueAt(0, VersionDetailsDeviceTableModel.NAME_INDEX));
        assertEquals("web", model.getValueAt(1, VersionDetailsDeviceTableModel.NAME_INDEX));
    }
}
