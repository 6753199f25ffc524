package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.StatusTopicDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.dto.PolicyDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is panel for "State" tab
 */
@SuppressWarnings("unchecked")
public class StatusPanel extends AbstractTopicPanel implements ActionListener {

	private static final String POWER_UNKNOWN_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.UNKNOWN");
	private static final String POWER_OK_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.OK");
	private static final String POWER_PROBLEM_IN_PS0_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.PROBLEM_IN_PS0");
	private static final String POWER_PROBLEM_IN_PS1_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.PROBLEM_IN_PS1");
	private static final String POWER_NOT_APPLICABLE_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.NOT_APPLICABLE");
	private static final String FAN_UNKNOWN_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.UNKNOWN");
	private static final String FAN_OK_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.OK");
	private static final String FAN_PROBLEM_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.PROBLEM");
	private static final String BYPASS_BYPASS_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.BYPASS");
	private static final String BYPASS_NON_BYPASS_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.ACTIVE");
	private static final String BYPASS_STANDBY_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.STANDBY");
	private static final String BYPASS_NOT_APPLICABLE_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.NOT_APPLICABLE");
	private static final String BYPASS_SETTING_STANDALONE_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.STANDALONE");
	private static final String BYPASS_SETTING_PRIMARY_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.PRIMARY");
	private static final String BYPASS_SETTING_SECONDARY_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.SECONDARY");
	private static final String BYPASS_SETTING_NOT_CONNECTED_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.NOT_CONNECTED");
	private static final String REMOTE_BYPASS_BYPASS_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.BYPASS");
	private static final String REMOTE_BYPASS_NON_BYPASS_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.ACTIVE");
	private static final String REMOTE_BYPASS_STANDBY_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.STANDBY");
	private static final String REMOTE_BYPASS_NOT_APPLIC_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.NOT_APPLICABLE2");
	private static final String SECONDARY_POLICY_ENABLED_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.SECONDARY_POLICY_ENABLED");
	private static final String INTERNAL_TO_EXTERNAL_ORDER_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.INTERNAL_TO_EXTERNAL_ORDER");
	private static final String EXTERNAL_TO_INTERNAL_ORDER_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.EXTERNAL_TO_INTERNAL_ORDER");
	private static final String POLICY_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.POLICY");
	public static final String SECONDARY_POLICY_ENABLE_YES_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.SECONDARY_POLICY_ENABLE_YES");
	public static final String SECONDARY_POLICY_ENABLE_NO_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.SECONDARY_POLICY_ENABLE_NO");
	public static final String PRIMARY_THEN_SECONDARY_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.PRIMARY_THEN_SECONDARY");
	public static final String SECONDARY_THEN_PRIMARY_LABEL = Msgi18n.getString("Configuration.NetEnforcer.Status.SECONDARY_THEN_PRIMARY");
	public static final int INTERNAL_TO_EXTERNAL_IDX = 0;
	public static final int EXTERNAL_TO_INTERNAL_IDX = 1;
	private static final int PRIMARY_IN_ORDER = 0;  // the idx of item in the combo for primary in order
	private static final int SECONDARY_IN_ORDER = 1; // the idx of item in the combo for secondary in order


	private JComboBox deviceModeComboBox = new JComboBox();
	private JLabel powerLabel = new JLabel();
	private JLabel bypassLabel = new JLabel();
	private JLabel fanLabel = new JLabel();
	private JLabel powerValueLabel = new JLabel();
	private JLabel fanValueLabel = new JLabel();
	private JLabel bypassValueLabel = new JLabel();
	private JLabel bypassSettingLabel = new JLabel();
	private JLabel bypassSettingValueLabel = new JLabel();
	private JLabel remoteBypassLabel = new JLabel();
	private JLabel remoteBypassValueLabel = new JLabel();
	private JPanel deviceStatePanel = new JPanel();

	JPanel policyPanel = new JPanel();
	private JLabel secondaryPolicyEnabledLabel = new JLabel();
	private JLabel internalToExternalOrderLabel = new JLabel();
	private JLabel externalToInternalOrderLabel = new JLabel();
	private JComboBox secondaryPolicyEnableCombo = new JComboBox();
	private JComboBox internalToExternalOrderCombo = new JComboBox();
	private JComboBox externalToInternalOrderCombo = new JComboBox();

	private GridbagPanel mainPanel = new GridbagPanel();
	private GridbagPanel contPanel = new GridbagPanel();
	private JScrollPane sp;


	// data
	private StatusTopicDTO statusDTO = null;
	private boolean isMultiPolicySupported =  false;
	TopologyObjI topologyObj = null;
	private boolean policyOrderingChanged;
	private boolean internalToExternalChanged;
	private boolean externalToInternalChanged;
	private Boolean isHWRelatedEnable;



	/**
	 * Constructor of the StatusPanel.
	 * @param configPane ConfigPane configPane.
	 */
	public StatusPanel(ConfigPane configPane) {
		super(configPane);
		topologyObj = (configPane.getSelectedId() != null) ? configPane.getSelectedTopologyObj() :
			AppContext.getInstance().getTopologyPath().getLastPathComponent();
		// Multi-policy support is read only from a device object; for any other topology type it
		// stays false and the policy panel is hidden.
		if(topologyObj.getCmsObjType() == CmsObjType.DEVICE){
			isMultiPolicySupported =  ((Device)topologyObj).isCapabilitySupported(Property.orthogonalPolicySupport) ;
		}

		ProductIDKeyTopicDTO productIdKeyTopicDTO = configPane.getTopicsTabbedPane().getProductIdsAndKeyDTO();
		DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(productIdKeyTopicDTO.getModelType());
		// The cast assumes the feature value is a Boolean. A null result would throw when
		// buildComponents unboxes it, so this must be set before buildComponents runs.
		isHWRelatedEnable=(Boolean) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.is_hw_related_supported);

		// buildComponents reads isHWRelatedEnable and isMultiPolicySupported, so both must be set
		// before it is called.
		buildComponents();
		int scroll_v = JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
		int scroll_h = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
		mainPanel.add(contPanel, 0, 0, 1, 1, 1, 1);
		mainPanel.setComponentPopupMenu(new ConfigPopupMenu());
		mainPanel.setInheritsPopupMenu(true);
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		sp = new JScrollPane(mainPanel, scroll_v, scroll_h);
		sp.setBorder(new EmptyBorder(1, 1, 1, 1));
		// This replaces the FlowLayout set above; the scroll pane is placed in the BorderLayout's
		// north area.
		this.setLayout(new BorderLayout());
		this.add(sp, BorderLayout.NORTH);

		contPanel.addMouseListener(configPane);
		mainPanel.addMouseListener(configPane);
		contPanel.setComponentPopupMenu(new ConfigPopupMenu());
		contPanel.setInheritsPopupMenu(true);
		sp.addMouseListener(configPane);
		addFocusListeners();
		addMouseListeners();
	}

	/**
	 * Creates the panel.
	 */
	private void buildComponents() {
		GridbagPanel statePanel = new GridbagPanel();
		statePanel.setBothFill();
		GridbagPanel tDeviceStatePanel = new GridbagPanel();
		tDeviceStatePanel.setHorizontalFill();

		TitledBorder border = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.Status.STATE"));
		border.setBorder(new EtchedBorder());
		statePanel.setBorder(border);

		bypassLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.Status.STATUS"));
		int y = 0;
		tDeviceStatePanel.add(bypassLabel,0,y,1,1,1,1);
		tDeviceStatePanel.add(bypassValueLabel,1,y,1,1,1,1);
		y++;

		bypassSettingLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.Status.BYPASS_SETTING"));
		bypassSettingValueLabel.setText("");
		tDeviceStatePanel.add(bypassSettingLabel,0,y,1,1,1,1);
		tDeviceStatePanel.add(bypassSettingValueLabel,1,y,1,1,1,1);
		y++;

		remoteBypassLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.Status.REMOTE_BYPASS"));
		remoteBypassValueLabel.setText("");
		tDeviceStatePanel.add(remoteBypassLabel,0,y,1,1,1,1);
		tDeviceStatePanel.add(remoteBypassValueLabel,1,y,1,1,1,1);
		y++;

		powerLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.Status.POWER_SUPPLY"));
		powerValueLabel.setText(POWER_OK_LABEL);
		tDeviceStatePanel.add(powerLabel,0,y,1,1,1,1);
		tDeviceStatePanel.add(powerValueLabel,1,y,1,1,1,1);
		y++;

		fanLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.Status.FANS"));
		fanValueLabel.setText(FAN_OK_LABEL);

		tDeviceStatePanel.add(fanLabel,0,y,1,1,1,1);
		tDeviceStatePanel.add(fanValueLabel,1,y,1,1,1,1);

		powerValueLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Status.Tooltip.INDICATES_STATUS_OF_POWER_SUPPLY_UNITS_ON_NETENFORCER"));
		fanValueLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Status.Tooltip.INDICATES_STATUS_OF_FANS_ON_NETENFORCER"));

		statePanel.add(tDeviceStatePanel,0,0,1,1,1,1);
		if((!isHWRelatedEnable))
		{
			powerLabel.setVisible(false);
			powerValueLabel.setVisible(false);
			fanLabel.setVisible(false);
			fanValueLabel.setVisible(false);
		}

		secondaryPolicyEnabledLabel.setText(SECONDARY_POLICY_ENABLED_LABEL);
		internalToExternalOrderLabel.setText(INTERNAL_TO_EXTERNAL_ORDER_LABEL);
		externalToInternalOrderLabel.setText(EXTERNAL_TO_INTERNAL_ORDER_LABEL);


		TitledBorder policyBorder = new TitledBorder(POLICY_LABEL);
		policyBorder.setBorder(new EtchedBorder());
		GridbagPanel tempPanel = new GridbagPanel();
		tempPanel.setHorizontalFill();

		// add items to the secondary policy combo
		secondaryPolicyEnableCombo.addItem(SECONDARY_POLICY_ENABLE_YES_LABEL);
		secondaryPolicyEnableCombo.addItem(SECONDARY_POLICY_ENABLE_NO_LABEL);


		internalToExternalOrderCombo.addItem(PRIMARY_THEN_SECONDARY_LABEL);// primary policy should be first
		internalToExternalOrderCombo.addItem(SECONDARY_THEN_PRIMARY_LABEL);

		// This combo lists its items in the reverse order of the internal-to-external combo, so
		// the default selection (index 0) puts the secondary policy first for this direction.
		// Selection is matched by label text, not by index.
		externalToInternalOrderCombo.addItem(SECONDARY_THEN_PRIMARY_LABEL); // secondary policy should be first
		externalToInternalOrderCombo.addItem(PRIMARY_THEN_SECONDARY_LABEL);

		tempPanel.add(secondaryPolicyEnabledLabel, 0, 0, 1, 1, 1, 1);
		tempPanel.add(secondaryPolicyEnableCombo, 1, 0, 1, 1, 1, 1);

		tempPanel.add(internalToExternalOrderLabel, 0, 1, 1, 1, 1, 1);
		tempPanel.add(internalToExternalOrderCombo, 1, 1, 1, 1, 1, 1);

		tempPanel.add(externalToInternalOrderLabel, 0, 2, 1, 1, 1, 1);
		tempPanel.add(externalToInternalOrderCombo, 1, 2, 1, 1, 1, 1);


		// This local variable shadows the policyPanel field, so the field is never the panel that
		// gets shown.
		JPanel policyPanel = new JPanel();
		policyPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		policyPanel.setBorder(policyBorder);
		policyPanel.add(tempPanel);

		//set the width of the panel according with the width of policy panel
		int prefSizeW = policyPanel.getPreferredSize().width;
		int prefSizeH = statePanel.getPreferredSize().height;
		Dimension prefDimension = new Dimension(prefSizeW, prefSizeH);
		statePanel.setPreferredSize(prefDimension);
		statePanel.setMaximumSize(prefDimension);
		statePanel.setMinimumSize(prefDimension);

		contPanel.add(statePanel,0,0,1,1,1,1);
		contPanel.add(policyPanel,0,1,1,1,1,1);
		policyPanel.setVisible(isMultiPolicySupported);

	}

	/**
	 * Adds a Mouse listener to the Component.
	 */
	private void addMouseListeners() {
		powerValueLabel.addMouseListener(configPane);
		fanValueLabel.addMouseListener(configPane);
	}

	/**
	 * Adds a Focus listener to the Component.
	 */
	protected void addFocusListeners() {
		deviceModeComboBox.addFocusListener(this);
	}
	/**
	 * Converts a integer value of bypass setting to its string representation.
	 * @param iBypassSetting a integer value of bypass setting.
	 * @return the string representation of the bypass setting.
	 */
	private String bypassSettingIntToString(int iBypassSetting) {
		String sVal;
		switch(iBypassSetting){
			case 1:
				sVal = BYPASS_SETTING_STANDALONE_LABEL ;
				break;
			case 2:
				sVal = 	BYPASS_SETTING_PRIMARY_LABEL  ;
				break;
			case 3:
				sVal = 	BYPASS_SETTING_SECONDARY_LABEL;
				break;
			case 4:
				sVal = 	BYPASS_SETTING_NOT_CONNECTED_LABEL;
				break;
			// Unknown codes show an empty string here, while bypassIntToString falls back to a
			// not-applicable label instead.
			default:
				sVal = "";
				break;
		}
		return sVal;
	}

	/**
	 * Converts a integer value of remote bypass to its string representation.
	 * @param iRemoteBypass a integer value of remote bypass.
	 * @return the string representation of the remote bypass.
	 */
	private String remoteBypassIntToString(int iRemoteBypass) {
		String sVal;
		switch(iRemoteBypass){
			case 1:
				sVal = REMOTE_BYPASS_BYPASS_LABEL ;
				break;
			case 2:
				sVal = REMOTE_BYPASS_NON_BYPASS_LABEL  ;
				break;
			case 3:
				sVal = REMOTE_BYPASS_STANDBY_LABEL;
				break;
			case 4:
				sVal = REMOTE_BYPASS_NOT_APPLIC_LABEL;
				break;
			default:
				sVal = "";
				break;
		}
		return sVal;
	}

	/**
	 * Converts a integer value of bypass to its string representation.
	 * @param iBypass a integer value of bypass.
	 * @return the string representation of the bypass.
	 */
	private String bypassIntToString(int iBypass) {
		String sVal;
		switch(iBypass){
			case 1:
				sVal = BYPASS_BYPASS_LABEL ;
				break;
			case 2:
				sVal = BYPASS_NON_BYPASS_LABEL  ;
				break;
			case 3:
				sVal = BYPASS_STANDBY_LABEL;
				break;
			default:
				sVal = BYPASS_NOT_APPLICABLE_LABEL;
				break;
		}
		return sVal;
	}
	/**
	 * Converts a integer value of power supply to its string representation.
	 * @param iPower a integer value of power.
	 * @return the string representation of the power.
	 */
	private String powerIntToString(int iPower) {
		String sVal;
		switch(iPower){
			case 1:
				sVal = POWER_OK_LABEL;
				break;
			case 2:
				sVal = POWER_PROBLEM_IN_PS0_LABEL;
				break;
			case 3:
				sVal = POWER_PROBLEM_IN_PS1_LABEL;
				break;
			case 4:
				sVal = POWER_NOT_APPLICABLE_LABEL;
				break;
			default:
				sVal = POWER_UNKNOWN_LABEL;
				break;
		}
		return sVal;
	}
	/**
	 * Converts a integer value of fan to its string representation.
	 * @param iFan a integer value of fan.
	 * @return the string representation of the fan.
	 */
	private String fanIntToString(int iFan) {
		String sVal;
		switch(iFan){
			// Fan code 1 is not an OK value here; only 2 and 3 have labels, and every other code,
			// including 1, shows as unknown.
			case 2:
				sVal =  FAN_OK_LABEL ;
				break;
			case 3:
				sVal =  FAN_PROBLEM_LABEL ;
				break;
			default:
				sVal = FAN_UNKNOWN_LABEL ;
				break;
		}
		return sVal;
	}

	/**
	 * Sets panel fields.
	 */
	protected void setFieldsInPanel(Object obj) throws ConfigurationException {
		deviceModeComboBox.removeActionListener(this);
		secondaryPolicyEnableCombo.removeActionListener(this);
		internalToExternalOrderCombo.removeActionListener(this);
		externalToInternalOrderCombo.removeActionListener(this);
		if (obj instanceof StatusTopicDTO) {
			statusDTO = (StatusTopicDTO)obj;
			int iVal = statusDTO.getBypass();
			String sVal = bypassIntToString(iVal);
			bypassValueLabel.setText(sVal);

			iVal = statusDTO.getBypassSetting();
			sVal = bypassSettingIntToString(iVal);
			bypassSettingValueLabel.setText(sVal);

			iVal = statusDTO.getRemoteBypass();
			sVal = remoteBypassIntToString(iVal);
			remoteBypassValueLabel.setText(sVal);

			// On an AOS device the power and fan text comes straight from the DTO; otherwise the
			// integer codes are mapped to labels.
			boolean isAOS = statusDTO.isAOS();
			sVal = isAOS ? statusDTO.getPowerSupplyAosStatus(): powerIntToString(statusDTO.getPower());
			powerValueLabel.setText(sVal);

			sVal = isAOS ? statusDTO.getFansAosStatus() : fanIntToString(statusDTO.getFan());
			fanValueLabel.setText(sVal);

			if (isMultiPolicySupported ) {

				// within the statusDTO there exist also collection of policies which used for the policy ordering combos
				Integer val = statusDTO.getSecondaryPolicyEnable();
				// A null value leaves the enable combo on its first item and does not change
				// whether the ordering combos are enabled.
				if(val!=null) {
					sVal = mapSecondaryPolicyEnableToString(val);
					secondaryPolicyEnableCombo.setSelectedItem(sVal);
					// if the secondary policy is not enabled - disable the policy ordering combos
					setPolicyOrderEnabled(sVal.equals(SECONDARY_POLICY_ENABLE_YES_LABEL));


				}

				// update the policy ordering
				Collection<PolicyDTO> polices = statusDTO.getPolicies(); // policies within the statusDTO

				if(polices != null) {
					for (PolicyDTO pol : polices)
					{
						// Only the policy named "0" drives the combos; the "1" policy is always
						// written as the opposite order, so reading one policy is enough.
						if (pol.getName().equals("0")){ // get the policy with the position 0 (primary policy)
							sVal = InternalExternalOrderToString(pol.getName(), pol.getIntToExtOrder());
							internalToExternalOrderCombo.setSelectedItem(sVal);
							sVal = InternalExternalOrderToString(pol.getName(), pol.getExtToIntOrder());
							externalToInternalOrderCombo.setSelectedItem(sVal);
						}
					}
				}
			}
		} //end if(obj instanceof StatusTopicDTO)

		// Listeners are attached only after the fields are filled, so the setSelectedItem calls
		// above do not fire actionPerformed and mark the panel changed. They are detached at the
		// start of each call, so a reload neither fires them nor attaches them twice.
		deviceModeComboBox.addActionListener(this);
		secondaryPolicyEnableCombo.addActionListener(this);
		internalToExternalOrderCombo.addActionListener(this);
		externalToInternalOrderCombo.addActionListener(this);
		// Loading values is not a user edit, so the change flag is cleared last, after all setters
		// have run.
		bHasChanged = false;
		policyOrderingChanged = false;
		internalToExternalChanged = false;
		externalToInternalChanged = false;
		bDeviceNeedsReboot = false;
	}



	/**
	 * Maps a policy's order value to a combo label. For policy "0", a value of 0 gives
	 * primary-then-secondary and any other value gives secondary-then-primary; for policy "1", a
	 * value of 1 gives secondary-then-primary and any other value gives primary-then-secondary.
	 * Any other name returns null, which leaves the combo selection as it was. The Integer is
	 * unboxed, so a null order throws.
	 */
	public static String InternalExternalOrderToString(String name, Integer intToExtOrder) {

		if (name.equals("0")){
			return Integer.toString(intToExtOrder).equals("0") ? PRIMARY_THEN_SECONDARY_LABEL :
				SECONDARY_THEN_PRIMARY_LABEL;
		}
		else if (name.equals("1")){
			return Integer.toString(intToExtOrder).equals("1") ?  SECONDARY_THEN_PRIMARY_LABEL :
				PRIMARY_THEN_SECONDARY_LABEL;
		}
		return (String) null;
	}


	/**
	 * Gets policy values from panel.
	 * @return the status DTO
	 */
	protected Object getFieldsFromPanel() {

		if (isMultiPolicySupported){

			// update secondaryPolicyEnable
			if (secondaryPolicyEnableCombo.getSelectedItem() != null)
			{
				int iVal = mapSecondaryPolicyEnableComboToInt();
				statusDTO.setSecondaryPolicyEnable(iVal);
			}

			// If secondary policy is enabled, set order change if exists (secondary must be enabled for change to be updated)
			if(isSecondaryPolicyEnable() && policyOrderingChanged){
				statusDTO.setPolicyOrderingChanged(true);

				// check which combo has been changed
				if(internalToExternalChanged) {
					int iVal = mapInternalExternalOrderComboToInt( (String)internalToExternalOrderCombo.getSelectedItem());
					setInternalToExternalOrder(iVal);
				}
				if(externalToInternalChanged){
					int iVal = mapInternalExternalOrderComboToInt( (String)externalToInternalOrderCombo.getSelectedItem());
					setExternalToInternalOrder(iVal);

				}
			}
		}
		return statusDTO;
	}

	// returns true if secondary policy is enabled or false if not
	private boolean isSecondaryPolicyEnable() {
		// This assumes the combo has a selection; a null item throws.
		String sVal = (String) secondaryPolicyEnableCombo.getSelectedItem();
		if(sVal.equals(SECONDARY_POLICY_ENABLE_YES_LABEL))
			return true;
		return false;
	}
	private void setExternalToInternalOrder(int iVal) {
		Collection<PolicyDTO> policies = statusDTO.getPolicies();
		if(policies==null){
			return;
		}

			for (PolicyDTO pol : policies)
			{
				String policyName = pol.getName();
				switch (policyName)
				{
				case "0": // primary
					pol.setExtToIntOrder(iVal); // set it with the new value
					pol.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					break;

				case "1": // secondary
					// The secondary policy gets the inverse of the primary's value, e.g. primary 0
					// gives secondary 1, so the two policies never share the same position in this
					// direction.
					pol.setExtToIntOrder((iVal==0)?1:0); // set it with the opposite value so we can be sure the policies will have different ordering
					pol.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					break;
				}
			}
	}
	private void setInternalToExternalOrder(int iVal) {
		Collection<PolicyDTO> policies = statusDTO.getPolicies();
		if(policies==null){
			return;
		}

			for (PolicyDTO pol : policies)
			{
				String policyName = pol.getName();
				switch (policyName)
				{
				case "0": // primary
					pol.setIntToExtOrder(iVal); // set it with the new value
					pol.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					break;

				case "1": // secondary
					// Same inversion as for the external-to-internal direction: primary 1 gives
					// secondary 0.
					pol.setIntToExtOrder((iVal==0)?1:0); // set it with the opposite value so we can be sure the policies will have different ordering
					pol.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					break;
				}
			}
	}

	/**
	 * Sequence 0 and 1 map to their names; any other number falls back to "0", the primary policy.
	 */
	public static String getPolicyNameAccToPolicySeqNumber(int policySeqNumber) {
		switch(policySeqNumber){
		case 0:
			return "0";
		case 1:
			return "1";
		}
		return "0";
	}

	private int mapInternalExternalOrderComboToInt(String sVal) {

		if(sVal.equals(PRIMARY_THEN_SECONDARY_LABEL))
			return PRIMARY_IN_ORDER;
		if(sVal.equals(SECONDARY_THEN_PRIMARY_LABEL))
			return SECONDARY_IN_ORDER;
		// An unmatched label falls back to primary-first (0). A null label throws.
		return PRIMARY_IN_ORDER;
	}

	/**
	 * Get the value of secondary policy when the combo is related to secondary policy and return int.
	 * */
	private int mapSecondaryPolicyEnableComboToInt() {

		String sVal = (String) secondaryPolicyEnableCombo.getSelectedItem();
		if(sVal.equals(SECONDARY_POLICY_ENABLE_YES_LABEL))
			return 1;
		if(sVal.equals(SECONDARY_POLICY_ENABLE_NO_LABEL))
			return 2;
		// Anything other than the "yes" label is stored as 2 (disabled). A null selection throws,
		// so callers check for null first.
		return 2;
	}

	/**
	 * Maps the value of secondary policy to its label.
	 * */
	private String mapSecondaryPolicyEnableToString(Integer value) {
		switch(value){
		case 1: return SECONDARY_POLICY_ENABLE_YES_LABEL;
		case 2: return SECONDARY_POLICY_ENABLE_NO_LABEL;
		}
		// Values other than 1 or 2 return an empty string, which matches no combo item, so
		// setSelectedItem leaves the selection unchanged.
		return "";
	}
	/**
	 * Checks the validity of the panel fields.
	 * @return bValid (Boolean). Always true.
	 */
	protected boolean validatePanel() {
		return true;
	}

	/**
	 * Returns true in case value of one or more attributes has changed.
	 */
	public boolean hasChanged() {
		return bHasChanged;
	}
	/**
	 * Handles an ActionEvent fired by one of the panel's components when changes are made.
	 * @param ae (ActionEvent).
	 */
	public void actionPerformed(ActionEvent ae) {
		bHasChanged = true;
		if(ae.getSource() == deviceModeComboBox){

			// This assumes setFieldsInPanel already stored a StatusTopicDTO; otherwise statusDTO
			// is null here.
			statusDTO.setDeviceModeChanged(true);
			bDeviceNeedsReboot = true;
		}
		else if(ae.getSource() == secondaryPolicyEnableCombo) {
			statusDTO.setSecondaryPolicyEnableChanged(true);

			// Any selection other than the "yes" label maps to 2, so only "yes" enables the
			// ordering combos.
			boolean isPolicyOrderRelevant = mapSecondaryPolicyEnableComboToInt() != 2;
			// If secondary policy is not enabled do not allow to configure secondary policy ordering
			setPolicyOrderEnabled(isPolicyOrderRelevant);
		} else if(ae.getSource() == internalToExternalOrderCombo) {
			internalToExternalChanged = true;
			policyOrderingChanged = true;
			bDeviceNeedsReboot = true;

		}else if(ae.getSource() == externalToInternalOrderCombo) {
			externalToInternalChanged = true;
			policyOrderingChanged = true;
			bDeviceNeedsReboot = true;

		}
		// Runs for every action event so the application can refresh its state, for example
		// enabling save.
		AppContext.getInstance().selectionChanged(configPane);
	}

	private void setPolicyOrderEnabled(boolean isPolicyOrderRelevant) {
		// The ordering and enable controls also depend on a global multi-policy setting, so they
		// can stay disabled even when the secondary policy is set to "yes".
		boolean isGlobalSecEnabled = Controller.getInstance().getDataController().getIsMultiPolicySupported();
		// Secondary policy should be available only when multi policy is supported
		internalToExternalOrderCombo.setEnabled(isPolicyOrderRelevant && isGlobalSecEnabled);
		externalToInternalOrderCombo.setEnabled(isPolicyOrderRelevant && isGlobalSecEnabled);
		internalToExternalOrderLabel.setEnabled(isPolicyOrderRelevant && isGlobalSecEnabled);
		externalToInternalOrderLabel.setEnabled(isPolicyOrderRelevant && isGlobalSecEnabled);
		secondaryPolicyEnabledLabel.setEnabled(isGlobalSecEnabled);
		secondaryPolicyEnableCombo.setEnabled(isGlobalSecEnabled);

	}

	/**
	 * Gets the Topic ID for State tab.
	 * @return topicID
	 */
	public int getTopicID() {
		return TopicDescriptor.ID_DEVICE_STATUS_TOPIC;
	}
	/**
	 * Tags a value of an attribute according to its prior change.
	 */
	protected void tagVariableChange(Object obj) {
	}
	/**
	 * Checks if the device needs reboot after changes made on panel.
	 * @return deviceReboot (Boolean). True is device needs reboot and false if not.
	 */
	protected boolean deviceNeedsReboot() {
		return bDeviceNeedsReboot;
	}
	protected boolean panelNeedsReload() {
		return false;
	}
	/**
	 * Gets the printable lines.
	 * @return lines (Vector).
	 */
	protected Vector getPrintableLines() {
		// Power and fan lines are printed even when those rows are hidden for models without
		// hardware-related support.
		Vector lines = new Vector();
		String sLine = bypassLabel.getText() + " " + bypassValueLabel.getText();
		lines.addElement(sLine);

		sLine = bypassSettingLabel.getText() + " " + bypassSettingValueLabel.getText();
		lines.addElement(sLine);

		sLine = remoteBypassLabel.getText() + " " + remoteBypassValueLabel.getText();
		lines.addElement(sLine);

		sLine = powerLabel.getText() + " " + powerValueLabel.getText();
		lines.addElement(sLine);

		sLine = fanLabel.getText() + " " + fanValueLabel.getText();
		lines.addElement(sLine);

		return lines;
	}
	
	@Override
	public void configurationChanged(){

	}


}
