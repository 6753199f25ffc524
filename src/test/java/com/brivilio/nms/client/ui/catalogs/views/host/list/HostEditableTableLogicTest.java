/*
 * Checks that HostEditableTableLogic leaves the edit button disabled when a host-name row is
 * selected. The check must still hold after the user has swapped the first two columns, so it must
 * not depend on the column order.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.list;

import static org.junit.Assert.assertFalse;

import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.data.catalogs.content.host.list.AddressItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.common.State;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.Test;

public class HostEditableTableLogicTest {

    @Test
    public void hostNameRowCannotBeEditedAfterColumnsAreSwapped() throws Exception {
        JTable table = new JTable(new HostListTableModel(new HostListItemI[] {
                new AddressItem(1, State.CLEAN, new HostName("host1"))}));
        JButton editButton = new JButton();
        // The logic is built only for its effect on the table and the buttons, so the instance is
        // not kept; the second button is never checked.
        new HostEditableTableLogic(table, editButton, new JButton());
        // the user drags the Type column in front of the Host Item column
        table.moveColumn(1, 0);

        table.setRowSelectionInterval(0, 0);

        assertFalse(editButton.isEnabled());
    }
}
