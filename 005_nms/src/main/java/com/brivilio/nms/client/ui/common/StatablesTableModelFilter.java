/*
 * Wraps a StatablesTableModelI and shows only items whose state is not deleted, by keeping a list
 * of Row objects that map each visible row to its index in the wrapped model. Reads, writes,
 * editability and getItem translate the view row through that list and delegate to the wrapped
 * model, while column data passes straight through. A listener on the wrapped model rebuilds the
 * whole mapping on every change it reports and then fires a full data change to this table's own
 * listeners.
 */
package com.brivilio.nms.client.ui.common;

import com.brivilio.nms.client.data.common.StatableI;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class StatablesTableModelFilter 
	extends AbstractTableModel
{

	public StatablesTableModelFilter(StatablesTableModelI model)
	{
		// setModel must come before refresh, since refresh reads items from the model it sets.
		setModel(model);
		refresh();
	}

	private void refresh()
	{
		// The list is rebuilt from scratch each time; i counts enumeration position, so items()
		// must yield items in model row order. With states live, deleted, live the list holds
		// model indexes 0 and 2, and view row 1 maps to model row 2.
		viewToModel = new ArrayList();
	
		Enumeration enumeration = model.items();
		int i = 0;
		while (enumeration.hasMoreElements()) {
			StatableI statable = (StatableI) enumeration.nextElement();
			
			Row row = null;
			if (!statable.getState().isDeleted())
			{
				row = new Row(i);					
				viewToModel.add(row);
			}
			
			i++;
		}		
		
		// Any model event, even a single-cell update, becomes a full data change here, because the
		// mapping may have shifted.
		fireTableDataChanged();
	}
	
	private class Row
	{
		private int modelIndex;

		public Row(int index)
		{
			modelIndex = index;		
		}
		
		public int getModelIndex()
		{
			return modelIndex;
		}
	}
	
	
	public int modelIndex(int viewIndex)
	{
		Row row = (Row) viewToModel.get(viewIndex);
		return row.getModelIndex();
	}
    
	public int getRowCount() {
        return viewToModel.size();
    }

    public Object getValueAt(int aRow, int aColumn) {
    	Row row = (Row)viewToModel.get(aRow);
    	return model.getValueAt(row.getModelIndex(), aColumn);
    }
    
    public TableModel getModel()
    {
    	return model;
    }
    
    /**
     * Moves the listener from any previous model to the new one; the mapping is not rebuilt here,
     * only in the constructor or on the next event from the new model.
     */
    public void setModel(StatablesTableModelI model)
    {
    	if(this.model != null)    		
    		this.model.removeTableModelListener(modelListener);
    	
    	this.model = model;
    	modelListener = new MyTableModelListener();
    	model.addTableModelListener(modelListener);    	
    }

    public void setValueAt(Object aValue, int aRow, int aColumn) {
    	Row row = (Row)viewToModel.get(aRow);
    	model.setValueAt(aValue, row.getModelIndex(), aColumn);
    }
    
    public int getColumnCount() {
        return model== null ? 0:model.getColumnCount();
    }
   
    public String getColumnName(int aColumn) {
        return model.getColumnName(aColumn);
    }
    
    public Class getColumnClass(int aColumn) {        
    	return model.getColumnClass(aColumn);
    }
    
    public boolean isCellEditable(int row, int column) {
    	Row aRow = (Row) viewToModel.get(row);
    	return model.isCellEditable(aRow.modelIndex,column);
    }
    
    private StatablesTableModelI model;
    private List viewToModel;
    private MyTableModelListener modelListener;


    private class MyTableModelListener
    implements TableModelListener
{

    public MyTableModelListener() {
    }

    public void tableChanged(TableModelEvent e) {
        refresh();
    }
}


	/**
	 * An out-of-range view row makes the list lookup throw IndexOutOfBoundsException instead of
	 * returning null.
	 */
	public StatableI getItem(int iSelectedRow) 
	{
    	Row row = (Row)viewToModel.get(iSelectedRow);
    	return model.getStatable(row.getModelIndex());
	}
    

}
