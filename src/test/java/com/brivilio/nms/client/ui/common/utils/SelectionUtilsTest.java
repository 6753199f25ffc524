package com.brivilio.nms.client.ui.common.utils;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Point;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;

import org.junit.Test;

/**
 * A table's popup menu opened with the mouse over an unselected row selects that row, so the menu
 * acts on the row under the mouse.
 */
public class SelectionUtilsTest {

    @Test
    public void thePopupSelectsTheRowUnderTheMouse() {
        JTable table = new JTable(3, 1) {
            @Override
            public Point getMousePosition() {
                // One pixel into the third row, index 2: two row heights down plus one.
                return new Point(1, getRowHeight() * 2 + 1);
            }
        };
        // Row 0 starts selected, so the popup has to replace that selection, not add to it.
        table.setRowSelectionInterval(0, 0);
        JPopupMenu popup = new JPopupMenu();
        popup.setInvoker(table);

        SelectionUtils.adjustSelectionsForPopup(new PopupMenuEvent(popup));

        assertArrayEquals(new int[] { 2 }, table.getSelectedRows());
    }
}
