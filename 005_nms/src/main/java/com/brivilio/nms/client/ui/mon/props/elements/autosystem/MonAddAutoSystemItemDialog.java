/*
 * A modal dialog for adding one autonomous system number to a shared table model. The apply button
 * reads the number from a MonAutoSystemItemPanel and pairs it with the model's type in an
 * AutoSystemDefiner. It then adds that item to the model, which redraws the table that shows it.
 * The dialog stays open after a successful add, so several numbers can be entered in a row. The
 * close button disposes the dialog. Validation failures are logged and shown as a warning.
 */
package com.brivilio.nms.client.ui.mon.props.elements.autosystem;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.AutoSystemDefiner;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MonAddAutoSystemItemDialog extends JDialog
{
    private MonAutoSystemItemPanel autoSystemItemPanel;
    /**
     * This is the same model instance the calling selection panel displays, so items added here
     * show up in its table at once.
     */
    private MonAutoSystemListTableModel listTableModel;

    public MonAddAutoSystemItemDialog(Frame frame, MonAutoSystemListTableModel model)
    {
        // The dialog is modal, so the caller's setVisible(true) blocks until close() disposes it.
        super(frame, MonLabels.ADD_AUTO_SYSTEM_ITEM_TITLE, true);

        setResizable(false);
        listTableModel = model;
        autoSystemItemPanel = new MonAutoSystemItemPanel();

        JButton applyButton = new JButton(MonLabels.APPLY);
        JButton closeButton = new JButton(MonLabels.CLOSE);
        JPanel panelActions = PanelsFactory.createOkCancelPanel(applyButton, closeButton);

        getContentPane().add(autoSystemItemPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);

        AbstractAction actionOk = new OkAction();
        applyButton.setAction(actionOk);

        AbstractAction actionCancel = new CloseAction();
        closeButton.setAction(actionCancel);

        pack();
        GuiUtils.installDefaultDialogBehavior(this, applyButton);
    }

    /**
     * A valid item goes straight into the model, and the dialog is not closed. The model silently
     * ignores a number whose AutoSystemDefiner equals one already listed.
     */
    private void apply()
    {

        AutoSystemDefiner item = null;

        try
        {
            // Only ValidationException is caught; createItem also reports text that does not
            // parse as an int that way.
            item = createAutoSystemItem();
            listTableModel.addItem(item);

        }
        catch (ValidationException e)
        {
            LogUtils.error(getClass(), "problem in validation of item", e);
            // The warning is parented to the application's main frame from Controller, not to this
            // dialog.
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }


    }

    /**
     * The parsed number is combined with the type the model was built with. For example, text
     * "65001" becomes new AutoSystemDefiner(65001, type).
     */
    private AutoSystemDefiner createAutoSystemItem() throws ValidationException
    {
        Integer val = autoSystemItemPanel.createItem();
        return new AutoSystemDefiner(val, listTableModel.getAutoSystemTypeType());
    }

    private void close()
    {
        dispose();
    }

    private class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(MonLabels.APPLY);
        }

        public void actionPerformed(ActionEvent e)
        {
            apply();
        }
    }

    private class CloseAction extends AbstractAction
    {
        public CloseAction()
        {
            super(MonLabels.CLOSE);
        }

        public void actionPerformed(ActionEvent e)
        {
            close();
        }
    }

}
