/*
 * Swing dialog that shows one LAG entry and lets the user edit its distribution function, usage,
 * LAG mode settings, active-port limits and member ports, writing accepted changes back into the
 * same entry object. The constructor reads the device capabilities, builds the widgets, loads the
 * entry into them and only then attaches listeners. Each later combo action sets a per-field
 * changed flag plus hasChanged, which enables OK; member edits arrive through
 * setMemberPortsChanged. On OK the input is validated, flagged fields whose value differs are
 * copied into the entry, the parent panel refreshes its NIC list if members changed, and isOK then
 * reports true. A LAG mode switch rebuilds the usage list and locks or unlocks the dependent
 * fields.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.LagDistributionFunction;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.LagMode;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.LagState;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.LagUsage;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.MacAddrPolicy;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.PortPhysicalType;
import com.brivilio.nms.configuration.device.dto.DeviceDTOConstants;
import com.brivilio.nms.configuration.device.dto.LagDTO;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 *
 * Dialog for LAG configuration
 * 
 */
//----------------------------------------------------

public class LagEditDialog extends JDialog implements ActionListener
{
    // Parent panel
    LagPanel pPanel; 
    
    // Data entry to be edited
    private LagTopicDTO lEntry; 
 
	/**
	 * Set only by apply, after validation passes and the entry has been updated; it stays false
	 * when the dialog is left through Close, and isOK exposes it.
	 */
	private boolean mIsOk = false;
	
	// Dialog Buttons
	private JButton mOKButton = new JButton( Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.OK") );
	private JButton mCloseButton = new JButton(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.CLOSE") );
	
	private JLabel mLagNameLabel = new JLabel( Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.NAME") );
	private JLabel mPhysTypeLabel =new JLabel( Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.PHYSICAL_TYPE") );
	private JLabel mStateLabel = new JLabel( Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.STATE_AND_ACTIVE_PORTS"));
	private JLabel mDistrFuncLabel = new JLabel( Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.DISTRIBUTION_FUNCTION") );
	private JLabel mLagUsageLabel = new JLabel( Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.USAGE") );
	private JLabel mMinActivePortsLabel = new JLabel( Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.MIN_ACTIVE_PORTS") );
    private JLabel mMaxActivePortsLabel = new JLabel( Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.MAX_ACTIVE_PORTS") );
	/**
	 * These two labels use fixed text rather than a Msgi18n key, unlike the other labels.
	 */
	private JLabel mLagModeLabel = new JLabel("LAG Mode: ");
	private JLabel mMacAddrPolicyLabel = new JLabel("MAC Address Policy:");
	
	/**
	 * The first three value widgets are read-only labels filled from the entry; the combos hold
	 * the editable settings.
	 */
	private JLabel mLagNameVal = new JLabel("");
	private JLabel mPhysTypeVal = new JLabel(" ");
	private JLabel mStateVal = new JLabel("");
	private JComboBox mDistrFuncComboVal = new JComboBox();
	private JComboBox mLagUsageComboVal = new JComboBox();
	/**
	 * The min and max active-port combos hold numbers as String items, so every read goes through
	 * Integer.parseInt and every preselection uses Integer.toString.
	 */
	private JComboBox mMinActivePortsComboVal = new JComboBox();
    private JComboBox mMaxActivePortsComboVal = new JComboBox();
	private JComboBox mLagModeComboVal = new JComboBox();
	private JComboBox mMacAddrPolicyComboVal = new JComboBox();
	
	private PortMembersPanel mPortMembersPanel;
	/**
	 * Set by any user edit and copied to the OK button's enabled state; nothing resets it, so OK
	 * stays enabled once something changed even if the value is changed back.
	 */
	boolean hasChanged = false;
	private boolean isDistributionFuncChanged;	
	private TitledBorder mLagBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.LAG"));

	/**
	 * Per-field flags read by updateDataEntry: a field is written back only when its flag is set
	 * and the new value differs from the entry.
	 */
	private boolean isLAGusageChanged;
	private boolean isMinimumActivePortsChanged;
	private boolean isPortMemberListChanged;
    private boolean isMaximumActivePortsChanged;
    /**
     * Ports resolved from the entry's member ids in setDataToDialog; it remains null when the
     * entry has no real members. Validation and write-back use the members panel's list instead.
     */
    List<NicTopicDTO> portMemberList;
	protected boolean nonUserSelection = false;
	
	private boolean videoClassSupported = false;
	/**
	 * Set by checkCapabilities; controls whether the mode and MAC policy rows are visible and
	 * whether those values are loaded, filtered on and written back.
	 */
	private boolean lagModeSupported = false;
	
	// Lowest selectable value for the max number of ACTIVE ports
	final static public int MIN_NUMBER_OF_MAX_ACTIVE_PORTS = 1;
	
    // The next const means default max number of ACTIVE ports
	final static public int DEFAULT_NUMBER_OF_MAX_ACTIVE_PORTS = 8;
	
	// Frame title
	final public static String LAG_PROPERTIES = Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES");
	
	// Frame layout settings
	final static public int TEXT_FIELD_WIDTH = 180;
	final static public int TEXT_FIELD_HEIGHT = 20;
	/**
	 * Board slot numbers used by isDataValid: members on boards 7 and 8 pass the SIGMA_E14 check,
	 * while 6 and 9 appear only in the error text.
	 */
	private static final int SFB6 = 6;
	private static final int SFB7 = 7;
	private static final int SFB8 = 8;
	private static final int SFB9 = 9;
	/**
	 * Usage capability mask captured from the entry in setDataToDialog, so that lagModeChanged can
	 * rebuild the usage list with the same filtering later; null or 0 means no capability bits.
	 */
	private Integer usageCap = null;

	
	// Constructor
	//-------------------------------------------------------
	public LagEditDialog(LagPanel lagPanel, LagTopicDTO lagObject) 
	{
		setTitle( LAG_PROPERTIES );
		
		setResizable(false);
		pPanel = lagPanel;
		lEntry = lagObject;
		
		
		// Order matters: buildDialog reads lagModeSupported, so capabilities come first, and
		// listeners are attached last so the selections made by setDataToDialog raise no change
		// flags and leave OK disabled.
		checkCapabilities();
		buildDialog();
		setDataToDialog();
		addListeners();
	}
	

	//------------------------------------------
	private void checkCapabilities()
	{
		ConfigPane configPane = pPanel.parentPanel.getConfigPane();
		
		// Prefers the object selected in the config pane; with no selected id it falls back to the
		// last element of the application's topology path.
		TopologyObjI topologyObj = (configPane.getSelectedId() != null ? configPane.getSelectedTopologyObj() : AppContext.getInstance().getTopologyPath().getLastPathComponent());
		
		// A missing object or anything that is not a device leaves lagModeSupported false, which
		// hides the mode and MAC policy rows.
		if (topologyObj == null)
			return;
		
		if (topologyObj.getCmsObjType() != CmsObjType.DEVICE)
			return;
		
		lagModeSupported = ((Device)topologyObj).isCapabilitySupported(Property.nePortRedundLagSupports);
	}
	
	//-----------------------------------------------------------------
	private void addListeners() 
	{
		mOKButton.addActionListener(this);
		mCloseButton.addActionListener(this);
		
		mDistrFuncComboVal.addActionListener(this);
		mLagUsageComboVal.addActionListener(this);
		mMinActivePortsComboVal.addActionListener(this);
		mMaxActivePortsComboVal.addActionListener(this);
		mLagModeComboVal.addActionListener(this);
		mMacAddrPolicyComboVal.addActionListener(this);
		
		// A selection switch fires a DESELECTED event for the old item and a SELECTED event for
		// the new one; reacting only to SELECTED runs lagModeChanged once per switch.
		mLagModeComboVal.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
					lagModeChanged();
			}
		});	
	}
	
	//---------------------------------
	private void setDataToDialog() 
	{
		// With no entry every widget keeps its build-time contents.
		if ( lEntry == null ) return;	
	
		mLagNameVal.setText(lEntry.getLabel());
		mPhysTypeVal.setText(PortPhysicalType.getPortPhysicalTypeById(lEntry.getPortPhysicalType()).getLabel());
		
		int state = lEntry.getOper();
		int activePortsNumber = lEntry.getProp().getNumActivePorts();
		// Shows the state text followed by the active-port count in brackets; for example 3 active
		// ports end the text with "[3]".
		mStateVal.setText(LagState.getLagStateById(state).toString()+"["+Integer.toString(activePortsNumber)+"]");
		
		int distributionFunc = lEntry.getProp().getDistributionFunction();
		mDistrFuncComboVal.setSelectedItem(LagDistributionFunction.getDistributionFunctionById(distributionFunc));
		
		// When the device lacks support, the hidden mode and MAC policy combos keep the first item
		// added in buildDialog.
		if (lagModeSupported)
		{
			// The stored mode is selected before updatelagUsage runs below, so its active-backup
			// filter already applies on load.
			mLagModeComboVal.setSelectedItem(LagMode.getLagModeById(lEntry.getProp().getLagMode()));
			mMacAddrPolicyComboVal.setSelectedItem(MacAddrPolicy.getMacAddrPolicyById(lEntry.getProp().getMacAddrPolicy()));
		}
		
		// The usage list is rebuilt from the capability mask before the stored usage is selected;
		// if the stored usage is not offered, the non-editable combo ignores the selection and
		// keeps whichever offered item the rebuild left selected.
		int usage = lEntry.getUsage();
		usageCap = lEntry.getUsageCapability();
		updatelagUsage(usageCap);
		
		mLagUsageComboVal.setSelectedItem(LagUsage.getUsageById(usage));
		

		// The null check on the member id list must precede portMembersIsEmpty, which dereferences
		// it.
		boolean portMembersExist = ( lEntry != null && lEntry.getMemberIds() != null && !portMembersIsEmpty());
		
		if (portMembersExist)
		{
			portMemberList = ConvertFromIdToPortsList(lEntry.getMemberIds());
			
		}
		// portMembersExist is passed as the "changed" flag, so the min-active model is built only
		// when real members exist; otherwise that combo stays empty and is disabled below.
		updateMinPortsModel(portMembersExist, portMemberList);
		
		if (portMembersExist)
		updatePortMembersList(lEntry.getProp().getPrimaryMember());
		
		setMinActivePortsEnabled(portMembersExist);
		
		// Runs after the usage is selected because the max-ports range depends on the selected
		// usage.
		updateMaxPortsModel();
		
		// Enable or disable the fields according to the LAG mode
		if (lagModeSupported)
			lagModeChanged();
	}
	
	//----------------------------------------
	private void updatelagUsage (Integer usageCap) 
	{	
		// Example: a mask of 34 (bits 2 and 32) keeps usages 3 and 7 and removes 2, 15 and 18; a
		// null or 0 mask leaves only usage 3, disabled.
		if ( usageCap == null || usageCap == 0 )
		{
			// Without usage capabilities only the network usage is offered and it cannot be changed.
			mLagUsageComboVal.removeAllItems();
			mLagUsageComboVal.addItem(LagUsage.getUsageById(3));
			mLagUsageComboVal.setEnabled(false);
		}
		else
		{
			// Cleared before refilling, because setAllUsageItems only appends and lagModeChanged
			// calls this method repeatedly.
			mLagUsageComboVal.removeAllItems();
			setAllUsageItems();
			
			// Remove the usages whose capability bit is not set
			if (!doesUsageMaskSupportBit(usageCap, 1))
				mLagUsageComboVal.removeItem(LagUsage.getUsageById(2));
				
			if ( !doesUsageMaskSupportBit(usageCap, 2) )
				mLagUsageComboVal.removeItem(LagUsage.getUsageById(3));

			if ( !doesUsageMaskSupportBit(usageCap, 32) )
				mLagUsageComboVal.removeItem(LagUsage.getUsageById(7));

			if ( !doesUsageMaskSupportBit(usageCap, 8192) )
				mLagUsageComboVal.removeItem(LagUsage.getUsageById(15));
			
			if ( !doesUsageMaskSupportBit(usageCap, 32768) )
				mLagUsageComboVal.removeItem(LagUsage.getUsageById(18));
		}
		
		// Reads the mode combo's current selection, so the result depends on which mode is
		// selected at the moment of the call.
		if (lagModeSupported && LagMode.ACTIVE_BACKUP.equals(mLagModeComboVal.getSelectedItem()))
		{
			// Active Backup LagMode requires that
			// the LAG Usage will only be NETWORK type or INDIRECT_REDIRECT type.
			int lastIndex = mLagUsageComboVal.getItemCount() - 1;
			// Walks from the last index down so removing an item never shifts the positions still
			// to be visited.
			for (int i=lastIndex; i>=0; i+=-1)
			{
				Object curItem = mLagUsageComboVal.getItemAt(i);
				
				if (!curItem.equals(LagUsage.Network) && !curItem.equals(LagUsage.IndirectRedirect))
				{
					mLagUsageComboVal.removeItem(curItem);
				}
			}
		}
	}

	
	//---------------------------------------------------------
	public static boolean doesUsageMaskSupportBit ( int mask, int bit)
	{
		// Any overlap between mask and bit counts as support; for example mask 40 with bit 8 gives
		// 8, true, and with bit 2 gives 0, false.
		int iResult = mask & bit;
		return iResult > 0;
	}

	//------------------------------------------------
	private void updateMaxPortsModel()
	{
		Integer usage = ((LagUsage)mLagUsageComboVal.getSelectedItem()).getId();
		// Usage id 15 caps the range at 1; any other usage offers 1 up to the entry's max members.
		// Example: 16 max members gives items "1" to "16" and, with the default rule below,
		// preselects "8"; 4 max members preselects "4".
		int maxActivePortsValue = (usage.intValue() == 15 ? 1 : lEntry.getProp().getMaxMembers().intValue());
		int minValueForMaxActivePorts = MIN_NUMBER_OF_MAX_ACTIVE_PORTS;
		// The current value comes from the entry only when videoClassSupported is set; otherwise
		// the default of 8, limited to the highest listed choice, is preselected. If that value is
		// not among the listed choices, the combo keeps its own selection.
		int maxActivePortsCurrValue = videoClassSupported ? lEntry.getProp().getMaxActivePorts().intValue() : Math.min(DEFAULT_NUMBER_OF_MAX_ACTIVE_PORTS, maxActivePortsValue);
		String maxActivePortsCurrValueStr = Integer.toString(maxActivePortsCurrValue);
		
		// Each call builds a fresh model, so the range follows the usage selected at that moment
		// instead of accumulating items.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		
		for (int i = minValueForMaxActivePorts; i <= maxActivePortsValue; i++)
		{
			String elem = Integer.toString(i);
			model.addElement(elem);
		}
		
		mMaxActivePortsComboVal.setModel(model);
		mMaxActivePortsComboVal.setSelectedItem(maxActivePortsCurrValueStr);
	}
	
	
	//---------------------------------------------------
	private boolean portMembersIsEmpty()
	{
		// Both an empty list and a single id of 0 count as no members; && binds tighter than ||,
		// so the 0 check applies only to one-element lists.
		if (lEntry.getMemberIds().size() == 0 || lEntry.getMemberIds().size() == 1 && lEntry.getMemberIds().get(0).intValue() == 0)
		{
			return true;
		}
		
		return false;
	}
	
	//----------------------------------------------------------------------------
	private List<NicTopicDTO> ConvertFromIdToPortsList(List<Integer> memberIds)
	{
		// Resolves ids against the device's existing ports from the parent panel; the result
		// follows memberIds order and ids with no matching port are dropped.
		List<NicTopicDTO> allPossiblePortsList = pPanel.getDevExistingPorts();
		List<NicTopicDTO> memberPortsForLagList = new ArrayList<NicTopicDTO>();
		
		
		for (Integer idToFind : memberIds)
		{
			
			for (NicTopicDTO port : allPossiblePortsList)
			{
				
				if (idToFind.equals(port.getIfId()))
				{
					memberPortsForLagList.add(port);
				}
			}
		}
		
		return memberPortsForLagList;
	}

	//------------------------------------------------------------
	private void updateMinActivePortsModelAfterSelection()
	{
		// Prunes the extra item that updateMinPortsModel appends for an out-of-range stored
		// minimum. Example: stored minimum 5 with 3 members gives items 1, 2, 3, 5; once the user
		// picks 2, the item "5" is removed so it cannot be picked again.
		int selectedVal = Integer.parseInt((String)mMinActivePortsComboVal.getSelectedItem());
		// Without an entry the stored minimum is taken as 1.
		int curVal = (lEntry == null ? 1 : lEntry.getProp().getMinActivePorts().intValue());
		
		int maxPossibleSize = getPortMembersList().size();
				
		if (selectedVal != curVal)
		{
			if (curVal > maxPossibleSize)
			{
				DefaultComboBoxModel model = (DefaultComboBoxModel)mMinActivePortsComboVal.getModel();
				
				model.removeElement(Integer.toString(curVal));
			}
		}
	}
	
	
	//-----------------------------------------------------------------------------------
	private void updateMinPortsModel(boolean numberOfPortsChanged, List<NicTopicDTO> portsMemberList)
	{
		// When the flag is false the existing model and selection are left untouched.
		if (!numberOfPortsChanged)
		{
			return;
		}
		
		int currActivePortsNumber = (lEntry == null ? 1 : lEntry.getProp().getMinActivePorts().intValue());
		String currActivePortsNumString = Integer.toString(currActivePortsNumber);
		// Offers 1 to n for n member ports, or just 1 for a null list. Example: 3 ports and a
		// stored minimum of 5 give "1", "2", "3", "5" with "5" selected, so the stored value is
		// still shown though isDataValid rejects it while only 3 members remain.
		int maxActivePortsValue = (portsMemberList == null ? 1 : portsMemberList.size());
		
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		
		for (int i = 0; i < maxActivePortsValue; i++)
		{
			String elem = Integer.toString(i+1);
			model.addElement(elem);
		}
		
		if (currActivePortsNumber > maxActivePortsValue)
		{
			model.addElement(currActivePortsNumString);
		}
			

		mMinActivePortsComboVal.setModel(model);
		// Selecting the stored minimum rather than the previous combo choice means each rebuild
		// resets the selection to the entry's value.
		mMinActivePortsComboVal.setSelectedItem(currActivePortsNumString);
	}

	//---------------------------------------------------------------
	private void setMinActivePortsEnabled(boolean isEnable)
	{
		mMinActivePortsLabel.setEnabled(isEnable);
		mMinActivePortsComboVal.setEnabled(isEnable);
	}

	//--------------------------------
	private void buildDialog()
	{	
		GridbagPanel fieldsPanel = new GridbagPanel();
		fieldsPanel.setBothFill();
		
		mDistrFuncComboVal.setModel(new DefaultComboBoxModel(LagDistributionFunction.values()));
		mDistrFuncComboVal.setEditable(false);
		mDistrFuncComboVal.setPreferredSize(new Dimension(TEXT_FIELD_WIDTH,TEXT_FIELD_HEIGHT));
		
		// Starts with every usage; setDataToDialog later narrows the list through updatelagUsage.
		setAllUsageItems();
		
		mLagUsageComboVal.setEditable(false);
		mLagUsageComboVal.setPreferredSize(new Dimension(TEXT_FIELD_WIDTH,TEXT_FIELD_HEIGHT));		
		
		// Only active-backup and load-balance are offered; the mode combo starts disabled and no
		// method in this class enables it.
		mLagModeComboVal.addItem(LagMode.getLagModeById(LagDTO.LAG_MODE_ACTIVE_BACKUP));
		mLagModeComboVal.addItem(LagMode.getLagModeById(LagDTO.LAG_MODE_LOAD_BALANCE));
		mLagModeComboVal.setEditable(false);
		mLagModeComboVal.setEnabled(false);
		mLagModeComboVal.setPreferredSize(new Dimension(TEXT_FIELD_WIDTH,TEXT_FIELD_HEIGHT));
		mLagModeLabel.setVisible(lagModeSupported);
		mLagModeComboVal.setVisible(lagModeSupported);
		
		mMacAddrPolicyComboVal.addItem(MacAddrPolicy.getMacAddrPolicyById(LagDTO.MAC_ADDR_POLICY_SAME_ALL));
		mMacAddrPolicyComboVal.addItem(MacAddrPolicy.getMacAddrPolicyById(LagDTO.MAC_ADDR_POLICY_BY_ACTIVE));
		mMacAddrPolicyComboVal.setEditable(false);
		mMacAddrPolicyComboVal.setPreferredSize(new Dimension(TEXT_FIELD_WIDTH,TEXT_FIELD_HEIGHT));
		mMacAddrPolicyLabel.setVisible(lagModeSupported);
		mMacAddrPolicyComboVal.setVisible(lagModeSupported);

		mMinActivePortsComboVal.setEditable(false);
		mMinActivePortsComboVal.setPreferredSize(new Dimension(TEXT_FIELD_WIDTH,TEXT_FIELD_HEIGHT));
		
		mMaxActivePortsComboVal.setEditable(false);
		mMaxActivePortsComboVal.setPreferredSize(new Dimension(TEXT_FIELD_WIDTH,TEXT_FIELD_HEIGHT));
		
		// The max-active-ports row is laid out but hidden; its combo is still filled and is read
		// by validation and write-back.
		mMaxActivePortsComboVal.setVisible(false);
		mMaxActivePortsLabel.setVisible(false);
		
		
		mPortMembersPanel = new PortMembersPanel(this);
		
		// Rows go top to bottom by incrementing y; labels sit in column 0, values span columns 1
		// and 2, and the members panel spans all three.
		int label_x = 0;
		int field_x = 1;
		int y = 0;
		
		fieldsPanel.constraints.fill=GridBagConstraints.NONE;
		fieldsPanel.add( mLagNameLabel, label_x, y, 1, 1 );
		fieldsPanel.add( mLagNameVal, field_x, y, 2, 1 );
		y++;
		fieldsPanel.add( mPhysTypeLabel, label_x, y, 1, 1 );
		fieldsPanel.add( mPhysTypeVal, field_x, y, 2, 1 );
		y++;
		
		fieldsPanel.add( mStateLabel, label_x, y, 1, 1 );
		fieldsPanel.add( mStateVal, field_x, y, 2, 1 );
		y++;
		
		fieldsPanel.add( mLagModeLabel, label_x, y, 1, 1 );
		fieldsPanel.add( mLagModeComboVal, field_x, y, 2, 1);
		y++;
		
		fieldsPanel.add(mDistrFuncLabel, label_x, y, 1, 1 );
		fieldsPanel.add( mDistrFuncComboVal, field_x, y, 2, 1 );
		y++;
		
		fieldsPanel.add( mLagUsageLabel, label_x, y, 1, 1 );
		fieldsPanel.add( mLagUsageComboVal, field_x, y, 2, 1 );
		y++;
        
        fieldsPanel.add( mMaxActivePortsLabel, label_x, y, 1, 1);
        fieldsPanel.add( mMaxActivePortsComboVal, field_x, y, 2, 1);
        y++;
		
		fieldsPanel.add( mPortMembersPanel, label_x, y, 3, 1 );
		y++;		
		
		fieldsPanel.add( mMinActivePortsLabel, label_x, y, 1, 1 );
		fieldsPanel.add( mMinActivePortsComboVal, field_x, y, 2, 1 );
		y++;
		
		fieldsPanel.add(mMacAddrPolicyLabel, label_x, y, 1, 1);
		fieldsPanel.add(mMacAddrPolicyComboVal, field_x, y, 2, 1);
	
		mLagBorder.setBorder(new EtchedBorder());
		fieldsPanel.setBorder(mLagBorder);
		
	
		setLayout( new BorderLayout() );

		// OK starts disabled and is enabled only after actionPerformed or setMemberPortsChanged
		// records a change.
		mOKButton.setEnabled( false );
		
		JPanel buttonsPanel = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{mOKButton,mCloseButton});
  		
  		GuiUtils.installDefaultDialogBehavior( this, mOKButton );
  		GuiUtils.installDefaultDialogBehavior( this, mCloseButton );
  		
  		add( buttonsPanel, BorderLayout.SOUTH );
  		add( fieldsPanel, BorderLayout.NORTH );
	}
	
	//---------------------------------
	private void setAllUsageItems() 
	{
		// Appends without clearing, so callers must start from an empty combo; this order is the
		// order shown to the user.
		mLagUsageComboVal.addItem(LagUsage.getUsageById(2));
		mLagUsageComboVal.addItem(LagUsage.getUsageById(3));
		mLagUsageComboVal.addItem(LagUsage.getUsageById(7));
		mLagUsageComboVal.addItem(LagUsage.getUsageById(15));
		mLagUsageComboVal.addItem(LagUsage.getUsageById(18));
		
	}
	
	//-------------------------------------------------
	@Override
	public void actionPerformed( ActionEvent e ) 
	{	
		// Combo events set that field's flag and hasChanged; the final line then syncs OK with
		// hasChanged for every event, including OK and Close.
		if ( e.getSource() == mOKButton ) apply();
		else if ( e.getSource() == mCloseButton ) close();
		else if ( e.getSource() == mDistrFuncComboVal ) 
		{
			isDistributionFuncChanged = true;
			hasChanged = true;
		}
		else if ( e.getSource() == mDistrFuncComboVal ) 
		{
			isDistributionFuncChanged = true;
			hasChanged = true;
		}
		else if ( e.getSource() == mMacAddrPolicyComboVal ) 
		{
			hasChanged = true;
		}
		else if ( e.getSource() == mLagModeComboVal ) 
		{
			hasChanged = true;
		}
		else if ( e.getSource() == mMinActivePortsComboVal ) 
		{
			// Pruning compares the new selection with the entry's stored minimum, not with the
			// previous combo choice.
			updateMinActivePortsModelAfterSelection();
			isMinimumActivePortsChanged = true;
			hasChanged = true;
		}
		else if ( e.getSource() == mMaxActivePortsComboVal ) 
		{
			isMaximumActivePortsChanged = true;
			hasChanged = true;
		}
		else if ( e.getSource() == mLagUsageComboVal ) 
		{
            // A usage change rebuilds the max range, and usage 15 forces it to 1, so the maximum
            // is flagged as changed too even if the user never touched it.
            updateMaxPortsModel();
            isMaximumActivePortsChanged = true;
			isLAGusageChanged = true;
			hasChanged = true;
		}
		
		mOKButton.setEnabled(hasChanged);
	}
	
	
	//-----------------------------------------------------------------
	private void updatePortMembersList(Integer primaryMember) 
	{
		// Hands the resolved ports and the entry's primary member to the members panel for
		// display.
		mPortMembersPanel.updatePortMembersList(portMemberList, primaryMember);
	}

	
	// Close dialog
	//-------------------------------
	private void close()
	{
		this.dispose();
	}
	
	//--------------------------------
	private void apply() 
	{
		// A failed check keeps the dialog open with the user's current choices; isDataValid has
		// already shown the message.
		if (!isDataValid())
		{
			return;
		}
		
		updateDataEntry();
		mIsOk = true;
		
		// The parent panel refreshes its NIC table only when the member list was edited, and only
		// after the entry already holds the new member ids.
		if (isPortMemberListChanged) updateNicTableWithLagMemberPorts();		
		this.dispose();
	}
	
	//--------------------------------------------
	private void updateNicTableWithLagMemberPorts()
	{
		pPanel.updateNics();
	}

	// Need to indicate user modifications
	//--------------------------------------
	private void updateDataEntry() 
	{
		// Mode and MAC policy are compared whenever the device supports them, regardless of change
		// flags; the other fields are checked only when their flag is set. Each real difference
		// sets the property's own changed flag plus the entry's propChanged.
		if (lagModeSupported)
		{
			Integer newLagMode = ((LagMode)mLagModeComboVal.getSelectedItem()).getId();
			
			if ( ! newLagMode.equals( lEntry.getProp().getLagMode() ) ) 
			{			 	
				lEntry.getProp().setLagMode(newLagMode);
				lEntry.getProp().setLagModeChanged(true);
				lEntry.setPropChanged(true);
			}
			
			Integer newMacAddr = ((MacAddrPolicy)mMacAddrPolicyComboVal.getSelectedItem()).getId();
			
			if ( ! newMacAddr.equals( lEntry.getProp().getMacAddrPolicy() ) ) 
			{			 	
				lEntry.getProp().setMacAddrPolicy(newMacAddr);
				lEntry.getProp().setMacAddrPolicyChanged(true);
				lEntry.setPropChanged(true);
			}
		}
		
		if ( isDistributionFuncChanged ) 
		{		
			Integer distFunc = ((LagDistributionFunction)mDistrFuncComboVal.getSelectedItem()).getId();
			
			if ( ! distFunc.equals( lEntry.getProp().getDistributionFunction() ) ) {			 	
				lEntry.getProp().setDistributionFunction(distFunc);
				lEntry.getProp().setDistributionFunctionChanged(true);
				lEntry.setPropChanged(true);
			}
		}
		
		if ( isLAGusageChanged ) 
		{			
			Integer usage = ((LagUsage)mLagUsageComboVal.getSelectedItem()).getId();
			
			if ( ! usage.equals( lEntry.getUsage() ) ) {			 	
				lEntry.setUsage(usage);
				lEntry.setUsageChanged(true);
				// Usage belongs to the entry rather than its properties, so a change marks the
				// entry status as updated instead of setting propChanged.
				lEntry.setStatus(DeviceDTOConstants.STATUS_UPDATED);
			}
		}
		
		if ( isMinimumActivePortsChanged )
		{
			 Integer minActivePorts = Integer.parseInt((String)mMinActivePortsComboVal.getSelectedItem());
			 
			 if ( ! minActivePorts.equals( lEntry.getProp().getMinActivePorts() ) ) {			 	
				 lEntry.getProp().setMinActivePorts(minActivePorts);
				 lEntry.getProp().setMinActivePortsChanged(true);
				 lEntry.setPropChanged(true);
			 }
		}
		
		if ( isMaximumActivePortsChanged )
        {
             Integer maxActivePorts = Integer.parseInt((String)mMaxActivePortsComboVal.getSelectedItem());
             
             if ( ! maxActivePorts.equals( lEntry.getProp().getMaxActivePorts() ) ) {             
                 lEntry.getProp().setMaxActivePorts(maxActivePorts);
                 lEntry.getProp().setMaxActivePortsChanged(true);
                 lEntry.setPropChanged(true);
             }
        }
		
		if ( isPortMemberListChanged )
		{
			// Member ids are replaced with the panel's current list without being compared to the
			// old ids.
			lEntry.setMemberIds(ConvertFromPortsToIdList(getPortMembersList()));	
			lEntry.setMemberIdsChanged(true);
		}
	}
	
	
	//------------------------------------------------------------------------------------------
	private List<Integer> ConvertFromPortsToIdList(List<NicTopicDTO> portMembersList)
	{
		// Keeps the panel's order, one id per port.
		List<Integer> portIdList = new ArrayList<Integer>();
		
		for (NicTopicDTO nic : portMembersList)
		{
			portIdList.add(nic.getIfId());
		}
		
		return portIdList;
	}
	
	//--------------------------------------------------
	private List<NicTopicDTO> getPortMembersList() 
	{
		return mPortMembersPanel.getPortMemberList();
	}

	//--------------------------------
	private boolean isDataValid() 
	{
		// Checks run only when the panel has at least one member; with no members every input is
		// accepted. The first failing check shows its message and stops.
		List<NicTopicDTO> portMemberList = getPortMembersList();
		
		if (portMemberList != null && portMemberList.size() != 0)
		{
			int numberOfPorts = portMemberList.size();
			int numOfMinActivePorts = Integer.parseInt((String)mMinActivePortsComboVal.getSelectedItem());
            int numOfMaxActivePorts = Integer.parseInt((String)mMaxActivePortsComboVal.getSelectedItem());
			
			StringBuilder strB = null;
			
			// Example: 3 members, min 4, max 8 passes this check (4 is not above 8) and fails the
			// next one (4 is above 3).
			if (numOfMinActivePorts > numOfMaxActivePorts)
            {
                strB = new StringBuilder();
                strB.append( Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.LAG_MEMBER_PORTS.NUMBER_OF_MIN_ACTIVE_PORTS_EXCEEDS_NUMBER_OF_MAX_ACTIVE_PORTS") );
                AppUtils.showInfoMessage( this, strB.toString() );
                
                return false;
            }
			else if (numOfMinActivePorts > numberOfPorts)
			{
				strB = new StringBuilder();
				strB.append( Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.LAG_MEMBER_PORTS.NUMBER_OF_MINIMUM_ACTIVE_PORTS_DOES_NOT_MATCH_NUMBER_OF_PORTS") );
				AppUtils.showInfoMessage( this, strB.toString() );
				
				return false;
			}
			
			Integer usage = ((LagUsage)mLagUsageComboVal.getSelectedItem()).getId();
			
			// For usage 14 on a SIGMA_E14 device, each member must sit on board 7 or 8; members
			// without a board id are skipped, and other models are not checked.
			if (usage.intValue() == 14 )
			{
				// check if the selected members of SigmE expansion are valid
				TopologyObjI topologyObj = AppContext.getInstance().getTopologyPath().getLastPathComponent();
				Device dev = (Device)topologyObj;
				DeviceModelType model = DeviceModelType.valueOfModelTypeId(dev.getModelType());
				
				// The board slot is checked for SIGMA_E14 only
				if (model.equals(DeviceModelType.SIGMA_E14))
				{
					for (NicTopicDTO nic : portMemberList)
					{
						Integer boardId = nic.getBoardId();
						
						if (boardId == null)
						{
							continue;
						}
						if (boardId == SFB7 || boardId == SFB8)
						{
							continue;
						}
						else
						{
							strB = new StringBuilder();
							strB.append( Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.LAG_MEMBER_PORTS.VDC_EXPANSION_LAG_MEMBER_PORTS_ARE_NOT_ALLOWED_IN_SFB") );
							strB.append(" ");
							// The message lists slot numbers 6 and 9, then a line break before the
							// retry hint.
							strB.append(Integer.toString(SFB6) + " " + Integer.toString(SFB9) +"\n");
							strB.append(Msgi18n.getString("Configuration.Enterprise.INTERFACE.LAG.DIALOG.LAG_PROPERTIES.PLEASE_ADJUST_THEN_TRY_AGAIN"));
							AppUtils.showInfoMessage( this, strB.toString() );
							
							return false;
						}
					}
				}
			}
		}
		
		return true;
	}
	
	//------------------------------------------------------
	public boolean isOK() 
	{
		
		// True only after apply completed; false while the dialog is open or after Close.
		return mIsOk;
	}
	
	//--------------------------------------------------------------------------------------------
	public void setMemberPortsChanged(List<NicTopicDTO> portsMemberList, boolean numberOfPortsChanged)
	{
		// Marks the members as changed and enables OK, enables the min-active row only when at
		// least one port remains, and rebuilds the min-active range only when numberOfPortsChanged
		// is true.
		isPortMemberListChanged = true;
		hasChanged = true;
		mOKButton.setEnabled(hasChanged);
		boolean minActivePortsToUpdate = (portsMemberList.size() > 0);
		setMinActivePortsEnabled(minActivePortsToUpdate);
		updateMinPortsModel(numberOfPortsChanged, portsMemberList);
	}
	
	//----------------------------------------
	public LagTopicDTO getLagEntry() 
	{
		
		return lEntry;
	}
	
	//------------------------------------
	public int getLagMaxMembersNumber()
	{
		
		// The entry's maximum member count, unboxed to int.
		return lEntry.getProp().getMaxMembers();
	}
	
	//------------------------------
	private void lagModeChanged()
	{		
		Object lagModeObj = mLagModeComboVal.getSelectedItem();
		
		// Active backup disables distribution function (clearing its selection), usage, min active
		// ports, MAC policy and the member edit button, forces min active to "1" and restores the
		// MAC policy stored in the entry.
		if (LagMode.ACTIVE_BACKUP.equals(lagModeObj))
		{
			mDistrFuncComboVal.setEnabled(false);
			mDistrFuncComboVal.setSelectedItem(null);
			mLagUsageComboVal.setEnabled(false);
			
			// The usage selection is saved before the rebuild and restored after it; if the saved
			// usage was filtered out, the restore is ignored by this non-editable combo and an
			// offered item stays selected.
			Object usageSelItem = mLagUsageComboVal.getSelectedItem();
			updatelagUsage(usageCap);
			mLagUsageComboVal.setSelectedItem(usageSelItem);
			
			mMinActivePortsComboVal.setEnabled(false);
			mMinActivePortsComboVal.setSelectedItem("1");
			mMacAddrPolicyComboVal.setEnabled(false);
			mMacAddrPolicyComboVal.setSelectedItem(MacAddrPolicy.getMacAddrPolicyById(lEntry.getProp().getMacAddrPolicy()));
			mPortMembersPanel.getmEditButton().setEnabled(false);
		}
		else
		{
			mDistrFuncComboVal.setEnabled(true);
			
			// Active-backup mode clears this selection, so switching to load balance picks the
			// first distribution function.
			if (mDistrFuncComboVal.getSelectedItem() == null)
			{
				mDistrFuncComboVal.setSelectedIndex(0);
			}
			
			mLagUsageComboVal.setEnabled(true);
			Object usageSelItem = mLagUsageComboVal.getSelectedItem();
			updatelagUsage(usageCap);
			mLagUsageComboVal.setSelectedItem(usageSelItem);
			mMinActivePortsComboVal.setEnabled(true);
			// MAC policy is disabled in both modes.
			mMacAddrPolicyComboVal.setEnabled(false);
			mPortMembersPanel.getmEditButton().setEnabled(true);
		}
	}
	
}
