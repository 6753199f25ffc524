/*
 * Checks that the Delete key removes the selected row from the host list table after the first two
 * columns have been swapped. The view is filled with two address items and its JTable is found by
 * walking the component tree. The action bound to Delete is then run directly.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.list;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.list.AddressItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.common.State;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.Test;

public class HostListViewTest {

    @Test
    public void deleteKeyRemovesTheRowAfterColumnsAreSwapped() throws Exception {
        HostListView view = new HostListView();
        view.updateView(new HostListData(EntryScope.GLOBAL, false, new HostListItemI[] {
                new AddressItem(1, State.CLEAN, new Ip("10.0.0.1")),
                new AddressItem(2, State.CLEAN, new Ip("10.0.0.2"))}, false, false));
        JTable table = findTable(view);
        // the user drags the Type column in front of the Host Item column
        table.moveColumn(1, 0);
        table.setRowSelectionInterval(0, 0);

        // Runs the action bound to Delete without a real key event, passing null as the
        // ActionEvent.
        table.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)).actionPerformed(null);

        // One of the two rows is left.
        assertEquals(1, table.getRowCount());
    }

    /**
     * Searches the component tree depth first and returns the first JTable, or null if there is
     * none; each nested container is searched before the siblings after it.
     */
    private static JTable findTable(Container container) {
        for (Component c : container.getComponents()) {
            JTable table = c instanceof JTable ? (JTable) c
                    : c instanceof Container ? findTable((Container) c) : null;
            if (table != null) {
                return table;
            }
        }
        return null;
    }
}
