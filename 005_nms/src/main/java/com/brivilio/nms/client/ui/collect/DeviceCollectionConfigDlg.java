/*
 * Shows a fixed-layout Swing dialog for viewing and changing one device's monitoring collection
 * mode, using the same 0 to 5 encoding of real-time, short-term and long-term collection. The
 * constructor lays out the controls in buildContent, then fetchData reads the device's mode and
 * its own real-time and long-term permissions and maps them onto the radio buttons and check
 * boxes. The real-time permission governs both the real-time and the short-term box.
 * actionPerformed handles clicks; on save it validates the panel, converts it back to a mode
 * number and sends a rebuilt Device to the data controller.
 */
package com.brivilio.nms.client.ui.collect;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DeviceCollectionConfigDlg extends JDialog implements ActionListener {

	/**
	 * Only the two radio buttons are grouped; the check boxes combine freely.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();
	private JButton saveButton = new JButton(Msgi18n.getString("Collection.Device.ConfigDlg.SAVE")); 
	private JButton cancelButton = new JButton(Msgi18n.getString("Collection.Device.ConfigDlg.CANCEL"));
	private JRadioButton noCollection = new JRadioButton(Msgi18n.getString("Collection.Device.ConfigDlg.NO_DATA_COLLECTION"));
	private JRadioButton specificCollection = new JRadioButton(Msgi18n.getString("Collection.Device.ConfigDlg.MONITORING_DATA_COLLECTION_AS_INDICATED"));
	private JPanel specificPanel = new JPanel();
	private JCheckBox realTimeCheckBox = new JCheckBox(Msgi18n.getString("Collection.Device.ConfigDlg.REAL_TIME_DATA_COLLECTION"));
	private JCheckBox shortTermCheckBox = new JCheckBox(Msgi18n.getString("Collection.Device.ConfigDlg.SHORT_TERM_DATA_COLLECTION"));
	private JCheckBox longTermCheckBox = new JCheckBox(Msgi18n.getString("Collection.Device.ConfigDlg.LONG_TERM_DATA_COLLECTION"));
	/**
	 * Device being edited; only its getters are called, and saving builds a fresh Device instead.
	 */
	private Device device = null;

	/**
	 * True only when the device reports long-term allowed as 1; otherwise the long-term box stays
	 * disabled.
	 */
	private boolean bLtAllowed = false;
	/**
	 * Mode read from the device; it stays -1 until fetchData runs, and a null stored mode becomes
	 * 0.
	 */
	private int iMonMode = -1;
	/**
	 * True only when the device reports real-time allowed as 1; it gates both the real-time and
	 * the short-term box.
	 */
	private boolean bRtAllowed = false;
	 
    
	
	/**
	 * buildContent runs first so the widgets exist and are placed before fetchData sets their
	 * selection and enabled state.
	 */
	public DeviceCollectionConfigDlg(Frame parentFrame, Device device) {
		super(parentFrame);
		getContentPane().setLayout(null);
		setSize(400, 240);
		setTitle(Msgi18n.getString("Collection.Device.ConfigDlg.MONITORING_COLLECTION_CONFIGURATION")); //$NON-NLS-1$
		AppUtils.centerDialog(this);
		setResizable(false);
		this.device = device;
		
		buildContent();
		fetchData();

		saveButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		noCollection.addActionListener(this);
		specificCollection.addActionListener(this);
		realTimeCheckBox.addActionListener(this);
		shortTermCheckBox.addActionListener(this);
		longTermCheckBox.addActionListener(this);
    	
		GuiUtils.installDefaultDialogBehavior(this, saveButton);
	}
	
	private void buildContent() {		
		noCollection.setBounds(12, 12, 300, 22);
		getContentPane().add(noCollection);

		specificCollection.setBounds(12, 34, 400, 22);
		getContentPane().add(specificCollection);
	
		specificPanel.setBounds(12, 56, 376, 95);
		TitledBorder titleBorder = new TitledBorder(Msgi18n.getString("Collection.Device.ConfigDlg.CATEGORIES")); //$NON-NLS-1$
		titleBorder.setBorder(new EtchedBorder());
		specificPanel.setBorder(titleBorder);
		getContentPane().add(specificPanel);
		specificPanel.setLayout(null);
		specificPanel.setVisible(true);
		
		realTimeCheckBox.setBounds(12, 22, 350, 22);
		specificPanel.add(realTimeCheckBox);
		realTimeCheckBox.setEnabled(false);

		shortTermCheckBox.setBounds(12, 44, 350, 22);
		specificPanel.add(shortTermCheckBox);
		shortTermCheckBox.setEnabled(false);

		longTermCheckBox.setBounds(12, 66, 350, 22);
		specificPanel.add(longTermCheckBox);
		longTermCheckBox.setEnabled(false);

		buttonGroup.add(noCollection);
		buttonGroup.add(specificCollection);
		
		saveButton.setBounds(185, 165, 95, 25);
		getContentPane().add(saveButton);
		cancelButton.setBounds(293, 165, 95, 25);
		getContentPane().add(cancelButton);
		
		/*if the user is not allowed to alter configuration of
		  collection - no save is allowed.
		 */
		if (!Controller.getInstance().isUserEditingAllowed()) {
			// Users without editing rights can still see the current mode but cannot save, and
			// nothing in this dialog re-enables the button.
			saveButton.setEnabled(false);
		}
	}
	
	private void fetchData() {
		Integer mode = device.getCollectionMode();
		if (mode  == null) {
			mode = new Integer(0);
		}
		
		iMonMode = mode.intValue();
		Integer lTAllowed = device.getLTAllowed();
		Integer RTAllowed = device.getRTAllowed();
		
		
		// A null value, or any value other than 1, means not allowed; the same rule applies to the
		// real-time flag below.
		if (lTAllowed  == null)
			this.bLtAllowed = false;
		else if (lTAllowed.intValue() == 1)
			this.bLtAllowed = true;
		else
			this.bLtAllowed = false;
		
		
		if (RTAllowed  == null)
			bRtAllowed = false;
		else if (RTAllowed.intValue() == 1)
			bRtAllowed = true;
		else
			bRtAllowed = false;
			
		
		// Maps the mode onto the controls; for example, 2 selects the specific radio with
		// real-time and short-term, and an out-of-range value selects nothing. Boxes are checked
		// even when the device does not allow that category, so they then show as checked but
		// disabled.
		switch (iMonMode) {
		
			case 0:
				noCollection.setSelected(true);
				break;
			
			case 1:
				specificCollection.setSelected(true);
				realTimeCheckBox.setSelected(true);
				break;
			
			case 2:
				specificCollection.setSelected(true);
				realTimeCheckBox.setSelected(true);
				shortTermCheckBox.setSelected(true);
				break;
			
			case 3:
				specificCollection.setSelected(true);
				longTermCheckBox.setSelected(true);
				break;
				
			case 4:
				specificCollection.setSelected(true);
				realTimeCheckBox.setSelected(true);
				longTermCheckBox.setSelected(true);
				break;
				
			case 5:
				specificCollection.setSelected(true);
				realTimeCheckBox.setSelected(true);
				shortTermCheckBox.setSelected(true);
				longTermCheckBox.setSelected(true);
				break;
			default:
		}
		
		longTermCheckBox.setEnabled(this.bLtAllowed);
		realTimeCheckBox.setEnabled(this.bRtAllowed);
		shortTermCheckBox.setEnabled(this.bRtAllowed);
		// With neither category allowed the specific radio is disabled, so the user cannot switch
		// to it, though a stored nonzero mode still shows it selected.
		if (!bLtAllowed && !bRtAllowed)
			specificCollection.setEnabled(false);
		

		// Mode 0 disables every box; otherwise enableCheckBoxes enables them as far as the
		// device's permissions allow.
		if (iMonMode == 0) {
			enableCheckBoxes(false);
		} else {
			enableCheckBoxes(true);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		Object sourceObj = actionEvent.getSource(); 
		
    	// Checking any box also selects the specific radio.
    	if (sourceObj.equals(realTimeCheckBox) || sourceObj.equals(shortTermCheckBox) || sourceObj.equals(longTermCheckBox)) {
			specificCollection.setSelected(true);
		}		
		
		// Switching to specific enables the permitted boxes. Switching to none disables them but
		// keeps their checks, which saving ignores because mode 0 is returned first.
		if (sourceObj.equals(specificCollection)) {

			enableCheckBoxes(true);
		}
		
		if (sourceObj.equals(noCollection)) {

			enableCheckBoxes(false);
		}		
		
		// The dialog closes only after a successful save; validation or save errors leave it open.
		if (sourceObj.equals(saveButton)) {
			
			if (saveData()) {
				Controller.getInstance().writeStatusMessage(Msgi18n.getString("Collection.Device.ConfigDlg.Statusline.MONITORING_COLLECTION_CONFIGURATION_SAVE_SUCCEEDED"));  
				dispose();
			}
		}
		
		if (sourceObj.equals(cancelButton)) {
			
			dispose();
		}		
		
	}
	
	
	/**
	 * Uses the same mapping: none gives 0, RT+ST+LT 5, RT+ST 2, RT+LT 4, RT alone 1, and otherwise
	 * 3. Only isSelected is read, so a checked box that is disabled for lack of permission still
	 * counts; for example, a device loaded in mode 4 with long-term not allowed saves as 4 again.
	 */
	private int getCollectionModeFromPanel() {

		if (noCollection.isSelected()) {
			return 0;
		} 
		
		if (realTimeCheckBox.isSelected()) {
			
			if (shortTermCheckBox.isSelected()) {
				
				if (longTermCheckBox.isSelected()) {
					return 5;
				}
				
				return 2;
			} 
			
			if (longTermCheckBox.isSelected()) {
				return 4;
			}
			
			return 1;
		}

		return 3;
	}
	
	
	/**
	 * Applies only to specific collection: it rejects a selection with no box checked and
	 * short-term without real-time, showing a warning for each and returning false.
	 */
	private boolean validatePanel() {

		boolean validateOk = true;
		
		if (specificCollection.isSelected()) {
			
			if (!realTimeCheckBox.isSelected() && !shortTermCheckBox.isSelected() && !longTermCheckBox.isSelected()){
				
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MOC_001_NO_SPECIFIC_CHOICES);
				validateOk = false;
			
			} else if (shortTermCheckBox.isSelected() && !realTimeCheckBox.isSelected()) {
				
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MOC_002_LT_AND_ST_REQUIRED);
				validateOk = false;
			}
		}

		return validateOk;
	}
	
	
	/**
	 * After validation, copies every field of the current Device into a new one with only the
	 * collection mode replaced, including the long-term and real-time permissions as read, and
	 * hands it to updateDevice. It returns true on success; a DataModelException shows a detailed
	 * warning and returns false.
	 */
	private boolean saveData() {

		if (!validatePanel()) {
			
			return false;
		}
		
		try {

			Integer iCollMode = new Integer(getCollectionModeFromPanel());
			
			Device upatedDevice = new Device(device.getDeviceId(),
											 device.getName(),
											 device.getDeviceMgmtPort(),
											 device.getNetAddress(),
											 device.getGateway(),
											 device.getHostName(),
											 device.getDeviceStatus(),
											 device.getNativeCollectorId(),
											 device.getCollectorId(),
											 device.getCollectorGroupId(),
											 device.getPassword(),
											 iCollMode,
											 device.getLTAllowed(),
											 device.getMdType(),
											 Integer.valueOf(device.getModelType()),
											 device.getRTAllowed(),
											 device.getSwVersion(),
											 device.getActKey(),
											 device.getRedundancyMode(),
					 			  			 device.getSgccNum(),
											 device.isSecEnabled(),
					 			  			 device.getSsl(),
											 device.getDeviceEventCounter());
			
			DataController dataController = Controller.getInstance().getDataController();
			dataController.updateDevice(upatedDevice);
			return true;
	
		} catch (DataModelException e) {
			
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.MOC_003_MON_COLL_CFG_SAVE_FAILED, e.getDetailedMessage());			
		}
		return false;	
	}

	/**
	 * Each category is enabled only when bEnable is true and the device allows it: long-term
	 * follows bLtAllowed, and real-time and short-term both follow bRtAllowed. For example, with
	 * real-time allowed and long-term not, enabling turns on real-time and short-term but leaves
	 * long-term disabled, and bEnable false disables all three.
	 */
	private void enableCheckBoxes(boolean bEnable) {
		
			if (!this.bLtAllowed && bEnable) {

				longTermCheckBox.setEnabled(false);
				
			} else {
				
				longTermCheckBox.setEnabled(bEnable);
			}
			
			if (!this.bRtAllowed && bEnable) {

				realTimeCheckBox.setEnabled(false);
				shortTermCheckBox.setEnabled(false);
				
			} else {
				
				realTimeCheckBox.setEnabled(bEnable);
				shortTermCheckBox.setEnabled(bEnable);				
			}			
	}	
}
