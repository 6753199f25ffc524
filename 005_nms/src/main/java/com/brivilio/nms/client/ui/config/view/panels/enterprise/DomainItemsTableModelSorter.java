/*
 * Sorting view over a DomainItemsTableModel. Add, update, validate and compressed-list calls go
 * straight to the wrapped model. Row lookups go through the sorter, so they follow the sorted view
 * order, and removal converts view rows to model rows first.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.domain.DomainItem;

import java.util.ArrayList;

import javax.swing.table.TableModel;

public class DomainItemsTableModelSorter extends TableSorter {
	protected DomainItemsTableModel domainItemsTableModel; 
	
	
	DomainItemsTableModelSorter(TableModel tableModel) {
		super(tableModel);
		// The cast throws ClassCastException if the wrapped model is not a DomainItemsTableModel.
		this.domainItemsTableModel = (DomainItemsTableModel)this.tableModel;
	}

	public void addItem(DomainItem item) throws ValidationException 
	{
		this.domainItemsTableModel.addItem(item);
	}

	public void updateItem(DomainItem beforEditItem, DomainItem editedItem) throws ValidationException 
	{
		this.domainItemsTableModel.updateItem(beforEditItem, editedItem);
	}

	public DomainItem getItem(int Index)
	{
		return ((DomainItem )getValueAt(Index, 0));
	}
	
	public void validateItem(DomainItem domainItem) throws ValidationException 
	{
		this.domainItemsTableModel.validateItem(domainItem);
	}

	/**
	 * @return the default item.
	 */
	public DomainItem getDefaultItem() 
	{
		// Scans in model order, not view order, and returns the first item whose inner item is not
		// editable; returns null if the list is empty or every item is editable.
		ArrayList<DomainItem> items = this.domainItemsTableModel.getItems();
		for (DomainItem item : items) 
		{
			if( item.getItem().isEditable() == false ) 
			{
				return item;
			}
		}
		return null;
	}

	public void removeItem(int[] indices)
	{
		// Each selected view row is converted to its model row before deletion, because after
		// sorting the two orders can differ.
		int[] modelIndices = new int[indices.length];
		for (int row = 0; row < indices.length; row++)
			modelIndices[row] = modelIndex(indices[row]);

		this.domainItemsTableModel.removeItem(modelIndices);
	}

	public ArrayList<DomainItem> getCompressedItems(){
		return this.domainItemsTableModel.getCompressedItems();
	}

	public int getIndexOfItem(DomainItem item)
	{
		// Matches by reference, not equals, and returns a view row index, or -1 if the item is
		// absent.
		for (int i = 0; i < getRowCount(); i++)
		{
			Object curItem = this.getValueAt(i, 0);
			if( curItem == item )
				return i;
		}
		return -1;
	}
	
}
