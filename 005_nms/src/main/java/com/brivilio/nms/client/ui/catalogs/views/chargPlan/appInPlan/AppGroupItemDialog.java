/*
 * Modal dialog that adds a new charging-plan app-group item to an AppGroupTableModel or replaces
 * an existing one. Passing an existing item to the constructor switches it to edit mode and
 * pre-fills the embedded AppGroupItemPanel. OK runs apply, which asks the panel to build an item
 * and then adds it or calls setItem. Any failure is logged, shown as a warning, and leaves the
 * dialog open for correction. Cancel only disposes.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargPlan.appInPlan;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargPlanAppGroupItem;
import com.brivilio.nms.client.ui.catalogs.views.chargPlan.AppGroupTableModel;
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

@SuppressWarnings("serial")
public class AppGroupItemDialog extends JDialog {

    private AppGroupItemPanel appGroupItemPanel;

    private AppGroupTableModel model;

    /**
     * True only when the constructor received a non-null item; apply uses it to choose between
     * setItem and addItem.
     */
    boolean isEditMode = false;

    public AppGroupItemDialog(Frame frame, AppGroupTableModel model, String title, CatalogEntry[] appEntries, ChargPlanAppGroupItem appGroupItem) {
        // The dialog is modal, so showing it blocks the caller until dispose runs.
        super(frame, title, true);
        this.model = model;
        setResizable(false);
        if (appGroupItem != null) {
            isEditMode = true;
        }
        appGroupItemPanel = new AppGroupItemPanel(appEntries, appGroupItem);
        JButton applyButton = new JButton(Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.OK"));
        JButton closeButton = new JButton(Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.CANCEL"));
        JPanel panelActions = PanelsFactory.createOkCancelPanel(applyButton, closeButton);
        getContentPane().add(appGroupItemPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);
        AbstractAction actionOk = new OkAction();
        // setAction replaces the button text with the action's name, which uses the same message
        // key.
        applyButton.setAction(actionOk);
        AbstractAction actionCancel = new CloseAction();
        closeButton.setAction(actionCancel);
        // Sizes the fixed-size dialog to the panel's preferred size before the default behaviour
        // is installed.
        pack();
        GuiUtils.installDefaultDialogBehavior(this, applyButton);
    }

    private void apply() {
        ChargPlanAppGroupItem itemI = null;
        try {
            itemI = createAppGroupItem();
            if (!isEditMode) {
                model.addItem(itemI);
                // After addItem, a full data-changed event makes the table redraw with the new
                // row.
                model.fireTableDataChanged();
            } else {
                model.setItem(itemI);
            }
            // Reached only when building the item and updating the model both succeed; otherwise
            // the dialog stays open.
            dispose();
        } catch (Throwable e) {
            LogUtils.debug(getClass(), "apply()", e);
            // The warning is parented to the application's main frame, not to this dialog.
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }


    private ChargPlanAppGroupItem createAppGroupItem() throws ValidationException {
        return appGroupItemPanel.createItem();
    }

    private void close() {
        dispose();
    }

    private class OkAction extends AbstractAction {
        public OkAction() {
            super(Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.OK"));
        }

        public void actionPerformed(ActionEvent e) {
            apply();
        }
    }

    private class CloseAction extends AbstractAction {
        public CloseAction() {
            super(Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.CANCEL"));
        }

        public void actionPerformed(ActionEvent e) {
            close();
        }
    }


}
