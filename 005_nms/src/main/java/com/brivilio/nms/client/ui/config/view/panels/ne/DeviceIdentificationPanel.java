/*
 * A Swing configuration tab that shows and edits how a managed device is identified: its outbound
 * IPv4 and optional IPv6 management addresses, an inband address, host and domain names, primary
 * and secondary DNS servers and a direct-access option. The constructor reads the capabilities of
 * the selected topology object and uses them to decide which sections are built, shown and
 * positioned. setFieldsInPanel copies a DeviceIdentificationTopicDTO into the widgets and only
 * then attaches key and action listeners. getFieldsFromPanel writes the widget values back into
 * that same DTO instance. validatePanel runs its checks in a fixed order because the inband and
 * outband checks set the flags that its last check reads, and user edits raise both bHasChanged
 * and per-field changed flags on the DTO.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.googlecode.ipv6.IPv6Address;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.msgs.Msgs;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.document.LatinCharDocument;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.client.common.validators.ValidatorsFactory;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.IpServerItem;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.config.view.panels.common.WorkServerUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DeviceIdentificationPanel extends AbstractTopicPanel implements ItemListener, ActionListener
{
	/**
	 * Label of the placeholder entry that setDnsServerChoices puts first, at index 0, in both DNS
	 * combos. Index 0 therefore means "no server" when values are read back and when contiguity is
	 * checked.
	 */
	private static final String NO_DNS_SERVER = Msgi18n.getString("Configuration.NetEnforcer.DeviceIdentification.NO_DNS_SERVER");

	/**
	 * WorkServerDTO list taken from the loaded DTO, and may be null. getFieldsFromDnsServerCombos
	 * uses it to map a selected combo item back to an existing server record.
	 */
	private ArrayList dnsServerChoices = null;

	/**
	 * Assigned in setFieldsInPanel, then read, updated and returned by getFieldsFromPanel. Key and
	 * action listeners, which write change flags into it, are attached only after it is assigned.
	 */
	private DeviceIdentificationTopicDTO deviceIdentificationDTO = null;

	private JPanel inbandPanel = new JPanel();

	private JLabel inbandIpAddressLabel = new JLabel();

	private IpTextField inbandIpAddressTextField = new IpTextField();

	private JPanel outbandPanel = new JPanel();

	private JLabel outbandIpAddressLabel = new JLabel();

	private IpTextField outbandIpAddressTextField = new IpTextField();

	private JLabel ipv6outbandIpAddressLabel = new JLabel();

	/**
	 * Left unassigned here because buildOutbandPanel creates it as an anonymous subclass that
	 * overrides the tooltip.
	 */
	private JTextField ipv6outbandIpAddressTextField;

	private JPanel namingPanel = new JPanel();

	private JLabel hostNameLabel = new JLabel();

	private JTextField hostNameTextField = new JTextField();

	private JLabel domainNameLabel = new JLabel();

	private JTextField domainNameTextField = new JTextField();

	private JLabel primaryDnsLabel = new JLabel();

	private JComboBox primaryDnsComboBox = new JComboBox();

	private JButton primaryDnsAddButton = new JButton("..");

	private JLabel secondaryDnsLabel = new JLabel();

	private JComboBox secondaryDnsComboBox = new JComboBox();

	private JButton secondaryDnsAddButton = new JButton("..");

	private JPanel directAccessPanel = new JPanel();

	private JCheckBox mngmIPPerCCCheckBox = new JCheckBox();

	/**
	 * Set by validateInbandPanel and read by validatePanel to require at least one management
	 * address.
	 */
	private boolean bInbandDefined = false;

	/**
	 * Set by validateOutbandPanel and read together with bInbandDefined in validatePanel.
	 */
	private boolean bOutbandDefined = false;

	/**
	 * When false, buildInbandPanel greys out and locks the inband field. It also decides whether
	 * getPrintableLines prints the inband section.
	 */
	private boolean bIsInbandEnabled = true;

	private boolean bIsDirectAccessSupported = false;

	/**
	 * The constructor sets this to false. The inband panel is hidden and its load, save and use in
	 * getFieldsFromPanel are all skipped while it stays false.
	 */
	private boolean bIsInbandSupported = false;

	private TopologyObjI topologyObj = null;

	/**
	 * Global switch read once from ParameterHelper. The IPv6 fields appear only when this switch
	 * and the device capability are both on.
	 */
	private final boolean toggleIpv6support = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();
	private final boolean isIpv6MngSupport;
	private final boolean needIpv6Fields;
	/**
	 * Vertical shift applied to the outband height and to the panels below it. It makes room for
	 * the IPv6 sub-panel or takes back the space it would use.
	 */
	private final int yDelta ;

	public DeviceIdentificationPanel(ConfigPane configPane)
	{
		super(configPane);

		// With a null layout, every child below is placed by its absolute setBounds rectangle.
		setLayout(null);
		setSize(730, 600);
		// get selected tree node
		topologyObj = configPane.getSelectedId() != null 
				? configPane.getSelectedTopologyObj()
				: AppContext.getInstance().getTopologyPath().getLastPathComponent();

		// Only DEVICE and VDC objects are asked about capabilities. Any other type leaves direct
		// access unsupported and IPv6 management off. isIpv6MngSupport is final, so every branch
		// must assign it.
		if (topologyObj.getCmsObjType() == CmsObjType.DEVICE)
		{
			bIsDirectAccessSupported = ((Device) topologyObj).isCapabilitySupported(Property.directAccess);
			isIpv6MngSupport = ((Device) topologyObj).isCapabilitySupported(Property.IPv6MngSupport);
		}
		else if (topologyObj.getCmsObjType() == CmsObjType.VDC)
		{
			bIsDirectAccessSupported = ((Collector) topologyObj).isCapabilitySupported(Property.directAccess);
			isIpv6MngSupport = ((Collector) topologyObj).isCapabilitySupported(Property.IPv6MngSupport);
		}
		else
		{
			isIpv6MngSupport = false;
		}
		needIpv6Fields = toggleIpv6support && isIpv6MngSupport;
		// Worked example: with IPv6 fields, yDelta is 10, the outband panel is 130 high, the
		// naming panel starts at y 144 and direct access at y 390. Without them, yDelta is -50,
		// giving 70, 84 and 330.
		yDelta = needIpv6Fields ? 10 : -50 ;
		bIsInbandSupported = false;
		// The flags and yDelta must be set before these builders run, because they read them for
		// visibility and bounds.
		buildInbandPanel();
		buildOutbandPanel();
		buildNamingPanel();
		buildDirectAccessPanel();
		setToolTips();

		// Focus listeners go on now. Key and action listeners wait until setFieldsInPanel has
		// loaded the data.
		addFocusListeners();
		addMouseListeners();
	}

	private void setToolTips()
	{
		// Attaches a localized tooltip to each editable control. The IPv6 field gets its tooltip
		// from its own override instead.
		inbandIpAddressTextField.setToolTipText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.Tooltip.ENTER_THE_CONNECTION_CONTROL_IP_ADDRESS"));
		outbandIpAddressTextField.setToolTipText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.Tooltip.ENTER_THE_OUTBOUND_IP_OF_THE_NETENFORCER_HERE"));
		hostNameTextField.setToolTipText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.Tooltip.ENTER_THE_HOST_NAME_OF_THE_NETENFORCER_HERE2"));
		domainNameTextField.setToolTipText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.Tooltip.ENTER_THE_DOMAIN_NAME_OF_THE_NETENFORCER_HERE"));
		primaryDnsComboBox.setToolTipText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.Tooltip.SELECT_THE_IP_ADDRESS_OF_THE_PRIMARY_DNS"));
		primaryDnsAddButton.setToolTipText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.Tooltip.SELECT_THE_IP_ADDRESS_OF_THE_PRIMARY_DNS2"));
		secondaryDnsComboBox.setToolTipText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.Tooltip.SELECT_THE_IP_ADDRESS_OF_THE_SECONDARY_DNS"));
		secondaryDnsAddButton.setToolTipText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.Tooltip.SELECT_THE_IP_ADDRESS_OF_THE_SECONDARY_DNS2"));
	}

	private void buildInbandPanel()
	{

		// The inband panel sits to the right of the outband panel, at x 363. Its children are
		// positioned absolutely.
		inbandPanel.setLayout(null);
		TitledBorder titledBorder = new TitledBorder(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.CONNECTION_CONTROL"));
		titledBorder.setBorder(new EtchedBorder());
		inbandPanel.setBorder(titledBorder);
		inbandPanel.setBounds(363, 12, 347, 180);

		inbandIpAddressLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.DeviceIdentification.IP_ADDRESS"));
		inbandIpAddressLabel.setBounds(12, 24, 175, 22);
		inbandPanel.add(inbandIpAddressLabel);

		inbandIpAddressTextField.setBounds(194, 24, 120, 22);
		inbandPanel.add(inbandIpAddressTextField);

		inbandPanel.setVisible(true);

		// If inband is not enabled, the label is greyed out and the field is made both disabled
		// and non-editable.
		if (!bIsInbandEnabled)
		{
			inbandIpAddressLabel.setEnabled(false);

			inbandIpAddressTextField.setEnabled(false);
			inbandIpAddressTextField.setEditable(false);

		}

		add(inbandPanel);
		// The panel is added to the tab but stays hidden unless inband is supported, which the
		// constructor has turned off.
		inbandPanel.setVisible(bIsInbandSupported);

	}

	private void buildOutbandPanel()
	{
		// panel
		outbandPanel.setLayout(null);
		TitledBorder titledBorder = new TitledBorder(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.OUT_OF_BAND_MANAGEMENT"));
		titledBorder.setBorder(new EtchedBorder());
		outbandPanel.setBorder(titledBorder);
		// The height is 120 + yDelta. That is 130 when the IPv6 sub-panel at y 66 (50 high) must
		// fit, and 70 when only the IPv4 sub-panel at y 14 is shown.
		outbandPanel.setBounds(12, 12, 347, 120 + yDelta);

		// sub panels outband
        JPanel ipv4outbandPanel = new JPanel();
		ipv4outbandPanel.setLayout(null);
		TitledBorder ipv4titledBorder = new TitledBorder("IPv4");
		ipv4titledBorder.setBorder(new EtchedBorder());
		ipv4outbandPanel.setBorder(ipv4titledBorder);
		ipv4outbandPanel.setBounds(12, 14, 327, 50);
		// ipv4 ifc
		outbandIpAddressLabel.setText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.IP_ADDRESS2"));
		outbandIpAddressLabel.setBounds(12, 18, 160, 22);
		ipv4outbandPanel.add(outbandIpAddressLabel);

		outbandIpAddressTextField.setBounds(180, 18, 120, 22);
		// The outbound IPv4 address is display-only in this panel.
		outbandIpAddressTextField.setEditable(false);

		ipv4outbandPanel.add(outbandIpAddressTextField);
		outbandPanel.add(ipv4outbandPanel);
		//ipv6
        final JPanel ipv6outbandPanel = new JPanel();
		ipv6outbandPanel.setLayout(null);
		TitledBorder ipv6titledBorder = new TitledBorder("IPv6");
		ipv6titledBorder.setBorder(new EtchedBorder());
		ipv6outbandPanel.setBorder(ipv6titledBorder);
		ipv6outbandPanel.setBounds(12, 66, 327, 50);
		// ipv6
		ipv6outbandIpAddressLabel.setText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.IP_ADDRESS2"));
		ipv6outbandIpAddressLabel.setBounds(12, 18, 160, 22);
		ipv6outbandPanel.add(ipv6outbandIpAddressLabel);

		// tooltip shows the full address, which may not fit in the field
		ipv6outbandIpAddressTextField = new JTextField()
		{
			@Override
			public String getToolTipText(MouseEvent event)
			{
				return ipv6outbandIpAddressTextField.getText();
			}
		};

		ipv6outbandIpAddressTextField.setEditable(false);

		ipv6outbandIpAddressTextField.setBounds(180, 18, 120, 22);

		// Replaces the default document with the IPv6 input document from DocumentsFactory.
		ipv6outbandIpAddressTextField.setDocument(DocumentsFactory.createIpv6Document());
		ipv6outbandPanel.add(ipv6outbandIpAddressTextField);
		// No static tooltip text is ever set on this field, so it must be registered with
		// ToolTipManager by hand. Otherwise the getToolTipText override would never be queried.
		ToolTipManager.sharedInstance().registerComponent(ipv6outbandIpAddressTextField);

		// The IPv6 widgets are always created, so the listener and getter code can refer to them,
		// but they are added to the panel only when needIpv6Fields is true.
		if (needIpv6Fields)
		{
			outbandPanel.add(ipv6outbandPanel);
		}

		outbandPanel.setVisible(true);
		add(outbandPanel);
	}

	private void buildNamingPanel()
	{
		namingPanel.setLayout(null);
		TitledBorder titledBorder = new TitledBorder(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.HOST_NAMING"));
		titledBorder.setBorder(new EtchedBorder());
		namingPanel.setBorder(titledBorder);
		// Placed just below the outband panel: y 134 + yDelta follows the outband panel's bottom
		// edge at 12 + 120 + yDelta.
		namingPanel.setBounds(12, 134 + yDelta, 347, 170);

		hostNameLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.DeviceIdentification.HOST_NAME"));
		hostNameLabel.setBounds(12, 24, 175, 22);
		namingPanel.add(hostNameLabel);

		hostNameTextField.setBounds(194, 24, 120, 22);
		namingPanel.add(hostNameTextField);

		domainNameLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.DeviceIdentification.DOMAIN_NAME"));
		domainNameLabel.setBounds(12, 50, 175, 22);
		namingPanel.add(domainNameLabel);

		domainNameTextField.setBounds(194, 50, 120, 22);
		namingPanel.add(domainNameTextField);

		namingPanel.setVisible(true);
		add(namingPanel);

		primaryDnsLabel.setText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.PRIMARY_SERVER"));
		namingPanel.add(primaryDnsLabel);
		primaryDnsLabel.setBounds(12, 76, 175, 22);

		namingPanel.add(primaryDnsComboBox);
		primaryDnsComboBox.setBounds(194, 76, 120, 22);

		// The ".." buttons sit right of their combos and open the add-DNS-server dialog handled in
		// actionPerformed.
		primaryDnsAddButton.setBounds(316, 76, 22, 22);
		namingPanel.add(primaryDnsAddButton);

		secondaryDnsLabel.setText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.SECONDARY_SERVER"));
		namingPanel.add(secondaryDnsLabel);
		secondaryDnsLabel.setBounds(12, 102, 175, 22);

		namingPanel.add(secondaryDnsComboBox);
		secondaryDnsComboBox.setBounds(194, 102, 120, 22);

		secondaryDnsAddButton.setBounds(316, 102, 22, 22);
		namingPanel.add(secondaryDnsAddButton);

		// Both name fields are limited to the Latin-character document that DocumentsFactory
		// supplies.
		hostNameTextField.setDocument((LatinCharDocument) DocumentsFactory.createLatinCharDocument());
		domainNameTextField.setDocument((LatinCharDocument) DocumentsFactory.createLatinCharDocument());
	}

	private void buildDirectAccessPanel()
	{
		directAccessPanel.setLayout(null);
		TitledBorder titledBorder = new TitledBorder(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.DIRECT_ACCESS"));
		titledBorder.setBorder(new EtchedBorder());
		directAccessPanel.setBorder(titledBorder);
		// Its y position moves by the same yDelta as the naming panel, so the stack stays aligned
		// whether or not IPv6 is shown.
		directAccessPanel.setBounds(12, 380 + yDelta, 347, 100);

		mngmIPPerCCCheckBox.setText(Msgi18n
				.getString("Configuration.NetEnforcer.DeviceIdentification.DIRECT_ACCESS.MNGM_IP_PER_CC"));
		mngmIPPerCCCheckBox.setBounds(12, 24, 175, 22);
		directAccessPanel.add(mngmIPPerCCCheckBox);

		// Direct access is shown only when the topology object reports the directAccess
		// capability.
		directAccessPanel.setVisible(bIsDirectAccessSupported);
		add(directAccessPanel);
	}

	/**
	 * Called from setFieldsInPanel after the widgets are filled. If it ran earlier, the
	 * programmatic combo selections during loading would fire actionPerformed and wrongly mark the
	 * panel as changed. Passing this to addKeyListener relies on AbstractTopicPanel being the key
	 * listener.
	 */
	private void addListeners()
	{
		inbandIpAddressTextField.addKeyListener(this);

		outbandIpAddressTextField.addKeyListener(this);
		ipv6outbandIpAddressTextField.addKeyListener(this);

		hostNameTextField.addKeyListener(this);
		domainNameTextField.addKeyListener(this);

		primaryDnsComboBox.addActionListener(this);
		primaryDnsAddButton.addActionListener(this);

		secondaryDnsComboBox.addActionListener(this);
		secondaryDnsAddButton.addActionListener(this);

		mngmIPPerCCCheckBox.addActionListener(this);
	}

	private void addMouseListeners()
	{
		// Mouse events on the inband field go to the config pane rather than to this panel.
		inbandIpAddressTextField.addMouseListener(configPane);
	}

	/**
	 * this is registered as focus listener, a role supplied by AbstractTopicPanel.
	 */
	protected void addFocusListeners()
	{
		inbandIpAddressTextField.addFocusListener(this);

		outbandIpAddressTextField.addFocusListener(this);
		ipv6outbandIpAddressTextField.addFocusListener(this);

		hostNameTextField.addFocusListener(this);
		domainNameTextField.addFocusListener(this);

		primaryDnsComboBox.addFocusListener(this);
		primaryDnsAddButton.addFocusListener(this);

		secondaryDnsComboBox.addFocusListener(this);
		secondaryDnsAddButton.addFocusListener(this);
	}

	private void setInbandPanel() throws ConfigurationException
	{
		Integer IVal;

		// A null or zero inband address leaves the field empty. Any other value is shown in dotted
		// IPv4 form.
		IVal = deviceIdentificationDTO.getIpAddressInband();

		if (IVal != null && IVal.intValue() != 0)
		{
			int iVal = IVal.intValue();
			String sVal = NetAddr.toIpv4Addr(iVal);
			inbandIpAddressTextField.setText(sVal);
		}

		IVal = deviceIdentificationDTO.getNetworkMaskInband();

		if (IVal != null && IVal.intValue() != 0)
		{
			try
			{
				// The mask bit count is converted only to check it. A failure is logged and
				// rethrown as ConfigurationException, which aborts loading of the panel.
				NetAddr.maskBits2Ipv4Addr(IVal.intValue());
			}
			catch (Exception e)
			{
				LogUtils.error(getClass(), "Error converting inband mask bit count ", e);
				throw new ConfigurationException("Illegitimate Inband Network mask");
			}
		}

		// The inband gateway is converted when non-zero, but nothing is shown in the panel.
		IVal = deviceIdentificationDTO.getGatewayInband();

		if (IVal != null)
		{
			int iVal = IVal.intValue();
			if (iVal != 0)
			{
				NetAddr.toIpv4Addr(iVal);
			}
		}
	}

	private void setOutbandPanel() throws ConfigurationException
	{
		Integer IVal;

		// The IPv6 address is loaded only when the IPv6 fields exist.
		if (needIpv6Fields)
		{
			ipv6outbandIpAddressTextField.setText(deviceIdentificationDTO.getNetAddressOutband());
		}

		IVal = deviceIdentificationDTO.getIpAddressOutband();

		// Unlike inband, only null is skipped here, so a zero outbound address is still converted
		// and displayed.
		if (IVal != null)
		{
			int iVal = IVal.intValue();
			String sVal = NetAddr.toIpv4Addr(iVal);
			outbandIpAddressTextField.setText(sVal);
		}

		IVal = deviceIdentificationDTO.getNetworkMaskOutband();

		// Same mask check as inband. A bad bit count stops loading with ConfigurationException.
		if (IVal != null)
		{
			try
			{
				NetAddr.maskBits2Ipv4Addr(IVal.intValue());
			}
			catch (Exception e)
			{
				LogUtils.error(getClass(), "Error converting outband mask bit count ", e);
				throw new ConfigurationException("Illegitimate Outband Network mask");
			}
		}

		IVal = deviceIdentificationDTO.getGatewayOutband();

		if (IVal != null)
		{
			int iVal = IVal.intValue();
			NetAddr.toIpv4Addr(iVal);
		}
	}

	private void setDirectAccessPanel() throws ConfigurationException
	{
		Integer val = deviceIdentificationDTO.getDirectAccess();
		// Only the value DIRECT_ACCESS_ENABLED (1) ticks the box. Null, 2 or any other value
		// leaves it clear.
		boolean isSelected = (val == null) ? false : (val.intValue() == DIRECT_ACCESS_ENABLED);
		mngmIPPerCCCheckBox.setSelected(isSelected);
	}

	private void setNamingPanel() throws ConfigurationException
	{
		String sVal;

		sVal = deviceIdentificationDTO.getHost();

		// A missing or blank host name is a load error that stops the panel from being filled. A
		// blank domain name is only logged.
		if (sVal == null)
		{
			throw new ConfigurationException("No host name for device");
		}

		if (sVal.trim().equals(""))
		{
			throw new ConfigurationException("No host name for device");
		}

		hostNameTextField.setText(sVal);

		sVal = deviceIdentificationDTO.getDomainName();

		if (sVal != null && sVal.trim().equals(""))
		{
			LogUtils.debug(getClass(), "No domain name for device");
		}

		domainNameTextField.setText(sVal);

		// The DNS combos are filled last, after host and domain are already set.
		setDnsServerChoices(deviceIdentificationDTO);
	}

	protected void setFieldsInPanel(Object obj) throws ConfigurationException
	{
		// Any argument that is not a DeviceIdentificationTopicDTO is ignored and leaves the panel
		// unchanged.
		if (obj instanceof DeviceIdentificationTopicDTO)
		{
			
			deviceIdentificationDTO = (DeviceIdentificationTopicDTO) obj;
			if (bIsInbandSupported)
			{
				setInbandPanel();
			}
			setOutbandPanel();
			setNamingPanel();
			if (bIsDirectAccessSupported)
			{
				setDirectAccessPanel();
			}
			// Listeners are attached after every field is set, and bHasChanged is then cleared.
			// Loading therefore never leaves the panel flagged as edited.
			addListeners();
			bHasChanged = false;
		}
	}

	private void getFieldsFromNamingPanel()
	{
		// Host and domain are stored trimmed. The DNS selections are converted right after.
		deviceIdentificationDTO.setHost(hostNameTextField.getText().trim());
		deviceIdentificationDTO.setDomainName(domainNameTextField.getText().trim());
		getFieldsFromDnsServerCombos();
	}

	private void getFieldsFromInbandPanel() throws IllegalAddressException
	{
		// An empty field clears the inband address in the DTO. Otherwise the text is parsed, and
		// an IllegalAddressException propagates to getFieldsFromPanel.
		if (inbandIpAddressTextField.isFieldEmpty())
		{
			deviceIdentificationDTO.setIpAddressInband(null);
		}
		else
		{
			String sVal = inbandIpAddressTextField.getText().trim();
			int iVal = NetAddr.toIntIpv4(sVal);
			deviceIdentificationDTO.setIpAddressInband(new Integer(iVal));
		}
	}

	private void getFieldsFromOutbandPanel() throws IllegalAddressException
	{
		if (needIpv6Fields)
		{
			String sVal = ipv6outbandIpAddressTextField.getText().trim();
			// Blank IPv6 text is stored as null rather than as an empty string.
			deviceIdentificationDTO.setNetAddressOutband(sVal.isEmpty() ? null : sVal);
		}

		if (outbandIpAddressTextField.isFieldEmpty())
		{
			deviceIdentificationDTO.setIpAddressOutband(null);
		}
		else
		{
			String sVal = outbandIpAddressTextField.getText().trim();
			int iVal = NetAddr.toIntIpv4(sVal);
			deviceIdentificationDTO.setIpAddressOutband(new Integer(iVal));
		}
	}

	private void getFieldsFromDirectAccessPanel()
	{
		// Stores 1 when ticked and 2 when clear, the same codes that setDirectAccessPanel reads.
		int val = mngmIPPerCCCheckBox.isSelected() ? DIRECT_ACCESS_ENABLED
				: DIRECT_ACCESS_DISABLED;
		deviceIdentificationDTO.setDirectAccess(val);
	}

	protected Object getFieldsFromPanel()
	{
		try
		{
			// Naming is written first, so its values reach the DTO even when a later address
			// conversion fails.
			getFieldsFromNamingPanel();
			if (bIsInbandSupported)
			{
				getFieldsFromInbandPanel();
			}
			getFieldsFromOutbandPanel();
			if (bIsDirectAccessSupported)
			{
				getFieldsFromDirectAccessPanel();
			}

		}
		catch (IllegalAddressException e2)
		{
			configPane.selectTab(this);
			LogUtils.error(getClass(), "Illegal address error when setting fields", e2);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.CFG_007_ERR_BAD_ADDRESS_DEVICE_ID);
			e2.printStackTrace();
		}

		return deviceIdentificationDTO;
	}

	private boolean validateNamingPanel()
	{
		MsgI msg;
		// validate host name
		ValidatorI hostValidator = ValidatorsFactory.createHostNameValidator();
		String sVal = hostNameTextField.getText().trim();

		if (sVal.equals(""))
		{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.CFG_036_NO_NETENFORCER_HOST);
			return false;
		}
		msg = hostValidator.validate(sVal);
		if (msg != null)
		{
			configPane.selectTab(this);
			// The warning text is the fixed prefix, then the validator's message formatted from
			// its id and arguments, then the fixed suffix.
			AppUtils.showWarningMessage(Controller
					.getInstance()
					.getFrame(),
					AppMsgs.CFG_046_DEVICE_HOST_NAME_ERROR_PREFIX
							+ Msgs.getMessage(msg.getMsgId(), msg.getArguments())
							+ AppMsgs.CFG_046_DEVICE_HOST_NAME_ERROR_SUFFIX);
			return false;
		}
		// validate domain name
		sVal = domainNameTextField.getText().trim();

		if (sVal.equals(""))
		{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.CFG_015_NO_DOMAIN);
			return false;
		}

		// Rejects a secondary DNS server that is chosen without a primary.
		if (!areAnyDefinedDnsServersContiguous())
		{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.CFG_018_DNS_SERVERS_NOT_CONTIGUOUS);
			return false;
		}

		return true;
	}

	private boolean validateInbandPanel()
	{
		MsgI msg;
		// validate ip
		String sVal = "";
		ValidatorI ipValidator = ValidatorsFactory.createIpValidator();
		ValidatorsFactory.createIpMaskValidator();

		boolean bIpDefined = true;
		// An empty inband field is allowed and only marks inband as undefined. Non-empty text must
		// pass the IP validator.
		if (!inbandIpAddressTextField.isFieldEmpty())
		{
			try
			{
				sVal = inbandIpAddressTextField.getText().trim();
			}
			catch (Exception addrEx)
			{
				configPane.selectTab(this);
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
						AppMsgs.CFG_051_ERR_ILLEGAL_INBAND_ADDR);
				return false;
			}

			msg = ipValidator.validate(sVal);
			if (msg != null)
			{
				configPane.selectTab(this);
				AppUtils.showWarningMessage(Controller
						.getInstance()
						.getFrame(),
						AppMsgs.CFG_052_INBAND_IP_ERROR_PREFIX
								+ Msgs.getMessage(msg.getMsgId(), msg.getArguments())
								+ AppMsgs.CFG_052_INBAND_IP_ERROR_SUFFIX);
				return false;
			}
		}
		else
		{
			bIpDefined = false;
		}

		// Either branch returns true once the text is valid, after recording in bInbandDefined
		// whether an address was given.
		if (bIpDefined)
		{
			bInbandDefined = true;
			return true;
		}

		if (!bIpDefined)
		{
			bInbandDefined = false;
			return true;
		}

		configPane.selectTab(this);
		AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
				AppMsgs.CFG_058_INBAND_PARTIALLY_DEFINED);
		return false;
	}

	/**
	 * Returns true unless validation fails, and records in bOutbandDefined whether the IPv4 or
	 * the IPv6 outbound address is present. bIpv6Defined starts true and is cleared only when the
	 * IPv6 fields are shown and empty. So without the IPv6 fields, outbound always counts as
	 * defined.
	 */
	private boolean validateOutbandPanel()
	{
		MsgI msg;
		// validate ip
		String sVal = null;
		ValidatorI ipValidator = ValidatorsFactory.createIpValidator();
		ValidatorsFactory.createIpMaskValidator();

		boolean bIpDefined = true;
		boolean bIpv6Defined = true;
		try
		{
			if (needIpv6Fields)
			{
				sVal = ipv6outbandIpAddressTextField.getText().trim();
				if (sVal.isEmpty())
				{
					bIpv6Defined = false;
				}
				else
				{
					// fromString throws on malformed IPv6 text. The catch below turns any such
					// exception into the illegal-outband-address warning.
					IPv6Address.fromString(sVal);
				}
			}
			if (!outbandIpAddressTextField.isFieldEmpty())
			{
				sVal = outbandIpAddressTextField.getText().trim();
			}
			else
			{
				bIpDefined = false;
			}
		}
		catch (Exception addrEx)
		{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.CFG_059_ERR_ILLEGAL_OUTBAND_ADDR);
			return false;
		}
		// sVal holds the IPv4 text only when the IPv4 field is non-empty. A value of exactly "..."
		// counts as not defined.
		if (bIpDefined && sVal != null)
		{
			if (sVal.equals("..."))
			{
				bIpDefined = false;
			}
			else
			{
				msg = ipValidator.validate(sVal);
				if (msg != null)
				{
					configPane.selectTab(this);
					AppUtils.showWarningMessage(Controller
							.getInstance()
							.getFrame(),
							AppMsgs.CFG_060_OUTBAND_IP_ERROR_PREFIX
									+ Msgs.getMessage(msg.getMsgId(), msg.getArguments())
									+ AppMsgs.CFG_060_OUTBAND_IP_ERROR_SUFFIX);
					return false;
				}
			}
		}
		bOutbandDefined = false;
		boolean allIpv4defined = bIpDefined;
		boolean allIpv6defined = bIpv6Defined;
		if (allIpv4defined || allIpv6defined)
		{
			bOutbandDefined = true;
			return true;
		}
		// Both addresses are missing; validatePanel warns if no inband address is defined either.
		return true;
	}

	/**
	 * Order matters. The inband and outband checks set bInbandDefined and bOutbandDefined, which
	 * the final check reads. Each failing check has already selected this tab and shown its own
	 * message.
	 */
	protected boolean validatePanel()
	{
		if (!validateNamingPanel())
		{
			return false;
		}
		if (!validateInbandPanel())
		{
			return false;
		}
		if (!validateOutbandPanel())
		{
			return false;
		}
		if (!bInbandDefined && !bOutbandDefined)
		{
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					AppMsgs.CFG_067_NO_INBAND_OR_OUTBAND);
			return false;
		}

		return true;
	}

	public void itemStateChanged(ItemEvent e)
	{
	}

	public boolean hasChanged()
	{
		return bHasChanged;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Any action from a registered control marks the panel as edited.
		bHasChanged = true;
		if ((e.getSource() == primaryDnsAddButton) || (e.getSource() == secondaryDnsAddButton))
		{
			// Both add buttons open the dialog against the primary combo and check it for
			// duplicates. The combos are given identical items, so checking one covers both.
			IpServerItem ipServerItem = WorkServerUtils.getServerForCombo(
					Msgi18n.getString("Configuration.NetEnforcer.DeviceIdentification.ADD_DNS_SERVER"),
					primaryDnsComboBox);
			if (ipServerItem != null)
			{
				if (!WorkServerUtils
						.itemAlreadyExists(ipServerItem.getIpAsString(), primaryDnsComboBox))
				{
					// The same item object is added to both combos, keeping their indexes in step.
					// Index 0 is the placeholder in each.
					primaryDnsComboBox.addItem(ipServerItem);
					secondaryDnsComboBox.addItem(ipServerItem);
				}
				if (e.getSource() == primaryDnsAddButton)
				{
					// setSelectedItem makes the combo fire its own action event, which re-enters
					// this method and sets the matching primary or secondary changed flag.
					primaryDnsComboBox.setSelectedItem(ipServerItem);
				}
				if (e.getSource() == secondaryDnsAddButton)
				{
					secondaryDnsComboBox.setSelectedItem(ipServerItem);
				}
				deviceIdentificationDTO.setDnsWorkServerDTOListChanged(true);
			}
		}
		if (e.getSource() == primaryDnsComboBox)
		{
			deviceIdentificationDTO.setPrimaryWorkServerDTOChanged(true);
		}
		if (e.getSource() == secondaryDnsComboBox)
		{
			deviceIdentificationDTO.setSecondaryWorkServerChanged(true);
		}
		if (e.getSource() == mngmIPPerCCCheckBox)
		{
			deviceIdentificationDTO.setDirectAccessChanged(true);
		}
		// Notifies the application that this pane's selection changed, and marks the selected
		// title as being edited.
		AppContext.getInstance().selectionChanged(configPane);
		Controller.getInstance().updateSelectedTitleEditState(true);
	}

	public int getTopicID()
	{
		return TopicDescriptor.ID_DEVICE_IDENTIFICATION_TOPIC;
	}

	/**
	 * Codes stored in the DTO's direct-access value: 1 for the ticked box, 2 for the clear one.
	 */
	public final static int DIRECT_ACCESS_ENABLED = 1;
	public final static int DIRECT_ACCESS_DISABLED = 2;

	private void setDnsServerChoices(DeviceIdentificationTopicDTO deviceIdentificationDTO)
	{
		// The placeholder is added first, so it takes index 0 in both combos.
		primaryDnsComboBox.addItem(NO_DNS_SERVER);
		secondaryDnsComboBox.addItem(NO_DNS_SERVER);

		dnsServerChoices = (ArrayList) deviceIdentificationDTO.getDnsWorkServerDTOList();
		if (dnsServerChoices != null)
		{
			// Each known DNS server becomes one IpServerItem, built from its address and id and
			// shared by both combos.
			Iterator it = dnsServerChoices.iterator();
			while (it.hasNext())
			{
				WorkServerDTO wrkServerDTO = (WorkServerDTO) it.next();
				IpServerItem comboItem = new IpServerItem(wrkServerDTO.getNetAddr(),
						wrkServerDTO.getId());
				primaryDnsComboBox.addItem(comboItem);
				secondaryDnsComboBox.addItem(comboItem);
			}
		}
		WorkServerDTO serverDTO = deviceIdentificationDTO.getPrimaryWorkServerDTO();
		if (serverDTO != null)
		{
			// The stored primary server is matched to an existing combo item. If no match is
			// found, the current selection is left as it is.
			IpServerItem item = WorkServerUtils.dtoToComboItem(serverDTO, primaryDnsComboBox);
			if (item != null)
			{
				primaryDnsComboBox.setSelectedItem(item);
			}
		}
		else
		{
			// With no stored server, the placeholder at index 0 is selected.
			primaryDnsComboBox.setSelectedIndex(0);
		}
		serverDTO = deviceIdentificationDTO.getSecondaryWorkServerDTO();
		if (serverDTO != null)
		{
			IpServerItem item = WorkServerUtils.dtoToComboItem(serverDTO, secondaryDnsComboBox);
			if (item != null)
			{
				secondaryDnsComboBox.setSelectedItem(item);
			}
		}
		else
		{
			secondaryDnsComboBox.setSelectedIndex(0);
		}

	}

	private void getFieldsFromDnsServerCombos()
	{
		// Index 0 is the placeholder and means no server. Every other index holds an IpServerItem,
		// so the cast below holds.
		if (primaryDnsComboBox.getSelectedIndex() == 0)
		{
			deviceIdentificationDTO.setPrimaryWorkServerDTO(null);
		}
		else
		{
			IpServerItem ipServerComboItem = (IpServerItem) primaryDnsComboBox.getSelectedItem();
			// The selected item is mapped back to a record in dnsServerChoices. An item added
			// through the ".." dialog has no record and gets a new DTO from makeNewWorkServerDTO.
			WorkServerDTO serverDTO = WorkServerUtils.comboItemToDTO(ipServerComboItem,
					dnsServerChoices);
			if (serverDTO == null)
			{
				serverDTO = WorkServerUtils.makeNewWorkServerDTO(ipServerComboItem, 1);
			}
			deviceIdentificationDTO.setPrimaryWorkServerDTO(serverDTO);
		}
		if (secondaryDnsComboBox.getSelectedIndex() == 0)
		{
			deviceIdentificationDTO.setSecondaryWorkServerDTO(null);
		}
		else
		{
			IpServerItem ipServerComboItem = (IpServerItem) secondaryDnsComboBox.getSelectedItem();
			WorkServerDTO serverDTO = WorkServerUtils.comboItemToDTO(ipServerComboItem,
					dnsServerChoices);
			if (serverDTO == null)
			{
				serverDTO = WorkServerUtils.makeNewWorkServerDTO(ipServerComboItem, 1);
			}
			deviceIdentificationDTO.setSecondaryWorkServerDTO(serverDTO);
		}

	}

	protected void tagVariableChange(Object source)
	{
		// Marks in the DTO which text field was edited. Each source is a distinct field, so at
		// most one branch matches, and the edit state is updated in every case.
		if (source == ipv6outbandIpAddressTextField) {
			deviceIdentificationDTO.setNetAddressOutbandChanged(true);
		}
		if (source == inbandIpAddressTextField)
		{
			deviceIdentificationDTO.setIpAddressInbandChanged(true);
		}
		if (source == outbandIpAddressTextField)
		{
			deviceIdentificationDTO.setIpAddressOutbandChanged(true);
		}
		else if (source == hostNameTextField)
		{
			deviceIdentificationDTO.setHostChanged(true);
		}
		else if (source == domainNameTextField)
		{
			deviceIdentificationDTO.setDomainNameChanged(true);
		}

		Controller.getInstance().updateSelectedTitleEditState(true);
	}

	protected boolean deviceNeedsReboot()
	{
		return bDeviceNeedsReboot;
	}

	private boolean areAnyDefinedDnsServersContiguous()
	{
		boolean bNotContiguous = false;
		// Worked cases: primary 0 and secondary 2 returns false; primary 1 and secondary 0 returns
		// true; both 0 returns true. An index of -1, meaning no selection, counts as empty.
		if (primaryDnsComboBox.getSelectedIndex() <= 0)
		{
			bNotContiguous = true;
		}
		if (secondaryDnsComboBox.getSelectedIndex() <= 0)
		{
			bNotContiguous = true;
		}
		else
		{
			if (bNotContiguous)
			{
				return false;
			}
		}

		return true;
	}

	protected boolean panelNeedsReload()
	{
		return false;
	}

	/**
	 * Builds the printable "label value" lines in the order the sections appear on screen. The
	 * IPv6 address and direct-access setting are not included.
	 */
	protected Vector getPrintableLines()
	{
		Vector lines = new Vector();
		try
		{

			String s = " ";
			// The inband lines are controlled by bIsInbandEnabled, not by whether inband is
			// supported.
			if (bIsInbandEnabled)
			{
				s = Msgi18n.getString("Configuration.NetEnforcer.DeviceIdentification.IN_BAND_MANAGEMENT");
				lines.addElement(s);
				s = inbandIpAddressLabel.getText() + " " + inbandIpAddressTextField.getText();
				lines.addElement(s);
			}

			s = Msgi18n.getString("Configuration.NetEnforcer.DeviceIdentification.OUT_OF_BAND_MANAGEMENT");
			lines.addElement(s);
			s = outbandIpAddressLabel.getText() + " "
					+ outbandIpAddressTextField.getText(false, false);
			lines.addElement(s);

			s = Msgi18n.getString("Configuration.NetEnforcer.DeviceIdentification.HOST_NAMING");
			lines.addElement(s);
			s = hostNameLabel.getText() + " " + hostNameTextField.getText();
			lines.addElement(s);
			s = domainNameLabel.getText() + " " + domainNameTextField.getText();
			lines.addElement(s);
			// A null combo selection would throw here. The empty catch then returns the lines
			// already gathered.
			s = primaryDnsLabel.getText() + " "
					+ primaryDnsComboBox.getSelectedItem().toString();
			lines.addElement(s);
			s = secondaryDnsLabel.getText() + " "
					+ secondaryDnsComboBox.getSelectedItem().toString();
			lines.addElement(s);

		}
		catch (Exception e)
		{
		}

		return lines;
	}

}
