/*
 * Shows one fixed, localized information message with an icon, instead of an editable form for a
 * QoE rule entry. It meets the entry-view contract without keeping any state: the lifecycle calls
 * do nothing, getData yields null, and the panel reports the QOE_RULE catalog type and returns
 * itself as its view.
 */
package com.brivilio.nms.client.ui.catalogs.views.qoeRule;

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

public final class QoeRuleAnyView extends JPanel implements EntryViewI{

    /**
     * The text is read from the localized message bundle once, at construction, and this label is
     * the panel's only child component.
     */
    JLabel warningLabel = new JLabel(Msgi18n.getString("Catalog.qoeRule.PropertiesDlg.ANY_VIEW_ENTRY"));
    //*******************************************************************************************************************
    public QoeRuleAnyView() {
        warningLabel.setIconTextGap(11);

        // The icon comes from the current look-and-feel defaults, so it matches the information
        // icon that option panes use; if the key is absent, UIManager.get returns null and the
        // label shows no icon.
        Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");

        warningLabel.setIcon(icon);

        add(warningLabel);

    }

    @Override
    public void init(DataController controller, EditorContext context) throws InitException {
    }

    @Override
    public void updateView(EntryDataI data) {

    }

    @Override
    public void setAccessRights(AccessRights access) {

    }

    @Override
    public void setEntryId(int entryId) {

    }

    @Override
    public EntryDataI getData() throws ValidationException {
        // Callers get null instead of entry data, because this view has nothing to edit.
        return null;
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.QOE_RULE;
    }

    @Override
    public JComponent getView() {
        return this;
    }

    @Override
    public void setParentDialog(EntryEditorDialog dialog) {
    }
}
