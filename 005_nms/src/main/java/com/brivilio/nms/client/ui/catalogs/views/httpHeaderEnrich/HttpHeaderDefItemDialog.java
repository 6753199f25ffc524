/*
 * Modal dialog for creating or editing one HTTP header definition item. getHeaderItem builds it,
 * centres it and shows it, and returns the result once the dialog is disposed. OK asks the panel
 * for its validated data and keeps the dialog open on a ValidationException. Cancel clears the
 * result, so the caller gets null. The existing items and the isNew flag are passed to the panel
 * together with the item being edited.
 */
package com.brivilio.nms.client.ui.catalogs.views.httpHeaderEnrich;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich.HttpHeaderDefinitionItem;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class HttpHeaderDefItemDialog extends JDialog {

    private HttpHeaderDefItemPanel headerItemPanel;

    private HttpHeaderDefinitionItem result;

    private JButton buttonOk;
    private JButton buttonCancel;

    private HttpHeaderDefItemDialog(Frame frame, HttpHeaderDefinitionItem headerItem, List<HttpHeaderDefinitionItem> items, boolean isNew) throws HeadlessException {
        // The title given here is replaced right away by the add or edit title chosen below.
        super(frame, Msgi18n.getString("Catalog.Time.PropertiesDlg.TIME_ITEM_EDITOR"), true);

        setResizable(false);

        // A null item means a new definition is being added.
        if (headerItem == null)
            setTitle(Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.ADD_HTTP_HEADER_DEF_ITEM"));
        else
            setTitle(Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.EDIT_HTTP_HEADER_DEF_ITEM"));

        buttonOk = new JButton(Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.OK"));
        buttonCancel = new JButton(Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.CANCEL"));

        headerItemPanel = new HttpHeaderDefItemPanel(this);


        JPanel panelActions = PanelsFactory.createOkCancelPanel(buttonOk, buttonCancel);

        getContentPane().add(headerItemPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);


        AbstractAction actionOk = new OkAction();

        buttonOk.setAction(actionOk);

        AbstractAction actionCancel = new CancelAction();

        buttonCancel.setAction(actionCancel);


        pack();

        // The panel is filled only after the actions are attached and the dialog is packed.
        headerItemPanel.updateView(headerItem, items, isNew);

        GuiUtils.installDefaultDialogBehavior(this, buttonOk);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // public interface
    // ////////////////////////////////////////////////////////////////////////////////////////////////////

    public static HttpHeaderDefinitionItem getHeaderItem(Frame frame, HttpHeaderDefinitionItem headerItem, List<HttpHeaderDefinitionItem> items, boolean isNew) {
        HttpHeaderDefItemDialog dialog = new HttpHeaderDefItemDialog(frame, headerItem, items, isNew);

        AppUtils.centerDialog(dialog);

        // The dialog is modal, so setVisible blocks until ok or cancel calls dispose, and only
        // then is the result read.
        dialog.setVisible(true);

        headerItem = dialog.getResult();

        return headerItem;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // internals
    // ////////////////////////////////////////////////////////////////////////////////////////////////////

    private void ok() {
        // If validation fails, the warning is shown over the main application frame, the dialog
        // stays open, and result keeps its earlier value, which is null until OK succeeds.
        try {
            result = headerItemPanel.getData();
        } catch (ValidationException e) {
            LogUtils.debug(getClass(), "ok()", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
            return;
        }
        dispose();
    }

    private void cancel() {
        // Clearing result makes Cancel return null even after an earlier OK attempt.
        result = null;
        dispose();
    }

    private HttpHeaderDefinitionItem getResult() {
        return result;
    }

    private class OkAction extends AbstractAction {
        public OkAction() {
            super(Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.OK"));
        }

        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.CANCEL"));
        }

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
}
