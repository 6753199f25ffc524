package com.brivilio.nms.client.ui.mon.props.elements.cell;

import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.CellDefiner;
import com.brivilio.nms.monitor.common.FilterType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Provides a Table Model for CellList View.
 */
public class CellListTableModel extends AbstractTableModel{
	
	private List list;	
	private String[] columns = { MonLabels.CELL_SUBJECT_TYPE };
	
	public CellListTableModel( CellDefiner[] items ){
		// Copied into a new ArrayList because Arrays.asList is fixed size and add/remove must
		// work.
		list = new ArrayList( Arrays.asList( items ) );
	}
	
	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return list.size();
	}
	
	public Object getValueAt( int rowIndex , int columnIndex ) {
		CellDefiner item = ( CellDefiner ) list.get( rowIndex );
		if ( columnIndex == 0 )
			return item;
		else 
			return item.getFilterType();	
	}
	
	/*
	 *(non Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		return columns[column];
	}
	
	/*
	 * Return the column classs for rendering purposes
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class getColumnClass( int columnIndex ) {
		if (columnIndex == 0)
			return CellDefiner.class;
		else
			return FilterType.class;
	}

	public CellDefiner[] getItems() {
		CellDefiner[] items = new CellDefiner[ list.size() ];
		items = ( CellDefiner[] ) list.toArray( items );
		return items;
	}
	
	/*
	 * remove items from the Model
	 */
	public void removeItems( CellDefiner[] items ) {
		for (int i = 0 ; i < items.length ; i++){
			CellDefiner item  = items[i];
			// Removal is by equals; an item not in the list gives index -1 and remove throws
			// IndexOutOfBoundsException.
			int index = list.indexOf( item );
			list.remove( index );
			// One event per row, sent right after each removal so row indexes stay valid for the
			// listeners.
			fireTableRowsDeleted( index , index );
		}
	}

	public void removeAllItems(){
		// Works on a copied array, so removing while looping does not disturb the iteration.
		removeItems( this.getItems() );
	}
	/*
	 * add a cell item to the model only if an item with
	 * the same name does not yet exist, if the item exists do nothing.
	 */
	public void addItem( CellDefiner item ) {
		// Duplicates are judged by name only, so a different item with an equal name is silently
		// dropped.
		if ( this.find( item ) == -1){
			list.add( item );
			fireTableRowsInserted( list.size() - 1 , list.size() - 1 );
		}
	}

	
	/**
	 * helper method checking whether an item with the same name exists.
	 * @param item
	 * @return 1 if an item with the same name exists, -1 otherwise.
	 */
	protected int find( CellDefiner item ){
		int size = list.size();
		for ( int i = 0; i < size ; ++i) {
			CellDefiner listItem = ( CellDefiner ) list.get( i );
			String listItemName = listItem.getName();
			// Throws NullPointerException if a listed item has a null name.
			if (listItemName.equals( item.getName() ) )
			return 1;
		}
		return -1;
	}
	/*
	 * set the items into the model
	 * 
	 */
	public void  setItems( CellDefiner[] items ) {
		// Replaces the list wholesale; a new copy keeps later add/remove working.
		list = new ArrayList( Arrays.asList( items ) );
		fireTableDataChanged();
	}
	
	public Enumeration items(){
		return Collections.enumeration( list );
	}

}
