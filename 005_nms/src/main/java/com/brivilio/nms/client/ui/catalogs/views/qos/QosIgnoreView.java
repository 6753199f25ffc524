/*
 * Shows a fixed warning about using the ignore QoS entry, and always returns the shared
 * IgnoreQosData.INSTANCE whatever data was loaded. It holds no editable state, so the update, id,
 * access-rights, init and parent-dialog calls of EntryViewI leave it unchanged.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qos.ignore.IgnoreQosData;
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
 * View for the "ignore" special catalog entry
 */
public final class QosIgnoreView extends JPanel implements EntryViewI {

    public QosIgnoreView() {

        // The three message parts are joined into one label text, shown with the look-and-feel's
        // option-pane warning icon placed 11 pixels before the text.
        JLabel warningLabel = new JLabel(Msgi18n.getString("Catalog.Qos.PropertiesDlg.Ignore.WARNING_1_USING_IGNORE_QOS_IN_A_POLICY") +
        Msgi18n.getString("Catalog.Qos.PropertiesDlg.Ignore.WARNING_2_DEFINITION_WILL_ATTEMPT_TO_SATISFY_ANY_BANDWIDTH_REQUEST") +
        Msgi18n.getString("Catalog.Qos.PropertiesDlg.Ignore.WARNING_3_MAY_ADVERSELY_AFFECT_OTHER_POLICY_DEFINITION"));
        warningLabel.setIconTextGap(11);
        Icon icon = (Icon) UIManager.get("OptionPane.warningIcon");
        warningLabel.setIcon(icon);
        this.add(warningLabel);
    }

    public void updateView(final EntryDataI data) {

    }

    /**
     * Returns the same singleton on every call, so nothing done in the view changes the entry's
     * data.
     */
    public EntryDataI getData() {
        return IgnoreQosData.INSTANCE;
    }

    public void setEntryId(int entryId) {
    }

    /**
     * The panel itself is the component handed to the editor.
     */
    public JComponent getView() {
        return this;
    }

    public CatalogType getCatalogType() {
        return CatalogType.QOS;
    }

    public void setAccessRights(AccessRights accessRight) {
    }

    public void init(final DataController dataController, final EditorContext editorContext) {
    }

    public void setParentDialog(final EntryEditorDialog d) {
    }
}
