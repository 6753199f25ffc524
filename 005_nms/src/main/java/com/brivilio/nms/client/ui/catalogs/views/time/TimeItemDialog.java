/*
 * Modal dialog that lets the user create or edit one time item. getTimeItem builds and shows the
 * dialog, and because the dialog is modal, setVisible blocks until ok() or cancel() disposes it.
 * The OK action asks the embedded panel for its data and keeps the dialog open while validation
 * fails; cancel clears the result. getTimeItem then reads the result field, so it returns null
 * when the user cancels.
 */
package com.brivilio.nms.client.ui.catalogs.views.time;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.time.AbstractTimeItem;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog for editing the time item
 */

class TimeItemDialog extends JDialog {
    private TimeItemPanel timeItemPanel;
    /**
     * Set by ok() only after the panel's data passes validation, and cleared by cancel(). Its
     * value is what getTimeItem returns.
     */
    private AbstractTimeItem result;

    private JButton buttonOk;
    private JButton buttonCancel;

    private TimeItemDialog(Frame parent, AbstractTimeItem timeItem) throws HeadlessException {
        super(parent, Msgi18n.getString("Catalog.Time.PropertiesDlg.TIME_ITEM_EDITOR"), true);
        setResizable(false);

        // A null item means a new entry is being added, and that choice picks the title. The title
        // passed to super is always replaced here.
        if (timeItem == null) setTitle((Msgi18n.getString("Catalog.Time.PropertiesDlg.ADD_TIME_ITEM")));
        else setTitle(Msgi18n.getString("Catalog.Time.PropertiesDlg.EDIT_TIME_ITEM"));

        buttonOk = new JButton(Msgi18n.getString("Catalog.Time.PropertiesDlg.OK"));
        buttonCancel = new JButton(Msgi18n.getString("Catalog.Time.PropertiesDlg.CANCEL"));

        timeItemPanel = new TimeItemPanel(buttonOk);

        JPanel panelActions  = PanelsFactory.createOkCancelPanel(buttonOk, buttonCancel);


        getContentPane().add(timeItemPanel,   BorderLayout.CENTER);
        getContentPane().add(panelActions,    BorderLayout.SOUTH);

        AbstractAction actionOk = new OkAction();
        buttonOk.setAction(actionOk);

        AbstractAction actionCancel = new CancelAction();
        buttonCancel.setAction(actionCancel);

        // Sizes the dialog before updateView fills the panel with the given item's values.
        pack();

        timeItemPanel.updateView(timeItem);

        GuiUtils.installDefaultDialogBehavior(this, buttonOk);
    }



    /**
     * Gets time item
     * @param parent parent frame
     * @param timeItem may be null
     * @return The time item or null if user pressed cancel
     */
    public static AbstractTimeItem getTimeItem(Frame parent, AbstractTimeItem timeItem) {
        TimeItemDialog dialog = new TimeItemDialog(parent, timeItem);

        AppUtils.centerDialog(dialog);

        // Because the constructor made the dialog modal, this blocks until ok() or cancel()
        // disposes it, so the result is final when read on the next line.
        dialog.setVisible(true);

        timeItem = dialog.getResult();

        return timeItem;
    }

    private void ok() {
        try {
            // If the input is invalid, getData throws ValidationException. The dialog then stays
            // open with a warning, and result is not changed.
            result = timeItemPanel.getData();
        }
        catch (ValidationException e) {
            LogUtils.debug(getClass(), "ok()", e);

            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),e.getMessage());
            return;
        }

        dispose();
    }

    private void cancel() {
        // Cleared explicitly so that getTimeItem returns null after a cancel.
        result = null;

        dispose();
    }

    private AbstractTimeItem getResult() {
        return  result;
    }


    private class OkAction extends AbstractAction {
        public OkAction() {
            super(Msgi18n.getString("Catalog.Time.PropertiesDlg.OK"));
        }

        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(Msgi18n.getString("Catalog.Time.PropertiesDlg.CANCEL"));
        }

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
