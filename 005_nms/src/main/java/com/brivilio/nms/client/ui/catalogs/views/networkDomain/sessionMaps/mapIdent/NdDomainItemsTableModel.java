/*
 * Backs a two-column Swing table of DomainItem entries that hides deleted entries without taking
 * them out of the caller's list, which the model holds and changes directly. displayRows maps each
 * table row to a list position, and every table callback reads through it. addItem and updateItem
 * run the duplicate check first. removeItem swaps items for their toDeleted() form and drops their
 * positions, so table rows and list positions drift apart.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.mapIdent;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.DomainItem;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class NdDomainItemsTableModel extends AbstractTableModel {
    private ArrayList<DomainItem> domainItems;
    /**
     * Ascending list positions of the visible rows; table row r shows
     * domainItems.get(displayRows.get(r)).
     */
    private ArrayList<Integer> displayRows;
    private String[] title = {Msgi18n.getString("Configuration.Enterprise.IPRangesTable.IP_ITEM"),
            Msgi18n.getString("Configuration.Enterprise.IPRangesTable.TYPE")};


    public NdDomainItemsTableModel(ArrayList<DomainItem> domainItems) {
        this.domainItems = domainItems;

        displayRows = new ArrayList<Integer>();
        for (int i = 0; i < domainItems.size(); i++) {
            // DELETED and NEW_DELETED items get no row: four items with the second one deleted
            // give displayRows [0, 2, 3].
            if (domainItems.get(i).getState() != State.DELETED && domainItems.get(i).getState() != State.NEW_DELETED) {
                displayRows.add(i);
            }
        }
    }

    public DomainItem getItem(int index) {
        return domainItems.get(displayRows.get(index));
    }

    public ArrayList<DomainItem> getItems() {
        return domainItems;
    }

    public void addItem(DomainItem item) throws ValidationException {
        validateItem(item, -1);
        domainItems.add(item);
        // The appended item is last, at size minus one, which keeps displayRows ascending.
        displayRows.add(domainItems.size() - 1);
        fireTableDataChanged();
    }

    public void validateItem(DomainItem item) throws ValidationException {
        // The item is found by equals; an item not in the list gets -1 and is compared with every
        // live item.
        int index = domainItems.indexOf(item);
        validateItem(item, index);
    }

    private void validateItem(DomainItem newItem, int indexOfEditedItem) throws ValidationException {
        int index = 0;
        for (DomainItem item : domainItems) {
            // The counter advances only when an edited index is given, which is the only case
            // where it is read, so the edited item is not compared with itself.
            if (indexOfEditedItem > -1)
                if (indexOfEditedItem == index++)
                    continue;
            if (item.getState().isDeleted())
                continue;
            if (item.getItem().equals(newItem.getItem()))
                throw new ValidationException(AppMsgs.CFG_118_DUPLICATE_LABEL_NAME);
        }

    }

    public void updateItem(DomainItem beforEditItem, DomainItem editedItem) throws ValidationException {
        int index = domainItems.indexOf(beforEditItem);
        validateItem(editedItem, index);
        domainItems.set(index, editedItem);
        // With displayRows [0, 2, 3], updating list position 2 refreshes table row 1.
        int row = displayRows.indexOf(index);
        fireTableRowsUpdated(row, row);
    }

    public ArrayList<DomainItem> getCompressedItems() {
        ArrayList<DomainItem> compressedItems = new ArrayList<DomainItem>();
        for (DomainItem item : domainItems) {
            // Only NEW_DELETED items are dropped; DELETED ones stay in the result.
            if (item.getState() != State.NEW_DELETED)
                compressedItems.add(item);
        }
        return compressedItems;
    }

    @Override
    public int getRowCount() {
        try {
            return displayRows.size();
        } catch (NullPointerException e) {
            return 0;
        }
    }

    @Override
    public int getColumnCount() {
        return title.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        int displayIndex = displayRows.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return domainItems.get(displayIndex);
            case 1:
                return domainItems.get(displayIndex).getItem().getItemType().getName();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public String getColumnName(int column) {
        return title[column];
    }

    public void removeItem(int[] indexes) {
        ArrayList<Integer> indexesToRemove = new ArrayList<Integer>();
        for (int index : indexes) {
            // All rows are resolved before displayRows changes, so removing rows [0, 2] over [0,
            // 2, 3] marks positions 0 and 3 and leaves [2].
            Integer rowToRemove = displayRows.get(index);
            DomainItem itemToDelete = domainItems.get(rowToRemove).toDeleted();
            domainItems.set(rowToRemove, itemToDelete);
            indexesToRemove.add(rowToRemove);
        }
        displayRows.removeAll(indexesToRemove);
        fireTableDataChanged();
    }


}
