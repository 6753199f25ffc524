/*
 * Modal dialog for adding or editing one syslog server entry in a SyslogServersTableModel. A
 * modelIndex of -1 selects add mode, and any other value is the row to edit. In add mode the
 * button runs apply, which builds a server from the panel, rejects an IP and port already in the
 * list, stamps it NEW with the current UTC time, and adds it. The dialog then stays open so more
 * servers can be added, and isOk stays false. In edit mode ok runs the same duplicate check but
 * skips the row being edited. It then replaces the old entry through editItem, sets isOk and
 * closes. Validation failures from the panel are logged and shown as a warning over the main
 * application frame.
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
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.Timestamp;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SyslogServerItemDialog extends JDialog {
    private SyslogServerItemPanel serverItemPanel;
    /**
     * The dialog writes into this model directly; the caller does not have to apply the result.
     */
    private SyslogServersTableModel serversModel;
    private TimeUtil timeUtil;
    /**
     * Null in add mode, and passed to editItem as the entry to replace.
     */
    private WorkServerDTO serverToEdit;
    private boolean isOk = false;
    /**
     * Keeps -1 in add mode. In edit mode it is the row that ok leaves out of the duplicate check,
     * so a server can be saved again with its own IP and port.
     */
    private Integer itemModelIndex = null;
    
    public SyslogServerItemDialog(Frame frame, SyslogServersTableModel serversModel, int modelIndex) {
        // The title always uses the edit text, even in add mode.
        super(frame, Msgi18n.getString("Configuration.Enterprise.SyslogServerEditItemDialog.SYSLOG_SERVERS_EDIT"), true);
        if (modelIndex != -1) {
        	serverToEdit = serversModel.getItem(modelIndex);
        }        
        this.serversModel = serversModel;
        this.itemModelIndex = modelIndex;
        timeUtil = TimeUtil.getInstance();
        setResizable(false);
        serverItemPanel = new SyslogServerItemPanel();
        if (modelIndex != -1) {
        	// this is edit mode
        	 serverItemPanel.setFields(serverToEdit.getNetAddr(), serverToEdit.getWorkServerParams().iterator().next().getValue());        
        }
        JButton okButton, closeButton;
        // if this is add mode, change button text "OK" to "Apply"
        if (modelIndex == -1) {
        	okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.SyslogServerAddItemDialog.APPLY"));
        }
        else {
        	okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.SyslogServerEditItemDialog.OK"));
        }
        closeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.SyslogServerEditItemDialog.CANCEL"));
        JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, closeButton);
        getContentPane().add(serverItemPanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);
        AbstractAction actionOk;
        AbstractAction actionApply;
        
        actionOk = new OkAction();
        actionApply = new ApplyAction();
        
        // setAction also replaces the button text with the action's name, so the text chosen above
        // is overwritten by the action's own label.
        if (modelIndex == -1) {
        	// add mode	
            okButton.setAction(actionApply);
        }
        else {
            okButton.setAction(actionOk);
        }
        AbstractAction actionCancel = new CancelAction();
        closeButton.setAction(actionCancel);
        pack();
        // Installed after the action is set, so the default button already runs apply or ok.
        GuiUtils.installDefaultDialogBehavior(this, okButton);
    }
    
    private void ok() {
        try {
        	WorkServerDTO newServer = createServerItem();
        	// The check returns -1 when no entry matches. For a match the dialog shows a warning
        	// and stays open with nothing changed.
        	if (SyslogServersTableModel.containSameIpAndPort(serversModel.getList(), newServer, itemModelIndex) != -1) {
        		AppUtils.showWarningMessage(this, 
        				Msgi18n.getString("Configuration.Enterprise.SyslogServersPanel.DUPLICATE_ITEM"));
                return;
        	}
            // validation passed, so the new item is valid
            Timestamp timeStamp = timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime());
            serversModel.editItem(serverToEdit, newServer, timeStamp);
            isOk = true;
            dispose();
        } catch (ValidationException e) {
            LogUtils.error(getClass(), "problem in validation of item", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }
    
    private WorkServerDTO createServerItem() throws ValidationException {
    	return this.serverItemPanel.createItem();
    }
    
    private void apply() {
        try {
            WorkServerDTO server = createServerItem();
            // Null is passed as the index to skip, so a new server is compared against every
            // existing row.
            if (SyslogServersTableModel.containSameIpAndPort(serversModel.getList(), server, null) != -1) {
            	AppUtils.showWarningMessage(this, 
    				Msgi18n.getString("Configuration.Enterprise.SyslogServersPanel.DUPLICATE_ITEM"));
            	return;
            }
            server.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            server.setLastChange(timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime()));            
            // The dialog is not disposed and isOk is not set, so add mode always reports false
            // from isOk.
            serversModel.addItem(server);            
        } catch (ValidationException e) {
            LogUtils.error(getClass(), "problem in validation of item", e);
            // The warning is shown over the main frame from Controller, not over this dialog.
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }    
    
    private void cancel() {
        dispose();
    }
    
    private class ApplyAction extends AbstractAction {
    	public ApplyAction() {
            super(Msgi18n.getString("Configuration.Enterprise.SyslogServerAddItemDialog.APPLY"));
        }
        public void actionPerformed(ActionEvent e) {           
        	apply();
        }
    }
    
    private class OkAction extends AbstractAction {
        public OkAction() {
            super(Msgi18n.getString("Configuration.Enterprise.SyslogServerEditItemDialog.OK"));
        }
        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }


    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(Msgi18n.getString("Configuration.Enterprise.SyslogServerEditItemDialog.CANCEL"));
        }
        
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }
    
    /**
     * True only after an edit was saved through ok.
     */
    public boolean isOk() {
    	return isOk;
    }
}
