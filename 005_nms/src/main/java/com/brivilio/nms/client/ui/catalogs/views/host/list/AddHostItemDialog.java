/*
 * Modal dialog that builds host list items from a HostItemPanel and appends them to a
 * HostListTableModel supplied by the caller. Each Apply asks the panel for an item and adds it to
 * the model while the dialog stays open, so several entries can be added in one session. Close
 * only disposes the dialog. A validation failure from the panel is logged at debug level and shown
 * as a warning, and the entered values stay in place for correction.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.list;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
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

public class AddHostItemDialog extends JDialog {

    private HostItemPanel hostItemPanel;
    /**
     * Successful applies write into this model directly, so the caller sees new rows without
     * reading anything back from the dialog.
     */
    private HostListTableModel model;


    public AddHostItemDialog(Frame frame, HostListTableModel model) {
        super(frame, Msgi18n.getString("Catalog.Host.List.HostItemDlg.ADD_HOST_ITEM"), true);
        this.model = model;
        setResizable(false);

        hostItemPanel = new HostItemPanel();
        JButton applyButton = new JButton(Msgi18n.getString("Catalog.Host.List.HostItemDlg.APPLY"));
        applyButton.setToolTipText(Msgi18n.getString("Catalog.Host.List.HostItemDlg.Tooltip.ADD_ENTRY_TO_HOSTS_LIST"));

        JButton closeButton = new JButton(Msgi18n.getString("Catalog.Host.List.HostItemDlg.CLOSE"));

        JPanel panelActions = PanelsFactory.createOkCancelPanel(applyButton, closeButton);

        getContentPane().add(hostItemPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);

        AbstractAction actionOk = new OkAction();
        // setAction also sets the button text from the action name, which uses the same message
        // key as the label given to the JButton constructor.
        applyButton.setAction(actionOk);

        AbstractAction actionCancel = new CloseAction();
        closeButton.setAction(actionCancel);

        // pack sizes the dialog only after both panels are in the content pane; the dialog is not
        // resizable, so this size is the one the user gets.
        pack();

        GuiUtils.installDefaultDialogBehavior(this, applyButton);
    }


    /**
     * A successful add does not dispose the dialog. If createHostItem throws, model.addItem is
     * skipped, so nothing reaches the model for that attempt.
     */
    private void apply() {
        HostListItemI itemI = null;
        try {
            itemI = createHostItem();
            model.addItem(itemI);
        } catch (ValidationException e) {
            LogUtils.debug(getClass(), "apply()", e);
            // The warning is parented to the application's main frame, not to this dialog.
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }


    private HostListItemI createHostItem() throws ValidationException {
        return hostItemPanel.createItem();
    }


    private void close() {
        dispose();
    }


    private class OkAction extends AbstractAction {
        public OkAction() {
            super(Msgi18n.getString("Catalog.Host.List.HostItemDlg.APPLY"));
        }

        public void actionPerformed(ActionEvent e) {
            apply();
        }
    }

    private class CloseAction extends AbstractAction {
        public CloseAction() {
            super(Msgi18n.getString("Catalog.Host.List.HostItemDlg.CLOSE"));
        }

        public void actionPerformed(ActionEvent e) {
            close();
        }
    }
}
