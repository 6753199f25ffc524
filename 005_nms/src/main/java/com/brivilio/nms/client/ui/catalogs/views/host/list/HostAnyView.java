/*
 * The data passed to updateView is kept and handed back unchanged by getData, so the entry passes
 * through this view unedited. Access rights, the entry id and init have no effect on it.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.list;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Hosts view that has no editor of its own; it only displays
 * the description of the edited entry as an informational text.
 */

public final class HostAnyView extends JPanel implements EntryViewI {


    private EntryDataI data;
    private JLabel warningLabel = new JLabel();
    private EntryEditorDialog prntDlg;


    public HostAnyView() {
        warningLabel.setIconTextGap(11);
        Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");
        warningLabel.setIcon(icon);
        this.add(warningLabel);
    }


    public void updateView(EntryDataI data) {
        this.data = data;
        // The label text comes from the parent dialog's entry rather than from data, so
        // setParentDialog must be called before updateView.
        warningLabel.setText(prntDlg.getEntry().getDescription());
    }

    public EntryDataI getData() throws ValidationException {
        return data;
    }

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

    public void setParentDialog(EntryEditorDialog dialog) {
        prntDlg = dialog;
    }

}
