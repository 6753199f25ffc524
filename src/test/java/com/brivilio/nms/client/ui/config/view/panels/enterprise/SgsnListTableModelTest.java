/*
 * Checks that clearChanges on SgsnListTableModel undoes both a row deletion and an in-place edit
 * of a row's address.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SgsnListTableModelTest {

    private static WorkServerDTO server(String addr) {
        WorkServerDTO dto = new WorkServerDTO();
        dto.setNetAddr(addr);
        return dto;
    }

    @Test
    public void clearChangesRestoresDeletedAndEditedRows() {
        SgsnListTableModel model = new SgsnListTableModel();
        model.setData(new ArrayList<WorkServerDTO>(Arrays.asList(server("10.0.0.1"), server("10.0.0.2"))));
        model.deleteRows(new int[] {0});
        // The edit goes straight into a row object taken from getData, so clearChanges must
        // restore field values, not only the list of rows.
        model.getData().get(0).setNetAddr("10.0.0.9");

        model.clearChanges();

        assertEquals(2, model.getAllItems().size());
        // Both servers are back in their first order with their first addresses, and the row read
        // through getData is untouched again.
        assertEquals("10.0.0.1", model.getValueAt(0, 0));
        assertEquals("10.0.0.2", model.getValueAt(1, 0));
        assertEquals(DTOConstants.CHANGE_STATUS_UNTOUCHED, model.getData().get(0).getChangeStatus());
    }
}
