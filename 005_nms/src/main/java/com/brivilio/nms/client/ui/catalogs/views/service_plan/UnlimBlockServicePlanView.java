/*
 * Shows a fixed informational message, with the look and feel's information icon, as the whole
 * view of an unlimited-block service plan entry. It holds no data, so every editing method of the
 * view interface is empty and getData returns null.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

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

public final class UnlimBlockServicePlanView extends JPanel implements EntryViewI {

    JLabel warningLabel = new JLabel(Msgi18n.getString("Catalog.ServicePlan.UnlimitedBlock.Tooltip.NO_QUOTA_RESTRICTIONS_APPLIED"));

    public UnlimBlockServicePlanView() {
        warningLabel.setIconTextGap(11);
        // The icon comes from the current look and feel defaults, so it follows the active theme.
        Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");
        warningLabel.setIcon(icon);
        add(warningLabel);
    }

    @Override
    public void updateView(EntryDataI data) {
    }

    @Override
    public EntryDataI getData() throws ValidationException {
        // There is no editable data for this plan type, so null is returned instead of entry data.
        return null;
    }

    @Override
    public void setEntryId(int entryId) {
    }

    @Override
    public JComponent getView() {
        return this;
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.SERVICE_PLAN;
    }

    @Override
    public void setAccessRights(AccessRights accessRights) {
    }

    @Override
    public void init(DataController dataController, EditorContext editorContext) {
    }

    @Override
    public void setParentDialog(EntryEditorDialog dialog) {
    }
}
