/*
 * Backs a two-column Swing table of domain items, showing each item and its type name, while
 * keeping items marked deleted in the underlying list. displayRows maps each visible table row to
 * an index in domainItems, so hidden DELETED and NEW_DELETED items still occupy list positions.
 * Every row-based method translates through that mapping. Adds and edits are checked for duplicate
 * items first, and removal marks items deleted instead of dropping them.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.DomainItem;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class DomainItemsTableModel extends AbstractTableModel 
{
    /**
     * The caller's list is held directly, not copied, so changes made here show in that list and
     * getItems returns it whole, deleted items included.
     */
    private  ArrayList<DomainItem> domainItems;
    /**
     * Ascending domainItems indices of the visible rows. Example: states [ok, DELETED, ok] give
     * [0, 2], so table row 1 is list index 2.
     */
    private ArrayList<Integer> displayRows;

    private String[] title = {Msgi18n.getString("Configuration.Enterprise.IPRangesTable.IP_ITEM"),Msgi18n.getString("Configuration.Enterprise.IPRangesTable.TYPE")};

    public DomainItemsTableModel(ArrayList<DomainItem> domainItems)
    {
        this.domainItems = domainItems;
        displayRows = new ArrayList<Integer>();
        for (int i = 0; i < domainItems.size(); i++)
        {
            if (domainItems.get(i).getState() != State.DELETED && domainItems.get(i).getState() != State.NEW_DELETED)
            {
                displayRows.add(i);
            }
        }
    }

    public DomainItem getItem(int index)
    {
        // index is a table row, not a list index.
        return domainItems.get(displayRows.get(index));
    }

    public ArrayList<DomainItem> getItems() 
    {
        return domainItems;
    }

    public void addItem(DomainItem item) throws ValidationException
    {
        //check for collision.
        validateItem(item, -1);

        // The item is appended at the end, so its list index is size-1 and it becomes the last
        // visible row.
        domainItems.add(item);
        displayRows.add(domainItems.size()-1);
        fireTableDataChanged();
    }
    
    public void validateItem(DomainItem item) throws ValidationException 
    {
        // indexOf uses DomainItem.equals; an item not in the list gives -1, so no position is
        // skipped, just as for a new item.
        int index = domainItems.indexOf(item);
        validateItem(item, index);
    }
    
    private void validateItem(DomainItem newItem, int indexOfEditedItem) throws ValidationException 
    {
        //check for collision.
        int index = 0;
        // Deleted items are checked too, so a deleted entry still blocks a new item with an equal
        // getItem value.
        for (DomainItem item : domainItems)
        {
            // index advances only when a position is to be skipped, which is the only case in
            // which it is read.
            if (indexOfEditedItem > -1)
            {
                // make sure it is not the same item index.
                if (indexOfEditedItem == index++)
                    continue;   
            }

            if ( item.getItem().equals(newItem.getItem()) )
            {
                throw new ValidationException(AppMsgs.CFG_118_DUPLICATE_LABEL_NAME);
            }
        }
    }
    
    public void updateItem(DomainItem beforEditItem,DomainItem editedItem) throws ValidationException
    {
        // Validation skips the edited item's own position, so keeping the same value is not
        // reported as a duplicate.
        int index = domainItems.indexOf(beforEditItem);
        
        validateItem(editedItem,index);
        domainItems.set(index, editedItem);
        // The fired row is the visible row that shows this domainItems index, which differs from
        // the index once items are hidden.
        int row = displayRows.indexOf(index);
        fireTableRowsUpdated(row,row);
    }

    public ArrayList<DomainItem> getCompressedItems()
    {
        ArrayList<DomainItem> compressedItems = new ArrayList<DomainItem>();
        //No state will remain delete. only new-delete
        for (DomainItem item : domainItems)
        {
            // A new list is returned; DELETED items remain in it.
            if (item.getState() != State.NEW_DELETED)
                compressedItems.add(item);
        }

        return compressedItems;
    }

    /**
     * Reports 0 rows if displayRows is null.
     */
    public int getRowCount()
    {
        try
        {
            return displayRows.size();
        }
        catch (NullPointerException ex)
        {
            return 0;
        }
    }

    public int getColumnCount()
    {
        return title.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
    	// rowIndex is a table row, mapped here to its list index.
    	int displayIndex=displayRows.get(rowIndex);
    	
        switch (columnIndex)
        {
            case 0: {
                // Column 0 returns the DomainItem itself, leaving its display to the renderer or
                // its toString.
                return domainItems.get(displayIndex);
            }
            case 1: {
                return domainItems.get(displayIndex).getItem().getItemType().getName();
            }
            // Any column past 1 throws.
            default: throw new IndexOutOfBoundsException();
        }
    }

    public String getColumnName(int column)
    {
        return title[column];
    }

    /**
     * indexes are table rows, and all of them are mapped before displayRows changes, so removing
     * several rows does not shift the mapping mid-loop. Example: with [0,2,3], removing rows {0,2}
     * marks list items 0 and 3 deleted and leaves [2].
     */
    public void removeItem(int[] indexes)
    {
        ArrayList<Integer> indexesToRemove = new ArrayList<Integer>();
        for (int index : indexes)
        {
        	Integer rowToRemove=displayRows.get(index);
            // toDeleted supplies the replacement item, which is stored back at the same list
            // index.
            DomainItem itemToDelete = domainItems.get(rowToRemove).toDeleted();
            domainItems.set(rowToRemove, itemToDelete);
            indexesToRemove.add(rowToRemove);
        }
        
        // removeAll removes matching Integer values, not positions.
        displayRows.removeAll(indexesToRemove);
        fireTableDataChanged();
    }
}
