/*
 * Checks that the quota event table's find methods search the column named through its event
 * model, even after the user has moved columns into a new view order; a plain table model supplies
 * three rows and a mocked event model maps the column name.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class QuotaEventTableTest {

    @Test
    public void findSearchesTheNamedColumnAfterColumnsAreMoved() throws Exception {
        QuotaEventTable table = new QuotaEventTable();
        table.setModel(new DefaultTableModel(new Object[][] {
                {"1", "first", "x"}, {"2", "second", "y"}, {"3", "third", "z"}},
                new Object[] {"ID", "Description", "Other"}));
        QuotaEventModel eventModel = mock(QuotaEventModel.class);
        when(eventModel.getColumnIndex("Description")).thenReturn(1);
        // The event model field is set by reflection because the table here is built without one.
        Field f = QuotaEventTable.class.getDeclaredField("eventModel");
        f.setAccessible(true);
        f.set(table, eventModel);
        table.moveColumn(1, 2); // view order: ID, Other, Description

        // Both searches name the column, and the mock maps it to model index 1. Rows 1 and 0 are
        // found only if that index becomes Description's view index 2, not view index 1, where
        // Other now sits.
        assertTrue(table.findNextCell("second", "Description"));
        assertEquals(1, table.getSelectedRow());
        table.clearSelection();
        assertTrue(table.findPreviousCell("first", "Description"));
        assertEquals(0, table.getSelectedRow());
    }
}
