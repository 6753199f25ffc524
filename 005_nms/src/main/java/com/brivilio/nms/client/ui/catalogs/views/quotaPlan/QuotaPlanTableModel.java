/*
 * Holds the quota rule to service plan pairs of a quota plan as a two-column table model, where
 * each cell of a row returns the whole QuotaRuleActionItem for the renderer to draw. Items live in
 * a private list copied from the constructor argument or from setItems. Deletion does not remove
 * rows: removeItems swaps in the item's deleted form, so rows keep their indexes and a filter can
 * hide them. addItem and setItem use find to reject a second non-deleted item with the same quota
 * rule and service plan ids.
 */
package com.brivilio.nms.client.ui.catalogs.views.quotaPlan;

import com.brivilio.nms.client.data.catalogs.content.quotaPlan.QuotaRuleActionItem;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the table that shows all the items of this catalog.
 */
public class QuotaPlanTableModel extends AbstractTableModel implements StatablesTableModelI
{
    /**
     * Header order must match the COLUMN_ constants below.
     */
    protected String[] COLUMNS =
    {
    	Msgi18n.getString("Catalog.quotaPlanTableModel.QUOTA_RULE"),
    	Msgi18n.getString("Catalog.quotaPlanTableModel.PLAN_ON_QUOTA_COMPLETION"),
    };

    
    // Statuses of Monitor mode
	public final static String[] monitorStatusOptions = {"Off", "On"};
		
    /**
     * Used by both getValueAt and QuotaPlanTableCellRenderer to decide which id a column shows.
     */
    final static int COLUMN_NO_QUOTA_RULE = 0;
    final static int COLUMN_SERVICE_PLAN_ID = 1;
    
    /**
     * Constructor.
     * @param rulesTable list of items in the catalog.
     */
    public QuotaPlanTableModel(ArrayList<QuotaRuleActionItem> rulesTable)
    {
        super();

        if (rulesTable == null)
        {
            throw new IllegalArgumentException("Rule-Action items cannot be null");
        }

        // copy elements of the list
        list = new ArrayList(rulesTable);
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        return list.size();
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
       	// Both known columns return the same item; the renderer picks the id to show from the
       	// column index.
       	QuotaRuleActionItem ruleActionItem = (QuotaRuleActionItem) list.get(rowIndex);
        switch (columnIndex)
        {
        case COLUMN_NO_QUOTA_RULE: return ruleActionItem;
        case COLUMN_SERVICE_PLAN_ID: return ruleActionItem;
        } // switch
        
        return null;
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int column)
    {
        return COLUMNS[column];
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    public Class getColumnClass(int c) {
        // with no rows there is no first value to take the class from
        switch (c){
        case COLUMN_NO_QUOTA_RULE: return list.isEmpty() ? QuotaRuleActionItem.class : getValueAt(0, c).getClass();
        case COLUMN_SERVICE_PLAN_ID: return list.isEmpty() ? QuotaRuleActionItem.class : getValueAt(0, c).getClass();
        default: return super.getColumnClass(c);
        } // switch
    } // getColumnClass

    /**
     * @see com.brivilio.nms.client.ui.common.StatablesTableModelI#getStatable(int)
     */
    public StatableI getStatable(int rowIndex)
    {
        return (StatableI) list.get(rowIndex);
    }

    public List<QuotaRuleActionItem> getItems() {
        return list;
    }

    /**
     * @see com.brivilio.nms.client.ui.common.StatablesTableModelI#addItem(StatableI)
     */
    public void addItem(StatableI statable)
    {
        // find skips deleted items, so a pair that exists only as deleted can be added again.
        // Example: the list holds a non-deleted item with id 5, rule 3 and plan 7; adding an item
        // with id 9, rule 3 and plan 7 makes find return 0 and the call throws.
        int res=find(statable);
        if (res==-1){
            list.add(statable);
            // The new item is appended, so the inserted row is always the last index.
            fireTableRowsInserted(list.size() - 1, list.size() - 1);
            return;
        }

        
        StatableI item = (StatableI) list.get(res);

        throw new RuntimeException("Such a `Quota Rule - Service Plan` pair already exists.");
    } // addItem

    

    /**
     * Returns the index of the first non-deleted item with the same quota rule and service plan
     * ids but a different object id, or -1. It stops at the first pair match: if that match has
     * the same id, -1 is returned without looking further. Rule and plan ids are unboxed with
     * intValue, so both items need non-null ids.
     */
    private int find(StatableI statable)
    {
    	for (int i = 0; i < list.size(); i++)
    	{
    		StatableI item = (StatableI) list.get(i);

    		State state = item.getState();
    		// Deleted rows stay in the list, so they must be skipped here or a deleted pair would
    		// block adding it again.
    		if ( (State.DELETED == state) || (State.NEW_DELETED == state) ) continue;

    		QuotaRuleActionItem listItem = (QuotaRuleActionItem)item;
			QuotaRuleActionItem myItem = (QuotaRuleActionItem)statable;

    		if (
    			(listItem.getQuotaRuleId().intValue() == myItem.getQuotaRuleId().intValue()) 
    			&&
    			(listItem.getServicePlanId().intValue() == myItem.getServicePlanId().intValue())
    			)
    		{
    	    	if (item.getStatableObjId().getId() == statable.getStatableObjId().getId())
    	    	{
    	    		return -1;
    	    	}
    	    	else
    	    	{
            		return i;
    	    	}
    		}
    		
    	}

        return -1;
	}

	/**
     * @see com.brivilio.nms.client.ui.common.StatablesTableModelI#setItem(StatableI)
     */
    public boolean setItem(StatableI toUpdate)
    {
        // The item is found by object id, not by position.
        StatableI item = getItem(toUpdate.getStatableObjId());

        if (item != null)
        {
        	// Refuses an update that would duplicate another item's pair, returning false with the
        	// list unchanged.
        	if (find(toUpdate) != -1) return false;

            int index = list.indexOf(item);
            list.set(index, toUpdate);
            fireTableRowsUpdated(index, index);
        } // if

        // Also returns true when no item has that id, in which case nothing is changed.
        return true;
    } // setItem

    /**
     * Marks the given items as deleted.
     */
    public void removeItems(QuotaRuleActionItem[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            QuotaRuleActionItem item = items[i];
            
            // The row is located by equals on the item and replaced by its deleted form at the
            // same index, so the row count and all indexes stay the same.
            int index = list.indexOf(item);
            item = (QuotaRuleActionItem)item.toDeleted();
            list.set(index, item);
            fireTableRowsUpdated(index, index);
        } // for
    } // removeItems

    //--------------------------------------------------------------------------------------------
    //----------------------------------------- helpers  -----------------------------------------
    //--------------------------------------------------------------------------------------------

    /**
     * Gets the catalog item by id.
     * Items are found by their IDs.
     * @param id the id of the item.
     * @return the item itself.
     */
    private StatableI getItem(StatableObjId id)
    {
        for (int i = 0; i < list.size(); i++)
        {
            StatableI item = (StatableI) list.get(i);
            // Returns the first item whose object id equals the given one.
            if (item.getStatableObjId().equals(id))
            {
                return item;
            }
        } // for

        return null;
    } // getItem

    /**
     * @see com.brivilio.nms.client.ui.common.StatablesTableModelI#items()
     */
    public Enumeration items()
    {
        // Enumerates the list in row order, deleted items included, which is what keeps the
        // filter's counter equal to the model row index.
        return Collections.enumeration(list);
    } // items

    /**
     * Replaces all items of the model.
     * @param items items to set.
     */
    public void setItems(List<QuotaRuleActionItem> items)
    {
        // Copies the given list and signals that all data changed, which makes a listening filter
        // rebuild its mapping.
        list = new ArrayList(items);
        fireTableDataChanged();
    } // setItems


    private List list;
} // QuotaPlanTableModel
