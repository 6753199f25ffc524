/*
 * Form with a name field and an IP field that is prefilled from the collector being edited, if
 * there is one. getData validates both fields and builds a new Collector from them. Values the
 * form does not show are copied from the edited collector, or left null in add mode.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class VdcPropertiesPanel extends GridbagPanel {
	private Collector vdc2update;

	private final JTextField nameTextField;

	private IpTextField ipTextField;
	
	public VdcPropertiesPanel(TopologyModel topologyModel, Collector vdc) {
		this.vdc2update = vdc;

		JLabel nameLabel = new JLabel(Msgi18n.getString("VDC.PropertiesDlg.NAME")); //$NON-NLS-1$
		
		nameTextField = new JTextField(12);
		nameTextField.setDocument(DocumentsFactory.createNameDocument(128));
		
		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
		
		JLabel ipLabel = new JLabel(Msgi18n.getString("VDC.PropertiesDlg.IP"));
		ipTextField = new IpTextField();

		
        GridbagPanel generalPanel = new GridbagPanel();
        generalPanel.setBothFill();
        generalPanel.constraints.insets = new Insets(15, 5, 15, 5);
        generalPanel.setBorder( BorderFactory.createTitledBorder(""));
        generalPanel.add(ipLabel, 0, 0, 1, 1);
        // The larger right inset is set after the label is added, so it applies only to the IP
        // field.
        generalPanel.constraints.insets = new Insets(15, 5, 15, 200);
        generalPanel.add(ipTextField, 1, 0, 1, 1, 1, 1);
		
		setBothFill();
		setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));

		constraints.insets = new Insets(10, 5, 5, 5);
		add(nameLabel, 0, 0, 1, 1);
		add(nameTextField, 1, 0, 2, 1);
		
		add(separator, 0, 1, 3, 1, 100, 100);
        constraints.insets = new Insets(12, 5, 5, 5);
        add( generalPanel, 0,2, 3,2);
		// init runs after both text fields exist, because it writes into them.
		init();
	}

	private void init() {
		if (vdc2update != null) {
			nameTextField.setText(vdc2update.getName());
			ipTextField.setText(vdc2update.getNetAddress());

		}
	}
	
	/**
	 * A blank or whitespace-only name is rejected, but the returned collector keeps the name
	 * untrimmed. Status is always UNKNOWN, the group id is null, the SMP id list is empty and SSL
	 * is false. Type and mdType are always the same fixed values, so the dialog's address-and-type
	 * uniqueness check compares against these constants.
	 */
	public Collector getData() throws ValidationException {
		if (nameTextField.getText().trim().length() == 0) {
			throw new ValidationException(AppMsgs.NET_050_VDC_NAME_SHOULD_BE_SPECIFIED);
		}
		
		String vdcIp = getIpAddress();
		
		Integer collectMode = null;

		Integer bRuotingEnable = null;
		
		ArrayList<Integer> smpGroupIds = new ArrayList<Integer>();
		
		Integer backupCollector = (vdc2update == null) ? null : vdc2update.getBackupCollectorId();
		Integer deviceId = (vdc2update == null) ? null : vdc2update.getDeviceId();
		// In add mode a new id comes from IdGenerator on each call, and the backup collector,
		// device, operational and administrator fields stay null.
		Integer id = (vdc2update == null) ? IdGenerator.getInstance().getId() : vdc2update.getCollectorId().intValue();
		Integer operational = (vdc2update == null) ? null : vdc2update.getOperational();
		Integer administrator = (vdc2update == null) ? null : vdc2update.getAdministrator();
		Integer type = 4;
		Integer mdType = 9;

		return new Collector(id.intValue(), 
				null, 
				nameTextField.getText(), 
				vdcIp, 
				CollectorStatus.UNKNOWN, 
				backupCollector, 
				deviceId, type,mdType, operational, administrator, collectMode, 
				smpGroupIds, bRuotingEnable,false);
	}
	
	public String getIpAddress() throws ValidationException {
		try {
			// constructing an Ip validates the address format
			new Ip(ipTextField.getText());
			// The raw field text is returned, not a value produced by the Ip object.
			return ipTextField.getText();
		} catch (IllegalAddressException e) {
		    LogUtils.error(this.getClass(), "getVDC()", e);
			
			// Focus moves to the IP field before the exception is thrown, so the user lands on the
			// invalid entry when the dialog shows its warning.
			ipTextField.requestFocus();
			throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
		}
	}
}
