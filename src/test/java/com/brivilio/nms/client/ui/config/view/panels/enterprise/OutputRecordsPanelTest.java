/*
 * Checks that OutputRecordsPanel.getData, after a saved bucket has been deleted from the table,
 * still reports that bucket in the collected data. The bucket must not come back into the visible
 * table or into the duplicate-name check.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;

import java.util.Collections;

import org.junit.Test;

public class OutputRecordsPanelTest {

    @Test
    public void collectingDataDoesNotPutDeletedRecordsBackIntoTheTable() {
        OutputRecordsPanel panel = new OutputRecordsPanel(null);
        DmOutputBucketEntity saved = new DmOutputBucketEntity();
        saved.setName("out1");
        saved.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        panel.setData(Collections.singletonList(saved));
        ((OutputRecordTableModel) panel.outputsTable.getModel()).deleteBucket(0);

        // getData is called twice, so a first collection must not change what the second one
        // returns or what the table shows.
        panel.getData();
        assertEquals(1, panel.getData().size());
        assertEquals(0, panel.outputsTable.getRowCount());
        assertFalse(panel.isOutputBucketWithTheSameNameAlreadyExists("out1"));
    }
}
