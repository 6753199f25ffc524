/*
 * Modal dialog that shows an existing host list item in a HostItemPanel and returns the item the
 * panel builds from the edited fields. Callers use the static getHostItem, which blocks until the
 * dialog is disposed and then reads the stored result. OK stores the panel's item and closes the
 * dialog, and Cancel clears the result and closes it. A validation failure keeps the dialog open
 * and shows a warning.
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

public class EditHostItemDialog extends JDialog {

    /**
     * Stays null unless ok() succeeds, and getHostItem returns it as is. A null return therefore
     * means the user cancelled or closed the window without a successful OK.
     */
    private HostListItemI result;
    private HostItemPanel hostItemPanel;

    public EditHostItemDialog(Frame frame, HostListItemI hostItem) {
        super(frame, Msgi18n.getString("Catalog.Host.List.HostItemDlg.EDIT_HOST_ITEM"), true);

        setResizable(false);

        hostItemPanel = new HostItemPanel();
        JButton buttonOk = new JButton(Msgi18n.getString("Catalog.Host.List.HostItemDlg.OK"));
        buttonOk.setToolTipText(Msgi18n.getString("Catalog.Host.List.HostItemDlg.Tooltip.COMMIT_ENTRY_TO_HOSTS_LIST"));

        JButton buttonCancel = new JButton(Msgi18n.getString("Catalog.Host.List.HostItemDlg.CANCEL"));

        JPanel panelActions = PanelsFactory.createOkCancelPanel(buttonOk, buttonCancel);

        getContentPane().add(hostItemPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);

        AbstractAction actionOk = new OkAction();
        buttonOk.setAction(actionOk);

        AbstractAction actionCancel = new CancelAction();
        buttonCancel.setAction(actionCancel);

        pack();

        hostItemPanel.updateView(hostItem);

        GuiUtils.installDefaultDialogBehavior(this, buttonOk);
    }

    /**
     * setVisible(true) on a modal dialog blocks until ok() or cancel() disposes it, so getResult
     * is read only after the user has finished. Reassigning the hostItem parameter does not change
     * the caller's reference; the edited item reaches the caller only through the return value.
     */
    public static HostListItemI getHostItem(Frame frame, HostListItemI hostItem) {
        EditHostItemDialog dialog = new EditHostItemDialog(frame, hostItem);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);
        hostItem = dialog.getResult();
        return hostItem;
    }

    private HostListItemI getResult() {
        return result;
    }

    private void ok() {
        try {
            // If createHostItem throws, the assignment does not happen, so result keeps its
            // previous value. dispose is skipped, and the user can correct the fields and try
            // again.
            result = createHostItem();
            dispose();
        } catch (ValidationException e) {
            LogUtils.debug(getClass(), "ok()", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    private HostListItemI createHostItem() throws ValidationException {
        return hostItemPanel.createItem();
    }

    private void cancel() {
        // Clearing result makes getHostItem return null.
        result = null;
        dispose();
    }

    private class OkAction extends AbstractAction {
        public OkAction() {
            super(Msgi18n.getString("Catalog.Host.List.HostItemDlg.OK"));
        }

        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(Msgi18n.getString("Catalog.Host.List.HostItemDlg.CANCEL"));
        }

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
