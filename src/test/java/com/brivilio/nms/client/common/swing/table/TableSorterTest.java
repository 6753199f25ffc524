/*
 * Wraps a one-column model in the sorter, then checks sorted reads, row mapping in both
 * directions, and a row added later.
 */
package com.brivilio.nms.client.common.swing.table;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TableSorterTest {

    @Test
    public void sortsByColumnAndMapsRowsBothWays() {
        DefaultTableModel model = new DefaultTableModel(new Object[][]{{"b"}, {null}, {"c"}, {"a"}}, new Object[]{"name"});
        TableSorter sorter = new TableSorter(model);
        sorter.setSortingStatus(0, TableSorter.ASCENDING);
        // In ascending order the null cell comes before every string.
        assertEquals(null, sorter.getValueAt(0, 0));
        assertEquals("a", sorter.getValueAt(1, 0));
        assertEquals("c", sorter.getValueAt(3, 0));
        // View row 1 shows "a", which is model row 3, and viewIndex maps 3 back to 1.
        assertEquals(3, sorter.modelIndex(1));
        assertEquals(1, sorter.viewIndex(3));

        sorter.setSortingStatus(0, TableSorter.DESCENDING);
        assertEquals("c", sorter.getValueAt(0, 0));

        // The sorter follows the model, so the new "d" tops the descending view.
        model.addRow(new Object[]{"d"});
        assertEquals("d", sorter.getValueAt(0, 0));
    }
}
