package com.brivilio.nms.client.ui.catalogs.views.host.list;

import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.common.logging.LogUtils;

import javax.swing.JButton;
import javax.swing.JTable;

/**
 * Edit logic for host tables that also blocks editing of some item types.
 */
public class HostEditableTableLogic extends EditableTableLogic {

    public HostEditableTableLogic(JTable table, JButton buttonEdit, JButton buttonRemove) {
        super(table,  buttonEdit, buttonRemove );
    }


    protected void updateView() {
        super.updateView();

        // The extra rule applies only to a single selection; other selection counts keep the base
        // class button state.
        if (table.getSelectedRowCount() != 1) {
            return;
        }

        try {
            int selectedIndex = table.getSelectedRow();
            // Model column 0 holds the host item; it is found wherever the user has dragged it.
            // Any failure is only logged and leaves the button state from the base class.
            HostListItemI hostItem = (HostListItemI)table.getValueAt(selectedIndex, table.convertColumnIndexToView(0));
            if (  (hostItem.getItemType() == ItemType.HOST_NAME) ||
                    (hostItem.getItemType() == ItemType.MAC_ADDRESS)   ) {
                editButton.setEnabled(false);
            }
        }
        catch (Throwable t) {
            LogUtils.info(getClass(), "in updateView; " + t.getMessage());
        }
    }
}
