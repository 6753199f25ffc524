/*
 * Builds and runs the configuration tab that edits a collector's management addresses, host name,
 * domain name and primary and secondary DNS servers. The constructor reads the selected
 * collector's capabilities and lays out the fields, with an IPv6 row and DNS rows only when those
 * capabilities allow. setFieldsInPanel loads a CIPPropertiesConfDTO into the widgets.
 * validatePanel checks them, and getFieldsFromPanel writes them back into that same DTO. Key,
 * focus and action events set per-field change flags on the DTO and mark the panel as edited, so
 * the DTO is shared state between loading, editing and saving.
 */
package com.brivilio.nms.client.ui.config.view.panels.stc;

import com.googlecode.ipv6.IPv6Address;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.msgs.Msgs;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.client.common.validators.ValidatorsFactory;
import com.brivilio.nms.client.data.topology.Collector;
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
import com.brivilio.nms.configuration.management.collector.dto.CIPPropertiesConfDTO;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 *
 * Panel that organizes the Host name, domain, IP addresses for this collector.<br>
 */
public class StcIdentificationPanel extends AbstractTopicPanel implements ActionListener {
    /**
     * Localized text of the "no DNS server" combo entry
     */
    private static final String NO_DNS_SERVER = Msgi18n.getString("Configuration.STC.StcIdentification.NO_DNS_SERVER");

    // DNS servers in combos come from the server side list
    private ArrayList dnsServerChoices = null;

    // Local fields
    private JLabel ipAddressLabel = new JLabel();
    private IpTextField ipAddressTextField = new IpTextField();
    private JLabel ipv6AddressLabel = new JLabel();
    /**
     * Created in buildPanel rather than here, because it is an anonymous subclass whose tooltip
     * returns the field's own text.
     */
    private JTextField ipv6AddressTextField;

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

    // IPv6 support flags and layout offset for this panel
    private final boolean toggleIpv6support = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();
    /**
     * True when the selected collector reports the IPv6 management capability.
     */
    private final boolean isIpv6MngSupport;
    /**
     * IPv6 widgets are shown, loaded and validated only when both the global toggle and the
     * collector capability are on.
     */
    private final boolean needIpv6Fields;
    /**
     * Vertical shift for the layout: 5 when the IPv6 row is shown, -50 when it is hidden, so the
     * panels below move up by the IPv6 row's height.
     */
    private final int yDelta;

    /**
     * Stays null until setFieldsInPanel receives a CIPPropertiesConfDTO. Saving, change tagging
     * and DNS additions all dereference it, so they depend on that load having happened.
     */
    private CIPPropertiesConfDTO identificationDTO = null;

    /**
     * Builds the panel according to the selected collector's capabilities
     *
     * @param configPane
     */
    public StcIdentificationPanel(ConfigPane configPane) {
        // Absolute positioning (null layout) is used throughout, so every child needs explicit
        // bounds.
        super(configPane);
        setLayout(null);
        setSize(638, 370);

        // The selected topology object must be a Collector, or this cast throws
        // ClassCastException.
        Collector c = (Collector) this.configPane.getSelectedTopologyObj();
        this.isIpv6MngSupport = c.isCapabilitySupported(Property.IPv6MngSupport);
        this.needIpv6Fields = this.toggleIpv6support && this.isIpv6MngSupport;
        // Example: with IPv6 shown, the network management panel is 120+5=125 high and Host Naming
        // starts at y=137+5=142. Without IPv6 they are 70 and 87, which still fits the IPv4 box (y
        // 14 plus height 50 ends at 64).
        this.yDelta = (this.needIpv6Fields ? 5 : -50);

        // Focus listeners are attached here, but key and action listeners wait until values are
        // loaded in setFieldsInPanel.
        buildPanel();
        addFocusListeners();
        addMouseListeners();
    }

    // Build the panel itself
    private void buildPanel() {
        /*
         * Add address panels to network management panel
         */
        JPanel nmPanel = new JPanel();
        nmPanel.setLayout(null);
        TitledBorder titledBorder = new TitledBorder("Network Management");
        titledBorder.setBorder(new EtchedBorder());
        nmPanel.setBorder(titledBorder);

        JPanel ipv4Panel;
        ipv4Panel = new JPanel();
        ipv4Panel.setLayout(null);
        TitledBorder ipv4titledBorder = new TitledBorder("IPv4");
        ipv4titledBorder.setBorder(new EtchedBorder());
        ipv4Panel.setBorder(ipv4titledBorder);
        ipv4Panel.setBounds(12, 14, 327, 50);

        int y = 12;
        // The height depends on yDelta so the frame encloses only the IPv4 box when the IPv6 box
        // is not added.
        nmPanel.setBounds(12, (y), 352, 120+yDelta);

        // Add label
        this.ipAddressLabel.setText(Msgi18n.getString("Configuration.STC.StcIdentification.IP_ADDRESS"));
        ipv4Panel.add(this.ipAddressLabel);
        this.ipAddressLabel.setBounds(12, 18, 160, 22);
        // Add text field
        ipv4Panel.add(this.ipAddressTextField);
        this.ipAddressTextField.setBounds(188, 18, 120, 22);
        // Add row panel to main NM panel
        nmPanel.add(ipv4Panel);

        JPanel ipv6Panel;
        ipv6Panel = new JPanel();
        ipv6Panel.setLayout(null);
        TitledBorder ipv6titledBorder = new TitledBorder("IPv6");
        ipv6titledBorder.setBorder(new EtchedBorder());
        ipv6Panel.setBorder(ipv6titledBorder);
        ipv6Panel.setBounds(12, 64, 327, 50);

        // An IPv6 address can be wider than the 120 px field, so hovering shows the full current
        // text as the tooltip.
        this.ipv6AddressTextField = new JTextField() {
            @Override
            public String getToolTipText(MouseEvent event) {
                return ipv6AddressTextField.getText();
            }
        };

        this.ipv6AddressLabel.setText(Msgi18n.getString("Configuration.STC.StcIdentification.IP_ADDRESS"));
        ipv6Panel.add(this.ipv6AddressLabel);
        this.ipv6AddressLabel.setBounds(12, 18, 160, 22);
        this.ipv6AddressTextField.setDocument(DocumentsFactory.createIpv6Document());
        ipv6Panel.add(this.ipv6AddressTextField);
        this.ipv6AddressTextField.setBounds(188, 18, 120, 22);

        // Explicit registration is needed because no tooltip text is ever set, and the overridden
        // getToolTipText is only consulted for registered components.
        ToolTipManager.sharedInstance().registerComponent(this.ipv6AddressTextField);

        // Add row panel to main NM panel
        if (this.needIpv6Fields) nmPanel.add(ipv6Panel);

        /*
         * adjust new SMP collector fields
         */
        Collector c = (Collector) this.configPane.getSelectedTopologyObj();
        // New SMP agent collectors show their addresses read-only.
        if (c.isCapabilitySupported(Property.smpNewSnmpAgent)) {
            this.ipAddressTextField.setEditable(false);
            this.ipv6AddressTextField.setEditable(false);
        }

        // Add to configuration panel
        add(nmPanel);

        //
        // Host Naming
        //
        JPanel hnPanel = new JPanel();
        hnPanel.setLayout(null);
        titledBorder = new TitledBorder("Host Naming");
        titledBorder.setBorder(new EtchedBorder());
        hnPanel.setBorder(titledBorder);
        if (c.isCapabilitySupported(Property.smpNewSnmpAgent)) {
            // New SMP collectors get a shorter Host Naming box (90 instead of 141) because the two
            // DNS rows below are not added.
            hnPanel.setBounds(12, (137 + yDelta), 352, 90);
        } else {
            hnPanel.setBounds(12, (137 + yDelta), 352, 141);
        }
        y = 24;
        // Add label
        this.hostNameLabel.setText(Msgi18n.getString("Configuration.STC.StcIdentification.HOST_NAME"));
        hnPanel.add(this.hostNameLabel);
        this.hostNameLabel.setBounds(12, y, 180, 22);
        // line spacing
        int yInc = 26;

        // Add text field
        hnPanel.add(this.hostNameTextField);
        this.hostNameTextField.setBounds(202, y, 120, 22);

        // Domain NameLabel
        y += yInc;
        this.domainNameLabel.setText(Msgi18n.getString("Configuration.STC.StcIdentification.DOMAIN_NAME"));
        hnPanel.add(this.domainNameLabel);
        this.domainNameLabel.setBounds(12, y, 180, 22);

        // Add domain name field
        hnPanel.add(this.domainNameTextField);
        this.domainNameTextField.setBounds(202, y, 120, 22);
        // disable host naming fields for new SMP collectors
        boolean isNewSmp = c.isCapabilitySupported(Property.smpNewSnmpAgent);
        // For new SMP collectors the host and domain fields are disabled, not just read-only.
        if (isNewSmp) {
            this.hostNameTextField.setEnabled(false);
            this.domainNameTextField.setEnabled(false);
        }
        // The DNS rows are only laid out when they will be shown. Each row advances y by 26,
        // giving rows at y 24, 50, 76 and 102.
        if (!isNewSmp) {
            // Primary DNS Server label
            y += yInc;
            this.primaryDnsLabel.setText(Msgi18n.getString("Configuration.STC.StcIdentification.PRIMARY_SERVER"));
            hnPanel.add(this.primaryDnsLabel);
            this.primaryDnsLabel.setBounds(12, y, 180, 22);
            // Add DNS combo
            hnPanel.add(this.primaryDnsComboBox);
            this.primaryDnsComboBox.setBounds(202, y, 120, 22);
            // Add add button
            this.primaryDnsAddButton.setBounds(324, y, 22, 22);
            hnPanel.add(this.primaryDnsAddButton);

            // Secondary DNS Server label
            y += yInc;
            this.secondaryDnsLabel.setText(Msgi18n.getString("Configuration.STC.StcIdentification.SECONDARY_SERVER"));
            hnPanel.add(this.secondaryDnsLabel);
            this.secondaryDnsLabel.setBounds(12, y, 180, 22);
            // Add DNS combo
            hnPanel.add(this.secondaryDnsComboBox);
            this.secondaryDnsComboBox.setBounds(202, y, 120, 22);
            // Add add button
            this.secondaryDnsAddButton.setBounds(324, y, 22, 22);
            hnPanel.add(this.secondaryDnsAddButton);
        } // new SMP

        // Add to panel
        add(hnPanel);
    }

    @Override
    protected int getTopicID() {
        return TopicDescriptor.ID_STC_IDENTIFICATION_TOPIC;
    }

    @Override
    protected void setFieldsInPanel(Object obj) throws ConfigurationException {
        // Any other object type leaves the widgets and DTO untouched, but the change flag is still
        // reset and listeners are still added.
        if (obj instanceof CIPPropertiesConfDTO) {
            this.identificationDTO  = (CIPPropertiesConfDTO)obj;
            setPanel();
        }

        // The flag is reset after the widgets are filled. Key and action listeners are added only
        // after that, so loading values does not count as a user edit.
        this.bHasChanged = false;
        addOtherListeners();
    }

    private void setPanel() throws ConfigurationException {
        // Set to IP address
        String sVal = "";
        Integer IVal;
        // The IPv6 address is stored in the DTO's network address field as text.
        if (needIpv6Fields) {
            this.ipv6AddressTextField.setText(this.identificationDTO.getNetworkAddress());
        }

        IVal = this.identificationDTO.getIpAddress();
        // A null or zero IPv4 integer leaves the field blank instead of showing an all-zero
        // address.
        if (IVal != null && IVal != 0)
        {
            int iVal = IVal;
            sVal = NetAddr.toIpv4Addr(iVal);
            this.ipAddressTextField.setText(sVal);
        }

        IVal = this.identificationDTO.getNetworkMask();
        // The mask is not shown in this panel. It is only converted to check it, and a failed
        // conversion aborts loading with a ConfigurationException.
        if (IVal != null && IVal != 0)
        {
            // Check that the mask bit count converts to an address
            try {
                NetAddr.maskBits2Ipv4Addr(IVal);
            } catch (Exception e) {
                LogUtils.error(this.getClass(), "Error converting  mask bit count ", e);
                throw new ConfigurationException("Illegitimate network mask");
            }
        }

        IVal = this.identificationDTO.getGateway();
        if (IVal != null && IVal != 0) {
            NetAddr.toIpv4Addr(IVal);
        }

        // Set host name
        sVal = this.identificationDTO.getHost();
        // A null host or domain is shown as an empty field, so later getText().trim() calls never
        // see null.
        if (sVal == null) {
            sVal = "";
        }
        this.hostNameTextField.setText(sVal);

        // Set domain name
        sVal = this.identificationDTO.getDomainName();
        if (sVal == null) {
            sVal = "";
        }
        this.domainNameTextField.setText(sVal);

        // Set DNS servers for the DNS combos
        setDnsServerChoices();

    }

    private void setDnsServerChoices() {
        // Index 0 of both combos is the "no DNS server" entry. Saving and validation treat index 0
        // (or no selection) as "none". Items are appended without clearing the combos first.
        this.primaryDnsComboBox.addItem(NO_DNS_SERVER);
        this.secondaryDnsComboBox.addItem(NO_DNS_SERVER);

        // The server-side list is kept so saved selections can be mapped back to existing
        // WorkServerDTOs. Each IpServerItem instance is added to both combos, so both lists stay
        // identical.
        this.dnsServerChoices = (ArrayList) this.identificationDTO.getDnsWorkServerDTOList();
        if (this.dnsServerChoices != null) {
            Iterator it = dnsServerChoices.iterator();
            while (it.hasNext()) {
                WorkServerDTO wrkServerDTO = (WorkServerDTO) it.next();
                IpServerItem comboItem = new IpServerItem(wrkServerDTO.getNetAddr(), wrkServerDTO.getId());
                this.primaryDnsComboBox.addItem(comboItem);
                this.secondaryDnsComboBox.addItem(comboItem);
            }
        }

        // With no configured primary server, the placeholder is selected. If a configured server
        // has no matching combo item, the selection stays at whatever the combo already holds.
        WorkServerDTO serverDTO = this.identificationDTO.getPrimaryWorkServerDTO();
        if (serverDTO != null) {
            IpServerItem item = WorkServerUtils.dtoToComboItem(serverDTO, this.primaryDnsComboBox);
            if (item != null) {
                this.primaryDnsComboBox.setSelectedItem(item);
            }
        } else {
            this.primaryDnsComboBox.setSelectedIndex(0);
        }

        serverDTO = this.identificationDTO.getSecondaryWorkServerDTO();
        if (serverDTO != null) {
            IpServerItem item = WorkServerUtils.dtoToComboItem(serverDTO, this.secondaryDnsComboBox);
            if (item != null) {
                this.secondaryDnsComboBox.setSelectedItem(item);
            }
        } else {
            this.secondaryDnsComboBox.setSelectedIndex(0);
        }
    }


    @Override
    protected Object getFieldsFromPanel() {
        // The IPv4 address is converted before the DNS combos are read. If it is illegal, the DNS
        // selections are not written back, while host, domain and IPv6 already are.
        try {
            getAddressFromPanel();
            getFieldsFromDnsServerCombos();
        } catch (IllegalAddressException e) {
            // Brings this tab to the front before warning, so the user sees which fields are at
            // fault.
            this.configPane.selectTab(this);
            LogUtils.error(this.getClass(), "Illegal address error when setting fields", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_088_ERR__COLL_BAD_ADDRESS_DEVICE_ID);
            e.printStackTrace();
        }
        return this.identificationDTO;
    }

    private void getAddressFromPanel() throws IllegalAddressException {
        // Host and domain are stored trimmed, possibly as empty strings. An empty IPv6 field is
        // stored as null instead.
        this.identificationDTO.setHost(this.hostNameTextField.getText().trim());
        this.identificationDTO.setDomainName(this.domainNameTextField.getText().trim());

        String sVal;
        int iVal;
        if (needIpv6Fields) {
            sVal = this.ipv6AddressTextField.getText().trim();
            this.identificationDTO.setNetworkAddress(sVal.isEmpty() ? null : sVal);
        }

        // An empty IPv4 field is saved as null, matching the null/zero check used when loading.
        if (this.ipAddressTextField.isFieldEmpty())
        {
            this.identificationDTO.setIpAddress(null);
        }
        else
        {
            sVal = this.ipAddressTextField.getText().trim();
            iVal = NetAddr.toIntIpv4(sVal);
            this.identificationDTO.setIpAddress(new Integer(iVal));
        }
    }

    private void getFieldsFromDnsServerCombos() {
        // The placeholder at index 0 clears the server. Any other selection is looked up in the
        // server-side list by comboItemToDTO, and a new WorkServerDTO is built from the item only
        // when no existing DTO matches.
        if (this.primaryDnsComboBox.getSelectedIndex() == 0) {
            this.identificationDTO.setPrimaryWorkServerDTO(null);
        } else {
            IpServerItem ipServerComboItem = (IpServerItem) this.primaryDnsComboBox.getSelectedItem();
            WorkServerDTO serverDTO = WorkServerUtils.comboItemToDTO(ipServerComboItem, this.dnsServerChoices);
            // A null result means the server was added through a ".." button and is not yet in the
            // server-side list.
            if (serverDTO == null) {
                serverDTO = WorkServerUtils.makeNewWorkServerDTO(ipServerComboItem, 1);
            }
            this.identificationDTO.setPrimaryWorkServerDTO(serverDTO);
        }

        if (this.secondaryDnsComboBox.getSelectedIndex() == 0) {
            this.identificationDTO.setSecondaryWorkServerDTO(null);
        } else {
            IpServerItem ipServerComboItem = (IpServerItem) this.secondaryDnsComboBox.getSelectedItem();
            WorkServerDTO serverDTO = WorkServerUtils.comboItemToDTO(ipServerComboItem, this.dnsServerChoices);
            if (serverDTO == null) {
                serverDTO = WorkServerUtils.makeNewWorkServerDTO(ipServerComboItem, 1);
            }
            this.identificationDTO.setSecondaryWorkServerDTO(serverDTO);
        }
    }

    @Override
    protected boolean validatePanel() {
        // Addresses are checked before names, and the first failing check returns, so at most one
        // warning is shown per validation.
        if(!validateAddressesInPanel()) {
            return false;
        }
        if(!validateNamesInPanel()) {
            return false;
        }
        return true;
    }

    // Perform only LOCAL cross checks; higher level not here
    // Values are stored in local fields, DTOs get values just before sending
    private boolean validateNamesInPanel() {
        // The host name is required: an empty value and any message returned by the validator both
        // stop validation, and the validator message is shown between a fixed prefix and suffix.
        ValidatorI hostValidator = ValidatorsFactory.createHostNameValidator();
        MsgI msg;
        String sVal = this.hostNameTextField.getText().trim();
        // Host name label empty??
        if (sVal.equals("")) {
            this.configPane.selectTab(this);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_089_NO_COLLECTOR_HOST);
            return false;
        }
        // Invalid host name??
        msg = hostValidator.validate(sVal);
        // A non-null message from the validator means the trimmed host name is invalid.
        if (msg != null) {
            this.configPane.selectTab(this);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_090_COLLECTOR_HOST_NAME_ERROR_PREFIX
                    + Msgs.getMessage(msg.getMsgId(), msg.getArguments())
                    + AppMsgs.CFG_090_COLLECTOR_HOST_NAME_ERROR_SUFFIX);
            return false;
        }
        // present Domain name may be empty, non empty if any - so just read it
        sVal = this.domainNameTextField.getText().trim();
        // Should not be validated
        // Both DNS servers defined, yet not contiguous???
        if (!areAnyDefinedDnsServersContiguous()) {
            // The domain name is read but not checked. Only the DNS ordering rule follows.
            this.configPane.selectTab(this);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                    AppMsgs.CFG_092_COLLECTOR_DNS_SERVERS_NOT_CONTIGUOUS);
            return false;
        }
        return true;
    }

    private boolean validateAddressesInPanel() {

        // The IPv4 text is checked with the IP validator. The IPv6 text is checked by parsing it
        // with the IPv6 library, where any exception counts as invalid.
        ValidatorI ipValidator = ValidatorsFactory.createIpValidator();
        ValidatorsFactory.createIpMaskValidator();

        MsgI msg;
        // Addresses available??
        boolean bIpDefined = true;
        // This starts as true and only becomes false when IPv6 fields are shown and empty. So when
        // IPv6 is hidden, an empty IPv4 field alone does not trigger the "both missing" warning.
        boolean bIpv6Defined = true;

        if (needIpv6Fields) {
            String sVal1 = this.ipv6AddressTextField.getText().trim();
            if (sVal1.isEmpty()) {
                bIpv6Defined = false;
            } else {
                try {
                    // The parsed address is discarded, because only whether parsing succeeds
                    // matters here.
                    IPv6Address.fromString(sVal1);
                } catch (Exception addrEx) {
                    this.configPane.selectTab(this);
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_093_ERR_ILLEGAL_COLLECTOR_ADDR);
                    return false;
                }
            }
        }

        // An empty IPv4 field is allowed here, since only the combination with an empty IPv6 field
        // is rejected below.
        if (this.ipAddressTextField.isFieldEmpty())
        {
            bIpDefined = false;
        }
        else
        {
            String sVal;
            try {
                sVal = this.ipAddressTextField.getText().trim();
            } catch (Exception addrEx) {
                this.configPane.selectTab(this);
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_093_ERR_ILLEGAL_COLLECTOR_ADDR);
                return false;
            }
            // Address valid??
            msg = ipValidator.validate(sVal);
            if (msg != null)
            {
                this.configPane.selectTab(this);
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_094_COLLECTOR_IP_ERROR_PREFIX + Msgs.getMessage(msg.getMsgId(), msg.getArguments()) +
                        AppMsgs.CFG_094_COLLECTOR_IP_ERROR_SUFFIX);
                return false;
            }
        }
        // Both address values NOT defined??
        if (!bIpDefined && !bIpv6Defined) {
            // With IPv6 shown, leaving both the IPv4 and the IPv6 fields empty is rejected.
            this.configPane.selectTab(this);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_093_ERR_ILLEGAL_COLLECTOR_ADDR);
            return false;
        }
        return true;
    }

    private boolean areAnyDefinedDnsServersContiguous() {
        // Returns false only when no primary is chosen but a secondary is. Examples: primary none
        // and secondary set gives false; primary set and secondary none gives true; both none
        // gives true.
        boolean bNotContiguous = false;

        // An index of -1 (no selection) counts the same as the placeholder at index 0.
        if (this.primaryDnsComboBox.getSelectedIndex()<=0)
        {
            bNotContiguous = true;
        }

        // The else branch is reached only when a secondary is selected, so a missing primary then
        // makes the pair invalid.
        if (this.secondaryDnsComboBox.getSelectedIndex()<=0)
        {
            bNotContiguous = true;
        }
        else if(bNotContiguous)
        {
            return false;
        }

        return true;
    }


    @Override
    protected boolean hasChanged() {
        // Set by actionPerformed and reset each time fields are loaded.
        return this.bHasChanged;
    }

    // Create Focus listeners
    protected void addFocusListeners() {
        // The panel itself is the focus listener for every editable widget, including the ".."
        // buttons.
        this.ipAddressTextField.addFocusListener(this);
        this.ipv6AddressTextField.addFocusListener(this);
        this.hostNameTextField.addFocusListener(this);
        this.domainNameTextField.addFocusListener(this);
        this.primaryDnsComboBox.addFocusListener(this);
        this.primaryDnsAddButton.addFocusListener(this);
        this.secondaryDnsComboBox.addFocusListener(this);
        this.secondaryDnsAddButton.addFocusListener(this);
    }

    // Create listener for a text keystroke
    private void addOtherListeners() {
        // Combos fire action events when their selection changes, including programmatic changes.
        // That is why this method runs only after the combos are filled and selected.
        this.ipAddressTextField.addKeyListener(this);
        this.ipv6AddressTextField.addKeyListener(this);
        this.hostNameTextField.addKeyListener(this);
        this.domainNameTextField.addKeyListener(this);
        this.primaryDnsComboBox.addActionListener(this);
        this.primaryDnsAddButton.addActionListener(this);
        this.secondaryDnsComboBox.addActionListener(this);
        this.secondaryDnsAddButton.addActionListener(this);
    }
    private void addMouseListeners() {
        // Mouse events on the two address fields go to the owning ConfigPane rather than to this
        // panel.
        this.ipAddressTextField.addMouseListener(this.configPane);
        this.ipv6AddressTextField.addMouseListener(this.configPane);
    }


    @Override
    protected void tagVariableChange(Object source) {
        // Each source component sets its own change flag on the DTO, then the selected title is
        // marked as being edited.
        if (source == this.ipv6AddressTextField) {
            this.identificationDTO.setNetworkAddressChanged(true);
        }
        if (source == this.ipAddressTextField) {
            this.identificationDTO.setIpAddressChanged(true);
        }
        this.identificationDTO.setGatewayChanged(true);
        if (source == this.hostNameTextField) {
            this.identificationDTO.setHostChanged(true);
        }
        if (source == this.domainNameTextField) {
            this.identificationDTO.setDomainNameChanged(true);
        }
        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    protected boolean deviceNeedsReboot() {
        // Returns the flag kept by the base class. This panel never sets it.
        return this.bDeviceNeedsReboot;
    }

    protected boolean panelNeedsReload() {
        // Always false: saving this panel never asks for a reload.
        return false;
    }

    /**
     * Marks the panel as changed and handles DNS server additions and selections
     */
    public void actionPerformed(ActionEvent ae) {
        // Any action event, including a combo selection change or a ".." press that adds nothing,
        // marks the panel as changed.
        this.bHasChanged = true;

        // DNS server events?
        if (ae.getSource() == this.primaryDnsAddButton || ae.getSource() == this.secondaryDnsAddButton)
        {
            // Both ".." buttons go through the same call, which gets a server item using the
            // primary combo. A null result leaves the combos and the DTO list flag unchanged.
            IpServerItem ipServerItem = WorkServerUtils.getServerForCombo(
                    Msgi18n.getString("Configuration.STC.StcIdentification.ADD_DNS_SERVER"),
                    this.primaryDnsComboBox);
            if (ipServerItem != null)
            {
                // Dns combo should now have the new item also
                // Add to combos if not yet defined
                if (!WorkServerUtils.itemAlreadyExists(ipServerItem.getIpAsString(), this.primaryDnsComboBox))
                {
                    // A new address is appended to both combos, so the two stay in step. An
                    // address already present, checked by its IP string in the primary combo, is
                    // only selected.
                    this.primaryDnsComboBox.addItem(ipServerItem);
                    this.secondaryDnsComboBox.addItem(ipServerItem);
                }

                // Only the combo whose ".." button was pressed gets the new item selected.
                if (ae.getSource() == this.primaryDnsAddButton)
                {
                    this.primaryDnsComboBox.setSelectedItem(ipServerItem);
                }
                if (ae.getSource() == this.secondaryDnsAddButton)
                {
                    this.secondaryDnsComboBox.setSelectedItem(ipServerItem);
                }
                this.identificationDTO.setDnsWorkServerDTOListChanged(true);
            }
        }

        // Selecting in a combo sets only that combo's change flag. The server DTO itself is
        // resolved later, in getFieldsFromDnsServerCombos.
        if (ae.getSource() == this.primaryDnsComboBox)
        {
            this.identificationDTO.setPrimaryWorkServerDTOChanged(true);
        }
        if (ae.getSource() == this.secondaryDnsComboBox)
        {
            this.identificationDTO.setSecondaryWorkServerChanged(true);
        }
        // Notifies the application context that the config pane's state changed, then marks the
        // selected title as being edited.
        AppContext appContext = AppContext.getInstance();
        appContext.selectionChanged(configPane);

        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    protected Vector getPrintableLines() {
        // Each line is a label's text followed by the field's value or the selected combo entry.
        Vector lines = new Vector();
        // Any exception, for example a combo with no selected item, ends the list early and the
        // lines built so far are returned.
        try {
            String sLine = this.ipAddressLabel.getText() + " " + this.ipAddressTextField.getText();
            lines.addElement(sLine);
            lines.addElement(sLine);
            lines.addElement(sLine);
            sLine = this.hostNameLabel.getText() + " " + this.hostNameTextField.getText();
            lines.addElement(sLine);
            sLine = this.domainNameLabel.getText() + " " + this.domainNameTextField.getText();
            lines.addElement(sLine);
            sLine = this.primaryDnsLabel.getText() + " " + this.primaryDnsComboBox.getSelectedItem().toString();
            lines.addElement(sLine);
            sLine = this.secondaryDnsLabel.getText() + " " + this.secondaryDnsComboBox.getSelectedItem().toString();
            lines.addElement(sLine);

        } catch (Exception e) {
        }
        return lines;
    }
}
