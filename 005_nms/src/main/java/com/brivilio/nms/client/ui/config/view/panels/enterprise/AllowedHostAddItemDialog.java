/*
 * A modal dialog that turns the fields of an AllowedHostItemPanel into a new HostAllowedDTO and
 * appends it to the shared AllowedHostsTableModel. Apply does not close the window, so several
 * hosts can be added in one session; only Close disposes it. Each added item is marked as new and
 * stamped with the current UTC time before it reaches the model. A validation failure is logged
 * and shown as a warning, and nothing is added.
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
import com.brivilio.nms.configuration.device.dto.HostAllowedDTO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog to create an item of Allowed hosts, host address and description
 */
public class AllowedHostAddItemDialog extends JDialog {

	/**
	 * Item panel
	 */
	private AllowedHostItemPanel hostItmePanel;

	/**
	 * table model
	 */
	private AllowedHostsTableModel hostsModel;

	/**
	 *time util
	 */
	private TimeUtil timeUtil;

	/**
	 * Constructor
	 * @param frame owner frame
	 * @param hostsModel table model to update with the new host item
	 */
    public AllowedHostAddItemDialog(Frame frame, AllowedHostsTableModel hostsModel) {
        super(frame, Msgi18n.getString("Configuration.Enterprise.AllowedHostAddItemDialog.Allowed_Hosts_Add"), true);
        
        this.hostsModel = hostsModel;
        this.timeUtil = TimeUtil.getInstance();
        
        setResizable(false);
        hostItmePanel = new AllowedHostItemPanel();

        JButton applyButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AllowedHostAddItemDialog.APPLY"));
        JButton closeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AllowedHostAddItemDialog.CLOSE"));

        JPanel panelActions = PanelsFactory.createOkCancelPanel(applyButton, closeButton);

        getContentPane().add(hostItmePanel, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);

        // setAction also sets the button text from the action's name. OkAction uses the same
        // resource key as the button label, so the visible text is unchanged.
        AbstractAction actionOk = new OkAction();
        applyButton.setAction(actionOk);

        AbstractAction actionCancel = new CloseAction();
        closeButton.setAction(actionCancel);

        pack();
        GuiUtils.installDefaultDialogBehavior(this, applyButton);
    }

    private void apply() {
        try {
            // createItem throws ValidationException before anything touches the model, so invalid
            // input never yields a partial row.
            HostAllowedDTO host = createHostItem();
            // Marking the item as new lets the model and any later save step tell it apart from
            // hosts loaded from the server.
            host.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            // The timestamp is built from the utility's corrected UTC current time, not from the
            // local clock directly.
            host.setLastChange(timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime()));
            hostsModel.addItem(host);
        }
        catch (ValidationException e)
        {
            LogUtils.error(getClass(), "problem in validation of item", e);
            // The warning is parented to the main application frame rather than to this dialog.
            // The dialog stays open, so the user can correct the fields and apply again.
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    private HostAllowedDTO createHostItem() throws ValidationException{
        return hostItmePanel.createItem();
    }

    private void close() {
        dispose();
    }

    private class OkAction extends AbstractAction {

        public OkAction() {
            super(Msgi18n.getString("Configuration.Enterprise.AllowedHostAddItemDialog.APPLY"));
        }

        public void actionPerformed(ActionEvent e) {
            apply();
        }
    }

    private class CloseAction extends AbstractAction {

        public CloseAction() {
            super(Msgi18n.getString("Configuration.Enterprise.AllowedHostAddItemDialog.CLOSE"));
        }

        public void actionPerformed(ActionEvent e) {
            close();
        }
    }
}
