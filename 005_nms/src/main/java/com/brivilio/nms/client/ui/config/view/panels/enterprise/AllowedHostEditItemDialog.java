/*
 * A modal dialog that edits one row of an AllowedHostsTableModel. It reads the host at the given
 * model index, preloads its name and address into an AllowedHostItemPanel, and on OK builds a
 * fresh DTO from the panel. It then hands the original, the new item and a current UTC timestamp
 * to the model's editItem. The isOk flag is set only after that update succeeds. Callers check it
 * once the blocking setVisible returns. A validation failure leaves the dialog open and the model
 * untouched.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.device.dto.HostAllowedDTO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.Timestamp;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog to edit an item of Allowed hosts, host address and description
 */
public class AllowedHostEditItemDialog extends JDialog {

	/**
	 * Item panel
	 */
	private AllowedHostItemPanel hostItemPanel;

	/**
	 * Table model
	 */
	private AllowedHostsTableModel hostsModel;

	/**
	 * Time util
	 */
	private TimeUtil timeUtil;

	/**
	 * Original host item
	 */
	private HostAllowedDTO hostToEdit;

	/**
	 * user decision in dialog - ok button was pressed
	 */
	private boolean isOk = false;

	/**
	 * Constructor
	 * @param frame owner frame
	 * @param hostsModel table model to update with the edited host
	 * @param modelIndex model index of the host to be edited
	 */
    public AllowedHostEditItemDialog(Frame frame, AllowedHostsTableModel hostsModel, int modelIndex) {
        super(frame, Msgi18n.getString("Configuration.Enterprise.AllowedHostEditItemDialog.Allowed_Hosts_Edit"), true);

        // The row object is kept rather than the index, so editItem receives the exact original
        // instance to replace.
        hostToEdit = hostsModel.getItem(modelIndex);
    	this.hostsModel = hostsModel;
        this.timeUtil = TimeUtil.getInstance();

        setResizable(false);
        hostItemPanel = new AllowedHostItemPanel();
        // Only the name and network address are copied into the panel. Other fields of the
        // original reach the model only through whatever editItem does with hostToEdit.
        hostItemPanel.setFields(hostToEdit.getName(),hostToEdit.getNetAddress());

        JButton okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AllowedHostEditItemDialog.OK"));
        JButton closeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AllowedHostEditItemDialog.CANCEL"));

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
     * handle ok action: validate item, update last change time and update table
     */
    private void ok() {
        try {
            // If the panel rejects the input, control jumps to the catch block before the
            // timestamp or model update, so the model is untouched.
            HostAllowedDTO newHost = createHostItem();
            Timestamp timeStamp = timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime());
            this.hostsModel.editItem(hostToEdit,newHost,timeStamp);
            // Setting the flag only after editItem returns without an exception means a true
            // result always corresponds to an applied change.
            isOk = true;
            dispose();
        }
        catch (ValidationException e)
        {
            LogUtils.error(getClass(), "problem in validation of item", e);
            // The warning is parented to the main application frame. The dialog is not disposed,
            // so the user can fix the fields and press OK again.
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    
    private HostAllowedDTO createHostItem() throws ValidationException{
        return hostItemPanel.createItem();
    }

    private void cancel() {
        // Cancelling disposes without changing isOk, so it stays false and the caller treats the
        // edit as abandoned.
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
     * Reports whether OK completed an update. It is false after Cancel, after closing the window,
     * or while validation keeps failing.
     */
    public boolean isOk() {
		return isOk;
	}


}
