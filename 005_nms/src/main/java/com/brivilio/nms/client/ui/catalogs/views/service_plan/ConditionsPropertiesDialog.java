package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * dialog allowing to edit plan conditions
 *
 */
final class ConditionsPropertiesDialog extends JDialog {
    /**
     * panel allowing to edit the conditions
     */
    private ConditionsPanel condPanel;

    /**
     * result of the editing operation. Null if "Cancel" was pressed.
     */
    private PlanConditions result;

    /**
     * constructor
     *
     * @param owner         - parent window
     * @param cond          - initial conditions
     * @param catalogsModel
     * @param serviceGroupEntries
     * @param timeEntries
     * @param bNew          - true if new conditions are added and not edited
     * @throws HeadlessException
     */
    private ConditionsPropertiesDialog(Frame owner, PlanConditions cond, CatalogsModel catalogsModel,
                                       CatalogEntry[] tosEntries, CatalogEntry[] timeEntries,
                                       CatalogEntry[] vlanEntries, CatalogEntry[] ifcEntries, CatalogEntry[] serviceGroupEntries,
                                       CatalogEntry[] extEntries, CatalogEntry[] nextHopEntries, CatalogEntry[] destAsEntries,
                                       CatalogEntry[] srcAsPathEntries, CatalogEntry[] ussEntries, CatalogEntry[] qoeRuleEntries, boolean bNew) throws HeadlessException {
        // Modal: setVisible(true) in getConditions blocks until the dialog is disposed.
        super(owner, true);

        setResizable(false);

        String sMode = (bNew ? Msgi18n.getString("Policy.FilterPropertiesDlg.ADD") : Msgi18n.getString("Policy.FilterPropertiesDlg.EDIT"));
        setTitle(Msgi18n.getString("Policy.FilterPropertiesDlg.Prefix.CONDITIONS_PROPERTIES") + sMode);
        JButton okButton = new JButton(Msgi18n.getString("Policy.FilterPropertiesDlg.OK"));
        JButton cancelButton = new JButton(Msgi18n.getString("Policy.FilterPropertiesDlg.CANCEL"));
        JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

        condPanel = new ConditionsPanel();

        getContentPane().setLayout(new BorderLayout(5, 5));

        getContentPane().add(condPanel, BorderLayout.CENTER);
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

        GuiUtils.installDefaultDialogBehavior(this, okButton);

        // The panel takes the service list first, while this constructor takes tos first; the
        // order of the arguments here maps each list to its combo.
        condPanel.initConditions(catalogsModel, cond, serviceGroupEntries, timeEntries, tosEntries, vlanEntries, ifcEntries, extEntries,
                nextHopEntries, destAsEntries, srcAsPathEntries, ussEntries, qoeRuleEntries);
        // Runs after initConditions so the AS combos get a selection too, since initConditions
        // only sets their models.
        condPanel.updateConditions(cond);
        okButton.addActionListener(new OkActionListener());
        cancelButton.addActionListener(new CancelActionListener());
    }  // ctor

    /**
     * get data from the conditions panel and close the dialog
     */
    private void acceptAndClose() {
        // Reads every combo; throws if any has no selection, and then the dialog stays open.
        result = condPanel.getConditions();
        dispose();
    }

    /**
     * cancel the operation and close the dialog
     */
    private void cancel() {
        // Null tells the caller the edit was cancelled.
        result = null;
        dispose();
    }

    /**
     * get result of the editing (null if cancelled)
     *
     * @return the edited conditions
     */
    private PlanConditions getResult() {
        return result;
    }

    /**
     * static entry to the conditions dialog
     *
     * @param owner               - parent window
     * @param c                   - original conditions
     * @param model               - model for which the editor is launched
     * @param serviceGroupEntries
     * @param timeEntries
     * @param bNew                - true if new conditions are added (as opposed to edited)
     * @return edited conditions or null if the operation was cancelled
     */
    public static PlanConditions getConditions(Frame owner, PlanConditions c, CatalogsModel model,
                                               CatalogEntry[] tosEntries, CatalogEntry[] timeEntries,
                                               CatalogEntry[] vlanEntries, CatalogEntry[] ifcEntries, CatalogEntry[] serviceGroupEntries,
                                               CatalogEntry[] extEntries, CatalogEntry[] nextHopAsEntries, CatalogEntry[] destAsEntries,
                                               CatalogEntry[] srcAsPathEntries, CatalogEntry[] ussEntries, CatalogEntry[] qoeRuleEntries,
                                               boolean bNew) {
        // Checked here so the error is clear; the panel needs the model to look up entries by id.
        if (model == null) {
            throw new NullPointerException("catalogs model must not be null");
        }
        ConditionsPropertiesDialog condPropertiesDialog = new ConditionsPropertiesDialog(owner, c, model,
                tosEntries, timeEntries, vlanEntries, ifcEntries, serviceGroupEntries, extEntries, nextHopAsEntries,
                destAsEntries, srcAsPathEntries, ussEntries, qoeRuleEntries, bNew);
        // Pack before centering so the size is known when the position is worked out.
        condPropertiesDialog.pack();
        AppUtils.centerDialog(condPropertiesDialog);

        condPropertiesDialog.setVisible(true);

        // Only reached once the modal dialog is closed: null if cancelled or closed some other
        // way, or the new conditions if OK was pressed.
        PlanConditions cond = condPropertiesDialog.getResult();
        return cond;
    }

    /**
     * listener for "Ok" button press
     */
    private class OkActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            acceptAndClose();
        }
    }

    /**
     * listener for "Cancel" button press
     */
    private class CancelActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
