/*
 * Shows and edits the settings of one network interface port in a Swing grid panel: its name,
 * physical type, detected speed and duplex, and the chosen speed, duplex mode, action on failure
 * and port usage. Callers first supply the capability masks and link data through setSupportMask
 * or setIMask, setLinkDTO and setPortUsageMask, then call initPanel. initPanel fills each combo
 * with label strings, removes the entries the masks do not allow, and lays the panel out. Values
 * come in through the set...Choice methods, which turn integer codes into those labels, and go
 * back out through the get...Choice methods, which turn the selected label back into a code. The
 * speed and mode codes passed in are kept so isSpeedChanged and isModeChanged can compare them
 * with the current selection. Each combo has a read-only label twin that is filled at the same
 * time and that makeConfigurableFieldsRO shows in its place.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Holds the state of one port between initPanel and the getters: the masks that trim the combos,
 * the codes last set for speed, mode and usage, and the link DTO that supplies the port label, the
 * id and the supported failure actions.
 */
public class EditPortPanel extends GridbagPanel  implements ActionListener{

	private static final long serialVersionUID = -3722847938740881939L;

	
	private static final String PORT_SPEED_AUTO_LABEL 			= Msgi18n.getString("Configuration.NetEnforcer.Port.AUTO");	
	/**
	 * Used only in the detected speed/mode text built by setPortSpeedAndModeSettings, never as a
	 * combo item.
	 */
	private static final String PORT_MODE_UNKNOWN_LABEL 		= Msgi18n.getString("Configuration.NetEnforcer.Port.UNKNOWN");

	
	/**
	 * Speed labels serve both as combo items and as lookup keys: getSpeedChoice compares the
	 * selected item with these strings, so the code mapping holds only while each label is
	 * distinct.
	 */
	private static final String PORT_SPEED_10M_LABEL 			= Msgi18n.getString("Configuration.NetEnforcer.Port.10_MBPS");
	private static final String PORT_SPEED_100M_LABEL 			= Msgi18n.getString("Configuration.NetEnforcer.Port.100_MBPS");
	private static final String PORT_SPEED_1000M_LABEL          = Msgi18n.getString("Configuration.NetEnforcer.Port.1000_MBPS");
	private static final String PORT_SPEED_10G_LABEL			= Msgi18n.getString("Configuration.NetEnforcer.Port.10_GBPS");
	private static final String PORT_SPEED_100G_LABEL           = Msgi18n.getString("Configuration.NetEnforcer.Port.100_GBPS");
	private static final String PORT_SPEED_40G_LABEL            = Msgi18n.getString("Configuration.NetEnforcer.Port.40_GBPS");	
	private static final String PORT_SPEED_2_5G_LABEL           = Msgi18n.getString("Configuration.NetEnforcer.Port.2.5_GBPS");	
    private static final String PORT_SPEED_5G_LABEL             = Msgi18n.getString("Configuration.NetEnforcer.Port.5_GBPS");
    private static final String PORT_SPEED_20G_LABEL            = Msgi18n.getString("Configuration.NetEnforcer.Port.20_GBPS");
    private static final String PORT_SPEED_25G_LABEL            = Msgi18n.getString("Configuration.NetEnforcer.Port.25_GBPS");
    private static final String PORT_SPEED_50G_LABEL            = Msgi18n.getString("Configuration.NetEnforcer.Port.50_GBPS");	
	private static final String PORT_SPEED_56G_LABEL            = Msgi18n.getString("Configuration.NetEnforcer.Port.56_GBPS");
    private static final String PORT_SPEED_200G_LABEL            = Msgi18n.getString("Configuration.NetEnforcer.Port.200_GBPS");
    private static final String PORT_SPEED_400G_LABEL            = Msgi18n.getString("Configuration.NetEnforcer.Port.400_GBPS");
	

	/**
	 * Reads the same message key as PORT_SPEED_AUTO_LABEL, so the two are equal strings; they sit
	 * in different combos, so the label-to-code lookups never mix them.
	 */
	private static final String PORT_MODE_AUTO_LABEL 			= Msgi18n.getString("Configuration.NetEnforcer.Port.AUTO");	
	private static final String PORT_MODE_HALF_LABEL 			= Msgi18n.getString("Configuration.NetEnforcer.Port.HALF_DUPLEX");
	private static final String PORT_MODE_FULL_LABEL 			= Msgi18n.getString("Configuration.NetEnforcer.Port.FULL_DUPLEX");
	
	/**
	 * These labels only feed the text of physicalTypeLabel through setPortPhysicalType.
	 */
	private static final String PORT_TYPE_ETHERNET_LABEL 		= Msgi18n.getString("Configuration.NetEnforcer.Port.ETHERNET");
	private static final String PORT_TYPE_VIRTUAL_IP_IFC_FOR_ALLOT = Msgi18n.getString("Configuration.NetEnforcer.Port.VIRTUAL_IP_IFC_FOR_ALLOT");
	private static final String PORT_TYPE_BRIDGE 				= Msgi18n.getString("Configuration.NetEnforcer.Port.BRIDGE");
	private static final String PORT_TYPE_SONET_SDH_IFC 		= Msgi18n.getString("Configuration.NetEnforcer.Port.SONET_SDH_INTERFACE");
	private static final String PORT_TYPE_GIGABIT_ETHERNET 		= Msgi18n.getString("Configuration.NetEnforcer.Port.GIGABIT_ETHERNET");
	private static final String PORT_TYPE_10GIGABIT_ETHERNET 	= Msgi18n.getString("Configuration.NetEnforcer.Port.10_GIGABIT_ETHERNET");
	/**
	 * Failure-action labels match codes 1 to 4 in setFailChoice and getFailChoice, and action-mask
	 * bits BIT1 to BIT4 in adjustCombosContent.
	 */
	private static final String PORT_FAIL_NONE_LABEL 			= Msgi18n.getString("Configuration.NetEnforcer.Port.NO_ACTION");
	private static final String PORT_FAIL_PAIR_LABEL 			= Msgi18n.getString("Configuration.NetEnforcer.Port.FAIL_PAIRED_PORT");
	private static final String PORT_FAIL_ALL_LABEL 			= Msgi18n.getString("Configuration.NetEnforcer.Port.FAIL_ALL_PORTS");
	private static final String PORT_FAIL_BYPASS_LABEL 			= Msgi18n.getString("Configuration.NetEnforcer.Port.BYPASS_DEVICE");
	
	/**
	 * USAGE_UNKNOWN_LABEL is shown only when the usage mask is zero or a usage code has no label.
	 * USAGE_ACCESS_LABEL is never added to the usage combo; it appears only as read-only text.
	 */
	public static final String USAGE_UNKNOWN_LABEL              = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.UNKNOWN");
	public static final String USAGE_NETWORK_LABEL              = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.NETWORK");
	public static final String USAGE_INDIRECT_REDIRECT_LABEL    = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.INDIRECT_REDIRECT");
	public static final String USAGE_DIRECT_REDIRECT_LABEL      = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.DIRECT_REDIRECT");
	public static final String USAGE_CLONE_LABEL                = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.CLONE");
	public static final String USAGE_STORAGE_LABEL              = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.STORAGE");
	public static final String USAGE_ASYMMETRY_LABEL            = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.ASYMMETRY");
	public static final String USAGE_MANAGEMENT_LABEL           = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.MANAGEMENT");
	public static final String USAGE_SYSTEM_LABEL               = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.SYSTEM");
	public static final String USAGE_VDC_EXPANSION_LABEL             = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.VDC_EXPANSION");
	public static final String USAGE_LAG_MEMBER_LABEL                = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.LAG_MEMBER");		
	public static final String USAGE_CLUSTER_LABEL                   = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.CLUSTER");
	public static final String USAGE_ACCESS_LABEL                    = Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT.USAGE.ACCESS");	
	
	
	/**
	 * BIT0 is zero, so a plain AND never matches it; only the special case in doesMaskSupportBit
	 * treats it as supported.
	 */
	public static final int BIT0    = 0x00000000;
	/**
	 * Every other constant here is 1 << (n-1) for its number n, e.g. BIT13 is 0x1000 = 1 << 12;
	 * there are no constants for 10 to 12.
	 */
	public static final int BIT1    = 0x00000001;
	public static final int BIT2    = 0x00000002;	
	public static final int BIT3    = 0x00000004;
	public static final int BIT4    = 0x00000008;	
    public static final int BIT5    = 0x00000010;
    public static final int BIT6    = 0x00000020;
    public static final int BIT7    = 0x00000040;
    public static final int BIT8    = 0x00000080;
    public static final int BIT9    = 0x00000100;
    public static final int BIT13    = 0x00001000;    
    public static final int BIT14    = 0x00002000;      
    public static final int BIT15    = 0x00004000;  
    public static final int BIT16    = 0x00008000;      
    
    /**
     * Aliases for BIT15 (0x4000) and BIT16 (0x8000). In the speed mask they decide whether 25G and
     * 50G stay, and in the usage mask the same bits gate the LAG member and cluster usages.
     */
    public static final int LAG_MEMBER_BIT  = BIT15;
    public static final int CLUSTER_BIT     = BIT16;    
    
    public static final int MEGABIT = 1048576;
    
    
	
	/**
	 * Display-only labels, filled by setPortPhysicalType, setPortFunction and
	 * setPortSpeedAndModeSettings.
	 */
	private JLabel physicalTypeLabel                = new JLabel();
	private JLabel functionLabel                    = new JLabel();
	private JLabel speedAndModeSettingsLabel        = new JLabel();


	/**
	 * Each combo holds label strings, so every getter casts the selected item to String and
	 * matches it against the constants.
	 */
	private JComboBox speedOptionComboBox           = new JComboBox();
	private JComboBox modeComboBox                  = new JComboBox();
	private JComboBox failComboBox                  = new JComboBox();

	/**
	 * Speed and duplex capability mask, read by adjustCombosContent and validatePanel. It must be
	 * set before initPanel, because the combos are trimmed only once, there.
	 */
	private int                 iMask               = 0;
	/**
	 * Only the value 3 matters in this class: it removes the paired-port failure action.
	 */
	private int                 iPortFunction       = 0;

	/**
	 * Changes only through setBHasChanged; nothing in this class sets it when a combo changes.
	 */
	private boolean             bHasChanged         = false;

	private JComboBox usageComboBox                 = new JComboBox();
	/**
	 * Read-only twin of usageComboBox, filled by setPortUsage.
	 */
	private JLabel portUsageLabelVal                = new JLabel();
	
	// read only view 
	private JLabel speedChoiceLabelVal              = new JLabel();
    private JLabel modeChoiceLabelVal               = new JLabel();
    private JLabel failChoiceLabelVal               = new JLabel();
    /**
     * Created and added in initPanel, and shown only when LAG is supported.
     */
    private JLabel connectedToLagLabel;
    private JLabel connectedToLagValue              = new JLabel();

    /**
     * Icon of the read-only notice built in initPanel.
     */
    public final Icon infoIcon = Images.getImageIcon("common/dialogInfo.png");	
    
    /**
     * Replaced in initPanel by a label that has the notice text, icon and tooltip; this first
     * instance is never added to the panel.
     */
    private JLabel infoAboutReadOnlyLabel           = new JLabel();
    
    private static final String infoAboutReadOnlyString  = Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.PORT_PROPERTIES.READ_ONLY_STATE");
    private static final String readOnlyStateStringToolTip  = Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.PORT_PROPERTIES.IT_IS_IN_A_READ_ONLY_STATE");
    
    
	/**
	 * Only stored and returned here.
	 */
	private Integer usageCapability;
	/**
	 * Starts at 0, and setPortUsageMask ignores null, so it never becomes null. Zero leaves only
	 * the unknown usage in the combo.
	 */
	private Integer portUsageMask = 0;
	/**
	 * Code last given to setUsageChoice or setPortUsage; isPortUsageChangedFromToLagMember
	 * compares the current selection against it.
	 */
	private Integer portUsage;
	/**
	 * Read only in the constructor, for the two capability flags.
	 */
	private NicPanel parentPanel;
	/**
	 * Needed before initPanel when isDeviceSupportsExtIfc is true. It is also needed by
	 * validatePanel once the mask is nonzero, and by getDtoId.
	 */
	private NicTopicDTO linkDTO;
	private Integer boardId;
	private String lagName = "";
	
	/**
	 * Fixes at initPanel time whether the connected-to row is visible.
	 */
	private boolean isLagSupported = false;
	/**
	 * modeVal and speedVal hold the last codes set by setModeChoice and setSpeedChoice, or 0 when
	 * that code had no label.
	 */
	private int modeVal;
    private int speedVal;
	
	/**
	 * When true, adjustCombosContent also trims the failure combo by the DTO's supported-actions
	 * mask.
	 */
	private boolean isDeviceSupportsExtIfc = true;
	
	/**
	 * Default constructor, without a parent NIC panel.
	 */
	public EditPortPanel() {
        // Both flags default to true. initPanel then shows the LAG row and reads the action mask,
        // so setLinkDTO must come first.
        parentPanel = null;
        isLagSupported = true;
        isDeviceSupportsExtIfc = true;
    }
	
	/**
	 * Copies the LAG and extended-interface flags from the NIC panel once; later changes on the
	 * parent are not seen here.
	 */
	public EditPortPanel(NicPanel panel) {
		parentPanel = panel;
		isLagSupported = panel.isLagSupported;
	    isDeviceSupportsExtIfc = parentPanel.isDeviceSupportsExtIfc();
    }


	/**
	 * Run once, after the masks, link DTO and usage mask are set. The combos are filled in full,
	 * then trimmed, and only then are listeners attached, so the trimming raises no events to this
	 * panel. A second call would add every item and component again.
	 */
	public void initPanel(){
		setHorizontalFill();
		buildComboContent();
		adjustCombosContent();
		addListeners();
		
		
		//
		// Read only view section
		//
		infoAboutReadOnlyLabel = new JLabel(infoAboutReadOnlyString , infoIcon, JLabel.LEFT);		
		infoAboutReadOnlyLabel.setToolTipText(readOnlyStateStringToolTip);
		infoAboutReadOnlyLabel.setForeground(Color.BLUE);
		
		// Frames the whole panel with an etched border titled with the port heading.
		TitledBorder border = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.NIC.PORT"));
		border.setBorder(new EtchedBorder());
		setBorder(border);

		JLabel name = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.NIC.NAME") + ": ");
		add(name, 0, 0, 1, 1);		
		add(functionLabel, 1, 0, 1, 1);

		JLabel physicalType = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.NIC.PHYSICAL_TYPE") + ": ");
		add(physicalType, 0, 1, 1, 1);
		add(physicalTypeLabel, 1, 1, 1, 1);
		
		JLabel detectedSetting = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.NIC.DETECTED_SETTING") + ": ");
		add(detectedSetting, 0, 2, 1, 1);
		add(speedAndModeSettingsLabel, 1, 2, 1, 1);
		
		JLabel speed = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.NIC.SPEED") + ": ");
		add(speed, 0, 3, 1, 1);
		
		
		speedOptionComboBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Port.Tooltip.DESIRED_SPEED_OF_PORT1"));
		// The read-only twin is added with the same position arguments as the combo;
		// makeConfigurableFieldsRO keeps exactly one of the two visible. The same pairing is
		// repeated for mode, failure action and usage.
		add(speedOptionComboBox, 1, 3, 1, 1);

		// Read only 
		add(speedChoiceLabelVal, 1, 3, 1, 1);		
		
		JLabel mode = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.NIC.DUPLEX_MODE") + ": ");
		add(mode, 0, 4, 1, 1);		
		modeComboBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Port.Tooltip.DESIRED_SPEED_OF_PORT3"));
		add(modeComboBox, 1, 4, 1, 1);

		// Read Only 
		add(modeChoiceLabelVal, 1, 4, 1, 1);    
		
		JLabel actionOnFailure = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.NIC.ACTION_ON_FAILURE") + ": ");
		add(actionOnFailure, 0, 5, 1, 1);
		failComboBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Port.Tooltip.ACTION_TAKEN_WHEN_PORT_FAILS"));
		add(failComboBox, 1, 5, 1, 1);

		// Read only cell     
		add(failChoiceLabelVal, 1, 5, 1, 1);
		
		JLabel portUsagelabel = new JLabel("Port Usage:");
		
		portUsagelabel.setPreferredSize(new Dimension (140, 20));

		add(portUsagelabel, 0, 6, 1, 1);
		
		usageComboBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Port.Tooltip.PORT_USAGE"));
		// Preferred, minimum and maximum sizes are all 160 by 20, so the usage combo keeps that
		// size; its read-only twin is pinned at 140 by 20 the same way.
		usageComboBox.setPreferredSize(new Dimension(160, 20));
		usageComboBox.setMinimumSize(new Dimension(160, 20));
		usageComboBox.setMaximumSize(new Dimension(160, 20));
		add(usageComboBox, 1, 6, 1, 1);
		
		portUsageLabelVal.setPreferredSize(new Dimension(140, 20));
		portUsageLabelVal.setMinimumSize(new Dimension (140, 20));
		portUsageLabelVal.setMaximumSize(new Dimension (140, 20));		
		add(portUsageLabelVal, 1, 6, 1, 1);
		
		connectedToLagLabel = new JLabel("Connected to: ");
        add(connectedToLagLabel , 0, 7, 1, 1);
        add(connectedToLagValue, 1, 7, 1, 1);
        
        // Visibility is set once from isLagSupported. setLagName still fills the value label while
        // the row is hidden.
        connectedToLagLabel.setVisible(isLagSupported);
        connectedToLagValue.setVisible(isLagSupported);
        
		add(infoAboutReadOnlyLabel , 0, 8, 2, 1);
		
		infoAboutReadOnlyLabel.setVisible(false);

		
		makeConfigurableFieldsRO(false);	// make all config fields active
	}

	//
	// Switches between the editable combos and their read-only labels
	//
	public void makeConfigurableFieldsRO(boolean isRO) {
		
		// 1 - speed 
		speedOptionComboBox.setVisible(!isRO);		   
		// Visibility of each twin is always the opposite of its combo, so both show the same value
		// only if the matching setter ran.
		speedChoiceLabelVal.setVisible(isRO);
	
		// 2 - Mode
		modeComboBox.setVisible(!isRO);
		modeChoiceLabelVal.setVisible(isRO);	
	
		// 3 - Failure Mode
		failComboBox.setVisible(!isRO);
		failChoiceLabelVal.setVisible(isRO);
	
		// 4 - PortUsage
		usageComboBox.setVisible(!isRO);
		portUsageLabelVal.setVisible(isRO);
                                
        // The notice is shown only in read-only mode. The name, type, detected-setting and LAG
        // rows are never switched. Call this after initPanel, because initPanel replaces the
        // notice label it toggles.
        infoAboutReadOnlyLabel.setVisible(isRO);        
	}
	
	
	
	
	/**
	 * Adds every label in a fixed order, so before trimming the speed combo starts with auto.
	 * USAGE_UNKNOWN_LABEL and USAGE_ACCESS_LABEL are not added here.
	 */
	private void buildComboContent(){
		speedOptionComboBox.addItem(PORT_SPEED_AUTO_LABEL);
		speedOptionComboBox.addItem(PORT_SPEED_10M_LABEL);
		speedOptionComboBox.addItem(PORT_SPEED_100M_LABEL);
		speedOptionComboBox.addItem(PORT_SPEED_1000M_LABEL);
		speedOptionComboBox.addItem(PORT_SPEED_10G_LABEL);
		speedOptionComboBox.addItem(PORT_SPEED_40G_LABEL);
		speedOptionComboBox.addItem(PORT_SPEED_100G_LABEL);
		speedOptionComboBox.addItem(PORT_SPEED_2_5G_LABEL);
        speedOptionComboBox.addItem(PORT_SPEED_5G_LABEL);
        speedOptionComboBox.addItem(PORT_SPEED_20G_LABEL);
        speedOptionComboBox.addItem(PORT_SPEED_25G_LABEL);
        speedOptionComboBox.addItem(PORT_SPEED_50G_LABEL);
        speedOptionComboBox.addItem(PORT_SPEED_56G_LABEL);
        speedOptionComboBox.addItem(PORT_SPEED_200G_LABEL);
        speedOptionComboBox.addItem(PORT_SPEED_400G_LABEL);
		
		modeComboBox.addItem(PORT_MODE_AUTO_LABEL);
		modeComboBox.addItem(PORT_MODE_HALF_LABEL);
		modeComboBox.addItem(PORT_MODE_FULL_LABEL);
		
		failComboBox.addItem(PORT_FAIL_NONE_LABEL);
		failComboBox.addItem(PORT_FAIL_PAIR_LABEL);
		failComboBox.addItem(PORT_FAIL_ALL_LABEL);
		failComboBox.addItem(PORT_FAIL_BYPASS_LABEL);
		
		usageComboBox.addItem(USAGE_NETWORK_LABEL);
        usageComboBox.addItem(USAGE_INDIRECT_REDIRECT_LABEL);
        usageComboBox.addItem(USAGE_DIRECT_REDIRECT_LABEL);
        usageComboBox.addItem(USAGE_CLONE_LABEL);
        usageComboBox.addItem(USAGE_STORAGE_LABEL);
        usageComboBox.addItem(USAGE_ASYMMETRY_LABEL);
        usageComboBox.addItem(USAGE_MANAGEMENT_LABEL);
        usageComboBox.addItem(USAGE_SYSTEM_LABEL);
        usageComboBox.addItem(USAGE_VDC_EXPANSION_LABEL);
        usageComboBox.addItem(USAGE_LAG_MEMBER_LABEL);
        usageComboBox.addItem(USAGE_CLUSTER_LABEL);

	}
	
	
	//
	// A zero mask means the device configuration is not over yet:
	// the speed and mode combos are disabled.
	// Otherwise items not supported by the mask are removed from the combos.
	//
	private void adjustCombosContent(){
		
		
		// With a zero mask the speed and mode combos are only disabled and keep every item. The
		// failure and usage trimming below runs in both cases.
		if (iMask == 0){
			modeComboBox.setEnabled(false);
			speedOptionComboBox.setEnabled(false);
		}
		else {
			// Example: mask 0x0060 (BIT6 | BIT7) leaves the speeds auto and 1000M. Duplex drops
			// half, because none of BIT1, BIT3, BIT5 or BIT8 is set; it keeps full through BIT6
			// and auto through BIT7.
			if (!doesMaskSupportBit(BIT1) && !doesMaskSupportBit(BIT2))
				speedOptionComboBox.removeItem(PORT_SPEED_10M_LABEL);
			
			if (!doesMaskSupportBit(BIT3) && !doesMaskSupportBit(BIT4))
				speedOptionComboBox.removeItem(PORT_SPEED_100M_LABEL);
			
			if (!doesMaskSupportBit(BIT5) && !doesMaskSupportBit(BIT6))
				speedOptionComboBox.removeItem(PORT_SPEED_1000M_LABEL);
			
			// Auto speed depends on BIT7 alone.
			if (!doesMaskSupportBit(BIT7))
				speedOptionComboBox.removeItem(PORT_SPEED_AUTO_LABEL);
			
			if (!doesMaskSupportBit(BIT8) && !doesMaskSupportBit(BIT9)){
				speedOptionComboBox.removeItem(PORT_SPEED_10G_LABEL);				
			}
			
			if (!doesMaskSupportBit(BIT13)){
				speedOptionComboBox.removeItem(PORT_SPEED_40G_LABEL);				
			}
			
			if (!doesMaskSupportBit(BIT14)){
                speedOptionComboBox.removeItem(PORT_SPEED_100G_LABEL);                
            }
			// With any nonzero mask, 2.5G, 5G and 20G are always removed, and 56G, 200G and 400G
			// below as well. Their codes can then be set into the read-only label but not selected
			// in the combo.
			speedOptionComboBox.removeItem(PORT_SPEED_2_5G_LABEL);
            speedOptionComboBox.removeItem(PORT_SPEED_5G_LABEL);
            speedOptionComboBox.removeItem(PORT_SPEED_20G_LABEL);
            
            
            // 25G stays only when bit 0x4000 is set, and 50G only when bit 0x8000 is set.
            if (!doesMaskSupportBit(LAG_MEMBER_BIT)) {
                speedOptionComboBox.removeItem(PORT_SPEED_25G_LABEL);
            }
            
            
            
            if (!doesMaskSupportBit(CLUSTER_BIT)) {
                speedOptionComboBox.removeItem(PORT_SPEED_50G_LABEL);
            }
            
            
            speedOptionComboBox.removeItem(PORT_SPEED_56G_LABEL);
            speedOptionComboBox.removeItem(PORT_SPEED_200G_LABEL);
            speedOptionComboBox.removeItem(PORT_SPEED_400G_LABEL);
            
            
			
			
			// Half duplex stays if any of BIT1, BIT3, BIT5 or BIT8 is set. Each of these bits also
			// keeps a speed above.
			if (!doesMaskSupportBit(BIT1) && !doesMaskSupportBit(BIT3) && !doesMaskSupportBit(BIT5) && !doesMaskSupportBit(BIT8))
				modeComboBox.removeItem(PORT_MODE_HALF_LABEL);
			
			// Full duplex stays if any of BIT2, BIT4, BIT6, BIT9, BIT13, BIT14, BIT15 or BIT16 is
			// set.
			if (!doesMaskSupportBit(BIT2)  && !doesMaskSupportBit(BIT4) && !doesMaskSupportBit(BIT6) 
					&& !doesMaskSupportBit(BIT9)
					&& !doesMaskSupportBit(BIT13)
					&& !doesMaskSupportBit(BIT14)
					&& !doesMaskSupportBit(LAG_MEMBER_BIT)
					&& !doesMaskSupportBit(CLUSTER_BIT))
				modeComboBox.removeItem(PORT_MODE_FULL_LABEL);
			
			// This branch runs only for a nonzero mask, so the BIT0 test is always false here, and
			// auto mode is kept only when BIT7 is set.
			if (!doesMaskSupportBit(BIT7) && !doesMaskSupportBit(BIT0))
				modeComboBox.removeItem(PORT_MODE_AUTO_LABEL);
			
		}
		
		// Runs whatever the mask is. If the action mask below also lacks BIT2, the same item is
		// removed twice, which leaves the default combo model unchanged.
		if (iPortFunction == 3)
			failComboBox.removeItem(PORT_FAIL_PAIR_LABEL);
		

		
		// The null check comes first, because doesActionMaskSupportBit unboxes the
		// supported-actions value.
		if (isDeviceSupportsExtIfc && linkDTO.getSupportedActions() != null){
            
        
            // Failure code c matches action bit 1 << (c-1): none is BIT1, paired is BIT2, all
            // ports is BIT3, bypass is BIT4.
            if (!doesActionMaskSupportBit(BIT1)){
                failComboBox.removeItem(PORT_FAIL_NONE_LABEL);
            }
            
            if (!doesActionMaskSupportBit(BIT2)){
                failComboBox.removeItem(PORT_FAIL_PAIR_LABEL);
            }
            
            if (!doesActionMaskSupportBit(BIT3)){
                failComboBox.removeItem(PORT_FAIL_ALL_LABEL);
            }
            
            if (!doesActionMaskSupportBit(BIT4)){
                failComboBox.removeItem(PORT_FAIL_BYPASS_LABEL);
            }       
		}
		
		// Usage trimming depends only on portUsageMask, not on iMask.
		adjustPortUsageCombosContent();		
	}	
		
	//
	// Removes port usages not supported by the usage mask;
	// with no mask only "unknown" is shown and the combo is disabled
	//
	private void adjustPortUsageCombosContent(){
	    
	   // 0xffffffff is an int literal with all bits set, so the AND leaves the mask unchanged and
	   // the test means a zero mask. The combo then holds only the unknown label, and
	   // getUsageChoice returns 1.
	   if (portUsageMask == null || (portUsageMask & 0xffffffff) == 0){
	       usageComboBox.removeAllItems();
	       usageComboBox.addItem(USAGE_UNKNOWN_LABEL);
	       usageComboBox.setEnabled(false);
	   }
	   else{
	       // Usage bit n matches usage code n+1. For example, network (code 2) needs BIT1 = 0x1,
	       // and LAG member (code 16) needs BIT15 = 0x4000.
	       if (!doesUsageMaskSupportBit(BIT1)){
	           usageComboBox.removeItem(USAGE_NETWORK_LABEL);
	       }
	       
           if (!doesUsageMaskSupportBit(BIT2)){
               usageComboBox.removeItem(USAGE_INDIRECT_REDIRECT_LABEL);
           }

           if (!doesUsageMaskSupportBit(BIT3)){
               usageComboBox.removeItem(USAGE_DIRECT_REDIRECT_LABEL);
           }
           
           if (!doesUsageMaskSupportBit(BIT4)){
               usageComboBox.removeItem(USAGE_CLONE_LABEL);
           }
        
           if (!doesUsageMaskSupportBit(BIT5)){
               usageComboBox.removeItem(USAGE_STORAGE_LABEL);
           }
           
           if (!doesUsageMaskSupportBit(BIT6)){
               usageComboBox.removeItem(USAGE_ASYMMETRY_LABEL);
           }
           
           if (!doesUsageMaskSupportBit(BIT7)){
               usageComboBox.removeItem(USAGE_MANAGEMENT_LABEL);
           }
           
           if (!doesUsageMaskSupportBit(BIT8)){
               usageComboBox.removeItem(USAGE_SYSTEM_LABEL);
           }
           
           // BIT9 to BIT13 are never checked here. VDC expansion (code 15) uses BIT14 = 0x2000.
           if (!doesUsageMaskSupportBit(BIT14)){
               usageComboBox.removeItem(USAGE_VDC_EXPANSION_LABEL);
           }
               
           if (!doesUsageMaskSupportBit(BIT15)){
               usageComboBox.removeItem(USAGE_LAG_MEMBER_LABEL);
           }          
           
           if (!doesUsageMaskSupportBit(BIT16)){
               usageComboBox.removeItem(USAGE_CLUSTER_LABEL);
           }           
           
	   }
		
	}

	
	/**
	 * Only stores the values; the combos change only when initPanel runs afterwards. Unlike
	 * setIMask, this also sets the port function.
	 */
	public void setSupportMask(int mask, int iPortFunction){
		this.iMask = mask;
		this.iPortFunction = iPortFunction;
	}

	/**
	 * Public, and not guarded against repeats, so call it only through initPanel.
	 */
	public void addListeners() {
		speedOptionComboBox.addActionListener(this);
		modeComboBox.addActionListener(this);
		failComboBox.addActionListener(this);
		usageComboBox.addActionListener(this);
	}	
	
	/**
	 * True when the usage mask has iBit set. With a single-bit constant the AND is either 0 or
	 * that positive bit.
	 */
	private boolean doesUsageMaskSupportBit(int iBit){
	    int iResult = 0;
	    
	    // 0x00000000FFFFFFFF has no L suffix, so it is the int -1, and the inner AND returns iBit
	    // unchanged.
	    iResult = (portUsageMask & (0x00000000FFFFFFFF & iBit));
	    
	    if (iResult > 0)
            return true;
        else
            return false;
	}
	
	private boolean doesMaskSupportBit(int iBit){
		
		int iResult = 0;
		

		//
		// An empty mask supports only bit 0
		//
		if (iMask == 0 && iBit == 0)
			return true;
		
		// For a single-bit constant the result is 0 or that positive bit. BIT0 with a nonzero mask
		// always gives 0, so it is reported unsupported.
		iResult = iMask & iBit;
		
		if (iResult > 0)
			return true;
		else
			return false;
	}
	
	
	private boolean doesActionMaskSupportBit(int iBit){
        
        int iResult = 0;
        
        // Unboxes the DTO's supported-actions value without its own null check; the only caller
        // tests it first.
        iResult = linkDTO.getSupportedActions() & iBit;
        
        if (iResult > 0)
            return true;
        else
            return false;
    }
	

	@Override
	public void actionPerformed(ActionEvent e) {
    }


	/**
	 * Never null, because the setter skips null and the field starts at 0.
	 */
	public Integer getPortUsageMask() {
        return portUsageMask;
    }

    /**
     * A null argument leaves the previous mask in place. Call this before initPanel for the usage
     * combo to reflect it.
     */
    public void setPortUsageMask(Integer portUsageMask) {
        if (portUsageMask != null){
            this.portUsageMask = portUsageMask;
        }
    }
    
    

    //
    // Physical type
	//

	public void setPortPhysicalType(Integer IPhysType){


		// Null keeps the current text.
		if  (IPhysType == null)
			return;

		String sPhysType = "";

		// A code without a case clears the label to empty text.
		switch (IPhysType){

		case NicTopicDTO.PORT_TYPE_ETHERNET:
			sPhysType = PORT_TYPE_ETHERNET_LABEL;
			break;
		case NicTopicDTO.PORT_TYPE_GIGABIT_ETHERNET:
			sPhysType = PORT_TYPE_GIGABIT_ETHERNET;
			break;
		case NicTopicDTO.PORT_TYPE_BRIDGE:
			sPhysType = PORT_TYPE_BRIDGE;
			break;
		case NicTopicDTO.PORT_TYPE_VIRTUAL_IP_IFC_FOR_ALLOT:
			sPhysType = PORT_TYPE_VIRTUAL_IP_IFC_FOR_ALLOT;
			break;
		case NicTopicDTO.PORT_TYPE_SONET_SDH_IFC:
			sPhysType   = PORT_TYPE_SONET_SDH_IFC;
			break;
		}


		physicalTypeLabel.setText(sPhysType);

	}

	//
	// Port name
	//

	public void setPortFunction(String sFunctionLabel){
		
		// Null keeps the current name.
		if (sFunctionLabel == null)
			return;

		functionLabel.setText(sFunctionLabel);
	}


	/**
	 * Builds the detected-setting text as speed/mode, with "?" for any part that is missing.
	 */
	public void setPortSpeedAndModeSettings (BigInteger ISpeed, Integer IMode, Integer IOperStatus){

		String sSpeed = "?";
		String sMode  = "?";

		if (IOperStatus != null) {

			switch (IOperStatus) {
			// Link down replaces the whole text and skips the speed and mode parts.
			case 2:    // link down
				speedAndModeSettingsLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.Port.LINK_DOWN"));
				return;
			}
		}

		if (ISpeed != null){
			// BigInteger.intValue keeps only the low 32 bits. For example, a speed of 1000 becomes
			// "1000" followed by the localized Mbps label.
			int iSpeed = ISpeed.intValue();

			sSpeed = "" + iSpeed + Msgi18n.getString("Configuration.NetEnforcer.Port.MBPS");
		}

		if  (IMode != null){

			// Detected mode codes differ from the choice codes: here 1 means unknown, 2 full and 3
			// half; any other code leaves "?".
			switch (IMode){

			case 1:
				sMode = PORT_MODE_UNKNOWN_LABEL;
				break;
			case 2:
				sMode = PORT_MODE_FULL_LABEL;
				break;
			case 3:
			    sMode = PORT_MODE_HALF_LABEL ;
				break;
			}

		}

		// Example: a speed of 100 with mode 3 gives "100" + Mbps label + "/" + half label; both
		// values null gives "?/?".
		speedAndModeSettingsLabel.setText(sSpeed + "/" + sMode);
	}



	/**
	 * Speed codes: 1 auto, 2 10M, 3 100M, 4 1000M, 5 10G, 7 40G, 8 100G, 9 2.5G, 10 5G, 11 20G, 12
	 * 25G, 13 50G, 14 56G, 15 200G, 16 400G. Code 6 and unlisted codes have no label.
	 */
	public void setSpeedChoice(Integer ISpeed){

		String sSpeed = "";


		if (ISpeed == null)
			return;
		
		
		
		switch (ISpeed){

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
		case 7:
		    sSpeed = PORT_SPEED_40G_LABEL;
		    break;
		case 8:
            sSpeed = PORT_SPEED_100G_LABEL;
            break;
		case 9:
            sSpeed = PORT_SPEED_2_5G_LABEL;
            break;
		case 10:
            sSpeed = PORT_SPEED_5G_LABEL;
            break;
		case 11:
            sSpeed = PORT_SPEED_20G_LABEL;
            break;
        case 12:
            sSpeed = PORT_SPEED_25G_LABEL;
            break;
        case 13:
            sSpeed = PORT_SPEED_50G_LABEL;
            break;
        case 14:
            sSpeed = PORT_SPEED_56G_LABEL;
            break;
        case 15:
            sSpeed = PORT_SPEED_200G_LABEL;
            break;
        case 16:
            sSpeed = PORT_SPEED_400G_LABEL;
            break;
		}

		if (!sSpeed.equals(""))  // avoid reactions in case of Empty speeds
			speedOptionComboBox.setSelectedItem(sSpeed);

		
		// Set even when the combo no longer holds the label: a non-editable JComboBox ignores
		// setSelectedItem for an absent item, so the combo keeps its earlier selection while this
		// label shows the given speed.
		speedChoiceLabelVal.setText(sSpeed);        
		
		// Stores 0 for an unmapped code. getSpeedChoice never yields 0, so any selected speed then
		// counts as changed.
		speedVal = sSpeed.equals("") ? 0 : ISpeed;
		
	}

	/**
	 * Inverse of setSpeedChoice. It returns null when the combo is empty, and 1 (auto) for a label
	 * it does not recognize.
	 */
	public Integer getSpeedChoice(){

		String sVal = (String) speedOptionComboBox.getSelectedItem();
		
		if (sVal == null)
		    return null;

		if (sVal.equals(PORT_SPEED_AUTO_LABEL))
			return 1;
		if (sVal.equals(PORT_SPEED_10M_LABEL))
			return 2;
		if (sVal.equals(PORT_SPEED_100M_LABEL))
			return 3;
		if (sVal.equals(PORT_SPEED_1000M_LABEL))
			return 4;
		if (sVal.equals(PORT_SPEED_10G_LABEL))
			return 5;
		if (sVal.equals(PORT_SPEED_40G_LABEL))
            return 7;
		if (sVal.equals(PORT_SPEED_100G_LABEL))
            return 8;
		if (sVal.equals(PORT_SPEED_2_5G_LABEL))
            return 9;
		if (sVal.equals(PORT_SPEED_5G_LABEL))
            return 10;
		if (sVal.equals(PORT_SPEED_20G_LABEL))
            return 11;
        if (sVal.equals(PORT_SPEED_25G_LABEL))
            return 12;
        if (sVal.equals(PORT_SPEED_50G_LABEL))
            return 13;  
        if (sVal.equals(PORT_SPEED_56G_LABEL))
            return 14;
        if (sVal.equals(PORT_SPEED_200G_LABEL))
            return 15;
        if (sVal.equals(PORT_SPEED_400G_LABEL))
            return 16;

		return 1;
	}




	/**
	 * Mode codes: 1 auto, 2 full, 3 half. Other codes clear the read-only text and store 0 in
	 * modeVal.
	 */
	public void setModeChoice(Integer IMode){

		if  (IMode == null)
			return;

		String sMode = "";

		switch (IMode){

		case 1:
			sMode = PORT_MODE_AUTO_LABEL;
			break;
		case 2:
			sMode = PORT_MODE_FULL_LABEL;
			break;
		case 3:
			sMode = PORT_MODE_HALF_LABEL;
			break;
		}

		if (!sMode.equals(""))  // avoid reactions in case of empty modes
			modeComboBox.setSelectedItem(sMode);

		modeVal = sMode.equals("") ? 0 : IMode;
		modeChoiceLabelVal.setText(sMode);
	}


	/**
	 * Same codes as getFailChoice. No value is stored, so there is no change check for the failure
	 * action.
	 */
	public void setFailChoice(Integer IFail){

		String sFail = "";

		if (IFail == null)
			return;

		int iFail = IFail.intValue();

		switch (iFail){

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
		}

		if (!sFail.equals(""))  // avoid reactions in case of empty actions
			failComboBox.setSelectedItem(sFail);

		failChoiceLabelVal.setText(sFail);		
	}
	
	
	/**
	 * Unlike the speed and mode getters, it returns 1 rather than null when nothing is selected.
	 */
	public int getFailChoice(){

		String sVal = (String) failComboBox.getSelectedItem();

		if (sVal == null)
			return 1;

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



	/**
	 * Half maps to 3 and full to 2, matching setModeChoice, not the order of the combo items.
	 */
	public Integer getModeChoice(){

		String sVal = (String) modeComboBox.getSelectedItem();

		if (sVal == null)
			return null;

		if (sVal.equals(PORT_MODE_AUTO_LABEL))
			return 1;
		if (sVal.equals(PORT_MODE_HALF_LABEL))
			return 3;
		if (sVal.equals(PORT_MODE_FULL_LABEL))
			return 2;

		return 1;
	}


	/**
	 * Codes match getUsageChoice, with 18 for access. The access label is not in the combo, so
	 * selecting it leaves the combo as it was, while setPortUsage still records 18 and shows it
	 * read-only.
	 */
	public void setUsageChoice(Integer usage){

		String sUsage = "";

		if (usage == null)
			return;

		switch (usage){

		case 2:
		    sUsage = USAGE_NETWORK_LABEL;
			break;
		case 3:
		    sUsage = USAGE_INDIRECT_REDIRECT_LABEL;
			break;
		case 4:
		    sUsage = USAGE_DIRECT_REDIRECT_LABEL;
		    break;
		case 5:
            sUsage = USAGE_CLONE_LABEL;
            break;
		case 6:
            sUsage = USAGE_STORAGE_LABEL;
            break;
		case 7:
            sUsage = USAGE_ASYMMETRY_LABEL;
            break;
		case 8:
            sUsage = USAGE_MANAGEMENT_LABEL;
            break;
		case 9:
            sUsage = USAGE_SYSTEM_LABEL;
            break;
		case 15:
            sUsage = USAGE_VDC_EXPANSION_LABEL;
            break;    
		case 16:
            sUsage = USAGE_LAG_MEMBER_LABEL;
            break;
		case 17:
            sUsage = USAGE_CLUSTER_LABEL;
            break;
		case 18:
            sUsage = USAGE_ACCESS_LABEL;
            break;
		}

		if (!sUsage.equals(""))  // avoid reactions in case of empty usages
		    usageComboBox.setSelectedItem(sUsage);		
		
		// Records the code even when it has no label, so the old usage is always what was last
		// set.
		setPortUsage(usage);
		
	}
	
	/**
	 * The unknown label shown for a zero usage mask, and any other unmatched label, falls through
	 * to 1.
	 */
	public Integer getUsageChoice(){

        String sVal = (String) usageComboBox.getSelectedItem();

        if (sVal == null)
            return null;

        if (sVal.equals(USAGE_NETWORK_LABEL))
            return 2;
        if (sVal.equals(USAGE_INDIRECT_REDIRECT_LABEL))
            return 3;
        if (sVal.equals(USAGE_DIRECT_REDIRECT_LABEL))
            return 4;
        if (sVal.equals(USAGE_CLONE_LABEL))
            return 5;
        if (sVal.equals(USAGE_STORAGE_LABEL))
            return 6;
        if (sVal.equals(USAGE_ASYMMETRY_LABEL))
            return 7;
        if (sVal.equals(USAGE_MANAGEMENT_LABEL))
            return 8;
        if (sVal.equals(USAGE_SYSTEM_LABEL))
            return 9;
        if (sVal.equals(USAGE_VDC_EXPANSION_LABEL))
            return 15;
        if (sVal.equals(USAGE_LAG_MEMBER_LABEL))
            return 16;
        if (sVal.equals(USAGE_CLUSTER_LABEL))
            return 17;
        if (sVal.equals(USAGE_ACCESS_LABEL))
            return 18;        

        return  1;
    } 	


	/**
	 * Checks run in order: a hidden panel passes, a zero mask passes, a missing selection warns
	 * with the port label in front, and then auto speed and auto mode must be chosen together.
	 */
	public boolean validatePanel(){
		
		if  (!isVisible()){  // not valid port type - panel is hidden , then panel must be ok
			return true;
		}
			
		
		if (iMask == 0){     // if mask is 0, it means that device is not in operational state, and mode can not be selected
			return true;
		}								

		String sMode = (String) modeComboBox.getSelectedItem();
		String sSpeed = (String) speedOptionComboBox.getSelectedItem();
		// Reached only with a nonzero mask, so linkDTO must be set by then.
		String portName = linkDTO.getLabel();
		StringBuilder sb = new StringBuilder();

		if (sMode == null){

			sb.append(portName);
		    sb.append(":");
		    sb.append(AppMsgs.CFG_PORT_DATA_IS_FAILED_CHECK_MODE_MASK);
			AppUtils.showWarningMessage(this, sb.toString());
			return false;
		}

		if (sSpeed == null){
			
		    
            sb.append(portName);
            
            sb.append(":");

            sb.append(AppMsgs.CFG_PORT_DATA_IS_FAILED_CHECK_SPEED_MASK);
		    
			AppUtils.showWarningMessage(this, sb.toString());
			return false;
		}
		

		// Example: mode auto with speed 1000M shows the CFG_038 warning and fails; speed auto with
		// full duplex fails the next check with CFG_039.
		if (sMode.equals(PORT_MODE_AUTO_LABEL) && !sSpeed.equals(PORT_SPEED_AUTO_LABEL)){
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_038_PORT_AUTO_MODE_AUTO_NEEDED);
			return false;
		}

		if (sSpeed.equals(PORT_SPEED_AUTO_LABEL) && !sMode.equals(PORT_MODE_AUTO_LABEL)){

			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_039_PORT_AUTO_SPEED_AUTO_NEEDED);
			return false;
		}
		

		return true;
	}
	
	/**
	 * @return true if the port usage changed from or to LAG member
	 */
	public boolean isPortUsageChangedFromToLagMember() {
	    // Code 16 is the LAG member usage. For example, old 2 and new 16 gives true, 16 and 16
	    // gives false, and 3 and 2 gives false.
	    Integer oldPortUsageVal = getPortUsage();

	    // With a zero usage mask the combo holds only the unknown label, which reads as 1, so a
	    // stored usage of 16 reports a change.
	    Integer newPortUsageVal = getUsageChoice();
	    
	    if (oldPortUsageVal == null) {
	        return false;
	    }
	    
        if (newPortUsageVal == null) {
            return false;
        }	    
	    
	    if (oldPortUsageVal.equals(newPortUsageVal)) {
	        return false;
	    }
	    else {
	        if ((oldPortUsageVal.intValue() == 16) && (newPortUsageVal.intValue() != 16)) {
	            return true;
	        }
	        else if ((oldPortUsageVal.intValue() != 16) && (newPortUsageVal.intValue() == 16)) {
                return true;
            }
            else
                return false;
	    }
	}
	
	/**
	 * Returns the code last set, not the current combo selection.
	 */
	public Integer getPortUsage() {
        return portUsage;
    }
	
	
	/**
	 * modeVal is 0 until setModeChoice maps a code, and getModeChoice never returns 0, so before
	 * that any selection counts as changed.
	 */
	public boolean isModeChanged(){
        Integer newModeVal = getModeChoice();
        
        return (newModeVal.intValue() != modeVal);
    }
	
	/**
	 * Compares the current selection's code with speedVal from setSpeedChoice; 0 there makes any
	 * selected speed count as changed.
	 */
	public boolean isSpeedChanged(){
        Integer newSpeedVal = getSpeedChoice();
        
        return (newSpeedVal.intValue() != speedVal);
    }

    /**
     * Stores the raw code even when it has no label; the read-only text then falls back to the
     * unknown usage label, as it does for null.
     */
    public void setPortUsage(Integer portUsage) {
        this.portUsage = portUsage;
        
        String sUsage = "";

        if (portUsage != null){

            switch (portUsage){

            case 2:
                sUsage = USAGE_NETWORK_LABEL;
                break;
            case 3:
                sUsage = USAGE_INDIRECT_REDIRECT_LABEL;
                break;
            case 4:
                sUsage = USAGE_DIRECT_REDIRECT_LABEL;
                break;
            case 5:
                sUsage = USAGE_CLONE_LABEL;
                break;
            case 6:
                sUsage = USAGE_STORAGE_LABEL;
                break;
            case 7:
                sUsage = USAGE_ASYMMETRY_LABEL;
                break;
            case 8:
                sUsage = USAGE_MANAGEMENT_LABEL;
                break;
            case 9:
                sUsage = USAGE_SYSTEM_LABEL;
                break;
            case 15:
                sUsage = USAGE_VDC_EXPANSION_LABEL;
                break;    
            case 16:
                sUsage = USAGE_LAG_MEMBER_LABEL;
                break;
            case 17:
                sUsage = USAGE_CLUSTER_LABEL;
                break;
            case 18:
                sUsage = USAGE_ACCESS_LABEL;
                break;
            }
            if (sUsage.equals("")){
            	sUsage = USAGE_UNKNOWN_LABEL;
            }
        }
        else {
            sUsage = USAGE_UNKNOWN_LABEL;
        }
        
        portUsageLabelVal.setText(sUsage);
    }

    /**
     * Reflects only what setBHasChanged stored.
     */
    public boolean hasChanged(){
		return bHasChanged;
	}

	/**
	 * Joins the physical type (twice), chosen speed, chosen mode, detected setting and failure
	 * action with " / ". A "-" stands for an empty combo.
	 */
	public String getPrintLine(){

		String s1 = physicalTypeLabel.getText();
		String s2 = physicalTypeLabel.getText();		
		String s3 = "-";
		if (speedOptionComboBox.getSelectedItem() != null)
			s3 = speedOptionComboBox.getSelectedItem().toString();
		
		String s4 = "-";
		if (modeComboBox.getSelectedItem() != null)
			s4 = modeComboBox.getSelectedItem().toString();
			
		String s5 = speedAndModeSettingsLabel.getText();
		String s6 = "-";
		if (failComboBox.getSelectedItem() != null)
			s6 = failComboBox.getSelectedItem().toString();

		return s1 + " / " + s2 + " / " + s3 + " / " + s4 + " / " + s5 + " / " + s6; 
	}
	
	
	
	public JLabel getFunctionLabel() {
        return functionLabel;
    }

    public JLabel getPhysicalTypeLabel() {
        return physicalTypeLabel;
    }

    public JLabel getSpeedAndModeSettingsLabel() {
        return speedAndModeSettingsLabel;
    }

    public JComboBox getFailComboBox() {
        return failComboBox;
    }
    
    public JLabel getPortUsageLabel() {
        return portUsageLabelVal;
    }

    /**
     * Replaces only the reference that later calls use; nothing here adds the new label to the
     * panel.
     */
    public void setPortUsageLabel(JLabel portUsageLabel) {
        this.portUsageLabelVal = portUsageLabel;
    }
    
    
    
    public int getIMask() {
        return iMask;
    }

    /**
     * Unlike setSupportMask, leaves iPortFunction unchanged. validatePanel sees the new mask at
     * once, but the combos are trimmed only in initPanel.
     */
    public void setIMask(int mask) {
        iMask = mask;
    }

    public NicTopicDTO getLinkDTO() {
        return linkDTO;
    }

    /**
     * Must be called before initPanel when the extended-interface flag is true, and before
     * getDtoId.
     */
    public void setLinkDTO(NicTopicDTO linkDTO) {
        this.linkDTO = linkDTO;
    }

    public JComboBox getUsageComboBox() {
        return usageComboBox;
    }

    /**
     * Replaces only the reference that later calls use; nothing here adds the new combo to the
     * panel or attaches a listener.
     */
    public void setUsageComboBox(JComboBox usageComboBox) {
        this.usageComboBox = usageComboBox;
    }    
    
    
    public Integer getUsageCapability() {
        return usageCapability;
    }

    public void setUsageCapability(Integer usageCapability) {
        this.usageCapability = usageCapability;
    }

    
    public void setBHasChanged(boolean hasChanged) {
        this.bHasChanged = hasChanged;
    }
    
    
    public Integer getBoardId() {
        return boardId;
    }

    public void setBoardId(Integer boardId) {
        this.boardId = boardId;
    }

    
    /**
     * Reads the id from the link DTO, so setLinkDTO must have run.
     */
    public Integer getDtoId() {
        return this.linkDTO.getId();
    }    
    

	/**
	 * Updates the connected-to value even while that row is hidden.
	 */
	public void setLagName(String lagName) {
	    this.lagName = lagName;
	    connectedToLagValue.setText(lagName);
    }
	
	public String getLagName() {
	    return lagName;
    }
	
	
}
