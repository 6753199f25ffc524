/*
 * Modal dialog for one CellDefiner item. getCellItem builds the dialog, blocks while it is shown,
 * then returns result, which ok sets and cancel clears to null. On OK an item is built from
 * CellItemPanel and rejected if the model already finds it; on any exception a warning is shown
 * and the dialog stays open.
 */
package com.brivilio.nms.client.ui.mon.props.elements.cell;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.CellDefiner;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Cell Item dialog
 */
public class EditCellItemDialog extends JDialog {
    private CellDefiner result;
    private CellItemPanel cellItemPanel;
    private CellListTableModel model;

    /**
     * The true flag makes the dialog modal, which is why setVisible in getCellItem does not return
     * until dispose is called.
     */
    public EditCellItemDialog(Frame frame, CellDefiner cellItem, CellListTableModel model) {
        super(frame, MonLabels.EDIT_CELL_ITEM, true);
        setResizable(false);

        this.model = model;

        cellItemPanel = new CellItemPanel();
        cellItemPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        JButton buttonOk = new JButton(MonLabels.OK);
        JButton buttonCancel = new JButton(MonLabels.CANCEL);
        JPanel panelActions = PanelsFactory.createOkCancelPanel(buttonOk, buttonCancel);

        getContentPane().add(cellItemPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);

        AbstractAction actionOk = new OkAction();
        buttonOk.setAction(actionOk);

        AbstractAction actionCancel = new CancelAction();
        buttonCancel.setAction(actionCancel);

        pack();

        cellItemPanel.updateView(cellItem);

        GuiUtils.installDefaultDialogBehavior(this, buttonOk);
    }

    public static CellDefiner getCellItem(Frame frame, CellDefiner cellItem, CellListTableModel model) {
        EditCellItemDialog dialog = new EditCellItemDialog(frame, cellItem, model);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);
        // Stays null unless ok succeeded, including when the window is closed without either
        // button.
        cellItem = dialog.getResult();
        return cellItem;
    }

    private CellDefiner getResult() {
        return result;
    }

    /**
     * On an exception result is left unchanged and dispose is skipped, so the user can correct the
     * input and try again.
     */
    private void ok() {
        try {
            result = createCellItem();
            dispose();
        } catch (Exception e) {
            LogUtils.error(getClass(), "problem in validation of item", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    /**
     * Duplicate check: any index other than -1 from model.find means the item is already listed.
     * Otherwise the built item's name is copied onto the panel's own item, its value is set to
     * "Undefined", and that panel item is returned.
     */
    private CellDefiner createCellItem() throws Exception, MonClientException {
        CellDefiner item = cellItemPanel.createItem();
        if (model.find(item) != -1)
            throw new MonClientException("Cellcriber item exists already.");
        cellItemPanel.getCellItem().setName(item.getName());
        cellItemPanel.getCellItem().setValue("Undefined");
        return cellItemPanel.getCellItem();
    }

    /**
     * Clearing result makes getCellItem return null, which editRqst reads as no change.
     */
    private void cancel() {
        result = null;
        dispose();
    }

    private class OkAction extends AbstractAction {
        public OkAction() {
            super(MonLabels.OK);
        }

        public void actionPerformed(ActionEvent e) {
            EditCellItemDialog.this.ok();
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(MonLabels.CANCEL);
        }

        public void actionPerformed(ActionEvent e) {
            EditCellItemDialog.this.cancel();
        }
    }
}
