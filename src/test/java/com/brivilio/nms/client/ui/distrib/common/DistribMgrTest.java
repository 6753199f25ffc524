/*
 * Checks that DistribMgr.checkDistrib maps selected view rows back to model rows when the table is
 * sorted. The distributions a, c and b are sorted by name in descending order, and the top two
 * view rows are selected. The test expects model rows 1 and 2 (c and b) to be checked and row 0
 * (a) to stay unchecked.
 */
package com.brivilio.nms.client.ui.distrib.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.distrib.Distrib;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

import org.junit.Test;

public class DistribMgrTest {

    @Test
    public void checkOnSortedTableChecksTheSelectedRows() {
        DistribTableModel model = new DistribTableModel(new ArrayList(Arrays.asList(
                new Distrib(false, "a", null, null, ""),
                new Distrib(false, "c", null, null, ""),
                new Distrib(false, "b", null, null, ""))), null);
        // The table gets no manager here; the manager is built afterwards around the mocked
        // dialog.
        DistribTable table = new DistribTable(null, model);
        table.getRowSorter().setSortKeys(Arrays.asList(
                new RowSorter.SortKey(DistribTableModel.COL_NAME, SortOrder.DESCENDING)));
        // view order c, b, a: select c and b
        table.setRowSelectionInterval(0, 1);
        DistribDlg dlg = mock(DistribDlg.class);
        when(dlg.getDistribTable()).thenReturn(table);
        DistribMgr mgr = new DistribMgr(dlg);
        // setTables runs after the getDistribTable stub is in place and before checkDistrib.
        mgr.setTables();

        mgr.checkDistrib();

        assertFalse(model.getDistribObj(0).getDistribution());
        assertTrue(model.getDistribObj(1).getDistribution());
        assertTrue(model.getDistribObj(2).getDistribution());
    }
}
