/*
 * Edits the enterprise SNMP topic: the SNMPv3 user, security level and passphrases, the
 * application server that receives traps, the SNMP timeout, and the agent get community with its
 * table of trap targets. setFieldsInPanel takes an EnterpriseSnmpTopicDTO, fills the widgets from
 * it, attaches key and action listeners, and then resets the change flags. Later edits set
 * per-field changed flags on that same DTO and raise bHasChanged, bAccessChanged or
 * bTrapAddrChanged. validatePanel runs the trap, access, timeout and community checks, including
 * the confirmation dialogs. getFieldsFromPanel then writes the widget values back into the DTO,
 * encrypting the passphrases, and returns it. The isNxIpv6 toggle picks either a single IPv4 text
 * field or a dual-stack address panel for the trap address.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.msgs.Msgs;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.document.IntDocument;
import com.brivilio.nms.client.common.swing.document.LatinCharDocument;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel.AddrType;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.client.common.validators.ValidatorsFactory;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EnterpriseSnmpPanel extends AbstractTopicPanel implements ActionListener, ChangeListener
{
	/**
	 * These three labels are also the combo box items; getFieldsFromPanel and
	 * setAccessFieldsInPanel map them to security levels 1, 2 and 3 by string equality, so the
	 * texts and the level numbers must stay in step.
	 */
	private static final String NO_AUTH_NO_PRIV_LABEL = Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.NO_AUTHENTICATION_NO_PRIVACY");
	private static final String AUTH_NO_PRIV_LABEL = Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.AUTHENTICATION_ONLY_NO_PRIVACY");
	private static final String BOTH_AUTH_PRIV_LABEL = Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.BOTH_AUTHENTICATION_AND_PRIVACY");
	
	// main panel
	private GridbagPanel mainPanel;
	
	// access panel
	private JLabel userNameLabel;
	private JTextField userNameTextField;
	private JLabel securityLevelLabel;
	private JLabel passAuthLabel;
	private JLabel confirmPassAuthLabel;
	private JLabel passEncryptLabel;
	private JLabel confirmPassEncryptLabel;
	private JPasswordField passAuthTextField1;
	private JPasswordField passAuthTextField2;
	private JPasswordField passEncryptTextField1;
	private JPasswordField passEncryptTextField2;
	private JComboBox securityComboBox;
	/**
	 * Last passphrases typed while the fields were editable; rememberCurrentAuthAndPriv saves them
	 * and setLastAuthAndPriv puts them back after updateFieldsSensitivity has cleared any disabled
	 * field.
	 */
	private String authEditValue = "";
	private String privEditValue = "";
	private JPanel accessPanel;
	
	// traps panel
	private JPanel trapPanel;
	
	// nx panel
	private GridbagPanel nxAgentPanel;
	private JLabel getCommunityLabel;
	private JTextField getCommunityTxt;
	private JTable trapTable;
	private SnmpAgentTrapTableModel trapTableModel;
	private JButton addTrapButton;
	private JButton editTrapButton;
	private JButton removeTrapButton;
	
	// timeout panel
	private JLabel snmpTimeoutLabel;
	private JTextField snmpTimeoutTextField;
	private JPanel timeoutPanel;
	
	private JRadioButton localServerTrapRadioButton;
	private JRadioButton otherServerTrapRadioButton;
	// used only in ipv4
	private IpTextField trapIpAddressTextField;
	// used only in ipv6
	private NetAddrDefPanel trapNetAddrDefPanel;
	
	/**
	 * Raised by edits to the user name, passphrases or security level; when set, userPromptOKed
	 * shows the SNMPv3 commit confirmation. setFieldsInPanel resets it.
	 */
	private boolean bAccessChanged;
	/**
	 * Raised by edits to the trap address, by the trap radio buttons, or when validateTrapsPanel
	 * finds an address that differs from the DTO; when set, userPromptOKed asks for confirmation
	 * before saving.
	 */
	private boolean bTrapAddrChanged;
	
	private ButtonGroup buttonGroup;
	
	/**
	 * DTO handed in by setFieldsInPanel; the widgets are filled from it, and getFieldsFromPanel
	 * writes into it and returns it. It is null until the first load, and tagVariableChange,
	 * actionPerformed and the validators dereference it.
	 */
	private EnterpriseSnmpTopicDTO enterpriseSnmpDTO;
	
	/**
	 * Created in buildNxAgentPanel; trapTableListener also calls it, to open the edit dialog on a
	 * double click.
	 */
	private NxAgentActionListener nxAgentActionListener;
	
	/**
	 * With white labeling on, a community equal to this default is shown as
	 * WLREPLACEMENT_COMM_TXT, and that mask is turned back into this value on save.
	 */
	private static final String DEFAULT_COMM_TXT = "allotcomm";
	private static final String WLREPLACEMENT_COMM_TXT = "*********";
	
	// hide commTxt field in case white labeling is enabled
	private boolean isWhiteLabelingEnabled;
	
	/**
	 * Read once in the constructor; it fixes which trap address widget is added, the trap panel
	 * height, and which branch the load, validate and save code takes.
	 */
	private boolean isNxIpv6;

	public EnterpriseSnmpPanel(ConfigPane configPane)
	{
		super(configPane);
		// Both flags are read before the build methods run, because buildTrapPanel uses isNxIpv6
		// to size the trap panel and choose its widget.
		isWhiteLabelingEnabled = ParamCacheMGR.getInstance().isWhiteLabelingEnable();
		isNxIpv6 = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();

		mainPanel = new GridbagPanel();
		mainPanel.setBothFill();
		mainPanel.setComponentPopupMenu(new ConfigPopupMenu());
		
		userNameLabel = new JLabel();
		userNameTextField = new JTextField();
		securityLevelLabel = new JLabel();
		passAuthLabel = new JLabel();
		confirmPassAuthLabel = new JLabel();
		passEncryptLabel = new JLabel();
		confirmPassEncryptLabel = new JLabel();
		passAuthTextField1 = new JPasswordField();
		passAuthTextField2 = new JPasswordField();
		passEncryptTextField1 = new JPasswordField();
		passEncryptTextField2 = new JPasswordField();
		securityComboBox = new JComboBox();
		authEditValue = "";
		privEditValue = "";
		accessPanel = new JPanel();
		trapPanel = new JPanel();
		nxAgentPanel = new GridbagPanel();
		getCommunityLabel = new JLabel (Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.Get_Community"));
		getCommunityTxt = new JTextField();
		trapTable = new JTable(); 
		trapTableModel = new SnmpAgentTrapTableModel();
		addTrapButton = new JButton(Msgi18n.getString("Configuration.Enterprise.EnterpriseDomain.ADD"));
		editTrapButton = new JButton(Msgi18n.getString("Configuration.Enterprise.EnterpriseDomain.EDIT"));
		removeTrapButton = new JButton(Msgi18n.getString("Configuration.Enterprise.EnterpriseDomain.REMOVE"));
		snmpTimeoutLabel = new JLabel();
		snmpTimeoutTextField = new JTextField();
		timeoutPanel = new JPanel();
		
		localServerTrapRadioButton = new JRadioButton();
		otherServerTrapRadioButton = new JRadioButton();
		trapIpAddressTextField = new IpTextField();
		trapNetAddrDefPanel = new NetAddrDefPanel(true, true);
		bAccessChanged = false;
		bTrapAddrChanged = false;
		buttonGroup = new ButtonGroup();
		enterpriseSnmpDTO = null;
		nxAgentActionListener = null;
		
		// The build order matches the grid cells used: access at (0,0), trap at (0,1) and timeout
		// at (0,2) in column 0, with the agent panel in column 1 spanning three rows.
		buildAccessPanel();
		buildTrapPanel();
		buildTimeoutPanel();
		
		buildNxAgentPanel();
		
		// Only focus, mouse and change listeners are attached here; key and action listeners are
		// attached by addListeners when data is loaded.
		addFocusListeners();
		addMouseListeners();
		addChangeListeners();


		// The scroll pane forwards mouse events to configPane, as the passphrase fields do, and
		// FlowLayout keeps it at its preferred size.
		JScrollPane sp = new JScrollPane(mainPanel);
		sp.addMouseListener(configPane);
		sp.setBorder(new EmptyBorder(1, 1, 1, 1));
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(sp);
	}

	@Override
	protected Object getFieldsFromPanel()
	{
		// first fill the access panel parameters
		enterpriseSnmpDTO.setSecurityName(userNameTextField.getText().trim());
		
		// Maps the selected label to a level: NO_AUTH_NO_PRIV_LABEL gives 1, AUTH_NO_PRIV_LABEL
		// gives 2, and any other item falls through to 3.
		String value = (String)securityComboBox.getSelectedItem();
		int level;
		if (value.equals(NO_AUTH_NO_PRIV_LABEL))
		{
			level = 1;
		}
		else if (value.equals(AUTH_NO_PRIV_LABEL))
		{
			level = 2;
		}
		else
		{
			level = 3;
		}	
		enterpriseSnmpDTO.setSecurityLevel(new Integer(level));
		
		// The level decides which passphrases are stored: 3 encrypts both, 2 encrypts the
		// authentication phrase and nulls privacy, and 1 nulls both. Only the first field of each
		// pair is read; validateAuth and validateBothAuthAndPriv have already checked that the
		// confirm fields match.
		switch (level)
		{
			case 3:
				// both priv and auth
				// set the field with the encrypted information
				String encryptedPassAuth = SecurityUtils.getClientSecurityManager().encrypt(new String(passAuthTextField1.getPassword()));
				String  encryptedPassPriv = SecurityUtils.getClientSecurityManager().encrypt(new String(passEncryptTextField1.getPassword()));
				enterpriseSnmpDTO.setAuthenticationPassphrase(encryptedPassAuth);
				enterpriseSnmpDTO.setPrivacyPassphrase(encryptedPassPriv);
				break;
			case 2:
				// set the encrypted value of the fields
				encryptedPassAuth = SecurityUtils.getClientSecurityManager().encrypt(new String(passAuthTextField1.getPassword()));
				enterpriseSnmpDTO.setAuthenticationPassphrase(encryptedPassAuth);
				enterpriseSnmpDTO.setPrivacyPassphrase(null);
				break;
			case 1:
				enterpriseSnmpDTO.setAuthenticationPassphrase(null);
				enterpriseSnmpDTO.setPrivacyPassphrase(null);
				break;
		}

		try
		{
	
			// A local server is stored as both trap addresses being null, which
			// setSnmpTrapAddressInPanel reads back as selecting the local server radio button.
			if (localServerTrapRadioButton.isSelected())
			{
				enterpriseSnmpDTO.setAsTrapIp(null);
				enterpriseSnmpDTO.setAsTrapIpv6(null);
			}
			else
			{
				if (isNxIpv6)
				{
					// The address type decides where the sVals entries go: for IP, sVals[0]
					// becomes the IPv4 address and sVals[1] the IPv6 address; for IPV4 or IPV6,
					// sVals[0] fills that one field and the other is nulled.
					AddrType addrType = trapNetAddrDefPanel.getDefinedAddressType();
					String[] sVals =  trapNetAddrDefPanel.getNetAddresses();
					String oldIpv4 = enterpriseSnmpDTO.getAsTrapIp();
					String oldIpv6 = enterpriseSnmpDTO.getAsTrapIpv6();
					if (addrType.equals(AddrType.IP))
					{
						// for IP selection - both ipv4 and ipv6 fields
						enterpriseSnmpDTO.setAsTrapIp(sVals[0]);
						enterpriseSnmpDTO.setAsTrapIpv6(sVals[1]);
					}
					else if (addrType.equals(AddrType.IPV4))
					{
						// for IPV4 selection, only ipv4 field
						enterpriseSnmpDTO.setAsTrapIp(sVals[0]);
						enterpriseSnmpDTO.setAsTrapIpv6(null);
					}
					else if (addrType.equals(AddrType.IPV6))
					{
						// for IPV6 selection, only ipv6 field
						enterpriseSnmpDTO.setAsTrapIpv6(sVals[0]);
						enterpriseSnmpDTO.setAsTrapIp(null);
					}
					// in case that the value of the field has changed, set the field changed 
					// flag to true
					boolean ipv4changed = isValChanged(oldIpv4, enterpriseSnmpDTO.getAsTrapIp());
					boolean ipv6changed = isValChanged(oldIpv6, enterpriseSnmpDTO.getAsTrapIpv6());
					enterpriseSnmpDTO.setAsTrapIpChanged(ipv4changed);
					enterpriseSnmpDTO.setAsTrapIpv6Changed(ipv6changed);
				}
				else
				{
					// get the text field value
					value = trapIpAddressTextField.getText().trim();
					enterpriseSnmpDTO.setAsTrapIp(value);	
				}
			}
		} 
		catch (IllegalAddressException e)
        {
			configPane.selectTab(this);
			LogUtils.error(getClass(), "Illegal address error when setting fields", e);
            
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
        			AppMsgs.CFG_083_ERROR_SETTING_SNMP_TRAP_ADDR);
            
            e.printStackTrace();
        }
		
		// get the snmp timeout value
		value = snmpTimeoutTextField.getText().trim();
		
		// parseInt throws on empty or non-numeric text; validateTimeoutPanel rejects such text.
		// Because that method already stores the parsed value in the DTO, this comparison finds no
		// difference when it ran first, and the changed flag then comes from tagVariableChange.
		Integer timeoutVal = Integer.parseInt(value);
		if (enterpriseSnmpDTO.getTimeout().equals(timeoutVal) == false)
		{
			// update the timeout variable and it's changed flag
			enterpriseSnmpDTO.setTimeout(timeoutVal);
			enterpriseSnmpDTO.setTimeoutChanged(true);
		}
						
		// get the snmp community
		String commTxt = getCommunityTxt.getText();
		// if the commTxt contains the replacement marks, restore the original default value
		// so that users will not see the default value
		if(isWhiteLabelingEnabled && commTxt.equals(WLREPLACEMENT_COMM_TXT))
			commTxt = DEFAULT_COMM_TXT;
		// update the community string and it's flag status
		if (("" + enterpriseSnmpDTO.getSnmpAgentCommunity()).equals(commTxt) == false)
		{
			enterpriseSnmpDTO.setSnmpAgentCommunity(commTxt);
			enterpriseSnmpDTO.setSnmpAgentCommunityChanged(true);
		}
		// trap table
		enterpriseSnmpDTO.setSnmpWorkServerDTOList(trapTableModel.getChangeList());
		enterpriseSnmpDTO.setSnmpWorkServerDTOListChanged(true);
		
		return enterpriseSnmpDTO;
	}

	
	@Override
	public boolean hasChanged()
	{
		// bHasChanged is raised in actionPerformed and by the trap table add, edit and delete
		// handlers, and is reset in setFieldsInPanel and clearChanges.
		return bHasChanged;
	}

	@Override
	public int getTopicID()
	{
		return TopicDescriptor.ID_ENTERPRISE_SNMP_TOPIC;
	}

	@Override
	protected void tagVariableChange(Object source)
	{
		// Maps the source component to its DTO changed flag. The user name and passphrase fields
		// also raise bAccessChanged, and the IPv4 trap field raises bTrapAddrChanged; the timeout
		// sets only the DTO flag. Every call marks the selected title as edited.
		if (source == userNameTextField)
		{
			enterpriseSnmpDTO.setSecurityNameChanged(true);
			bAccessChanged = true;
		}
		
		if (source == passAuthTextField1 || source == passAuthTextField2)
		{
			enterpriseSnmpDTO.setAuthenticationPassphraseChanged(true);
			bAccessChanged = true;
		}
		
		if (source == passEncryptTextField1 || source == passEncryptTextField2)
		{
			enterpriseSnmpDTO.setPrivacyPassphraseChanged(true);
			bAccessChanged = true;
		}
		
		if (source == trapIpAddressTextField)
		{
			enterpriseSnmpDTO.setAsTrapIpChanged(true);
			bTrapAddrChanged = true;
		}
		
		if (source == snmpTimeoutTextField)
		{
			enterpriseSnmpDTO.setTimeoutChanged(true);
		}
		
		Controller.getInstance().updateSelectedTitleEditState(true);
	}

	@Override
	protected boolean deviceNeedsReboot()
	{
		return bDeviceNeedsReboot;
	}

	@Override
	protected boolean panelNeedsReload()
	{
		return false;
	}

	@Override
	protected Vector getPrintableLines()
	{
		// Lists the user, security level, trap receiver and timeout; passphrases, the community
		// and the trap table are left out.
		Vector lines = new Vector();

		String s = userNameLabel.getText() + " " + userNameTextField.getText();
		lines.addElement(s);

		s = securityLevelLabel.getText() + " " +
					securityComboBox.getSelectedItem().toString();
		lines.addElement(s);

		if (localServerTrapRadioButton.isSelected())
		{
			lines.addElement(localServerTrapRadioButton.getText() + " will receive traps");
		}
		else
		{
			// Any exception while building the other-server line is swallowed, and that line is
			// simply left out.
			try
            {
	            s = otherServerTrapRadioButton.getText() + " " + 
	            		trapIpAddressTextField.getText() + " will receive traps";
	            lines.addElement(s);
            } 
			catch (Exception e) {}
		}

		s = snmpTimeoutLabel.getText() + " " + snmpTimeoutTextField.getText();
		lines.addElement(s);
				
		return lines;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		// Fires for both radio buttons; the trap address widgets can be edited only while the
		// other-server button is selected, so selecting the local server locks them.
		JComponent srcComponent = (JComponent)e.getSource();
		
		if (srcComponent == localServerTrapRadioButton ||
				srcComponent == otherServerTrapRadioButton)
		{
			boolean bOther = otherServerTrapRadioButton.isSelected();
			trapIpAddressTextField.setEditable(bOther);
			trapIpAddressTextField.setEnabled(bOther);
			trapNetAddrDefPanel.setEditable(bOther);
		}
	}
	
	@Override
	public void clearChanges()
	{
		// Only bHasChanged and bDeviceNeedsReboot are reset here; bAccessChanged and
		// bTrapAddrChanged are reset only by setFieldsInPanel.
		bHasChanged = false;
		bDeviceNeedsReboot = false;
		// Clears cell 1 of the status line of the selected work pane, and the trap table model
		// drops its tracked changes.
		Controller.getInstance().getSelectedWorkPane().getStatusLine().writeCell(1, "");
		trapTableModel.clearChanges();
	}

	private void buildAccessPanel()
	{
		// Absolute layout: rows start at y=24 and step by 26 (24, 50, 76, 102, 128, 154), labels
		// sit at x=12 and fields at x=220, and the last row ends at 176, inside the 195-pixel
		// height.
		accessPanel.setLayout(null);
		accessPanel.setSize(440, 195);
		accessPanel.setPreferredSize(new Dimension(440, 195));
		
		TitledBorder titleBorder = new TitledBorder(
				Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.SNMP_DEVICE_ACCESS"));
		EtchedBorder etchedBorder = new EtchedBorder();
		titleBorder.setBorder(etchedBorder);
		accessPanel.setBorder(titleBorder);
		
		mainPanel.add(accessPanel, 0, 0, 1, 1);

		userNameLabel.setText(
				Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.SNMP_V3_USER_NAME"));
		accessPanel.add(userNameLabel);
		userNameLabel.setBounds(12, 24, 200, 22);

		userNameTextField.
	    	setToolTipText(Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.Tooltip.SNMP_ATTRIBUTES_IN_THIS_PANEL_AND_THOSE_ON_THE_SNMP_AGENT_WITHIN_ANY_DEFINED_NETENFORCERS_MUST_BE_CONSISTENT"));
		accessPanel.add(userNameTextField);
		userNameTextField.setBounds(220, 24, 200, 22);

		securityLevelLabel.setText(
				Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.SECURITY_LEVEL"));
		accessPanel.add(securityLevelLabel);
		securityLevelLabel.setBounds(12, 50, 200, 22);
			
		passAuthLabel.setText(
				Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.PASSPHRASE_FOR_AUTHENTICATION"));
		accessPanel.add(passAuthLabel);
		passAuthLabel.setBounds(12, 76, 200, 22);
		
		confirmPassAuthLabel.setText(
				Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.CONFIRM_AUTHENTICATION_PASSPHRASE"));
		accessPanel.add(confirmPassAuthLabel);
		confirmPassAuthLabel.setBounds(12, 102, 200, 22);
			
		passEncryptLabel.setText(
				Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.PASSPHRASE_FOR_ENCRYPTION"));
		accessPanel.add(passEncryptLabel);
		passEncryptLabel.setBounds(12, 128, 200, 22);
		
		confirmPassEncryptLabel.setText(
				Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.CONFIRM_ENCRYPTION_PASSPHRASE"));
		accessPanel.add(confirmPassEncryptLabel);
		confirmPassEncryptLabel.setBounds(12, 154, 200, 22);
		
		accessPanel.add(passAuthTextField1);
		passAuthTextField1.setBounds(220, 76, 200, 22);
		passAuthTextField1.setToolTipText(Msgi18n.getString(
		"Configuration.Enterprise.EnterpriseSNMP.Tooltip.SNMP_ATTRIBUTES_IN_THIS_PANEL_AND_THOSE_ON_THE_SNMP_AGENT_WITHIN_ANY_DEFINED_NETENFORCERS_MUST_BE_CONSISTENT"));
		
		accessPanel.add(passAuthTextField2);
		passAuthTextField2.setBounds(220, 102, 200, 22);
		passAuthTextField2.setToolTipText(Msgi18n.getString(
		"Configuration.Enterprise.EnterpriseSNMP.Tooltip.SNMP_ATTRIBUTES_IN_THIS_PANEL_AND_THOSE_ON_THE_SNMP_AGENT_WITHIN_ANY_DEFINED_NETENFORCERS_MUST_BE_CONSISTENT"));
		
		accessPanel.add(passEncryptTextField1);
		passEncryptTextField1.setBounds(220, 128, 200, 22);
		passEncryptTextField1.setToolTipText(Msgi18n.getString(
		"Configuration.Enterprise.EnterpriseSNMP.Tooltip.SNMP_ATTRIBUTES_IN_THIS_PANEL_AND_THOSE_ON_THE_SNMP_AGENT_WITHIN_ANY_DEFINED_NETENFORCERS_MUST_BE_CONSISTENT"));
		
		accessPanel.add(passEncryptTextField2);
		passEncryptTextField2.setToolTipText(Msgi18n.getString(
		"Configuration.Enterprise.EnterpriseSNMP.Tooltip.SNMP_ATTRIBUTES_IN_THIS_PANEL_AND_THOSE_ON_THE_SNMP_AGENT_WITHIN_ANY_DEFINED_NETENFORCERS_MUST_BE_CONSISTENT"));
		passEncryptTextField2.setBounds(220, 154, 200, 22);
			
		securityComboBox.addItem(NO_AUTH_NO_PRIV_LABEL);
		securityComboBox.addItem(AUTH_NO_PRIV_LABEL);
		securityComboBox.addItem(BOTH_AUTH_PRIV_LABEL);
		accessPanel.add(securityComboBox);
		securityComboBox.setBounds(220, 50, 200, 22);
		// The default is the no-authentication level; setAccessFieldsInPanel later selects the
		// stored level.
		securityComboBox.setSelectedItem(NO_AUTH_NO_PRIV_LABEL);
		securityComboBox.setToolTipText(Msgi18n.getString(
		"Configuration.Enterprise.EnterpriseSNMP.Tooltip.SNMP_ATTRIBUTES_IN_THIS_PANEL_AND_THOSE_ON_THE_SNMP_AGENT_WITHIN_ANY_DEFINED_NETENFORCERS_MUST_BE_CONSISTENT"));
			
		userNameTextField.setDocument((LatinCharDocument)DocumentsFactory.
				createLatinCharDocument());
		passAuthTextField1.setDocument((LatinCharDocument)DocumentsFactory.
				createLatinCharDocument());
		passAuthTextField2.setDocument((LatinCharDocument)DocumentsFactory.
				createLatinCharDocument());
		passEncryptTextField1.setDocument((LatinCharDocument)DocumentsFactory.
				createLatinCharDocument());
		passEncryptTextField2.setDocument((LatinCharDocument)DocumentsFactory.
				createLatinCharDocument());
	}

	private void buildTrapPanel()
	{
		trapPanel.setLayout(null);
		// The IPv6 address panel is 139 high and placed at y=49, ending at 188, so the panel needs
		// 197; the single IPv4 row ends at 71 and fits in 80.
		int heigth = isNxIpv6 ? 197: 80;
		trapPanel.setSize(440, heigth);
		trapPanel.setPreferredSize(new Dimension(440, heigth));

		TitledBorder titleBorder = new TitledBorder(
				Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.APPLICATION_SERVER_FOR_RECEIPT_OF_SNMP_TRAPS"));
		EtchedBorder etchedBorder = new EtchedBorder();
		titleBorder.setBorder(etchedBorder);
		trapPanel.setBorder(titleBorder);
		
		localServerTrapRadioButton.setBounds(12, 24, 280, 22);
		localServerTrapRadioButton.setText(
				Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.Prefix.CURRENT_APPLICATION_SERVER"));
		localServerTrapRadioButton.setToolTipText(Msgi18n.getString(
				"Configuration.Enterprise.EnterpriseSNMP.Tooltip.IP_ADDRESS_OF_NETXPLORER_APPLICATION_SERVER_TO_RECEIVE_SNMP_TRAPS_SELECT_THIS_BUTTON"));
		trapPanel.add(localServerTrapRadioButton);
		otherServerTrapRadioButton.setBounds(12, 49, 160, 22);	
		trapNetAddrDefPanel.setHostNameVisible(false);
		trapNetAddrDefPanel.setBounds(180, 49, 248, 139);
		trapIpAddressTextField.setBounds(220, 49, 120, 22);
		
		// Both widgets get bounds, but only the one matching isNxIpv6 is added to the panel.
		if (isNxIpv6)
		{
			trapPanel.add(trapNetAddrDefPanel);
		}
		else
		{
			trapPanel.add(trapIpAddressTextField);
		}
		trapIpAddressTextField.setToolTipText(Msgi18n.getString(
		"Configuration.Enterprise.EnterpriseSNMP.Tooltip.IP_ADDRESS_OF_NETXPLORER_APPLICATION_SERVER_TO_RECEIVE_SNMP_TRAPS_PROVIDE_A_VALUE_HERE"));
		otherServerTrapRadioButton.setToolTipText(Msgi18n.getString(
		"Configuration.Enterprise.EnterpriseSNMP.Tooltip.IP_ADDRESS_OF_NETXPLORER_APPLICATION_SERVER_TO_RECEIVE_SNMP_TRAPS_PROVIDE_A_VALUE_HERE"));
		otherServerTrapRadioButton.setText(Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.OTHER_APPLCIATION_SERVER"));
		trapPanel.add(otherServerTrapRadioButton);
		
		// The button group makes the local and other-server choices mutually exclusive.
		buttonGroup.add(localServerTrapRadioButton);
		buttonGroup.add(otherServerTrapRadioButton);

		mainPanel.add(trapPanel, 0, 1, 1, 1);
	}

	private void buildTimeoutPanel()
	{
		timeoutPanel.setLayout(null);
		timeoutPanel.setSize(440, 58);
		timeoutPanel.setPreferredSize(new Dimension(440, 58));
		
		TitledBorder titleBorder = new TitledBorder(
				Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.SNMP_TIMEOUT"));
		EtchedBorder etchedBorder = new EtchedBorder();
		titleBorder.setBorder(etchedBorder);
		timeoutPanel.setBorder(titleBorder);

		snmpTimeoutLabel.setText(Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.SNMP_TIMEOUT_MILLISECS"));
		snmpTimeoutLabel.setBounds(12, 24, 200, 22);
		timeoutPanel.add(snmpTimeoutLabel);
		
		snmpTimeoutTextField.setBounds(220, 24, 200, 22);
		snmpTimeoutTextField.setToolTipText(Msgi18n.getString(
				"Configuration.Enterprise.EnterpriseSNMP.Tooltip.INDICATES_THE_TIMEOUT_IN_MILLISECS_FOR_SNMP_COMMUNICATIONS_BETWEEN_APPLICATION_SERVER_AND_AGENTS"));
		timeoutPanel.add(snmpTimeoutTextField);
		
		// The 9999 here matches the upper bound that validateTimeoutPanel enforces.
		snmpTimeoutTextField.setDocument((IntDocument)DocumentsFactory.
				createIntDocument(9999,4));
		
		mainPanel.add(timeoutPanel, 0, 2, 1, 1);
	}
	
	private void buildNxAgentPanel()
	{
		GridbagPanel comunityPanel = new GridbagPanel();
		nxAgentActionListener = new NxAgentActionListener();
		
		TitledBorder agentTitleBorder = new TitledBorder(
				Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.SNMP_NX_AGENT"));
		EtchedBorder agentEtchedBorder = new EtchedBorder();
		agentTitleBorder.setBorder(agentEtchedBorder);
		
		TitledBorder trapTitleBorder = new TitledBorder(
				Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.SNMP_TRAP_TARGET"));
		EtchedBorder trapEtchedBorder = new EtchedBorder();
		trapTitleBorder.setBorder(trapEtchedBorder);
		
		trapTable.setModel(trapTableModel);
		trapTable.addMouseListener(new trapTableListener());
		// Single selection, because the edit and remove handlers act on getSelectedRow.
		trapTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		addTrapButton.addActionListener(nxAgentActionListener);
		editTrapButton.addActionListener(nxAgentActionListener);
		removeTrapButton.addActionListener(nxAgentActionListener);
		JPanel trapTablePanel = PanelsFactory.createMutableTablePanel(trapTable,
																		addTrapButton, 
																		editTrapButton, 
																		removeTrapButton);
		trapTablePanel.setBorder(trapTitleBorder);
		
		comunityPanel.setHorizontalFill();
		comunityPanel.add(getCommunityLabel, 0, 0, 1, 1, 0, 0);
		comunityPanel.add(getCommunityTxt, 1, 0, 1, 1, 1, 1);
		
		nxAgentPanel.setBothFill();
		nxAgentPanel.add(comunityPanel, 0, 0, 1, 1, 0, 0);
		nxAgentPanel.add(trapTablePanel, 0, 1, 1, 1, 20, 20);

		nxAgentPanel.setSize(390, 350);
		nxAgentPanel.setPreferredSize(new Dimension(390, 350));
		nxAgentPanel.setBorder(agentTitleBorder);
		
		new EditableTableLogic(trapTable, editTrapButton, removeTrapButton);
		
		// Placed in column 1, spanning the three rows used by the access, trap and timeout panels.
		mainPanel.add(nxAgentPanel, 1, 0, 1, 3);
	}

	@Override
	protected void setFieldsInPanel(Object obj) throws ConfigurationException
	{
		// If the object is not this DTO, nothing is filled and the flags are left alone, but the
		// access panel is still disabled.
		if (obj instanceof EnterpriseSnmpTopicDTO)
		{
			enterpriseSnmpDTO = (EnterpriseSnmpTopicDTO)obj;
			// The trap table is initialised from the DTO list before the scalar fields; all fields
			// are filled before the listeners are attached and before the three change flags are
			// cleared.
			trapTableModel.init(enterpriseSnmpDTO.getSnmpWorkServerDTOList());
			setNxAgentCommunityInPanel();
			setAccessFieldsInPanel();
			setSnmpTrapAddressInPanel();
			setSnmpTimeoutInPanel();

			// now add the listeners to the fields as they are set
			addListeners();
			bAccessChanged = false;
			bTrapAddrChanged = false;
			bHasChanged = false;
		}

		// deactivate all access panel fields
		AppUtils.enablePanel(accessPanel, false);
	}


	private void addChangeListeners()
	{
		localServerTrapRadioButton.addChangeListener(this);
		otherServerTrapRadioButton.addChangeListener(this);
	}

	private void addMouseListeners()
	{
		// The passphrase fields pass mouse events to configPane, like the scroll pane does.
		passAuthTextField1.addMouseListener(configPane);
		passAuthTextField2.addMouseListener(configPane);
		passEncryptTextField1.addMouseListener(configPane);
		passEncryptTextField2.addMouseListener(configPane);
	}

	@Override
	protected void addFocusListeners()
	{
		// Every editable widget reports focus events to this panel.
		userNameTextField.addFocusListener(this);
		passAuthTextField1.addFocusListener(this);
		passAuthTextField2.addFocusListener(this);
		passEncryptTextField1.addFocusListener(this);
		passEncryptTextField2.addFocusListener(this);
		securityComboBox.addFocusListener(this);
		trapIpAddressTextField.addFocusListener(this);
		trapNetAddrDefPanel.addFocusListener(this);
		localServerTrapRadioButton.addFocusListener(this);
		otherServerTrapRadioButton.addFocusListener(this);
		snmpTimeoutTextField.addFocusListener(this);
	}

	private void setSnmpTimeoutInPanel()
	{
		// A null timeout would show as the text "null" here.
		snmpTimeoutTextField.setText("" + enterpriseSnmpDTO.getTimeout());
	}
	
	private void setNxAgentCommunityInPanel()
	{
		// A null community shows as "null"; under white labeling the default value is hidden
		// behind the mask text.
		String commTxt = "" + enterpriseSnmpDTO.getSnmpAgentCommunity();
		// if the white labeling mode is on, and the string is the default one, 
		// replace it with the replacement mantra
		if (isWhiteLabelingEnabled && DEFAULT_COMM_TXT.equals(commTxt))
			commTxt = WLREPLACEMENT_COMM_TXT;
		getCommunityTxt.setText(commTxt);
	}
	
	private void setSnmpTrapAddressInPanel() throws ConfigurationException
	{
		// Fill the trap ip address field
		String ipv4Val = null;
		String ipv6Val = null;
		
		// The local server is selected first, and the branches below switch to the other server
		// only when a stored address exists.
		localServerTrapRadioButton.setSelected(true);
		
		ipv4Val = enterpriseSnmpDTO.getAsTrapIp();
		ipv6Val = enterpriseSnmpDTO.getAsTrapIpv6();

		// if ipv6 enabled
		if (isNxIpv6)
		{
			// In IPv6 mode, no stored address clears the address panel and keeps the local server
			// selected. Otherwise setNetAddress is called with the IPv4 value and then the IPv6
			// value, whichever are present, and the other-server button is selected even if one of
			// them was rejected.
			if (ipv4Val == null && ipv6Val == null)
			{
				// no address values that are legal, set to default
				try
                {
	                trapNetAddrDefPanel.setNetAddress(null);
                }
				catch (IllegalAddressException e) {}
				localServerTrapRadioButton.setSelected(true);
			}
			else
			{
				try
                {
					if (ipv4Val != null)
						trapNetAddrDefPanel.setNetAddress(ipv4Val);
					if (ipv6Val != null)
						trapNetAddrDefPanel.setNetAddress(ipv6Val);
                }
				catch (IllegalAddressException e)
                {
					LogUtils.error(getClass(), "Illegal address error when setting fields", e);
                }
				otherServerTrapRadioButton.setSelected(true);
			}
		}
		else
		{
			// Without IPv6 only the IPv4 value counts; a DTO holding just an IPv6 address
			// therefore shows the local server.
			if (ipv4Val != null)
			{
				try 
				{
					trapIpAddressTextField.setText(ipv4Val);
				} 
				catch (Exception e)
	            {
					LogUtils.error(getClass(), "Illegal address error when setting fields", e);
	            }
				otherServerTrapRadioButton.setSelected(true);
			}
			else
			{
				trapIpAddressTextField.setText("");
				localServerTrapRadioButton.setSelected(true);
			}
		}
	}
    
	private void setAccessFieldsInPanel() throws ConfigurationException
	{
		userNameTextField.setText(enterpriseSnmpDTO.getSecurityName());
		// Clearing first stops a level-1 DTO from leaving passphrases from an earlier load in the
		// fields.
		passAuthTextField1.setText("");
		passAuthTextField2.setText("");
		passEncryptTextField1.setText("");
		passEncryptTextField2.setText("");

		switch (enterpriseSnmpDTO.getSecurityLevel())
		{
			case 1:
				securityComboBox.setSelectedItem(NO_AUTH_NO_PRIV_LABEL);
				break;
			// Levels 2 and 3 decrypt the stored phrases into both the entry and confirm fields, so
			// an unedited form passes the equality checks in validateAuth and
			// validateBothAuthAndPriv. A level outside 1 to 3 leaves the combo box as it was.
			case 2:
				securityComboBox.setSelectedItem(AUTH_NO_PRIV_LABEL);
				// set the passphrase field
				String decryptedPassAuth = SecurityUtils.getClientSecurityManager().
					decrypt(enterpriseSnmpDTO.getAuthenticationPassphrase());
				passAuthTextField1.setText(decryptedPassAuth);
				passAuthTextField2.setText(decryptedPassAuth);	
				break;
			case 3:
				securityComboBox.setSelectedItem(BOTH_AUTH_PRIV_LABEL);
				// decrypt the values of both fields
				decryptedPassAuth = SecurityUtils.getClientSecurityManager().
				decrypt(enterpriseSnmpDTO.getAuthenticationPassphrase());
				String decryptedPassPriv = SecurityUtils.getClientSecurityManager().
				decrypt(enterpriseSnmpDTO.getPrivacyPassphrase());
				// set the values of the fields
				passAuthTextField1.setText(decryptedPassAuth);
				passAuthTextField2.setText(decryptedPassAuth);
				passEncryptTextField1.setText(decryptedPassPriv);
				passEncryptTextField2.setText(decryptedPassPriv);
				break;
		}
		// Runs last so that fields the chosen level does not use are disabled and cleared.
		updateFieldsSensitivity();
	}
	
	/**
	 * adds the listeners to the items in the panel
	 */
	private void addListeners()
	{
		// The same key listener is used for all text inputs; action events from the combo box and
		// the radio buttons reach actionPerformed.
		userNameTextField.addKeyListener(this);
		passAuthTextField1.addKeyListener(this);
		passAuthTextField2.addKeyListener(this);
		passEncryptTextField1.addKeyListener(this);
		passEncryptTextField2.addKeyListener(this);
		
		securityComboBox.addActionListener(this);
		
		trapIpAddressTextField.addKeyListener(this);
		trapNetAddrDefPanel.addKeyListener(this);
		snmpTimeoutTextField.addKeyListener(this);
			
		localServerTrapRadioButton.addActionListener(this);
		otherServerTrapRadioButton.addActionListener(this);
		
		getCommunityTxt.addKeyListener(this);
	}

	/**
	 * returns true in case that the new value differs from the old one,
	 * otherwise returns false
	 * @param oldVal
	 * @param newVal
	 * @return
	 */
	private boolean isValChanged(String oldVal, String newVal)
	{
		boolean isChanged;
		
		// Nulls are handled before equals is called: (null, null) gives false, (null, "a") gives
		// true, and ("a", "a") gives false.
		if (oldVal ==  null && newVal==null)
		{
			isChanged = false;
		}
		else if (oldVal ==  null || newVal==null)
		{
			isChanged = true;
		}
		else
		{
			isChanged = !(oldVal.equals(newVal));
		}
		
		return isChanged;
	}

	private boolean validateAccessPanel()
	{
		// Checks run in order: non-empty user name, passphrases for the chosen level, non-empty
		// timeout, and last the confirmation dialogs. Each failure selects this tab and shows a
		// warning.
		String selItem = (String)securityComboBox.getSelectedItem();
		String value = userNameTextField.getText();

		value = value.trim();
		if (value.equals(""))
		{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
	        		AppMsgs.CFG_028_NO_SNMP_USER_NAME);

			return false;
		}

		// now check the fields for security level
		if (selItem.equals(BOTH_AUTH_PRIV_LABEL))
		{
			if (validateBothAuthAndPriv() == false)
				return false;
		}
		else if (selItem.equals(NO_AUTH_NO_PRIV_LABEL))
		{
			if (validatePrivOnly() == false)
				return false;
		}
		else if (selItem.equals(AUTH_NO_PRIV_LABEL))
		{
			if (validateAuth() == false)
				return false;
		}

		// An empty timeout is caught here with its own message, before validateTimeoutPanel would
		// fail to parse it.
		value = snmpTimeoutTextField.getText();
		value = value.trim();
		if (value.equals(""))
		{
			configPane.selectTab(this);
			
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
			        		AppMsgs.CFG_086_NO_SNMP_TIMEOUT);

			return false;
		}
			
		// The dialogs come after every field check passes, so the user is never asked to confirm
		// input that would then be rejected.
		if (userPromptOKed() == false)
		{
			return false;
		}

		return true;
	}

	private boolean validateTrapsPanel()
	{
		// The IP validator is used only in the IPv4-only branch.
		ValidatorI ipValidator = ValidatorsFactory.createIpValidator();
		
		if (localServerTrapRadioButton.isSelected())
		{
			// no need to enter anything
		}
		else
		{
			// check for a valid new snmp trap value
			
			// first check if it is non-empty
			if (isNxIpv6)
			{
				// In IPv6 mode an empty address panel is rejected first; otherwise each address is
				// compared with the DTO, the matching changed flag is set, and bTrapAddrChanged is
				// raised for any difference. A null stored address always counts as changed.
				if (trapNetAddrDefPanel.isAllEmpty())
				{
					configPane.selectTab(this);
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
								AppMsgs.CFG_080_NO_SNMP_TRAP_ADDRESS);
	
					return false;
				}
				try
				{
					AddrType addrType = trapNetAddrDefPanel.getDefinedAddressType();
					String[] sVals =  trapNetAddrDefPanel.getNetAddresses();
					
					if (addrType.equals(AddrType.IP))
					{
						// for IP selection - both ipv4 and ipv6 fields
						if (enterpriseSnmpDTO.getAsTrapIp() == null || 
							enterpriseSnmpDTO.getAsTrapIp().equals(sVals[0]) == false)
						{
							enterpriseSnmpDTO.setAsTrapIpChanged(true);
							bTrapAddrChanged = true; 
						}
						if (enterpriseSnmpDTO.getAsTrapIpv6() == null ||
							enterpriseSnmpDTO.getAsTrapIpv6().equals(sVals[1]) == false)
						{
							enterpriseSnmpDTO.setAsTrapIpv6Changed(true);
							bTrapAddrChanged = true;
						}
					}
					else if (addrType.equals(AddrType.IPV4))
					{
						// for IPV4 selection, only ipv4 field
						if (enterpriseSnmpDTO.getAsTrapIp() == null || 
							enterpriseSnmpDTO.getAsTrapIp().equals(sVals[0]) == false)
						{
							enterpriseSnmpDTO.setAsTrapIpChanged(true);	
							bTrapAddrChanged = true;
						}
					}
					else if (addrType.equals(AddrType.IPV6))
					{
						// for IPV6 selection, only ipv6 field
						if (enterpriseSnmpDTO.getAsTrapIpv6() == null || 
							enterpriseSnmpDTO.getAsTrapIpv6().equals(sVals[0]) == false)
						{
							enterpriseSnmpDTO.setAsTrapIpv6Changed(true);
							bTrapAddrChanged = true;
						}
					}
				}
				catch (IllegalAddressException e)
				{
					configPane.selectTab(this);
					
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
							AppMsgs.CFG_081_ILLEGAL_SNMP_TRAP_ADDRESS);
							return false;
				}
			} // ipv6 enabled
			else
			{
				// IPv4-only mode: an empty field fails first, then reading the text may throw, and
				// last the IP validator's message is placed between the prefix and suffix
				// messages.
				if (trapIpAddressTextField.isFieldEmpty())
				{
					configPane.selectTab(this);
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
								AppMsgs.CFG_080_NO_SNMP_TRAP_ADDRESS);
	
					return false;
				}
				
				MsgI msg;
				String value = null;
				try
				{
					// then check it is a valid ip address
					value = trapIpAddressTextField.getText().trim();
				}
				catch (Exception addrEx)
				{
					configPane.selectTab(this);
					
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
							AppMsgs.CFG_081_ILLEGAL_SNMP_TRAP_ADDRESS);
							return false;
				}
				if ((msg = ipValidator.validate(value)) != null)
				{
					configPane.selectTab(this);
					
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
		        			AppMsgs.CFG_082_ERROR_IN_SNMP_TRAP_ADDRESS_PREFIX +
		        				Msgs.getMessage(msg.getMsgId(), msg.getArguments())+
		        				AppMsgs.CFG_082_ERROR_IN_SNMP_TRAP_ADDRESS_SUFFIX);
	
						return false;
				}
			} // if is not ipv6 enabled
		}

		return true;
	}

	private boolean validateTimeoutPanel()
	{
		// The parsed value is written to the DTO before the range check, so an out-of-range value
		// such as 12000 stays in the DTO even though validation fails.
		String value = snmpTimeoutTextField.getText().trim();
		
		Integer timeoutVal;
		
		try
		{
			// then check it is a number
			timeoutVal = Integer.parseInt(value);
			enterpriseSnmpDTO.setTimeout(timeoutVal);
		}
		catch (NumberFormatException e3)
		{
			configPane.selectTab(this);
			
			LogUtils.error(getClass(), "Illegal snmp timeout value parsed", e3);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
						AppMsgs.CFG_087_BAD_SNMP_TIMEOUT);

			return false;
		}
		
		// The accepted range is 0 to 9999 inclusive; both -1 and 10000 are rejected.
		if (timeoutVal.intValue() > 9999 || timeoutVal.intValue() < 0)
		{
			configPane.selectTab(this);
			
			LogUtils.error(getClass(), "Illegal snmp timeout value value");
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
							AppMsgs.CFG_087_BAD_SNMP_TIMEOUT);

			return false;
		}

		return true;
	}
	
	private boolean validateSNMPCommunity()
	{
		// Text that is only whitespace counts as empty. Unlike the other checks, this one does not
		// select the tab before warning.
		if(!getCommunityTxt.getText().trim().isEmpty())
			return true;
		
		LogUtils.error(getClass(), "SNMP community agent can not be empty");
		AppUtils.showWarningMessage(Controller.getInstance().getFrame(), 
				Msgi18n.getString(
						"Configuration.Enterprise.EnterpriseSNMP.Get_Community_Empty_Field"));
		return false;
	}
	
	@Override
	protected boolean validatePanel()
	{
		// Traps are checked first because validateTrapsPanel can raise bTrapAddrChanged, which the
		// prompt at the end of validateAccessPanel reads. The timeout comes after the access
		// check, so empty text gets the missing-timeout message rather than the bad-timeout one.
		if (validateTrapsPanel() == false)
			return false;

		if (validateAccessPanel() == false)
			return false;
		
		if (validateTimeoutPanel() == false)
			return false;
		
		if (validateSNMPCommunity() == false)
			return false;
		return true;
	}

	private boolean validateBothAuthAndPriv()
	{
		// The authentication pair is checked first; then the encryption phrase must be non-empty
		// and equal to its confirmation.
		if (validateAuth() == false)
			return false;

		String s1 = new String (passEncryptTextField1.getPassword());
		String s2 = new String (passEncryptTextField2.getPassword());

		if (s1.equals(""))
		{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
			        		AppMsgs.CFG_071_MISSING_ENCRYPT_PASSPHRASE);

			return false;
		}

		if (s1.equals(s2) == false)
		{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
	        		AppMsgs.CFG_072_ENCRYPT_PASSPHRASE_INCONSISTENT);

			return false;
		}

		return true;
	}

	private boolean validatePrivOnly()
	{
		// not implemented
		return true;
	}
	
	private boolean validateAuth()
	{
		// Empty is tested before mismatch, so an empty first field gets the missing-passphrase
		// message even if the confirm field holds text; "abc" against "abd" gives the
		// inconsistency message.
		String s1 = new String (passAuthTextField1.getPassword());
		String s2 = new String (passAuthTextField2.getPassword());

		if (s1.equals(""))
		{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
			        		AppMsgs.CFG_026_AUTH_MISSING_PASSPHRASE);

			return false;
		}

		if (s1.equals(s2) == false)
		{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
	        		AppMsgs.CFG_027_AUTH_PASSPHRASE_INCONSISTENT);

			return false;
		}
		return true;
	}

	private boolean userPromptOKed()
	{
		boolean bRet = true;

		// Up to two yes/no dialogs in sequence; answering No to the access dialog stops before the
		// trap-address dialog is shown.
		if (bAccessChanged)
		{
			configPane.selectTab(this);
			bRet = AppUtils.showYesNoQuestionDialog(
					Controller.getInstance().getFrame(),
					Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.Popup.FOLLOWING_COMMITMENT_OF_THIS_ENTERPRISE_SNMP_V3_CONFIGURATION_EDITOR_CONTENT_TO_THE_SERVER"),
					AppMsgs.SYSTEM_MESSAGE);
		}

		if (bRet == false)
			return false;

		if (bTrapAddrChanged)
		{
			configPane.selectTab(this);
			
			bRet = AppUtils.showYesNoQuestionDialog(
					Controller.getInstance().getFrame(),
					Msgi18n.getString("Configuration.Enterprise.EnterpriseSNMP.Popup.WARNING_SINCE_THE_IP_SERVER_TO_RECEIVE_SNMP_TRAPS_FIELD_HAS_BEEN_CHANGED_UPON_SAVING_IT_ALL_DEVICES_DEFINED_IN_THE_NETWORK_TREE_WILL_BE_DELETED_CONTINUE_WITH_SAVE"),
					AppMsgs.SYSTEM_MESSAGE);

			if (bRet == false)
				return false;
		}
		
		return true;
	}
	
	private void updateTextFieldSensitivity(boolean bEditable, JTextField field)
	{
		// Disabling greys the field and clears its text, while enabling leaves the text unchanged;
		// this is why actionPerformed saves and then restores the passphrases around
		// updateFieldsSensitivity.
		if (bEditable)
		{
			field.setBackground(Color.white);
			field.setEditable(bEditable);
			field.setEnabled(bEditable);
		}
		else
		{
			field.setBackground(Color.LIGHT_GRAY);
			field.setEditable(bEditable);
			field.setEnabled(bEditable);
			field.setText("");
		}
	}

	private void updateFieldsSensitivity()
	{
		String selItem = (String)securityComboBox.getSelectedItem();

		// Both-level enables all four passphrase fields, authentication-only enables just the
		// authentication pair, and no-authentication disables all four.
		if (selItem.equals(BOTH_AUTH_PRIV_LABEL))
		{
			updateTextFieldSensitivity(true, passAuthTextField1);
			updateTextFieldSensitivity(true, passAuthTextField2);
			updateTextFieldSensitivity(true, passEncryptTextField1);
			updateTextFieldSensitivity(true, passEncryptTextField2);
		}
		else if (selItem.equals(NO_AUTH_NO_PRIV_LABEL))
		{
			updateTextFieldSensitivity(false, passAuthTextField1);
			updateTextFieldSensitivity(false, passAuthTextField2);
			updateTextFieldSensitivity(false, passEncryptTextField1);
			updateTextFieldSensitivity(false, passEncryptTextField2);
		}
		else if (selItem.equals(AUTH_NO_PRIV_LABEL))
		{
			updateTextFieldSensitivity(true, passAuthTextField1);
			updateTextFieldSensitivity(true, passAuthTextField2);
			updateTextFieldSensitivity(false, passEncryptTextField1);
			updateTextFieldSensitivity(false, passEncryptTextField2);
		}
	}

	private void rememberCurrentAuthAndPriv()
	{
		// Saves only from fields that are still editable, so a value saved before a field was
		// disabled is not replaced by its cleared text.
		if (passAuthTextField1.isEditable())
			authEditValue = new String(passAuthTextField1.getPassword());
		if (passEncryptTextField1.isEditable())
			privEditValue = new String(passEncryptTextField1.getPassword());
	}

	private void setLastAuthAndPriv()
	{
		// Restores only into fields that are editable after the sensitivity update. For example,
		// at level 3 with privacy "p", switching to 2 saves "p" and clears the field; switching
		// back to 3 skips the save, because the field is disabled, and then refills both privacy
		// fields with "p".
		if (passAuthTextField1.isEditable())
		{
			passAuthTextField1.setText(authEditValue);
			passAuthTextField2.setText(authEditValue);
		}
		if (passEncryptTextField1.isEditable())
		{
			passEncryptTextField1.setText(privEditValue);
			passEncryptTextField2.setText(privEditValue);
		}
	}

	/**
	 * called when a change takes place at the variables in the panel
	 */
	@Override
	public void actionPerformed(ActionEvent arg)
	{
		// The order matters: passphrases are saved, the sensitivity update clears disabled fields,
		// and the saved values are then restored into fields that became editable.
		bHasChanged = true;
		
		rememberCurrentAuthAndPriv();
		updateFieldsSensitivity();
		setLastAuthAndPriv();

		if (arg.getSource() == securityComboBox)
		{
			// mark the field that has changed
			enterpriseSnmpDTO.setSecurityLevelChanged(true);
			bAccessChanged = true;
		}
		
		// A radio button change marks both the IPv4 and IPv6 trap addresses as changed, since
		// either one may be replaced.
		if (arg.getSource() == localServerTrapRadioButton || 
				arg.getSource() == otherServerTrapRadioButton)
		{
			// mark the field that has changed
			enterpriseSnmpDTO.setAsTrapIpChanged(true);
			// ipv6 attr also is changed
			enterpriseSnmpDTO.setAsTrapIpv6Changed(true);
			bTrapAddrChanged = true;
		}
		
		// The access panel is disabled again at the end, after updateFieldsSensitivity may have
		// enabled fields.
		AppContext.getInstance().selectionChanged(configPane);
		Controller.getInstance().updateSelectedTitleEditState(true);
		// deactivate all access panel fields
		AppUtils.enablePanel(accessPanel, false);
	}

	private class NxAgentActionListener implements ActionListener 
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{	
			if(e.getSource() == addTrapButton)
			{
				onAddTrap();
			}
			else if(e.getSource() == editTrapButton)
			{
				onEditTrap();
			}
			else if(e.getSource() == removeTrapButton)
			{
				onDeleteTrap();
			}
		}
		
		private void onEditTrap()
		{
			TrapTargetPropertiesDialog dialog = new TrapTargetPropertiesDialog(JOptionPane
					.getFrameForComponent(EnterpriseSnmpPanel.this),
					"Trap Properties - Edit");

			// The dialog opens with the selected row's target; a null result means the user
			// cancelled.
			int row = trapTable.getSelectedRow();
			WorkServerDTO wsDTO = trapTableModel.getWorkServerByIndex(row);
			WorkServerDTO resultWsDTO = dialog.edit(wsDTO);
			// in case of user cancel - return
			if(resultWsDTO == null)
				return;
			
			// update the row only if the ip and port are its own or not in the table yet
			String key = trapTableModel.getIpPortKeyFromWS(resultWsDTO);
			// The edit is accepted only if its ip/port key is not already in the table or is the
			// row's own key; an edit that collides with another row is dropped with no message.
			if(!trapTableModel.ipPortKeyExists(key) || key.equals(trapTableModel.getIpPortKeyFromWS(wsDTO)))
			{
				trapTableModel.editRow(resultWsDTO, row);

				bHasChanged = true;
				AppContext.getInstance().selectionChanged(configPane);
				Controller.getInstance().updateSelectedTitleEditState(true);
				trapTableModel.fireTableDataChanged();
				// present the changed table
				trapTable.setRowSelectionInterval(row, row);
			}

		}
		
		private void onDeleteTrap()
		{
			// perform delete
			int deleteRow = trapTable.getSelectedRow();
			// The selection moves to the row above the deleted one; deleting row 3 selects row 2,
			// and deleting row 0 selects the new row 0 if any rows remain.
			trapTableModel.deleteRow(deleteRow);
			
			bHasChanged = true;
			AppContext.getInstance().selectionChanged(configPane);
			Controller.getInstance().updateSelectedTitleEditState(true);

			trapTableModel.fireTableDataChanged();
			if (deleteRow > 0)
				trapTable.setRowSelectionInterval(deleteRow -1, deleteRow -1);
			else if (deleteRow == 0 && trapTable.getRowCount() > 0)
				trapTable.setRowSelectionInterval(0, 0);

		}

		private void onAddTrap()
		{
			TrapTargetPropertiesDialog dialog = new TrapTargetPropertiesDialog(JOptionPane
					.getFrameForComponent(EnterpriseSnmpPanel.this), 
					"Trap Properties - Add");
			// A null result means the user cancelled the dialog.
			WorkServerDTO dto = dialog.add();
			
			if (dto == null)
			{
				return;
			}

			// try to add new detail to table model
			String key = trapTableModel.getIpPortKeyFromWS(dto);
			// A target whose ip/port key already exists is ignored with no message; otherwise it
			// is appended and the last row is selected.
			if (!trapTableModel.ipPortKeyExists(key))
			{
				trapTableModel.add(dto);
				bHasChanged = true;

				AppContext.getInstance().selectionChanged(configPane);
				Controller.getInstance().updateSelectedTitleEditState(true);
				trapTableModel.fireTableDataChanged();
				// present the changed table
				trapTable.setRowSelectionInterval(trapTable.getRowCount()-1, 
					trapTable.getRowCount()-1);
			}
		}
	}
		
	/**
	 * Only mouseClicked does anything: a double click runs onEditTrap on the selected row.
	 */
	private class trapTableListener implements MouseListener
	{
		@Override
		public void mouseReleased(MouseEvent e)
		{
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			// open the dialog in edit mode on double click
			if(e.getClickCount() > 1)
				nxAgentActionListener.onEditTrap();
		}

		@Override
		public void mouseEntered(MouseEvent e)
		{
		}

		@Override
		public void mouseExited(MouseEvent e)
		{
		}

		@Override
		public void mousePressed(MouseEvent e)
		{
		}
	}
}
