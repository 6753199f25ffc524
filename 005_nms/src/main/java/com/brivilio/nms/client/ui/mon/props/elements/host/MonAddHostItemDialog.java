/*
 * A modal dialog that collects one host entry at a time and adds it straight into the shared table
 * model. Apply asks the embedded MonHostItemPanel to build an AddressI and passes it to the
 * model's addItem. The dialog stays open for more entries until Close disposes it.
 */
package com.brivilio.nms.client.ui.mon.props.elements.host;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MonAddHostItemDialog extends JDialog
{
    private MonHostItemPanel hostItemPanel;
    private MonHostListTableModel model;

    public MonAddHostItemDialog(Frame frame, MonHostListTableModel model)
    {
        // Modal, so the caller's setVisible waits until the dialog is disposed.
        super(frame, MonLabels.ADD_HOST_ITEM_TITLE, true);
        setResizable(false);
        this.model = model;
        hostItemPanel = new MonHostItemPanel();

        JButton applyButton = new JButton(MonLabels.APPLY);
        JButton closeButton = new JButton(MonLabels.CLOSE);
        JPanel panelActions = PanelsFactory.createOkCancelPanel(applyButton, closeButton);

        getContentPane().add(hostItemPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);

        AbstractAction actionOk = new OkAction();
        applyButton.setAction(actionOk);

        AbstractAction actionCancel = new CloseAction();
        closeButton.setAction(actionCancel);

        pack();
       
       GuiUtils.installDefaultDialogBehavior(this, applyButton);
    }
  
    private void apply()
    {
        AddressI itemI = null;
        try
        {
           // If createItem throws, addItem is skipped, so a rejected entry never reaches the
           // model.
           itemI = createHostItem();
           model.addItem(itemI);
         }
         catch(ValidationException e)
        {
            LogUtils.error(this.getClass(), "problem in validation of item", e);
            // The validation message is shown over the application's main frame, not over this
            // dialog.
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

     private AddressI createHostItem() throws ValidationException
     {
       return hostItemPanel.createItem();
     }

    private void close()
    {
       // Closing does not touch the model, so items added by earlier applies remain.
       this.dispose();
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
