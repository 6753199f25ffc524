/*
 * Builds a Swing form for a device's name, password, network address and monitoring-collector
 * choice, and turns the entries into a new Device. The constructor lays out the widgets, fills the
 * collector-group combo through loadData() and applies defaults through init(). The caller then
 * calls init(Device) to fill the native-collector combo and, when a device is given, to load that
 * device's values. getDevice() validates the entries and builds the result, taking every attribute
 * the form does not edit from the held device, or from defaults when there is none. The three
 * radio buttons report to actionPerformed, which enables the combo that matches the chosen option.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.data.catalogs.common.EntryNameValidator;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.DeviceMgmtPort;
import com.brivilio.nms.client.data.topology.DeviceStatus;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.CollectorsMapper;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

final class DevicePropertiesPanel extends JPanel implements ActionListener
{
    private Device device; // the edited device
    private final JTextField nameTextField; // name of the device
    private final JPasswordField passwordTextField;
    private IpTextField ipTextField; // the ip of the device
    private NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel();
    private JComboBox selectedNativeCollectorCombo;
    private JComboBox selectedNativeCollectorGroupCombo;
    private JLabel collectorText;
    private JRadioButton nonCollectorRadioButton;
    private JRadioButton selectedNativeCollectorRadionButton;
    private JRadioButton selectedNativeCollectorGroupRadionButton;
    private ButtonGroup redundantTypeGroup;
    private DataController dataControler = null;
    /**
     * Read once when the object is created, so a parameter change takes effect only for panels
     * built afterwards.
     */
    private boolean ipv6hostNameFeatureToggle = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();
    private boolean isIPv6Supported = false;
    private boolean needIpv6Components = false;

    DevicePropertiesPanel(final EditMode editMode, boolean isIPv6Support)
    {
        isIPv6Supported = isIPv6Support;
        // The combined address panel is used only when both the feature toggle and the caller's
        // IPv6 flag are on; in every other case the plain IP field is used, and getDevice and
        // init(Device) follow the same choice.
        needIpv6Components = ipv6hostNameFeatureToggle && isIPv6Supported; 

        // If the topology model cannot be obtained, the failure is logged and shown as a warning,
        // and construction goes on.
        try
        {
            // get the topology model
            dataControler = DataController.getInstance();
        }
        catch (DataModelException e)
        {
            LogUtils.error(getClass(), "loadData()", e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.DSC_016_FAILED_TO_INIT_TOPOLOGY_MODEL, e.getDetailedMessage());
        }
        
        final JLabel nameLabel = new JLabel(Msgi18n.getString("NetEnforcer.PropertiesDlg.NETENFORCER_NAME"));
        nameTextField = new JTextField(12);
        nameTextField.setDocument(DocumentsFactory.createNameDocument(128));
        
        final JLabel passwordLabel = new JLabel(Msgi18n.getString("NetEnforcer.PropertiesDlg.PASSWORD"));
        passwordTextField = new JPasswordField(12);
        passwordTextField.setDocument(DocumentsFactory.createNameDocument(25));
        // Gives the password field the same preferred size as the name field so the two rows line
        // up.
        passwordTextField.setPreferredSize(nameTextField.getPreferredSize());
        
        // In this mode the field shows a fixed placeholder and cannot be edited, but getDevice
        // still reads, trims and encrypts whatever text it holds.
        if (WLUtils.isNewWlOn())
        {
            passwordTextField.setText("<default-password>");
            passwordTextField.setEnabled(false);
            passwordTextField.setEditable(false);
        }
        
        final JLabel ipLabel = new JLabel(Msgi18n.getString("NetEnforcer.PropertiesDlg.IP_ADDRESS"));
        ipTextField = new IpTextField();
        
        nonCollectorRadioButton = new JRadioButton(Msgi18n.getString("NetEnforcer.PropertiesDlg.NO_COLLECTOR"));
        selectedNativeCollectorRadionButton = new JRadioButton(Msgi18n.getString("NetEnforcer.PropertiesDlg.COLLECTOR"));
        selectedNativeCollectorRadionButton.setToolTipText(Msgi18n.getString("NetEnforcer.PropertiesDlg.Tooltip.COLLECTOR_THAT_MAY_HAVE_A_BACKUP_COLLECTOR"));

        selectedNativeCollectorGroupRadionButton = new JRadioButton(Msgi18n.getString("NetEnforcer.PropertiesDlg.COLLECTORS_GROUP"));
        selectedNativeCollectorGroupRadionButton.setToolTipText(Msgi18n.getString("NetEnforcer.PropertiesDlg.PAIR_OF_ACTIVE_REDUNDANCY_COLLECTORS"));

        // The ButtonGroup keeps the three collector options mutually exclusive, so exactly one
        // stays selected once any has been selected.
        redundantTypeGroup = new ButtonGroup();
        redundantTypeGroup.add(selectedNativeCollectorRadionButton);
        redundantTypeGroup.add(selectedNativeCollectorGroupRadionButton);
        redundantTypeGroup.add(nonCollectorRadioButton);

        selectedNativeCollectorCombo = new JComboBox();
        selectedNativeCollectorGroupCombo = new JComboBox();
        selectedNativeCollectorCombo.setPreferredSize(new Dimension(225, 20));
        selectedNativeCollectorGroupCombo.setPreferredSize(new Dimension(225, 20));
        
        final JLabel collectorLabel =  new JLabel(Msgi18n.getString("NetEnforcer.PropertiesDlg.ACTIVE_COLLECTOR"));
        collectorText = new JLabel(Msgi18n.getString("NetEnforcer.PropertiesDlg.NA"));

        GridbagPanel namePanel = new GridbagPanel();
  
        GridbagPanel collectorPanel = new GridbagPanel(); 
        collectorPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("NetEnforcer.PropertiesDlg.MONITORING_COLLECTION")));

        setLayout(new BorderLayout());
        namePanel.setInsets(new Insets(15, 10, 0, 10));
        namePanel.setHorizontalFill();
        namePanel.setInsets(new Insets(15, 16, 0, 10));
        namePanel.add(nameLabel,       0, 0, 1, 1);
        namePanel.add(nameTextField,   1, 0, 1, 1);
        namePanel.setInsets(new Insets(12, 16,   0, 10));
        
        namePanel.add(passwordLabel,       0, 1, 1, 1);
        namePanel.add(passwordTextField,   1, 1, 1, 1);
        
        namePanel.add(new JSeparator(JSeparator.HORIZONTAL), 0, 2, 2, 1, 100, 100);
        
        namePanel.setInsets(new Insets(15,16,12,10));
        // With IPv6 support the combined address panel spans both columns with its host-name part
        // hidden; otherwise a label and an IP field share the row.
        if (needIpv6Components)
        {
            netAddrDefPanel.setHostNameVisible(false);
            namePanel.setNoneFill();
            namePanel.add(netAddrDefPanel, 0, 3, 2, 1);
        }
        else
        {
            namePanel.add(ipLabel,         0, 3, 1, 1);
            namePanel.setNoneFill();
            namePanel.add(ipTextField,     1, 3, 1, 1);
        }
        add(namePanel, BorderLayout.NORTH);
        
        // Collector selection
        collectorPanel.setHorizontalFill();

        collectorPanel.add(nonCollectorRadioButton, 0, 0, 1, 1);
        collectorPanel.add(selectedNativeCollectorRadionButton, 0, 1, 1, 1);
        collectorPanel.add(selectedNativeCollectorCombo, 1, 1, 1, 1);
        collectorPanel.add(selectedNativeCollectorGroupRadionButton, 0, 2, 1, 1);
        collectorPanel.add(selectedNativeCollectorGroupCombo, 1, 2, 1, 1);
        collectorPanel.add(collectorLabel, 0, 3, 1, 1);
        // Read-only text for the device's active collector, which init(Device) fills in; it keeps
        // the "N/A" text when no device is loaded.
        collectorPanel.add(collectorText, 1, 3, 1, 1, 100, 100);
        
        add(collectorPanel,BorderLayout.SOUTH);
        addListeners();
        // loadData must run before init(), because init() decides from the size of the group combo
        // whether the group option can be chosen.
        loadData();
        init();
    }
    /**
	 * Load the required data.
	 */
	private void loadData() {

		// Every collector group in the topology model becomes a combo entry, so the combo holds
		// CollectorGroup objects, and getDevice and init(Device) cast its items back to that type.
		CollectorGroup[] collectorGroups = dataControler.getTopologyModel()
				.getCollectorsGroups();
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (CollectorGroup collectorGroup : collectorGroups) {
			model.addElement(collectorGroup);
		}

		selectedNativeCollectorGroupCombo.setModel(model);

	}
    
    private void init()
    {
        // The default choice is a single native collector, with only its combo enabled.
        selectedNativeCollectorRadionButton.setSelected(true);
        selectedNativeCollectorCombo.setEnabled(true);
        selectedNativeCollectorGroupCombo.setEnabled(false);

        // The collector group option is disabled when there are no collector groups
        if ( selectedNativeCollectorGroupCombo.getModel().getSize() == 0 )
        {
            selectedNativeCollectorGroupRadionButton.setEnabled(false);
        }

        // In CS monitor collection mode no collector is selected and the collector options are disabled
        if ( MonUtil.isCsMonitorCollection() )
        {
            // This overrides the default: "no collector" is selected and the other two options and
            // both combos are disabled, although the "no collector" button itself stays enabled.
            nonCollectorRadioButton.setSelected(true);
            selectedNativeCollectorGroupRadionButton.setEnabled(false);
            selectedNativeCollectorRadionButton.setEnabled(false);
            selectedNativeCollectorCombo.setEnabled(false);
            selectedNativeCollectorGroupCombo.setEnabled(false);
        }
    }

	private void addListeners() {
		nonCollectorRadioButton.addActionListener(this);
		selectedNativeCollectorRadionButton.addActionListener(this);
		selectedNativeCollectorGroupRadionButton.addActionListener(this);
	}

	/**
     * Get the device inserted by the user.
     * @return the inserted device
     * @throws ValidationException if the device name, password or IP is not valid
     */
    public Device getDevice() throws ValidationException
    {
        Integer nativeCollectorId = null;
        Integer collectorGroupId = null;
        
        // Leading and trailing spaces are dropped before validation, so a name made only of spaces
        // is treated as empty.
        String name = nameTextField.getText();
        name = name.trim();
        MsgI msg = new EntryNameValidator().validate(name);
        
        if (msg != null)
        {
            nameTextField.requestFocus();
            // Only the empty-name result gets its own message; any other validator result is
            // reported as illegal characters. In both cases focus has already moved to the name
            // field.
            if (msg.getMsgId() == EntryNameValidator.EMPTY_NAME)
            {
                throw new ValidationException(AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
            }
            else
            {
                throw new ValidationException(AppMsgs.GNR_001_NAME_CONTAINS_ILLEGAL_CHARS);
            }
            
        }
        
        String password = String.valueOf(passwordTextField.getPassword());
        // The password is trimmed before the emptiness check and before encryption, so surrounding
        // spaces are never stored and a password made only of spaces is rejected.
        password = password.trim();
        
        // check if password is empty
        if(password.length() == 0){
        	throw new ValidationException(AppMsgs.NET_033_EMPTY_PASSWORD);        	
        }
        
        String netAddress = null;
        try
        {
        	if (needIpv6Components)
        	{
        		 // Only the first address returned by the panel is stored on the device.
        		 netAddress = netAddrDefPanel.getNetAddresses()[0];
        	}
        	else
        	{
        		// The Ip object is built only for its check; bad text throws
        		// IllegalAddressException, which the catch below turns into the illegal-IP
        		// validation message.
        		new Ip(ipTextField.getText());
        		netAddress = ipTextField.getText();

        	}
        }
        catch (IllegalAddressException e)
        {
            LogUtils.error(getClass(), "getDevice()", e);
            throw new ValidationException(AppMsgs.NET_006_ILLEGAL_DEVICE_IP);
        }

        // Update the collector and collector groups ids.
        if (nonCollectorRadioButton.isSelected() == false)
        {
            if (selectedNativeCollectorRadionButton.isSelected())
            {
            	// The combo holds collector names as strings, including the first entry added by
            	// init(Device), and the mapper turns the selected name into an id; with no
            	// selection the id stays null.
            	nativeCollectorId = (selectedNativeCollectorCombo.getSelectedItem() == null) ? null
                        : CollectorsMapper.getInstance().getCollectorId(
                                (String) selectedNativeCollectorCombo.getSelectedItem());
            }
            else if (selectedNativeCollectorGroupRadionButton.isSelected())
            {
                collectorGroupId = ((CollectorGroup) selectedNativeCollectorGroupCombo.getSelectedItem()).getId();
            }
        }
        
        // When no device is held, the defaults are in-band management, UNKNOWN status, model type
        // 0, security and SSL off, and null for the rest; otherwise each value is copied from the
        // held device.
        DeviceMgmtPort deviceMgmtPort = (device == null) ? DeviceMgmtPort.IN_BAND : device.getDeviceMgmtPort();
        Ip gateway = (device == null) ? null : device.getGateway();
        HostName hostName = (device == null) ? null : device.getHostName();
        // See getCollectorId: the active collector id survives only when a device is held and no
        // collector group was chosen.
        Integer collectorId = getCollectorId(collectorGroupId);
        DeviceStatus status = (device == null) ? DeviceStatus.UNKNOWN : device.getDeviceStatus();
        Integer collectionMode = (device == null) ? null : device.getCollectionMode();
        Integer lTAllowed = (device == null) ? null : device.getLTAllowed();
        Integer mdType = (device == null) ? null : device.getMdType();
        Integer modelType = (device == null) ? 0 : device.getModelType();
        Integer RTAllowed = (device == null) ? null : device.getRTAllowed();
        String swVersion = (device == null) ? null : device.getSwVersion();
        String actKey = (device == null) ? null : device.getActKey();
        Integer redundancyMode = (device == null) ? null : device.getRedundancyMode();
        Integer sgccNum = (device == null) ? null : device.getSgccNum();
        boolean isSecEnabled = (device == null) ? false : device.isSecEnabled();
        // The primitive from the held device is boxed again into a Boolean for the constructor.
        Boolean ssl = (device == null) ? false : device.getSsl().booleanValue();
        DeviceEventCounterDTO deviceEventCounter = (device == null) ? null : device.getDeviceEventCounter();
        
        // This local variable hides the field, which getDevice leaves unchanged. The id comes from
        // IdGenerator on every call, so even a loaded device yields an object with a new id, and
        // the password is passed in encrypted form.
        Device device = new Device(IdGenerator.getInstance().getId(), name, deviceMgmtPort, netAddress, gateway, hostName, status,
            nativeCollectorId, collectorId, collectorGroupId, 
            SecurityUtils.getClientSecurityManager().encrypt(password), collectionMode, lTAllowed, mdType, modelType, RTAllowed,
            swVersion, actKey, redundancyMode, sgccNum, isSecEnabled, ssl, deviceEventCounter);

        return device;
    }

	/**
	 * @param collectorGroupId
	 * @return Integer
	 */
	public Integer getCollectorId(Integer collectorGroupId)
    {
		// Example: a held device whose active collector is 7 gives 7 when no group was chosen, and
		// null once a group id is given; with no held device the result is always null.
		if(device == null)
			return null;
 		if (collectorGroupId != null)
			return null;
		return device.getCollectorId();
    }

	/**
     * Initialize the panel with the device properties, after selecting device from the add device dialog.
     * @param device the chosen device
     */
    public void init(Device device)
    {
        // The stored device is the source from which getDevice copies the attributes this form
        // does not show.
        this.device = device;
        
        // The native-collector combo is filled only here, with this fixed entry first and then
        // each collector name from the mapper; before this call the combo is empty.
        selectedNativeCollectorCombo.addItem("<system defined>");
        for (Iterator collectorsIter = CollectorsMapper.getInstance().getCollectors().iterator(); collectorsIter.hasNext();)
        {
            Collector collector = (Collector) collectorsIter.next();
            
            selectedNativeCollectorCombo.addItem(collector.getName());
        }
        
        // With no device, the defaults set by init() remain and the fields stay blank.
        if(device == null)
            return;
        
        nameTextField.setText(device.getName());
        // The stored password is decrypted for display, and getDevice encrypts it again.
        passwordTextField.setText(SecurityUtils.getClientSecurityManager().decrypt(device.getPassword()));
    	String netAddr = device.getNetAddress();
    	if (needIpv6Components)
    	{
    		try 
    		{
				// An address the panel rejects is logged and the address field is left as it was.
				netAddrDefPanel.setNetAddress(netAddr);
			} 
    		catch (IllegalAddressException e)
			{
				LogUtils.error(getClass(), "Invalid Net Address");
			}
    	}
    	else
    	{
    		ipTextField.setText(netAddr);
    	}
        // Shows the name of the device's active collector, or an empty text when it has none.
        collectorText.setText(device.getCollectorId() == null ? "" : CollectorsMapper.getInstance().getCollectorName(device.getCollectorId()));

        // Collectors
        nonCollectorRadioButton.setSelected(true);
        // The form starts from "no collector" and then switches to the first option that the
        // device's data supports.
        selectedNativeCollectorCombo.setEnabled(false);
        selectedNativeCollectorGroupCombo.setEnabled(false);

        // A native collector id wins over a collector group id when a device has both.
        if (device.getNativeCollectorId() != null)
        {
        	selectedNativeCollectorCombo.setSelectedItem(CollectorsMapper.getInstance().getCollectorName(device.getNativeCollectorId()));
            selectedNativeCollectorRadionButton.setSelected(true);
            selectedNativeCollectorCombo.setEnabled(true);
            selectedNativeCollectorGroupCombo.setEnabled(false);
        }
        else if (device.getCollectorGroupId() != null)
        {
            // Finds the group by numeric id; if no combo entry matches, the form stays on "no
            // collector".
            for (int i = 0; i < selectedNativeCollectorGroupCombo.getItemCount(); i++) {
                CollectorGroup group = (CollectorGroup) selectedNativeCollectorGroupCombo.getItemAt(i);
                if (group.getId().intValue() == device.getCollectorGroupId().intValue())
                {
                	selectedNativeCollectorGroupCombo.setSelectedIndex(i);
                	selectedNativeCollectorGroupRadionButton.setSelected(true);
                    selectedNativeCollectorCombo.setEnabled(false);
                    selectedNativeCollectorGroupCombo.setEnabled(true);
                    break;
        		}
            }
        }      
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		// In CS monitor collection mode both combos stay disabled whichever button fired the
		// event.
		if (MonUtil.isCsMonitorCollection())
		{
			nonCollectorRadioButton.setEnabled(true);
			selectedNativeCollectorCombo.setEnabled(false);
			selectedNativeCollectorGroupCombo.setEnabled(false);
			return;
		}

		// Otherwise the button that fired enables its own combo and disables the other; "no
		// collector" disables both.
		if (e.getSource() == selectedNativeCollectorRadionButton) {
			selectedNativeCollectorCombo.setEnabled(true);
			selectedNativeCollectorGroupCombo.setEnabled(false);
		}

		if (e.getSource() == selectedNativeCollectorGroupRadionButton) {
			selectedNativeCollectorCombo.setEnabled(false);
			selectedNativeCollectorGroupCombo.setEnabled(true);
		}

		if (e.getSource() == nonCollectorRadioButton) {
			selectedNativeCollectorCombo.setEnabled(false);
			selectedNativeCollectorGroupCombo.setEnabled(false);
		}
	}

}
