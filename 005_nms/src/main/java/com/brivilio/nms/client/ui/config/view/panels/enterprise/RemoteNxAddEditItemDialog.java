/*
 * Modal dialog that adds a new remote NX entry to a table model or edits an existing one. An item
 * panel is filled from the entry being edited, if any. On OK the dialog builds a new entity from
 * that panel and passes it to the model. It stays open with a warning when validation fails or the
 * model reports a duplicate. The caller reads isOk after the modal dialog returns, to learn
 * whether the model was changed.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.Timestamp;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class RemoteNxAddEditItemDialog extends JDialog{
    private static final long serialVersionUID = 1L;

    private RemoteNxItemPanel hostItemPanel;
    private RemoteNxTableModel hostsModel;

    private TimeUtil timeUtil;
    
    private RemoteNxEntity hostToEdit = null;

    private boolean isOk = false;
    
    /**
     * A modelIndex of -1 opens the dialog in add mode. Any other value loads that row of the model
     * for editing.
     */
    public RemoteNxAddEditItemDialog(Frame frame, RemoteNxTableModel hostsModel, int modelIndex){
        super(frame, true);
        String title = "Edit Remote NX";
        if(modelIndex == -1){
             title = "Add Remote NX";
        }else{
            hostToEdit = hostsModel.getItem(modelIndex);
        }
        setTitle(title);
        this.hostsModel = hostsModel;
        timeUtil = TimeUtil.getInstance();
        setResizable(false);
        hostItemPanel = new RemoteNxItemPanel();
        if(hostToEdit != null){
            // The stored password is passed in as is, which lets the item panel tell later whether
            // it was changed.
            hostItemPanel.setFields(hostToEdit.getName(), hostToEdit.getNetAddress(), hostToEdit.getUserName(), hostToEdit.getPassword(), hostToEdit.getSsl());
        }
        
        JButton okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AllowedHostEditItemDialog.OK"));
        JButton closeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AllowedHostEditItemDialog.CANCEL"));

         // the component that holds the buttons
        JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, closeButton);

        getContentPane().add(hostItemPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);
        
        AbstractAction actionOk = new OkAction();
        okButton.setAction(actionOk);
        
        AbstractAction actionCancel = new CancelAction();
        closeButton.setAction(actionCancel);
        
        pack();

        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }
    
    /**
     * Any ValidationException, whether from the panel's checks or from a duplicate reported by the
     * model, is logged and shown as a warning. The dialog then stays open for correction, and isOk
     * stays false.
     */
    private void ok(){
        try {
                RemoteNxEntity newHost = createHostItem();
                // the time of the change
                Timestamp timeStamp = timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime());
                boolean exist = false;
                // A new entry is marked NEW and stamped here. For an edit, the old and new
                // entities and the timestamp all go to editItem, which decides how the row is
                // updated.
                if (hostToEdit == null) {
                        newHost.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                        newHost.setLastChange(timeStamp);

                        exist = hostsModel.addItem(newHost);
                } else {
                        exist = hostsModel.editItem(hostToEdit, newHost, timeStamp);
                }

                // Both model calls return true to signal a duplicate, and that result is handled
                // like a validation failure.
                if (exist) {
                throw new ValidationException("Duplicated Name or NetAddress");
                }
                        // isOk is set only on this path, right before the dialog closes.
                        isOk = true;
                dispose();
        }catch (ValidationException e) {
                        LogUtils.error(getClass(), "problem in validation of item", e);
                        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage() );
        }

   }

    /**
     * Creates a RemoteNxEntity from the item panel. (a new instance on every
     * call)
     * 
     * @return RemoteNxEntity
     * @throws ValidationException
     */
    private RemoteNxEntity createHostItem() throws ValidationException {
             return hostItemPanel.createItem();
    }
    /**
     * Closes without touching the model, so isOk stays false.
     */
    private void cancel(){
       dispose();
    }

    private class OkAction extends AbstractAction {
            public OkAction() {
                    super(Msgi18n.getString("Configuration.Enterprise.AllowedHostEditItemDialog.OK"));
            }

            public void actionPerformed(ActionEvent e) {
                    ok();
            }
    }
    private class CancelAction extends AbstractAction {
            public CancelAction() {
                    super(Msgi18n.getString("Configuration.Enterprise.AllowedHostEditItemDialog.CANCEL"));
            }
            public void actionPerformed(ActionEvent e) {
                    cancel();
            }
    }

    /**
     * Meant to be read after the modal dialog returns. It is true only if OK passed validation and
     * the model reported no duplicate.
     */
    public boolean isOk() {
            return isOk;
    }

}
