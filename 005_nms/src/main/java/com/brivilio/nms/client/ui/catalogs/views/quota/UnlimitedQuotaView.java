/*
 * Shows a localized notice with the look-and-feel information icon as the editor view for an
 * unlimited quota. The view holds no state: updateView discards its input, and getData builds a
 * fresh default QuotaData with its time type set to UNLIMITED, so the result never depends on
 * earlier calls.
 */
package com.brivilio.nms.client.ui.catalogs.views.quota;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaData;
import com.brivilio.nms.client.data.catalogs.content.quota.TimeType;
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

public final class UnlimitedQuotaView extends JPanel implements EntryViewI {

	public UnlimitedQuotaView() {
		super();
        JLabel warningLabel = new JLabel(Msgi18n.getString("Catalog.Quota.PropertiesDlg.NO_QUOTA_RESTRICTIONS_APPLIED"));
		warningLabel.setIconTextGap(11);
        Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");
        warningLabel.setIcon(icon);
        add(warningLabel);
	}
	
	/**
	 * Input is ignored because getData does not depend on it.
	 */
	public void updateView(EntryDataI data) {
	}

	public EntryDataI getData() throws ValidationException {
		// A new object is built on each call, so a caller changing it does not affect later
		// results.
		QuotaData res = new QuotaData();
		res.setTimeType(TimeType.UNLIMITED);
		return res;
	}

	/**
	 * Id, access rights, controller, context and parent dialog are not needed by this fixed view.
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
