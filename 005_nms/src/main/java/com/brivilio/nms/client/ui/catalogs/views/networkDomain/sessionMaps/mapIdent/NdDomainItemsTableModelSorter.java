/*
 * Wraps NdDomainItemsTableModel in the shared TableSorter so the table can be sorted while edits
 * still go to the wrapped model. Add, update, validate and compressed-list calls pass straight
 * through, while reads use this sorter's own rows.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.mapIdent;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.domain.DomainItem;

import java.util.ArrayList;

import javax.swing.table.TableModel;

public class NdDomainItemsTableModelSorter extends TableSorter {

    protected NdDomainItemsTableModel domainItemsTableModel;

    public NdDomainItemsTableModelSorter(TableModel tableModel) {
        super(tableModel);
        // The model passed in must be an NdDomainItemsTableModel, or this cast throws
        // ClassCastException.
        this.domainItemsTableModel = (NdDomainItemsTableModel) this.tableModel;
    }

    public void addItem(DomainItem item) throws ValidationException {
        domainItemsTableModel.addItem(item);
    }

    public void updateItem(DomainItem beforEditItem, DomainItem editedItem) throws ValidationException {
        domainItemsTableModel.updateItem(beforEditItem, editedItem);
    }

    public DomainItem getItem(int index) {
        return (DomainItem) getValueAt(index, 0);
    }

    public void validateItem(DomainItem item) throws ValidationException {
        domainItemsTableModel.validateItem(item);
    }

    /**
     * Returns the first item, deleted ones included, whose inner item is not editable, or null
     * when there is none.
     */
    public DomainItem getDefaultItem() {
        for (DomainItem item : domainItemsTableModel.getItems()) {
            if (!item.getItem().isEditable())
                return item;
        }

        return null;
    }

    public void removeItem(int[] indexes) {
        int[] modelIndexes = new int[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            // Rows picked in the sorted table are turned into the wrapped model's row numbers,
            // which its removeItem expects.
            modelIndexes[i] = modelIndex(indexes[i]);
        }

        domainItemsTableModel.removeItem(modelIndexes);
    }

    public ArrayList<DomainItem> getCompressedItems() {
        return domainItemsTableModel.getCompressedItems();
    }

    public int getIndexOfItem(DomainItem item) {
        for( int i = 0 ; i < getRowCount(); i ++) {
            // Matches by reference, not equals, and returns a row of this sorter, or -1 when no
            // row holds the item.
            if( getValueAt(i,0) == item)
                return i;
        }
        return -1;
    }

}
