/*
 * JTable bound to a SectorTableModel. It keeps a typed reference to the model so it can check
 * membership and delete selected rows through it.
 */
package com.brivilio.nms.client.ui.mon.props.elements.sector.list;

import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.monitor.common.SectorDefiner;

import javax.swing.JTable;

public class SectorTable 
			extends JTable 

{
	private SectorTableModel sectorModel	= null;
	
	public SectorTable(SectorTableModel sectorModel)
	{
		super(sectorModel);
		this.sectorModel = sectorModel;		
		
		AppLookAndFeel.tableGuiSet(this);

		// Ensure we can get keyboard input.
		this.setRequestFocusEnabled( true );
	}
	
	public boolean isSubjectInTable(SectorDefiner sector)
	{
		return sectorModel.isSectorInTable(sector);
	} //isSubjectInTable
	
	protected void removeFromTable() 
	{
		// With no row selected this is an empty array, so delSectors has nothing to delete.
		int [] rowsToRemove = getSelectedRows();
		if (rowsToRemove==null)
			return;		
		
		sectorModel.delSectors(rowsToRemove);
	}
}
