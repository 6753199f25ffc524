/*
 * Shows the charging-plan editor view for an entry that has nothing to edit: one centred label
 * with a localized message and the look-and-feel information icon. The EntryViewI callbacks for
 * data, id, access rights, init and parent dialog keep no state, so the view looks the same for
 * every entry.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargPlan;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargPlanData;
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

@SuppressWarnings("serial")
public final class NoplanChargPlanView extends JPanel implements EntryViewI {
    JLabel warningLabel = new JLabel(Msgi18n.getString("Catalog.ChargingPlan.noPlan.PropertiesDlg.Tooltip.NO_CHARGING_ENFORCEMENT_APPLIED"));

    public NoplanChargPlanView() {
        // Puts an 11-pixel gap between the icon and the message text.
        warningLabel.setIconTextGap(11);
        // Uses the icon JOptionPane shows for information messages; the cast is needed because
        // UIManager.get returns Object.
        Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");
        warningLabel.setIcon(icon);
        // The JPanel's default FlowLayout centres the single label.
        add(warningLabel);
    }

    @Override
    public void updateView(EntryDataI entryDataI) {
        ChargPlanData chargPlanData = (ChargPlanData) entryDataI;
    }

    @Override
    public EntryDataI getData() throws ValidationException {
        // Always null, since the view has no input from which to build an entry.
        return null;
    }

    @Override
    public void setEntryId(int entryId) {
    }

    @Override
    public JComponent getView() {
        // The panel itself is the component the editor embeds.
        return this;
    }

    @Override
    public CatalogType getCatalogType() {
        // Reports the charging-plan catalog so the view is matched with that catalog's entries.
        return CatalogType.CHARGING_PLAN;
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
