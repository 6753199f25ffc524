/*
 * Shows allowed hosts in a table backed by an AccessHostsTableModel and links row selection to a
 * security panel. Releasing the mouse on a row passes that row's DTO to the SecurityHostIfc
 * through loadHost. updateHost later writes an edited DTO back to whichever row is selected at
 * that moment. The other methods mostly forward to the model, some through getModel() and some
 * through the model field kept from the constructor.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;

import javax.swing.JTable;

public class AccessHostTable extends JTable implements MouseListener
{
	private SecurityHostIfc securityPanel=null;
	private AccessHostsTableModel tableModel=null;
	
	public AccessHostTable(SecurityHostIfc sPanel,AccessHostsTableModel model)
	{
		super(model);
		
		securityPanel=sPanel;
		// Stops users from dragging the columns into a new order.
		getTableHeader().setReorderingAllowed(false);

	
		setRowHeight(20);
		
		addMouseListener(this);
		
		tableModel=model;
	}
	



	public DeviceAccessListDTO getSelectedHost()
	{
		int iSelRow=getSelectedRow();
		
		
		// -1 means no row is selected, and in that case the method returns null.
		if (iSelRow!=-1)
		{	
			AccessHostsTableModel tableModel=(AccessHostsTableModel)getModel();
			return tableModel.getHostAt(iSelRow);
		}
		else
		{
			return null;
		}	
	}

	public void mouseClicked(MouseEvent e) 
	{
		
	}

	public void mouseEntered(MouseEvent e) 
	{
		
	}

	public void mouseExited(MouseEvent e) 
	{
		
	}

	public void mousePressed(MouseEvent e) 
	{
		
	}

	public void mouseReleased(MouseEvent e) 
	{
			
		
		// Reads the selection when the mouse button is released and loads that row into the
		// security panel.
		int iSelRow=getSelectedRow();
		
		// Nothing selected (e.g. click on an empty table area)
		if (iSelRow==-1)
			return;
		
		AccessHostsTableModel tableModel=(AccessHostsTableModel)getModel();

		DeviceAccessListDTO selObj=tableModel.getHostAt(iSelRow);
		
		if (selObj!=null)
		{	
			securityPanel.loadHost(selObj);

		}
	}
	
	public void addHost(DeviceAccessListDTO hostObj)
	{
		
		AccessHostsTableModel tableModel=(AccessHostsTableModel)getModel();
		tableModel.addHost(hostObj);

	}
	
	public void updateHost(DeviceAccessListDTO accessHost)
	{
		AccessHostsTableModel tableModel=(AccessHostsTableModel)getModel();
		int iRow=getSelectedRow();
		
		if (iRow==-1)
			return;
		
		// updateHostItem silently skips an entry that would duplicate another row. In that case
		// the row keeps its old DTO but is still repainted.
		tableModel.updateHostItem(iRow,accessHost);
		// Notifies an update for the replaced row so the view repaints it; the row count stays the
		// same.
		tableModel.fireTableRowsUpdated(iRow,iRow);

	}



		/**
		 * Delete all selected rows and notify table
		 *
		 */
		public void deleteSelectedRows()
		{
				
			int iRows[]=getSelectedRows();
			
			AccessHostsTableModel tableModel=(AccessHostsTableModel)getModel();
			
			// Rows are removed from last to first so that earlier indexes stay valid. Example:
			// with rows {1,3} selected, row 3 goes first, then row 1. In forward order, removing
			// row 1 would shift the old row 4 into index 3.
			for (int i=iRows.length;i>0;i--)
			{
				
				int iNdx=iRows[i-1];
				tableModel.removeRow(iNdx);
			}
		}
	
		public void deleteAllEntries()
		{

		  AccessHostsTableModel tableModel=(AccessHostsTableModel)getModel();
		  tableModel.deleteAllEntries();
		  
	  	
		}
		
		public void updateAppServerState(boolean isPrevUnlimitedAccess, boolean isCurrentUnlimitedAccess){
			tableModel.updateAppServerState(isPrevUnlimitedAccess,isCurrentUnlimitedAccess);
		}
		
		
  		public Collection getAllItems()
  		{
  		  AccessHostsTableModel tableModel=(AccessHostsTableModel)getModel();
  		  return tableModel.getAllItems();	
  	 	}
  		
		public void clearChanges()
		{
  		  AccessHostsTableModel tableModel=(AccessHostsTableModel)getModel();
  		  // The model's clearStatusChanges may reload the rows from the server if an entry still
  		  // has no id.
  		  tableModel.clearStatusChanges();   
   		}
		
		
		public void establishAppServerIfNeeded()
		{
			tableModel.establishAppServerIfNeeded();   
		}
		
		public boolean isAppServerEstablished()
		{
			return tableModel.isAppServerEstablished();   
		}
}
