/*
 * Form panel that lays out IP text fields for a full system and turns them into a validated
 * SystemIpsObj. The constructor builds a first device unit (device and WSP filter) and a checkbox
 * that enables a second unit for redundancy. It also builds SMP, data mediation and BI fields,
 * which are enabled only when CreateFullSystemAction reports a clean topology tree. That flag is
 * captured once, at construction, in isOtherElementsConfigurable and later decides which fields
 * validateSystemPanel reads. The dialog calls getSystemIpsObj on Save, which either returns a
 * filled object or throws a ValidationException whose message is meant for display.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.createSystem;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.actions.common.CreateFullSystemAction;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CreateFullSystemPanel extends GridbagPanel{

	IpTextField deviceIpTextField = null;
	IpTextField wspIpTextField = null;
	JCheckBox enableRedundancyCB = null;
	JLabel secondDeviceLbl = null;
	IpTextField secondDeviceIpTextField = null;
	IpTextField secondWspIpTextField = null;
	IpTextField smpIpTextField = null;
	IpTextField dmIpTextField = null;
	IpTextField biIpTextField = null;
	/**
	 * Read once in the constructor. When false, the SMP, DM and BI fields are disabled and their
	 * values are returned as null.
	 */
	boolean isOtherElementsConfigurable = true;

	public CreateFullSystemPanel() {
		  Border etchedBorder = new EtchedBorder();

			JLabel deviceIpLabel = new JLabel("Device IP:");
			deviceIpTextField = new IpTextField();
			
			JLabel wspIpLabel = new JLabel("WSP Filter IP:");
			wspIpTextField = new IpTextField();
			
			enableRedundancyCB = new JCheckBox("Enable Active Redundancy");
			
			// Final so the change listener below can reach it; the second unit starts disabled to
			// match the unchecked checkbox.
			final JLabel secondDeviceLbl = new JLabel("Second Device IP:");
			secondDeviceLbl.setEnabled(false);
			
			secondDeviceIpTextField = new IpTextField();
			secondDeviceIpTextField.setEditable(false);
			secondDeviceIpTextField.setEnabled(false);
			
			final JLabel secondWspLbl = new JLabel("WSP Filter IP:");
			secondWspLbl.setEnabled(false);
			
			secondWspIpTextField = new IpTextField();
			secondWspIpTextField.setEditable(false);
			secondWspIpTextField.setEnabled(false);

			// Keeps the second device and WSP fields in step with the checkbox: checking it makes
			// them enabled and editable, and unchecking it disables them again, while any text
			// already typed is left in place.
			enableRedundancyCB.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					boolean isRedundancy = enableRedundancyCB.isSelected();
					secondDeviceLbl.setEnabled(isRedundancy);
					secondDeviceIpTextField.setEditable(isRedundancy);
					secondDeviceIpTextField.setEnabled(isRedundancy);
					secondWspLbl.setEnabled(isRedundancy);
					secondWspIpTextField.setEditable(isRedundancy);
					secondWspIpTextField.setEnabled(isRedundancy);
				}
			});
			
		
		isOtherElementsConfigurable = CreateFullSystemAction.isTopologyTreeClean();  
		
		JLabel smpIpLabel = new JLabel("SMP IP (optional):");
		smpIpTextField = new IpTextField();
		
		JLabel dmIpLabel = new JLabel("Data Mediation IP:");
		dmIpTextField = new IpTextField();
		
		JLabel biIpLabel = new JLabel("ClearSee BI IP:");
		biIpTextField = new IpTextField();
		
		smpIpLabel.setEnabled(isOtherElementsConfigurable);
		smpIpTextField.setEnabled(isOtherElementsConfigurable);
		smpIpTextField.setEditable(isOtherElementsConfigurable);

		dmIpLabel.setEnabled(isOtherElementsConfigurable);
		dmIpTextField.setEnabled(isOtherElementsConfigurable);

		biIpLabel.setEnabled(isOtherElementsConfigurable);
		biIpTextField.setEnabled(isOtherElementsConfigurable);

		GridbagPanel ipPanel = new GridbagPanel();
		Border emptyBorder = BorderFactory.createEmptyBorder(10, 5, 10, 5);
		this.setBorder(BorderFactory.createCompoundBorder(emptyBorder, etchedBorder));
	    setHorizontalFill();

		ipPanel.constraints.insets = new Insets(20, 5, 15, 1);
		// Row 0 of ipPanel holds this heading; rows 1 to 5 hold the device box, the note, and the
		// SMP, DM and BI rows.
		JLabel label = new JLabel(Msgi18n.getString("CreateFullSystem.PropertiesPanel.SET_IPS") + ":");
		ipPanel.add(label, 0, 0, 3, 1);

			GridbagPanel devicePanel = new GridbagPanel();
			devicePanel.setHorizontalFill();
			Border titledBorder = BorderFactory.createTitledBorder(
					" Device/s and WSP ips: ");
			devicePanel.setBorder(titledBorder);
			
			Insets devicePanelRightInsets = new Insets(15, 10, 10, 10);
			devicePanel.constraints.insets = devicePanelRightInsets;
				GridbagPanel firstDevicePanel = new GridbagPanel();

				createDeviceUnit(firstDevicePanel, deviceIpLabel, deviceIpTextField, wspIpLabel, wspIpTextField);
				
				devicePanel.add(firstDevicePanel, 0, 0, 1, 1, 1, 1);
			
			// The insets are replaced before each add so the checkbox row and the second device
			// box each get their own spacing.
			devicePanelRightInsets = new Insets(20, 10, 2, 5);
			devicePanel.constraints.insets = devicePanelRightInsets;
			devicePanel.add(enableRedundancyCB, 0, 1, 3, 1);
			
			devicePanelRightInsets = new Insets(5, 10, 10, 10);
			devicePanel.constraints.insets = devicePanelRightInsets;
				GridbagPanel secondDevicePanel = new GridbagPanel();

				createDeviceUnit(secondDevicePanel, secondDeviceLbl, secondDeviceIpTextField, secondWspLbl, secondWspIpTextField);
				devicePanel.add(secondDevicePanel, 0, 2, 1, 1);
		 
		  Insets rightInsets = new Insets(10, 5, 15, 5);
		  Insets leftInsets = new Insets(10, 4, 20, 185);
		  ipPanel.constraints.insets = rightInsets;
		  setNoneFill();
		  ipPanel.add(devicePanel, 0, 1, 2, 1);

		  setHorizontalFill();
		  ipPanel.constraints.insets = rightInsets;
		  JLabel utilLabel = new JLabel("The following is configurable only if no elements have been added to tree:");
		  utilLabel.setEnabled(isOtherElementsConfigurable);
		  ipPanel.add(utilLabel, 0, 2, 2, 1);
		  ipPanel.add(smpIpLabel, 0, 3, 1, 1);
		  // Text fields in column 1 get a left gap of 34 and a right gap of 185 pixels, which
		  // keeps them narrow even with horizontal fill.
		  leftInsets = new Insets(10, 34, 20, 185);
		  ipPanel.constraints.insets = leftInsets;
		  ipPanel.add(smpIpTextField, 1, 3, 1, 1);
		  ipPanel.constraints.insets = rightInsets;
		  ipPanel.add(dmIpLabel, 0, 4, 1, 1);
		  ipPanel.constraints.insets = leftInsets;
		  ipPanel.add(dmIpTextField, 1, 4, 1, 1);
		  ipPanel.constraints.insets = rightInsets;
		  ipPanel.add(biIpLabel, 0, 5, 1, 1);
		  ipPanel.constraints.insets = leftInsets;
		  ipPanel.add(biIpTextField, 1, 5, 1, 1);
		  
		this.add(ipPanel, 0, 0, 1, 1, 1,1);
		  
	}
	
	protected SystemIpsObj getSystemIpsObj() throws ValidationException, IllegalAddressException{
		return validateSystemPanel();
	}
	
	// Building an Ip from each text validates it; any failure is reported as a ValidationException.
	private SystemIpsObj validateSystemPanel() throws ValidationException{
		// Marks a failure while reading the second device field, so the catch below can report it
		// with its own message.
		boolean secondDeviceIpProblem = false ;
		try{
			String deviceStr = deviceIpTextField.getText();
			new Ip(deviceStr);
			  
			// WSP is optional: null or empty text becomes null; any other text must parse as an
			// Ip.
			String wspStr = wspIpTextField.getText(false, true);
			if (wspStr != null && !wspStr.isEmpty()) {
				new Ip(wspStr);
			}
			else {
				 wspStr = null;
			}
			
			String secondDeviceStr = null;
			String secondWspStr = null;
			if (enableRedundancyCB.isSelected()) {
				try {
					secondDeviceStr = secondDeviceIpTextField.getText();
				} catch (Throwable t) {
					secondDeviceIpProblem = true;
					throw new Exception("problem with second device ip");
				}
				
				secondWspStr = secondWspIpTextField.getText(false, true);
				if (secondWspStr != null && !secondWspStr.isEmpty()) {
					new Ip(secondWspStr);
				}
				else {
					 secondWspStr = null;
				}
			}
		
			
			// Without a clean tree, only the device and WSP values are returned, and SMP, DM and
			// BI are passed as null whatever the fields contain.
			if (!isOtherElementsConfigurable){
				return new SystemIpsObj(deviceStr,secondDeviceStr, null,null, null, wspStr, secondWspStr);
			}

			// SMP is optional like WSP, while DM and BI below are required and must parse as an
			// Ip.
			String smpStr = smpIpTextField.getText(false, true);
			if (smpStr != null && !smpStr.isEmpty()) {
				new Ip(smpStr);
			}
			else {
				smpStr = null;
			}
			String dmStr = dmIpTextField.getText();
			new Ip(dmStr);
			String biStr = biIpTextField.getText();
			new Ip(biStr);

			return new SystemIpsObj(deviceStr,secondDeviceStr ,smpStr,dmStr,biStr, wspStr, secondWspStr);
			
			
		} catch (Throwable t) {
			
			
			// Any other failure, such as text that does not parse as an Ip, ends in the general
			// message instead.
			if (secondDeviceIpProblem)
			{
				throw new ValidationException(Msgi18n.getString("CreateFullSystem.PropertiesPanel_SECOND_DEVICE_IP_NOT_VALID"));
			}
			
			throw new ValidationException(Msgi18n.getString("CreateFullSystem.PropertiesPanel_IPS_NOT_VALID"));
		}
	}

	/**
	 * Lays out one device unit as two rows inside an etched border: the device label and address
	 * in columns 0 and 1, then the WSP label and address. Both the first and the second unit are
	 * built this way.
	 */
	private void createDeviceUnit(GridbagPanel deviceUnitPanel, JLabel deviceLbl, IpTextField ipTF , JLabel wspLbl , IpTextField wspIpTF) {
		deviceUnitPanel.setBorder(BorderFactory.createEtchedBorder());
		deviceUnitPanel.setHorizontalFill();
		Insets devicePanelRightInsets = new Insets(15, 10, 10, 5);
		Insets devicePanelLeftInsets = new Insets(15, 5, 10, 145);
		deviceUnitPanel.constraints.insets = devicePanelRightInsets;
		deviceUnitPanel.add(deviceLbl, 0, 0, 1, 1, 1, 1);
		deviceUnitPanel.constraints.insets = devicePanelLeftInsets;
		deviceUnitPanel.add(ipTF, 1, 0, 1, 1);
		
			deviceUnitPanel.constraints.insets = devicePanelRightInsets;
			deviceUnitPanel.add(wspLbl, 0, 1, 1, 1 , 1, 1);
			deviceUnitPanel.constraints.insets = devicePanelLeftInsets;
				deviceUnitPanel.add(wspIpTF, 1, 1, 1, 1);
	}


}
