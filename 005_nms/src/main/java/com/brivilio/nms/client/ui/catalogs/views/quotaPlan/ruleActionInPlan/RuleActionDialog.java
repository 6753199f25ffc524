/*
 * Modal dialog that wraps a RuleActionPanel with OK and Cancel buttons to add or edit one quota
 * rule action in a QuotaPlanTableModel. A non-null item puts it in edit mode and preloads the
 * panel with that item. OK builds an item from the panel, then either adds it to the model (new)
 * or hands it to setItem (edit), and closes. Any error from the panel or the model is logged and
 * shown as a warning, and the dialog stays open so the user can correct the selection. Cancel only
 * disposes.
 */
package com.brivilio.nms.client.ui.catalogs.views.quotaPlan.ruleActionInPlan;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.quotaPlan.QuotaRuleActionItem;
import com.brivilio.nms.client.ui.catalogs.views.quotaPlan.QuotaPlanTableModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class RuleActionDialog extends JDialog {

    private RuleActionPanel ruleActionPanel;
    private QuotaPlanTableModel model;
    /**
     * Decided once in the constructor by whether an item to edit was passed, and read by apply to
     * choose between adding and replacing.
     */
    boolean isEditMode = false;

    public RuleActionDialog(Frame frame, QuotaPlanTableModel model, String title,
                              CatalogEntry[] quotaRuleEntries,
                              CatalogEntry[] servicePlanEntries,


            QuotaRuleActionItem ruleActionItem) {
        // The third argument makes the dialog modal over the given frame.
        super(frame, title, true);
        this.model = model;
        setResizable(false);

        if (ruleActionItem != null) {
            isEditMode = true;
        }
        ruleActionPanel = new RuleActionPanel(quotaRuleEntries, servicePlanEntries, ruleActionItem);


        JButton applyButton = new JButton(Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.OK"));
        JButton closeButton = new JButton(Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.CANCEL"));
        JPanel panelActions = PanelsFactory.createOkCancelPanel(applyButton, closeButton);
        getContentPane().add(ruleActionPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);
        AbstractAction actionOk = new OkAction();
        applyButton.setAction(actionOk);
        AbstractAction actionCancel = new RuleActionDialog.CloseAction();
        closeButton.setAction(actionCancel);
        // Packed after both the form and the button row are added, so the size fits the two
        // together.
        pack();
        GuiUtils.installDefaultDialogBehavior(this, applyButton);
    }

    private class OkAction extends AbstractAction {
        public OkAction() {
            super(Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.OK"));
        }

        public void actionPerformed(ActionEvent e) {
            apply();
        }
    }


    /**
     * Builds the item first, so a ValidationException for an empty selection skips the model
     * update and the dispose.
     */
    private void apply() {
        QuotaRuleActionItem itemI = null;
        try {
            itemI = createQuotaRuleActionItem();
            if (!isEditMode) {
                model.addItem(itemI);
                // Only the add path fires a table-wide change from here.
                model.fireTableDataChanged();
            } else {
                model.setItem(itemI);
            }
            // Reached only when creation and the model update both succeeded; on any exception the
            // dialog is left showing.
            dispose();
        } catch (Throwable e) {
            LogUtils.debug(this.getClass(), "apply()", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    private QuotaRuleActionItem createQuotaRuleActionItem() throws ValidationException {
        return ruleActionPanel.createItem();

    }


    private class CloseAction extends AbstractAction {
        public CloseAction() {
            super(Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.CANCEL"));
        }

        public void actionPerformed(ActionEvent e) {
            close();
        }
    }

    private void close() {
        dispose();
    }
}
