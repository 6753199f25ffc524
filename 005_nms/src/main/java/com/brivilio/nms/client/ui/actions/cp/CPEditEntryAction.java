/*
 * Action that opens the catalog entry editor for one CatalogEntry shown in a CPTable. The
 * constructor fixes the entry and the table and disables the action if the table has no selected
 * row. A click gathers the table's owning frame, the entry's view type and the global
 * DataController, then passes them to EntryEditorDialog.editEntry.
 */
package com.brivilio.nms.client.ui.actions.cp;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.CatalogsViewUtils;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.cp.CPTable;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class CPEditEntryAction extends AbstractAction {

	
	private CPTable table;
	private CatalogEntry catalogEntry;

    /**
	 * Class Constructor
     * @param catalogEntry 
     * @param table 
	 */
	public CPEditEntryAction(CatalogEntry catalogEntry,CPTable table) {
		// The label is built from catalogEntry.getName(), so a null entry throws
		// NullPointerException here, before the table is checked.
		super("Edit '"+catalogEntry.getName()+"'...",Images.getImageIcon("common/empty16.png"));		
		if (table==null) {
			throw new NullPointerException("parentComponent");
		}
		this.catalogEntry = catalogEntry;		
		this.table=table;
		// Enabled state is decided once, at construction; no later selection change in the table
		// re-enables it.
		if (table.getSelectedRow()<0) {
			setEnabled(false);
		}
	}
    
    /* (non-Javadoc)
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
    	this.editCatalogEntryRqst();
    }
    
    
    public void editCatalogEntryRqst() {
        Frame frame= JOptionPane.getFrameForComponent(table);
        ViewType viewType= CatalogsViewUtils.entry2viewType(catalogEntry);
        // Entries that map to no view type are ignored and no dialog opens.
        if(viewType==null) {
            return;
        }
        DataController dataController=Controller.getInstance().getDataController();
        EntryEditorDialog.editEntry(catalogEntry,frame,dataController,viewType,false);
        
    }
}
