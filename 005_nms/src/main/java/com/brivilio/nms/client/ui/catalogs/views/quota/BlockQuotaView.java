/*
 * Shows a fixed, localized notice with the look-and-feel information icon as the editor view for a
 * blocking quota. It passes entry data through unchanged: whatever updateView receives is handed
 * back by getData without being read or validated.
 */
package com.brivilio.nms.client.ui.catalogs.views.quota;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public final class BlockQuotaView extends JPanel implements EntryViewI {

	/**
	 * Last entry given to updateView; null until the first call, so getData returns null before
	 * then.
	 */
	EntryDataI data;
    public BlockQuotaView() {
		super();
        JLabel warningLabel = new JLabel(Msgi18n.getString("Catalog.Quota.PropertiesDlg.BLOCK_QUOTA"));
		warningLabel.setIconTextGap(11);
        // If the look and feel has no such key, UIManager.get returns null and the label shows
        // text only.
        Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");
        warningLabel.setIcon(icon);
        add(warningLabel);
	}
	
	public void updateView(EntryDataI data) {
		this.data = data;
	}

	public EntryDataI getData() throws ValidationException {
		return data;
	}

	/**
	 * Id, access rights, controller, context and parent dialog are ignored because this view has
	 * nothing editable.
	 */
	public void setEntryId(int entryId) {
	}


	public JComponent getView() {
		return this;
	}

	public CatalogType getCatalogType() {
		return CatalogType.QUOTA;
	}


	public void setAccessRights(AccessRights accessRights) {
	}

	public void init(DataController dataController, EditorContext editorContext) {
	}

	public void setParentDialog(EntryEditorDialog d) {
	}

}
