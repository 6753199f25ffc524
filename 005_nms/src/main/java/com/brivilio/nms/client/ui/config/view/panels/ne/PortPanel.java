package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that describes a single port line as it appears in the NIC Panel in the
 * screen. Validates that port speed and duplex mode are coherent (both auto or
 * neither).
 */
@SuppressWarnings("unchecked")
public class PortPanel extends JPanel implements ActionListener {
	/** The entry for no speed choice */
	private static final String PORT_SPEED_AUTO_LABEL = Msgi18n
			.getString("Configuration.NetEnforcer.Port.AUTO");
	
	private static final String PORT_MODE_UNKNOWN_LABEL = Msgi18n
        .getString("Configuration.NetEnforcer.Port.UNKNOWN");
	
	private static final String PORT_SPEED_10M_LABEL = Msgi18n
	.getString("Configuration.NetEnforcer.Port.10_MBPS");
	
	private static final String PORT_SPEED_100M_LABEL = Msgi18n
	.getString("Configuration.NetEnforcer.Port.100_MBPS");
	
	private static final String PORT_SPEED_1000M_LABEL = Msgi18n
	.getString("Configuration.NetEnforcer.Port.1000_MBPS");
	
	private static final String PORT_SPEED_10G_LABEL = Msgi18n
    .getString("Configuration.NetEnforcer.Port.10_GBPS");
	
	private static final String PORT_MODE_AUTO_LABEL = Msgi18n
	.getString("Configuration.NetEnforcer.Port.AUTO");
	
	@SuppressWarnings("unused")
    private static final String PORT_MODE_HALF_LABEL = Msgi18n
	.getString("Configuration.NetEnforcer.Port.HALF_DUPLEX");

	private static final String PORT_MODE_FULL_LABEL = Msgi18n
	.getString("Configuration.NetEnforcer.Port.FULL_DUPLEX");
	
	private static final String PORT_TYPE_ETHERNET_LABEL = Msgi18n
	.getString("Configuration.NetEnforcer.Port.ETHERNET");
	
	@SuppressWarnings("unused")
    private static final String PORT_TYPE_VIRTUAL_IP_IFC_FOR_ALLOT = Msgi18n
	.getString("Configuration.NetEnforcer.Port.VIRTUAL_IP_IFC_FOR_ALLOT");
	
	@SuppressWarnings("unused")
    private static final String PORT_TYPE_BRIDGE = Msgi18n
	.getString("Configuration.NetEnforcer.Port.BRIDGE");
	
	@SuppressWarnings("unused")
    private static final String PORT_TYPE_SONET_SDH_IFC = Msgi18n
	.getString("Configuration.NetEnforcer.Port.SONET_SDH_INTERFACE");
	
	@SuppressWarnings("unused")
    private static final String PORT_TYPE_GIGABIT_ETHERNET = Msgi18n
	.getString("Configuration.NetEnforcer.Port.GIGABIT_ETHERNET");
	
	@SuppressWarnings("unused")
    private static final String PORT_TYPE_10GIGABIT_ETHERNET = Msgi18n
    .getString("Configuration.NetEnforcer.Port.10_GIGABIT_ETHERNET");
	
	private static final String PORT_FAIL_NONE_LABEL = Msgi18n
	.getString("Configuration.NetEnforcer.Port.NO_ACTION");
	
	
	@SuppressWarnings("unused")
    private static final String PORT_FAIL_PAIR_LABEL = Msgi18n
	.getString("Configuration.NetEnforcer.Port.FAIL_PAIRED_PORT");
	
	private static final String PORT_FAIL_ALL_LABEL = Msgi18n
	.getString("Configuration.NetEnforcer.Port.FAIL_ALL_PORTS");
	
	private static final String PORT_FAIL_BYPASS_LABEL = Msgi18n
	.getString("Configuration.NetEnforcer.Port.BYPASS_DEVICE");
	
	/** Support masks key */
    private static final int BIT0 = 0; // Means AUTO MODE AND AUTO SPEED
    /**
     * Bits 1-6 pair each speed with a duplex mode: 0x1/0x2 are 10M half/full, 0x4/0x8 are 100M
     * half/full, 0x10/0x20 are 1000M half/full. Odd bits mean half duplex, even bits mean full
     * duplex, as adjustCombosContent reads them.
     */
    private static final int BIT1 = 0x1;
    private static final int BIT2 = 0x2;
    private static final int BIT3 = 0x4;
    private static final int BIT4 = 0x8;
    private static final int BIT5 = 0x10;
    private static final int BIT6 = 0x20;
    /**
     * 0x40 keeps both AUTO entries. For example, a mask of 0x48 keeps only AUTO and 100M in the
     * speed combo, and AUTO and full in the mode combo.
     */
    private static final int BIT7 = 0x40;

	
	/** Key for MegaBit per second multiply */
	private static final int MEGABIT = 1000000;
	
	/** Static labels ! */
	private JLabel physicalTypeLabel = new JLabel();
	private JLabel functionLabel = new JLabel();
	private JLabel speedAndModeSettingsLabel = new JLabel();
	
	/** Comboboxes for values selection */
	private JComboBox speedOptionComboBox = new JComboBox();
	private JComboBox modeComboBox = new JComboBox();
	private JComboBox failComboBox = new JComboBox();

	/** Support references */
	private NicPanel parentPanel = null;
	/**
	 * Zero means the supported modes are unknown. Both speed/mode combos are then disabled, their
	 * getters return null, and validatePanel accepts anything.
	 */
	private int iMask = 0x0; // filled at demand
	private int iPortFunction = 0;
	
	/** Port usage */
	private JLabel portUsageLabel = new JLabel();
	private Integer portUsage;
	
	/** Identify changes */
	private boolean bHasChanged = false;
	
	/**
	 * Constructor Setup detailed text display
	 */
	public PortPanel(NicPanel parent) {
		parentPanel = parent;

		// Setup internal components
		setLayout(null);
		setSize(680, 26);

		// Constant labels
		physicalTypeLabel.setText("");
		this.add(physicalTypeLabel);
		physicalTypeLabel.setBounds(120, 2, 110, 22);
		physicalTypeLabel
				.setToolTipText(Msgi18n
						.getString("Configuration.NetEnforcer.Port.Tooltip.PHYSICAL_CHARACTERISTICS_OF_PORT"));

		functionLabel.setText("");
		this.add(functionLabel);
		functionLabel.setBounds(12, 2, 100, 22);
		functionLabel
				.setToolTipText(Msgi18n
						.getString("Configuration.NetEnforcer.Port.Tooltip.FUNCTION_NAME_OF_PORT"));

		speedAndModeSettingsLabel.setText("");
		this.add(speedAndModeSettingsLabel);
		speedAndModeSettingsLabel.setBounds(445, 2, 150, 22);
		speedAndModeSettingsLabel
				.setToolTipText(Msgi18n
						.getString("Configuration.NetEnforcer.Port.Tooltip.ACTUAL_SPEED_AND_MODE_OF_PORT"));

		// Speed combo
		speedOptionComboBox
				.setToolTipText(Msgi18n
						.getString("Configuration.NetEnforcer.Port.Tooltip.DESIRED_SPEED_OF_PORT1"));
		this.add(speedOptionComboBox);
		speedOptionComboBox.setBounds(215, 2, 100, 22);
		speedOptionComboBox
				.setToolTipText(Msgi18n
						.getString("Configuration.NetEnforcer.Port.Tooltip.DESIRED_SPEED_OF_PORT2"));

		// Duplex selection
		this.add(modeComboBox);
		modeComboBox.setBounds(330, 2, 100, 22);
		modeComboBox
				.setToolTipText(Msgi18n
						.getString("Configuration.NetEnforcer.Port.Tooltip.DESIRED_SPEED_OF_PORT3"));

		// Fail choices
		failComboBox.setBounds(580, 2, 100, 22);
		failComboBox
				.setToolTipText(Msgi18n
						.getString("Configuration.NetEnforcer.Port.Tooltip.ACTION_TAKEN_WHEN_PORT_FAILS"));
		this.add(failComboBox);

	}

	/**
	 * Adds listeners for popup-trigger of an over the field text
	 */
	private void addMouseListeners() {
		physicalTypeLabel.addMouseListener(parentPanel.getConfigPane());
		functionLabel.addMouseListener(parentPanel.getConfigPane());
		speedAndModeSettingsLabel.addMouseListener(parentPanel.getConfigPane());
	}

	/**
	 * Setup combo boxes content
	 */
	private void buildComboContent() {

		// Fill the combos
		// Speed
		speedOptionComboBox.addItem(PORT_SPEED_AUTO_LABEL);
		speedOptionComboBox.addItem(PORT_SPEED_10M_LABEL);
		speedOptionComboBox.addItem(PORT_SPEED_100M_LABEL);
		speedOptionComboBox.addItem(PORT_SPEED_1000M_LABEL);
		speedOptionComboBox.addItem(PORT_SPEED_10G_LABEL);
		
		// Mode
		modeComboBox.addItem(PORT_MODE_AUTO_LABEL);
		modeComboBox.addItem(PORT_MODE_HALF_LABEL);
		modeComboBox.addItem(PORT_MODE_FULL_LABEL);
		
		// Fail
		failComboBox.addItem(PORT_FAIL_NONE_LABEL);
		failComboBox.addItem(PORT_FAIL_PAIR_LABEL);
		failComboBox.addItem(PORT_FAIL_ALL_LABEL);
		failComboBox.addItem(PORT_FAIL_BYPASS_LABEL);

	}

	/**
	 * Restrict combo boxes content based on given port mask mask 0 = cant get
	 * port info
	 */
	private void adjustCombosContent() {

		// May be we cant get port info for selection description
		if (iMask == 0) {
			// Port mask not given or device not knowing the support, cant
			// change anything
			modeComboBox.setEnabled(false);
			speedOptionComboBox.setEnabled(false);

		} else {
			// Restrict as per mask

			if ((doesMaskSupportBit(BIT1)) || (doesMaskSupportBit(BIT2))) {
			} else {
				speedOptionComboBox.removeItem(PORT_SPEED_10M_LABEL);
			}

			if ((doesMaskSupportBit(BIT3)) || (doesMaskSupportBit(BIT4))) {
			} else {
				speedOptionComboBox.removeItem(PORT_SPEED_100M_LABEL);
			}

			if ((doesMaskSupportBit(BIT5)) || (doesMaskSupportBit(BIT6))) {
			} else {
				speedOptionComboBox.removeItem(PORT_SPEED_1000M_LABEL);
			}

			if (doesMaskSupportBit(BIT7)) {
			} else {
				speedOptionComboBox.removeItem(PORT_SPEED_AUTO_LABEL);
			}

			// Remove half if no half supported at all !
			if ((doesMaskSupportBit(BIT1)) || (doesMaskSupportBit(BIT3))
					|| (doesMaskSupportBit(BIT5))) {
			} else {
				modeComboBox.removeItem(PORT_MODE_HALF_LABEL);
			}

			// Remove full if no full supported at all !
			if ((doesMaskSupportBit(BIT2)) || (doesMaskSupportBit(BIT4))
					|| (doesMaskSupportBit(BIT6))) {
			} else {
				modeComboBox.removeItem(PORT_MODE_FULL_LABEL);
			}

			// Remove AUTO only if bit 0 and Bit 7 not supported
			if ((doesMaskSupportBit(BIT7)) || (doesMaskSupportBit(BIT0))) {
			} else {
				modeComboBox.removeItem(PORT_MODE_AUTO_LABEL);
			}

			// 10G speed is not offered
			if (iMask != 0) {
			    speedOptionComboBox.removeItem(PORT_SPEED_10G_LABEL);
			}
			
		}

		// Paired port failure is not possible for port function 3
		if (iPortFunction == 3) {
			failComboBox.removeItem(PORT_FAIL_PAIR_LABEL);
		}

	}

	/**
	 * Setup the internal components as per provided masks; the iMask/iPortFunction
	 * are used for menu customization
	 * 
	 * @param iMask
	 *            BITMASK of allowance for the selection
	 * @param iPortFunction
	 *            port function (3 = no paired port failure)
	 */
	public void setSupportMask(int iMask, int iPortFunction) {

		this.iMask = iMask;
		this.iPortFunction = iPortFunction;

		// Build the combo - fill the items
		buildComboContent();

		// Reduce the items as per sent data
		adjustCombosContent();

	}

	/**
	 * Register listeners for events like actions and focus for updates
	 */
	public void addListeners() {
		// Action listeners
		speedOptionComboBox.addActionListener(this);
		modeComboBox.addActionListener(this);
		failComboBox.addActionListener(this);

		// Usual focus
		this.addFocusListeners();

		// for the value added popup
		this.addMouseListeners();

	}

	/**
	 * Focus register
	 */
	private void addFocusListeners() {
		speedOptionComboBox.addFocusListener(parentPanel);
		modeComboBox.addFocusListener(parentPanel);
		failComboBox.addFocusListener(parentPanel);
	}

	/**
	 * Fixed size of a port line
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(840, 26);
	}

	/**
	 * Fixed size of a port line
	 */
	@Override
	public Dimension getMinimumSize() {
		return new Dimension(840, 26);
	}

	/**
	 * Changes info for either force reboot info (if changed) or nic panel
	 * listeners
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		this.bHasChanged = true;
		this.parentPanel.setChanged();

		// Check if panel requires reboot
		JComponent srcComponent = (JComponent) e.getSource();
		DeviceModelType deviceModelType = DeviceModelType
		.valueOfModelTypeId(this.parentPanel.productIDKeyTopicDTO.getModelType());

		// The cast assumes the feature value for this model type is a non-null Boolean. A null
		// would throw during unboxing.
		boolean bRebootOnPortChange = ((Boolean) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.reboot_on_port_settings_change)).booleanValue();

		// A change to the fail action never asks for a reboot. Only speed or duplex changes do.
		if (bRebootOnPortChange && (srcComponent == modeComboBox || srcComponent == speedOptionComboBox)) {
		    this.parentPanel.setNeedsReboot();
		}
		
		Controller.getInstance().updateSelectedTitleEditState(true);
	}

	/** Report if data has changed for alarming */
	public boolean hasChanged() {
		return bHasChanged;
	}

	/**
	 * Be the device type known and match its value to an entry
	 * 
	 * @param IPhysType
	 */
	public void setPortPhysicalType(Integer IPhysType) {
		String sPhysType = "";
		switch (IPhysType) {
		case NicTopicDTO.PORT_TYPE_ETHERNET:
			sPhysType = PORT_TYPE_ETHERNET_LABEL;
			break;
		case NicTopicDTO.PORT_TYPE_VIRTUAL_IP_IFC_FOR_ALLOT:
			sPhysType = PORT_TYPE_VIRTUAL_IP_IFC_FOR_ALLOT;
			break;
		case NicTopicDTO.PORT_TYPE_BRIDGE:
			sPhysType = PORT_TYPE_BRIDGE;
			break;
		case NicTopicDTO.PORT_TYPE_SONET_SDH_IFC:
			sPhysType = PORT_TYPE_SONET_SDH_IFC;
			break;
		case NicTopicDTO.PORT_TYPE_GIGABIT_ETHERNET:
			sPhysType = PORT_TYPE_GIGABIT_ETHERNET;
			break;
		default:
		}
		physicalTypeLabel.setText(sPhysType);
	}

	/**
	 * User's port has a function
	 * 
	 * @param sFunctionLabel
	 */
	public void setPortFunction(String sFunctionLabel) {
		functionLabel.setText(sFunctionLabel);

	}

	/**
	 * Be the device physical parameters speed and mode
	 * 
	 * @param ISpeed
	 *            a value in bits/sec (converted by Mb/s)
	 * @param IMode
	 *            values are manadated by form
	 * @param IOperStatus
	 *            Operational status. 2 = LINK DOWN !
	 */
	public void setPortSpeedAndModeSettings(Integer ISpeed, Integer IMode, Integer IOperStatus) {

		String sSpeed = "?";
		String sMode = "?";

		// Speed and mode NOT relevant for link down !
		if (IOperStatus != null) {
			// Status 2 replaces the whole text with the link-down message, so speed and mode are
			// ignored.
			switch (IOperStatus.intValue()) {
			case 2:
				// No operation - link down
				this.speedAndModeSettingsLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.Port.LINK_DOWN"));
				return;
			default:
			}
		}

		// Speed
		if (ISpeed != null) {
			int iSpeed = ISpeed.intValue();
			// Integer division truncates toward zero, so any speed below 1,000,000 b/s shows as 0.
			iSpeed /= MEGABIT;
			sSpeed = "" + iSpeed + Msgi18n.getString("Configuration.NetEnforcer.Port.MBPS");
		}

		// Dulplex mode
		if (IMode != null) {
			// Here 1 is shown as unknown, not auto. This differs from setModeChoice, where 1 means
			// auto.
			switch (IMode.intValue()) {
			case 1:
				sMode = PORT_MODE_UNKNOWN_LABEL;
				break;
				
			case 2:
				sMode = PORT_MODE_FULL_LABEL;
				break;
			case 3:
				sMode = PORT_MODE_HALF_LABEL;
				break;
			default:
			}
		}

		// Setup
		this.speedAndModeSettingsLabel.setText(sSpeed + "/" + sMode);
	}

	/**
	 * Set speed choice
	 * 
	 * @param ISpeed
	 */
	public void setSpeedChoice(Integer ISpeed) {
		String sSpeed = "";

		if (ISpeed != null) {
			// Code 5 maps to 10G, but getSpeedChoice has no 10G branch, so a saved 10G reads back
			// as 1 (auto).
			switch (ISpeed.intValue()) {
			case 1:
				sSpeed = PORT_SPEED_AUTO_LABEL;
				break;
			case 2:
				sSpeed = PORT_SPEED_10M_LABEL;
				break;
			case 3:
				sSpeed = PORT_SPEED_100M_LABEL;
				break;
			case 4:
				sSpeed = PORT_SPEED_1000M_LABEL;
				break;
                case 5:
                    sSpeed = PORT_SPEED_10G_LABEL;
                    break;                
			default:
			}
			// If the label was removed from the combo, setSelectedItem leaves the current
			// selection unchanged.
			if (!sSpeed.equals(""))
				speedOptionComboBox.setSelectedItem(sSpeed);
		}
	}

	/** Iternal data to API */
	/** null when the port mask is unknown */
	public Integer getSpeedChoice() {

		if (iMask == 0) // no port info
			return null;

		String sVal = (String) speedOptionComboBox.getSelectedItem();
		if (sVal.equals(PORT_SPEED_AUTO_LABEL))
			return 1;
		if (sVal.equals(PORT_SPEED_10M_LABEL))
			return 2;
		if (sVal.equals(PORT_SPEED_100M_LABEL))
			return 3;
		if (sVal.equals(PORT_SPEED_1000M_LABEL))
			return 4;
		return 1;
	}

	/**
	 * Set mode choice
	 * 
	 * @param IMode
	 */
	public void setModeChoice(Integer IMode) {
		String sMode = "";

		if (IMode != null) {
			switch (IMode.intValue()) {
			case 1:
				sMode = PORT_MODE_AUTO_LABEL;
				break;
			case 2:
				sMode = PORT_MODE_FULL_LABEL;
				break;
			case 3:
				sMode = PORT_MODE_HALF_LABEL;
				break;
			default:
			}

			if (!sMode.equals(""))
				this.modeComboBox.setSelectedItem(sMode);
		}
	}

	/**
	 * Set fail choice
	 * 
	 * @param IFail
	 */
	public void setFailChoice(Integer IFail) {
		String sFail = "";

		if (IFail != null) {
			switch (IFail.intValue()) {
			case 1:
				sFail = PORT_FAIL_NONE_LABEL;
				break;
			case 2:
				sFail = PORT_FAIL_PAIR_LABEL;
				break;
			case 3:
				sFail = PORT_FAIL_ALL_LABEL;
				break;
			case 4:
				sFail = PORT_FAIL_BYPASS_LABEL;
				break;				
			default:
			}

			if (!sFail.equals(""))
				this.failComboBox.setSelectedItem(sFail);
		}
	}

	/** Iternal data to API */
	public int getFailChoice() {
		String sVal = (String) failComboBox.getSelectedItem();
		if (sVal.equals(PORT_FAIL_NONE_LABEL))
			return 1;
		if (sVal.equals(PORT_FAIL_PAIR_LABEL))
			return 2;
		if (sVal.equals(PORT_FAIL_ALL_LABEL))
			return 3;
		if (sVal.equals(PORT_FAIL_BYPASS_LABEL))
			return 4;
		return 1;
	}

	/** Iternal data to API */
	public Integer getModeChoice() {

		if (iMask == 0) // no port info
			return null;

		String sVal = (String) modeComboBox.getSelectedItem();
		if (sVal.equals(PORT_MODE_AUTO_LABEL))
			return 1;
		if (sVal.equals(PORT_MODE_HALF_LABEL))
			return 3;
		if (sVal.equals(PORT_MODE_FULL_LABEL))
			return 2;
		return 1;
	}

	/**
	 * Validate that settings are coherent - IF NOT VISIBLE, ALWAYS TRUE
	 * 
	 * @return false if not coherent
	 */
	public boolean validatePanel() {

		// If this panel has nothing to reveal
		if (!this.isVisible()) {
			return true;
		}
		
		// May be cant get it
		if (iMask == 0) {
			return true;
		}
		// Get the current membership
		String sMode = (String) modeComboBox.getSelectedItem();
		String sSpeed = (String) speedOptionComboBox.getSelectedItem();

		// If mode=auto speed should be auto
		if ((sMode.equals(PORT_MODE_AUTO_LABEL))
				&& (!sSpeed.equals(PORT_SPEED_AUTO_LABEL))) {
			// Select my parent panel
			this.parentPanel.getConfigPane().selectTab(this.parentPanel);

			// INFORM AND QUIT
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_038_PORT_AUTO_MODE_AUTO_NEEDED);
			return false;
		}

		// If speed is auto --> mode should be auto
		if ((sSpeed.equals(PORT_SPEED_AUTO_LABEL))
				&& (!sMode.equals(PORT_MODE_AUTO_LABEL))) {

			// INFORM AND QUIT
			AppUtils
					.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_039_PORT_AUTO_SPEED_AUTO_NEEDED);
			return false;
		}

		return true;
	}

	/**
	 * Is a bit inside allowed
	 * 
	 * @param iBit
	 */
	@SuppressWarnings("unused")
    private boolean doesMaskSupportBit(int iBit) {
		int iResult = 0;

		// Zero is special !
		if ((iMask == 0) && (iBit == 0))
			return true;

		// Check if is inside
		iResult = iMask & iBit;
		// This is safe for the bits used, which are all at most 0x40, so the AND result is never
		// negative.
		if (iResult > 0)
			return true;

		return false;
	}
	
	/**
	 * Give printable data
	 * @return the port line fields separated by " / "
	 */
	public String getPrintLine(){
		return 
		this.physicalTypeLabel.getText()
		+ " / " 
		+ this.physicalTypeLabel.getText()
		+ " / " 
		+ (this.speedOptionComboBox.getSelectedItem()  == null ? "-" : this.speedOptionComboBox.getSelectedItem().toString())
		+ " / " 
		+ (this.modeComboBox.getSelectedItem()  == null ? "-" : this.modeComboBox.getSelectedItem().toString())
		+ " / " 		
		+ this.speedAndModeSettingsLabel.getText()
		+ " / " 
		+ (this.failComboBox.getSelectedItem()  == null ? "-" : this.failComboBox.getSelectedItem().toString())
		;
			
	}

	/**
     * @return the failComboBox
     */
    public JComboBox getFailComboBox() {
        return failComboBox;
    }

    /**
     * @return the functionLabel
     */
    public JLabel getFunctionLabel() {
        return functionLabel;
    }

    /**
     * @return the modeComboBox
     */
    public JComboBox getModeComboBox() {
        return modeComboBox;
    }

    /**
     * @return the physicalTypeLabel
     */
    public JLabel getPhysicalTypeLabel() {
        return physicalTypeLabel;
    }

    /**
     * @return the speedAndModeSettingsLabel
     */
    public JLabel getSpeedAndModeSettingsLabel() {
        return speedAndModeSettingsLabel;
    }

    /**
     * @return the speedOptionComboBox
     */
    public JComboBox getSpeedOptionComboBox() {
        return speedOptionComboBox;
    }

    /**
     * @return the portUsageLabel
     */
    public JLabel getPortUsageLabel() {
        return portUsageLabel;
    }

    /**
     * @param portUsageLabel the portUsageLabel to set
     */
    public void setPortUsageLabel(JLabel portUsageLabel) {
        this.portUsageLabel = portUsageLabel;
    }

    /**
     * @return the portUsage
     */
    public Integer getPortUsage() {
        return portUsage;
    }

    /**
     * @param portUsage the portUsage to set
     */
    public void setPortUsage(Integer portUsage) {
        this.portUsage = portUsage;
    }
}
