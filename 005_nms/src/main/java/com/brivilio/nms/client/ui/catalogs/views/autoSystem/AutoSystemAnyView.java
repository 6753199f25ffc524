/*
 * Shows one informational message, with the look-and-feel's option-pane information icon beside
 * it, in place of an editable autonomous-system view. init and every EntryViewI setter are empty,
 * so the data, rights, ids and dialogs passed to them are ignored and the panel never changes
 * after construction.
 */
package com.brivilio.nms.client.ui.catalogs.views.autoSystem;

import com.brivilio.nms.client.common.exceptions.InitException;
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

/**
 * View panel of AutoSystemData, used with AnyData
 */

public final class AutoSystemAnyView extends JPanel implements EntryViewI {
    JLabel warningLabel = new JLabel(Msgi18n.getString("Catalog.AutonomousSystem.PropertiesDlg.ANY_VIEW_ENTRY"));

    public AutoSystemAnyView() {
        // The 11-pixel gap separates the icon from the message text; the label sits in JPanel's
        // default flow layout.
        warningLabel.setIconTextGap(11);
        Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");
        warningLabel.setIcon(icon);
        add(warningLabel);
    }
    //=========================== implements EntryViewI ===========================================================

    public void init(DataController dataController, EditorContext editorContext) throws InitException {
    }

    public void updateView(EntryDataI data) {
    }

    public void setAccessRights(AccessRights accessRights) {
    }

    public void setEntryId(int entryId) {
    }

    public EntryDataI getData() throws ValidationException {
        // No entry data is built here, so callers of getData receive null and never a
        // ValidationException.
        return null;
    }

    public CatalogType getCatalogType() {
        return CatalogType.AUTO_SYSTEM;
    }

    public JComponent getView() {
        // The panel itself is the component an editor embeds.
        return this;
    }

    public void setParentDialog(EntryEditorDialog d) {
    }
}
