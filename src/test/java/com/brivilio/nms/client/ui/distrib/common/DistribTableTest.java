/*
 * Checks how DistribTable handles the Delete key and row selection when its rows are sorted.
 * managedTable wires a mocked dialog, a real DistribMgr and the table in the order the manager
 * needs. The tests then sort by name in descending order, select rows by view index, and either
 * send a released Delete key or check the selection, expecting the effect to land on the model
 * rows that match those view rows.
 */
package com.brivilio.nms.client.ui.distrib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.distrib.Distrib;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SortOrder;
import javax.swing.RowSorter;

import org.junit.Test;

public class DistribTableTest {

    /** A table whose Delete key goes through a manager, as the dialog builds them. */
    private static DistribTable managedTable(DistribTableModel model) {
        // The manager is built before the table, so the dialog stub can only return the table once
        // it exists, and setTables is called after that stub.
        DistribDlg dlg = mock(DistribDlg.class);
        DistribMgr mgr = new DistribMgr(dlg);
        DistribTable table = new DistribTable(mgr, model);
        when(dlg.getDistribTable()).thenReturn(table);
        mgr.setTables();
        return table;
    }

    @Test
    public void deleteKeyOnSortedTableRemovesTheSelectedRows() {
        ArrayList list = new ArrayList(Arrays.asList(
                new Distrib(false, "a", null, null, ""),
                new Distrib(false, "c", null, null, ""),
                new Distrib(false, "b", null, null, "")));
        DistribTableModel model = new DistribTableModel(list, null);
        DistribTable table = managedTable(model);
        // Model order a, c, b becomes view order c, b, a, so view rows 0 and 1 are model rows 1
        // and 2.
        table.getRowSorter().setSortKeys(Arrays.asList(
                new RowSorter.SortKey(DistribTableModel.COL_NAME, SortOrder.DESCENDING)));
        // view order c, b, a: select c and b
        table.setRowSelectionInterval(0, 1);

        // keyReleased is called directly instead of dispatching the event, so no focus or visible
        // window is needed.
        table.keyReleased(new KeyEvent(table, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE,
                KeyEvent.CHAR_UNDEFINED));

        // If the view rows were used as model rows, a and c would be deleted and b would remain
        // instead of a.
        assertEquals(1, model.getRowCount());
        assertEquals("a", model.getDistribObj(0).getName());
    }

    @Test
    public void sortedReachableRowCanBeSelected() {
        // Row a carries a status text and row b carries none, and after sorting, b is at view row
        // 0.
        ArrayList list = new ArrayList(Arrays.asList(
                new Distrib(false, "a", null, null, "Device unreachable"),
                new Distrib(false, "b", null, null, "")));
        DistribTable table = new DistribTable(null, new DistribTableModel(list, null));
        table.getRowSorter().setSortKeys(Arrays.asList(
                new RowSorter.SortKey(DistribTableModel.COL_NAME, SortOrder.DESCENDING)));
        // view order b, a
        table.setRowSelectionInterval(0, 0);

        // View row 0 is model row 1 (b), so the selection must take on that row.
        assertTrue(table.isRowSelected(0));
    }

    @Test
    public void deleteKeyRemovesTheLastRow() {
        ArrayList list = new ArrayList(Arrays.asList(
                new Distrib(false, "a", null, null, ""),
                new Distrib(false, "b", null, null, "")));
        // The table is unsorted, so view and model indices agree and row 1 is the last row.
        DistribTable table = managedTable(new DistribTableModel(list, null));
        table.setRowSelectionInterval(1, 1);

        table.keyReleased(new KeyEvent(table, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE,
                KeyEvent.CHAR_UNDEFINED));

        // Deleting the last of two rows leaves one.
        assertEquals(1, table.getRowCount());
    }
}
