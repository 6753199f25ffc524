/*
 * Swing action that opens the catalog entry editor dialog for one entry of a policy table. The
 * constructor sets the enabled state once, from the table's selection at that moment. With no
 * selected row the action is disabled; otherwise the Row in the selected cell supplies the tube
 * that setEnable checks. Running the action maps the entry to a view type and, if there is one,
 * opens the editor with the table's frame as owner.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.CatalogsViewUtils;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Allows editing a single catalog entry.
 */
public class EditEntryAction extends AbstractAction {
	private PolicyTable table;
	private DataController dataController;
	private CatalogEntry catalogEntry;
	
	public EditEntryAction(CatalogEntry catalogEntry, DataController dataController, JTable table) {		
		super(Msgi18n.getString("Polciy.Action.EDIT_CATALOG_ENTRY"),
				Images.getImageIcon("common/empty16.png"));
		if(dataController == null)
			throw new NullPointerException("dataController");
		if(table == null)
			throw new NullPointerException("parentComponent");

		this.catalogEntry	= catalogEntry;
		this.dataController = dataController;
		// The table must be a PolicyTable, or this cast fails.
		this.table			= (PolicyTable)table;
		
		if(table.getSelectedRow() < 0) {
			setEnabled(false);
			return;
		} else {
			// The value in the selected cell must be a Row, or this cast fails.
			Row row = (Row)table.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
			Tube tube = row.getTube();
			setEnable(tube);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		editCatalogEntryRqst();
	}
	
	public void editCatalogEntryRqst() {
		Frame frame = JOptionPane.getFrameForComponent(table);
		ViewType viewType = CatalogsViewUtils.entry2viewType(catalogEntry);
		// An entry with no matching view type is ignored and no dialog opens.
		if(viewType == null)
			return;
		EntryEditorDialog.editEntry(catalogEntry, frame, dataController, viewType, false);
	}
	
	private void setEnable(Tube tube) {
		if(catalogEntry == null) {
			setEnabled(false);
			return;
		}
		
		// Only HOST entries are checked against the tube; entries of other catalog types leave the
		// action in its default enabled state. A HOST entry is disabled for service-plan VC,
		// service-plan pipe and VC application tubes.
		if(catalogEntry.getCatalogType() == CatalogType.HOST) {
			if (tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_VC ||
					tube.getCmsObjType() == CmsObjType.SERVICE_PLAN_PIPE ||
					tube.getCmsObjType() == CmsObjType.VC_APPLICATION) {
				
				setEnabled(false);
			} else {
				setEnabled(catalogEntry != null);
			}
		}
	}
}
