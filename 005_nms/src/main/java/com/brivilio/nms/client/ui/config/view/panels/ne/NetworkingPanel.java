/*
 * Builds and runs the Networking configuration topic for one device: a Swing form of checkboxes
 * and combos that shows and edits a NetworkingTopicDTO. The constructor first reads the device's
 * capabilities into boolean flags. Those flags decide which optional rows and framed sections
 * buildAttribsPanel lays out with absolute coordinates. setFieldsInPanel must run before the other
 * DTO-using methods: it stores the DTO, fills the controls, and only then attaches the action and
 * item listeners, whose handler sets the matching DTO change flags. getFieldsFromPanel writes the
 * controls back into the same DTO, validatePanel checks rules that span topics, and catalog events
 * rebuild the VLAN-group and host-list combos.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalDSHostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanData;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanGrData;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanGrItem;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.model.topology.CatalogsModelListener;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.catalogs.views.vlan.TPID;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseInterfacePanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.StatusTopicDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class NetworkingPanel extends AbstractTopicPanel
        implements ActionListener, ItemListener, CatalogsModelListener
{
    // NetEnforcer parameter
    private boolean networkingParamsEnabled = true;

    /**
     * True only when the device supports PDPI and the cached (PDPI, Hide) parameter holds int
     * value 1. It decides whether the PDPI row is laid out, loaded, listened to and saved.
     */
    private boolean isPDPIcheckBox = false;

    /**
     * Set by checkCapabilities from ipv6Support. It gates the IPv6 row in layout, load, listener
     * wiring and save.
     */
    private boolean isIpv6checkBox = false;

    /**
     * Set from deviceInternalDQOSSupport. It gates the internal dQoS row the same way the IPv6
     * flag gates its row.
     */
    private boolean isInternaldQosEnable = false;

    /**
     * These labels are also the combo items, and mapRedundancyModeComboToInt and
     * mapRedundancyModeToString compare against these exact localized strings. Changing a label's
     * text therefore changes the mapping key as well.
     */
    public static final String REDUNDANCY_MODE_STANDALONE_LABEL =
             Msgi18n.getString("Configuration.NetEnforcer.Networking.STANDALONE");
    /**
     * Not added to the combo in this class. mapInternalRedundancyModeToString returns it, and
     * mapRedundancyModeComboToInt maps it to 1.
     */
    public static final String REDUNDANCY_MODE_N1_LABEL =
             Msgi18n.getString("Configuration.NetEnforcer.Networking.N_PLUS_1");
    public static final String REDUNDANCY_MODE_PARALLEL_LABEL =
             Msgi18n.getString("Configuration.NetEnforcer.Networking.PARALLEL");
    public static final String REDUNDANCY_MODE_SERIAL_LABEL =
             Msgi18n.getString("Configuration.NetEnforcer.Networking.SERIAL");
    public static final String REDUNDANCY_MODE_ACTIVE_LABEL =
             Msgi18n.getString("Configuration.NetEnforcer.Networking.ACTIVE");
    public static final String VLAN_GROUP_LABEL =
            Msgi18n.getString("Configuration.NetEnforcer.Networking.VLAN_GROUP");
    public static final String SELECTIVE_BYPASS_LABEL =
            Msgi18n.getString("Configuration.NetEnforcer.Networking.SELECTIVE_BYPASS");
    public static final String HOST_LIST_LABEL =
            Msgi18n.getString("Configuration.NetEnforcer.Networking.HOST_LIST");

    /**
     * Plain text rather than a localized resource; shown beside the blocked host list combo in the
     * filtering-rules grid.
     */
    public static final String HOST_LIST_BLOCKED_LABEL = "Blocked Host list:";

    public static final String HOST_LIST_BYPASSED_LABEL = "Bypassed Host list:";


    // Networking Panel Controllers
    private JCheckBox spanningTreeCheckBox = new JCheckBox();

    private JCheckBox learningBridgeCheckBox = new JCheckBox();

    private JCheckBox doubleSessionCheckBox = new JCheckBox();

    private JCheckBox tapModeCheckBox = new JCheckBox();

    private JPanel attribsPanel = new JPanel();

    private JLabel redundancyModeLabel = new JLabel();

    private JComboBox redundancyModeCombo = new JComboBox();

    private JCheckBox bypassUnitCheckBox = new JCheckBox();

    private JCheckBox udsCheckBox = new JCheckBox();

    private JCheckBox enablePDPIcheckBox = new JCheckBox();

    private JCheckBox enableIpv6 = new JCheckBox();

    private JCheckBox enableInternalDQos = new JCheckBox();

    /**
     * Enabled only when the tethering license check in checkCapabilities passes; see the end of
     * buildAttribsPanel.
     */
    private JCheckBox enableTetheringDetection = new JCheckBox(Msgi18n.getString("Configuration.NetEnforcer.Networking.ENABLE_TETHERING"));

    /**
     * Created in buildAttribsPanel only when multiple HTTP GETs are supported and persistent HTTP
     * connections are enabled, and null otherwise. Every use is guarded by those same two flags.
     */
    private JComboBox enableMultipleHttp;

    private JCheckBox enableFilteringRules = new JCheckBox(Msgi18n.getString("Configuration.NetEnforcer.Networking.ENABLE_FILTERING_RULES"));
    /**
     * Its model is rebuilt by adjustSelectiveBypassCombo as a None entry followed by the VLAN
     * group catalog entries.
     */
    private JComboBox vlanGroupCombo = new JComboBox();
    /**
     * The three host combos are rebuilt by adjustHostListCombo from getHostList, which always
     * starts with the None entry.
     */
    private JComboBox hostListCombo = new JComboBox();
    /**
     * Radio pair for the host list network side. The choice is saved as 1 for internal and 2 for
     * external, and only when side configuration is supported.
     */
    private JRadioButton rbInternal = new JRadioButton("Internal");
    private JRadioButton rbExternal = new JRadioButton("External");
    /**
     * Blocked and bypassed host list combos share the host list model source and are enabled only
     * with the blocked/bypassed host list capability.
     */
    private JComboBox hostListBlockedCombo = new JComboBox();
    private JRadioButton rbBlockedInternal = new JRadioButton("Internal");
    private JRadioButton rbBlockedExternal = new JRadioButton("External");
    private JComboBox hostListBypassedCombo = new JComboBox();
    private JRadioButton rbBypassedInternal = new JRadioButton("Internal");
    private JRadioButton rbBypassedExternal = new JRadioButton("External");

    /**
     * Grid holding the filtering-rules controls. buildAttribsPanel wraps it in a titled FlowLayout
     * panel of fixed size.
     */
    private GridbagPanel selectiveBypassPanel = new GridbagPanel();
    private GridbagPanel tetheringPanel = new GridbagPanel();

    private JLabel vlanGroupLabel = new JLabel(VLAN_GROUP_LABEL);
    private JLabel hostListLabel = new JLabel(HOST_LIST_LABEL);
    private JLabel hostListBlockedLabel = new JLabel(HOST_LIST_BLOCKED_LABEL);
    private JLabel hostListBypassedLabel = new JLabel(HOST_LIST_BYPASSED_LABEL);

    /**
     * Filled once by checkCapabilities from the device capabilities. It stays false when the
     * topology object is not a device.
     */
    private boolean isSelectiveBypassSupported = false;

    private boolean isTetheringSupported = false;
    private boolean isMultiHttpSuppoted = false;

    private boolean isHostListSupported = false;

    private boolean isPDPIsupported = false;

    private boolean isActiveRedundancySupported = false;

    /**
     * Requires both the tethering capability and a passing license check. It is only computed when
     * isTetheringSupported is true.
     */
    private boolean isTetheringEnabledInLicense = false;

    /**
     * When true, the Internal/External radios for the host list are enabled and the chosen side is
     * saved. Otherwise a missing side is saved as internal.
     */
    private boolean isNeSelectiveHostListNetworkSide=false;

    private boolean isBlockedBypassedHostList=false;

    /**
     * Never assigned in this class, so it stays false and the External radios for the blocked and
     * bypassed lists stay hidden.
     */
    private boolean blockedBypassedExternalVisability=false;

    /**
     * The DTO loaded by setFieldsInPanel and filled back by getFieldsFromPanel. It is null until
     * the first load, and the action handler, validator, save and catalog callbacks all
     * dereference it.
     */
    private NetworkingTopicDTO networkingDTO = null;

    private JScrollPane sp;

    private GridbagPanel mainPanel = new GridbagPanel();

    /**
     * Uses a null layout, so children are placed with setLocation/setBounds. Its fixed preferred
     * size of 638x800 is what the scroll pane measures.
     */
    private JPanel contPanel = new JPanel();

    /**
     * Read once from the parameter cache in the constructor. Together with isMultiHttpSuppoted it
     * decides whether the multiple HTTP GETs combo exists.
     */
    boolean isHttpPersistentConnectionEnable = false;

    /**
     * The object this panel configures, fixed in the constructor; capabilities are only read from
     * it when it is a device.
     */
    private TopologyObjI topologyObj = null;

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    // ////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Class constructor.
     * 
     * @param configPane -
     *            The configuration pane that hosts this panel.
     */
    public NetworkingPanel(ConfigPane configPane)
    {
        super(configPane);

        // A non-zero selected id means the config pane has its own selection. Otherwise the last
        // element of the application's topology path is used.
        this.topologyObj = (configPane.getSelectedId() != 0) ? configPane.getSelectedTopologyObj()
                : AppContext.getInstance().getTopologyPath().getLastPathComponent();

        // Must be read before buildAttribsPanel, which uses it to decide whether the multiple HTTP
        // GETs row and its wider redundancy layout appear.
        isHttpPersistentConnectionEnable = ParamCacheMGR.getInstance().isHttpPersistentConnectionEnable();

        // The capability flags must be set before building, because they decide which rows and
        // sections get created.
        checkCapabilities();

        mainPanel.setBothFill();

        // Null layout: buildAttribsPanel positions attribsPanel and the section wrappers by
        // absolute coordinates inside this panel.
        contPanel.setLayout(null);

        buildAttribsPanel();

        // Fixed height whichever optional sections were added; the vertical scrollbar below is
        // always shown.
        contPanel.setPreferredSize(new Dimension(638, 800));

        int scroll_v = JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
        int scroll_h = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;

        attribsPanel.addMouseListener(configPane);

        // Right-click menu on the attributes background. setInheritsPopupMenu lets children
        // without their own menu show it.
        attribsPanel.setComponentPopupMenu(new ConfigPopupMenu());
        attribsPanel.setInheritsPopupMenu(true);

        contPanel.addMouseListener(configPane);

        mainPanel.add(contPanel, 0, 0, 1, 1, 1, 1);
        mainPanel.addMouseListener(configPane);

        contPanel.setComponentPopupMenu(new ConfigPopupMenu());
        contPanel.setInheritsPopupMenu(true);

        setLayout(new FlowLayout(FlowLayout.LEFT));
        sp = new JScrollPane(mainPanel, scroll_v, scroll_h);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));

        // This second setLayout replaces the FlowLayout set above, so the scroll pane added next
        // fills the whole panel.
        setLayout(new BorderLayout());
        add(sp);

        addFocusListeners();
        addMouseListeners();
        addMouseListener(configPane);

        // Registers for catalog events so the VLAN group and host list combos follow catalog
        // inserts, changes and removals. Those callbacks read networkingDTO.
        Controller.getInstance().getDataController().getCatalogsModel().addDataModelListener(this);

    } // END of constructor.

    /**
     * Turns device capabilities into the panel's feature flags. Each flag is only ever set to true
     * here, so its starting false value is what a missing capability leaves.
     */
    private void checkCapabilities()
    {
        // Only devices carry capabilities. For any other topology object every flag keeps its
        // false default and only the base rows are built.
        if ((this.topologyObj.getCmsObjType()) == CmsObjType.DEVICE)
        {
            if (((Device)this.topologyObj).isCapabilitySupported(Property.PDPI))
            {
                isPDPIsupported = true;
            }

            if (((Device)this.topologyObj).isCapabilitySupported(Property.selectiveBypass))
            {
                isSelectiveBypassSupported = true;
            }

            if (((Device)this.topologyObj).isCapabilitySupported(Property.selectiveBypassEnhancedSupport))
            {
                isHostListSupported = true;
            }

            if (((Device)this.topologyObj).isCapabilitySupported(Property.selectiveBypassBypassedAndBlockedHostLists))
            {
                isBlockedBypassedHostList = true;
            }

            if (((Device)this.topologyObj).isCapabilitySupported(Property.ipv6Support))
            {
                isIpv6checkBox = true;
            }

            if (((Device)this.topologyObj).isCapabilitySupported(Property.deviceInternalDQOSSupport))
            {
                isInternaldQosEnable = true;
            }

            if (((Device)this.topologyObj).isCapabilitySupported(Property.tethering))
            {
                isTetheringSupported = true;
            }
            if (((Device)this.topologyObj).isCapabilitySupported(Property.multipleHttpGetsSupport))
            {
                        isMultiHttpSuppoted = true;
            }


            // The license lookup takes a list of devices, so the single device is wrapped in a
            // one-element list.
            if (isTetheringSupported)
            {
                ArrayList<Device> devices = new ArrayList<>();
                devices.add((Device)this.topologyObj);
                isTetheringEnabledInLicense = TopologyUtils.isNeLicenseAttrSupported(devices,
                                                                                                                                                                                                                                EnforcerAttrTypes.Tethering,
                                                                                                                                                                                                                                true);
            }

            if (((Device)this.topologyObj).isCapabilitySupported(Property.activeRedundancySupport))
            {
                isActiveRedundancySupported = true;
            }

            if (((Device)this.topologyObj).isCapabilitySupported(Property.neSelectiveHostListNetworkSide))
            {
                isNeSelectiveHostListNetworkSide = true;
            }
        }
    }

    /**
     * Enables the tap mode check box only when the device model allows tap mode selection
     */
    private void adjustTapEnabledState()
    {
        // If the product Ids can't be fetched, the checkbox is left as it is.
        try
        {
            // Finds the device's model type through the product ID topic. A ConfigurationException
            // anywhere in this chain is caught below and leaves the checkbox as it was.
            ProductIDKeyTopicDTO productIdKeyTopicDTO = configPane.getTopicsTabbedPane().getProductIdsAndKeyDTO();

            DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(productIdKeyTopicDTO.getModelType());

            // The feature value is cast from Object to Boolean. When it is false, the box is both
            // disabled and cleared, so a tap selection loaded from the device is dropped for such
            // models.
            boolean bEnableTapMode = (Boolean)DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType,
                                                                                              DeviceModelFeature.tap_selectable);
            tapModeCheckBox.setEnabled(bEnableTapMode);
            // tap mode not selectable for this model - leave it un-selected
            if (!bEnableTapMode)
            {
                tapModeCheckBox.setSelected(false);
            }

        }
        catch (ConfigurationException e)
        {
            LogUtils.error(this.getClass(),
                          "Exception trying to fetch ProductIDKeyTopicDTO for setting of tap mode checkbox enabled state. Will leave checkbox enabled",
                          e);
        }

    }

    /**
     * Enables the spanning tree check box only when the device model allows spanning tree selection
     */
    private void adjustSpanningTreeEnabledState()
    {
        // If the product Ids can't be fetched, the checkbox is left as it is.
        try
        {
            ProductIDKeyTopicDTO productIdKeyTopicDTO = configPane.getTopicsTabbedPane().getProductIdsAndKeyDTO();

            DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(productIdKeyTopicDTO.getModelType());

            // Same rule as tap mode. False disables and clears the box, and true enables it, even
            // if the load had disabled it for an unknown status value.
            boolean bEnableSpanningTree = (Boolean)DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType,
                                                                                                   DeviceModelFeature.spanning_tree_selectable);

            spanningTreeCheckBox.setEnabled(bEnableSpanningTree);
            // spanning tree not selectable for this model - leave it un-selected
            if (!bEnableSpanningTree)
            {
                spanningTreeCheckBox.setSelected(false);
            }

        }
        catch (ConfigurationException e)
        {
            LogUtils.error(this.getClass(),
                          "Exception trying to fetch ProductIDKeyTopicDTO for setting of spanning tree checkbox enabled state. Will leave checkbox enabled",
                          e);
        }

    }

    /**
     * Lays out the attribute rows, the optional filtering-rules section and the optional tethering
     * section top to bottom in contPanel. It tracks the running vertical position in y and curr_y.
     */
    private void buildAttribsPanel()
    {
        // Clear the Layout for adjusting the components
        attribsPanel.setLayout(null);

        // attribsPanel sits at (12,12) in contPanel. Its height is set further down from the
        // bottom edge of the redundancy combo.
        attribsPanel.setLocation(12, 12);

        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.Networking.ATTRIBUTES"));
        EtchedBorder etchedBorder = new EtchedBorder();
        titledBorder.setBorder(etchedBorder);

        attribsPanel.setBorder(titledBorder);

        spanningTreeCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Networking.SUPPORT_SPANNING_TREE_PROTOCOL"));
        spanningTreeCheckBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Networking.Tooltip.HELPS_PREVENT_LOOPING_WITH_ETHERNET_SWITCHES"));
        spanningTreeCheckBox.addMouseListener(configPane);
        add(spanningTreeCheckBox);
        // Rows are 22 pixels tall and stacked from y=24: spanning tree 24, learning bridge 46,
        // double session 68, tap 90, bypass unit 112 and UDS 134.
        spanningTreeCheckBox.setBounds(12, 24, 550, 22);
        attribsPanel.add(spanningTreeCheckBox);

        learningBridgeCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Networking.ENABLE_LEARNING_BRIDGE"));
        learningBridgeCheckBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Networking.Tooltip.BRIDGE_MAINTAINS_PHYSICAL_ADDRESS_MAP_OF_SEPERATE_NETWORKS"));
        learningBridgeCheckBox.addMouseListener(configPane);
        add(learningBridgeCheckBox);
        learningBridgeCheckBox.setBounds(12, 46, 550, 22);
        attribsPanel.add(learningBridgeCheckBox);

        doubleSessionCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Networking.ENABLE_EXTERNAL_ROUTER_INTERNAL_SERVER_DOUBLE_SESSIONS"));
        doubleSessionCheckBox.setBounds(12, 68, 550, 22);
        attribsPanel.add(doubleSessionCheckBox);
        doubleSessionCheckBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Networking.Tooltip.ENABLES_DOUBLE_SESSIONS_FUNCTIONALITY"));
        doubleSessionCheckBox.addMouseListener(configPane);

        tapModeCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Networking.TAP_MODE"));

        tapModeCheckBox.setBounds(12, 90, 550, 22);
        attribsPanel.add(tapModeCheckBox);
        tapModeCheckBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.Networking.Tooltip.ENABLES_TAP_FUNCTIONALITY"));
        tapModeCheckBox.addMouseListener(configPane);

        bypassUnitCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Networking.ENABLE_BYPASS_UNIT"));
        bypassUnitCheckBox.setBounds(12, 112, 550, 22);
        attribsPanel.add(bypassUnitCheckBox);

        udsCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Networking.ENABLE_HTTP_UDS"));
        udsCheckBox.setBounds(12, 134, 550, 22);
        attribsPanel.add(udsCheckBox);

        /* Optional check boxes and redundancy mode */
        {
            boolean dbShowPDPI = false;
            if (isPDPIsupported)
            {
                // The PDPI row is offered only when this cached parameter exists and holds 1. A
                // missing parameter or any other value keeps the row out, even on PDPI-capable
                // devices.
                ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("PDPI", "Hide");
                if (paramDTO != null && paramDTO.getIntVal() == 1)
                {
                    dbShowPDPI = true;
                }
                if (dbShowPDPI)
                {
                    isPDPIcheckBox = true;
                }
            }

            // The running y starts at the UDS row, and each optional row adds 22 before placing
            // itself. Example: with PDPI and IPv6 shown, the rows land at 156 and 178, so y ends
            // at 178.
            int y = 134;
            if (isPDPIcheckBox)
            {
                y += 22;
                enablePDPIcheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Networking.ENABLE_PREDICTIVE_DPI"));
                enablePDPIcheckBox.setBounds(12, y, 550, 22);
                attribsPanel.add(enablePDPIcheckBox);
            }

            if (isIpv6checkBox)
            {
                enableIpv6.setText(Msgi18n.getString("Configuration.NetEnforcer.Networking.ENABLE_IPV6"));
                y += 22;
                enableIpv6.setBounds(12, y, 550, 22);
                attribsPanel.add(enableIpv6);
            }

            if (isInternaldQosEnable)
            {
                enableInternalDQos.setText(Msgi18n.getString("Configuration.NetEnforcer.Networking.ENABLE_INTERNAL_DQOS"));
                y += 22;
                enableInternalDQos.setBounds(12, y, 550, 22);
                attribsPanel.add(enableInternalDQos);
            }

            if(isMultiHttpSuppoted && isHttpPersistentConnectionEnable)
            {
                y +=22;

                JLabel l = new JLabel(Msgi18n.getString("Configuration.NetEnforcer.Networking.ENABLE_MULTIPLE_HTTP"));
                l.setBounds(16, y, 275, 22);
                l.addMouseListener(configPane);
                l.addFocusListener(this);
                // The items are the enum constants. Their toString gives the label shown to the
                // user, and getValue gives the number stored in the DTO.
                enableMultipleHttp = new JComboBox(MultiHttpVal.values());
                enableMultipleHttp.setBounds(285, y, 140, 22);
                attribsPanel.add(l);
                attribsPanel.add(enableMultipleHttp);
            }

            redundancyModeLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.Networking.REDUNDANCY_MODE"));
            // Both branches below replace this position and place the label and combo 30 pixels
            // under the final y.
            redundancyModeLabel.setBounds(16, 188, 200, 22);
            redundancyModeLabel.addMouseListener(configPane);
            attribsPanel.add(redundancyModeLabel);

            redundancyModeCombo.addItem(REDUNDANCY_MODE_STANDALONE_LABEL);
            redundancyModeCombo.addItem(REDUNDANCY_MODE_PARALLEL_LABEL);
            redundancyModeCombo.addItem(REDUNDANCY_MODE_SERIAL_LABEL);
            redundancyModeCombo.addItem(REDUNDANCY_MODE_ACTIVE_LABEL);

            // With the multiple HTTP row present, the label gets 275 px and the combo moves to
            // x=285 to line up with that row. Otherwise the label gets 175 px and the combo sits
            // at x=185.
            if(isMultiHttpSuppoted && isHttpPersistentConnectionEnable)
            {
                redundancyModeLabel.setBounds(16, y + 30, 275, 22);
                redundancyModeCombo.setBounds(285, y + 30, 140, 22);
            }
            else
            {
                redundancyModeLabel.setBounds(16, y + 30, 175, 22);
                redundancyModeCombo.setBounds(185, y + 30, 140, 22);
            }


            attribsPanel.add(redundancyModeCombo);

            // The panel height follows the last row. Example: y=178 puts the combo at 208 with its
            // bottom at 230, so attribsPanel becomes 600x250.
            double max_y =redundancyModeCombo.getBounds().getMaxY();
            attribsPanel.setSize(600,(int)max_y+20);

            contPanel.add(attribsPanel);
        }

        // /////////////////////////////////////////////////////////////
        int curr_y = attribsPanel.getY() + attribsPanel.getHeight();

        /* NetEnforcer Filtering Rules */
        if (isSelectiveBypassSupported)
        {
            /* Selective bypass part */
            {
                // Internal and External share one group, so exactly one side is selected, with
                // Internal as the default.
                ButtonGroup bg = new ButtonGroup();
                bg.add(rbInternal);
                bg.add(rbExternal);

                // The side radios are usable only when the device accepts a network side for the
                // host list.
                rbInternal.setEnabled(isNeSelectiveHostListNetworkSide);
                rbExternal.setEnabled(isNeSelectiveHostListNetworkSide);

                rbInternal.setSelected(true);

                TitledBorder selectiveBypassBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.Networking.FILTERING_RULES_TITLE"));
                selectiveBypassBorder.setBorder(new EtchedBorder());

                selectiveBypassPanel.setHorizontalFill();
                // Grid rows: 0 is the checkbox, 1-3 the blocked list and its two radios, 4-6 the
                // bypassed list, 7-9 the host list and 10 the VLAN group. Column 1 holds the
                // combos and radios.
                selectiveBypassPanel.add(enableFilteringRules, 0, 0, 1, 1, 1, 1);


                selectiveBypassPanel.add(hostListLabel, 0, 7, 1, 1, 1, 1);
                hostListCombo.setPreferredSize(new Dimension(200, 22));
                selectiveBypassPanel.add(hostListCombo, 1, 7, 1, 1, 1, 1);

                selectiveBypassPanel.add(rbInternal, 1, 8, 1 , 1, 1, 1);
                selectiveBypassPanel.add(rbExternal, 1, 9, 1, 1, 1, 1);

                selectiveBypassPanel.add(hostListBlockedLabel, 0, 1, 1, 1, 1, 1);
                hostListBlockedCombo.setPreferredSize(new Dimension(200, 22));
                selectiveBypassPanel.add(hostListBlockedCombo, 1, 1, 1, 1, 1, 1);

                // Because blockedBypassedExternalVisability stays false, these two External radios
                // are added to the grid but not displayed.
                rbBlockedExternal.setVisible(blockedBypassedExternalVisability);
                rbBypassedExternal.setVisible(blockedBypassedExternalVisability);

                selectiveBypassPanel.add(rbBlockedInternal, 1, 2, 1, 1, 1, 1);
                selectiveBypassPanel.add(rbBlockedExternal, 1, 3, 1, 1, 1, 1);

                selectiveBypassPanel.add(hostListBypassedLabel, 0, 4, 1, 1, 1, 1);
                hostListBypassedCombo.setPreferredSize(new Dimension(200, 22));
                selectiveBypassPanel.add(hostListBypassedCombo, 1, 4, 1, 1, 1, 1);

                selectiveBypassPanel.add(rbBypassedInternal, 1, 5, 1, 1, 1, 1);
                selectiveBypassPanel.add(rbBypassedExternal, 1, 6, 1, 1, 1, 1);

                selectiveBypassPanel.add(vlanGroupLabel, 0, 10, 1, 1, 1, 1);
                vlanGroupCombo.setPreferredSize(new Dimension(200, 22));
                selectiveBypassPanel.add(vlanGroupCombo, 1, 10, 1, 1, 1, 1);

                // These initial enabled states follow the capabilities only. setFieldsInPanel and
                // actionPerformed later also take the filtering-rules checkbox into account.
                hostListCombo.setEnabled(isHostListSupported);
                hostListLabel.setEnabled(isHostListSupported);
                rbInternal.setEnabled(isNeSelectiveHostListNetworkSide);
                rbExternal.setEnabled(isNeSelectiveHostListNetworkSide);

                hostListBlockedCombo.setEnabled(isBlockedBypassedHostList);
                hostListBlockedLabel.setEnabled(isBlockedBypassedHostList);
                rbBlockedInternal.setEnabled(isBlockedBypassedHostList);
                rbBlockedExternal.setEnabled(isBlockedBypassedHostList);

                hostListBypassedCombo.setEnabled(isBlockedBypassedHostList);
                hostListBypassedLabel.setEnabled(isBlockedBypassedHostList);
                rbBypassedInternal.setEnabled(isBlockedBypassedHostList);
                rbBypassedExternal.setEnabled(isBlockedBypassedHostList);

                JPanel tempPanel = new JPanel();
                // The wrapper has a fixed 600x400 size. curr_y advances by that height plus a 10
                // px gap, so the tethering section starts 410 px lower.
                tempPanel.setSize(new Dimension(600,400));
                curr_y = curr_y +10;
                tempPanel.setLocation(12, curr_y);

                tempPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                tempPanel.setBorder(selectiveBypassBorder);
                tempPanel.add(selectiveBypassPanel);

                contPanel.add(tempPanel);

                curr_y +=tempPanel.getHeight();

            }
        }



        /* Tethering part */
        if (isTetheringSupported)
        {

            TitledBorder tetheringBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.Networking.TETHERING_TITLE"));
            tetheringBorder.setBorder(new EtchedBorder());

            tetheringPanel.add(enableTetheringDetection, 0, 0, 1, 1);

            JPanel tempPanel = new JPanel();
            // The tethering section is 600x80 and sits 10 px below the filtering-rules wrapper, or
            // below attribsPanel when selective bypass is absent.
            tempPanel.setSize(new Dimension(600,80));
            curr_y = curr_y +10;
            tempPanel.setLocation(12, curr_y);

            tempPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            tempPanel.setBorder(tetheringBorder);
            tempPanel.add(tetheringPanel);

            contPanel.add(tempPanel);

            // The license check, not just the capability, decides whether the user can change
            // tethering detection. getFieldsFromPanel skips saving this value while the box is
            // disabled.
            enableTetheringDetection.setEnabled(isTetheringEnabledInLicense);

        }

    }// buildAttribsPanel

    /**
     * Registers this panel as focus listener on the nine named checkboxes, including the optional
     * ones even when they were not laid out. The multiple HTTP label gets its focus listener in
     * buildAttribsPanel.
     */
    @Override
    protected void addFocusListeners()
    {
        // Networking Panel Controllers
        spanningTreeCheckBox.addFocusListener(this);

        learningBridgeCheckBox.addFocusListener(this);

        doubleSessionCheckBox.addFocusListener(this);

        tapModeCheckBox.addFocusListener(this);

        bypassUnitCheckBox.addFocusListener(this);

        udsCheckBox.addFocusListener(this);

        enablePDPIcheckBox.addFocusListener(this);

        enableIpv6.addFocusListener(this);

        enableInternalDQos.addFocusListener(this);

    }

    /**
     * Routes mouse events on the nine checkboxes to the config pane and gives each checkbox its
     * own ConfigPopupMenu instance.
     */
    protected void addMouseListeners()
    {
        // Networking Panel Controllers

        spanningTreeCheckBox.addMouseListener(configPane);
        learningBridgeCheckBox.addMouseListener(configPane);
        doubleSessionCheckBox.addMouseListener(configPane);
        tapModeCheckBox.addMouseListener(configPane);
        bypassUnitCheckBox.addMouseListener(configPane);
        udsCheckBox.addMouseListener(configPane);
        enablePDPIcheckBox.addMouseListener(configPane);
        enableIpv6.addMouseListener(configPane);
        enableInternalDQos.addMouseListener(configPane);

        spanningTreeCheckBox.setComponentPopupMenu(new ConfigPopupMenu());
        learningBridgeCheckBox.setComponentPopupMenu(new ConfigPopupMenu());
        doubleSessionCheckBox.setComponentPopupMenu(new ConfigPopupMenu());
        tapModeCheckBox.setComponentPopupMenu(new ConfigPopupMenu());
        bypassUnitCheckBox.setComponentPopupMenu(new ConfigPopupMenu());
        udsCheckBox.setComponentPopupMenu(new ConfigPopupMenu());
        enablePDPIcheckBox.setComponentPopupMenu(new ConfigPopupMenu());
        enableIpv6.setComponentPopupMenu(new ConfigPopupMenu());
        enableInternalDQos.setComponentPopupMenu(new ConfigPopupMenu());

    }

    /**
     * Only disables, never re-enables, so for models that allow networking params the states set
     * during load remain. The PDPI, IPv6 and dQoS rows are not affected.
     */
    private void adjustNetworkingParamsEnabledState()
    {
        if (!networkingParamsEnabled)
        {
            spanningTreeCheckBox.setEnabled(false);
            learningBridgeCheckBox.setEnabled(false);
            doubleSessionCheckBox.setEnabled(false);
            tapModeCheckBox.setEnabled(false);
            bypassUnitCheckBox.setEnabled(false);
            udsCheckBox.setEnabled(false);
        }
    }

    /**
     * Maps the selected label to the device value: standalone 1, parallel 2, serial 3, active 4.
     * The N+1 label and any unknown label also give 1. A selected item must exist, since equals is
     * called on it.
     */
    public int mapRedundancyModeComboToInt()
    {
        String sVal = (String)redundancyModeCombo.getSelectedItem();

        if (sVal.equals(REDUNDANCY_MODE_STANDALONE_LABEL))
        {
            return 1;
        }
        else if (sVal.equals(REDUNDANCY_MODE_PARALLEL_LABEL))
        {
            return 2;
        }
        else if (sVal.equals(REDUNDANCY_MODE_SERIAL_LABEL))
        {
            return 3;
        }
        else if (sVal.equals(REDUNDANCY_MODE_ACTIVE_LABEL))
        {
            return 4;
        }
        else if (sVal.equals(REDUNDANCY_MODE_N1_LABEL))
        {
            return 1;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Inverse of the combo mapping for device values 1-4. Any other value returns an empty string,
     * which matches no item, so setSelectedItem on the non-editable combo leaves the current
     * selection unchanged.
     */
    private String mapRedundancyModeToString(int iVal)
    {
        switch (iVal)
        {
        case 1:
            return REDUNDANCY_MODE_STANDALONE_LABEL;
        case 2:
            return REDUNDANCY_MODE_PARALLEL_LABEL;
        case 3:
            return REDUNDANCY_MODE_SERIAL_LABEL;
        case 4:
            return REDUNDANCY_MODE_ACTIVE_LABEL;
        default:
            return "";
        }
    }

    /**
     * Maps 0 to the standalone label, 1 to the N+1 label and anything else to an empty string.
     */
    private String mapInternalRedundancyModeToString(int iVal)
    {
        switch (iVal)
        {
        case 0:
            return REDUNDANCY_MODE_STANDALONE_LABEL;
        case 1:
            return REDUNDANCY_MODE_N1_LABEL;
        default:
            return "";
        }
    }

    /**
     * Loads a NetworkingTopicDTO into the controls; the device values mostly use 1 for on and 2
     * for off. The code after the type check uses networkingDTO from this call or an earlier one.
     */
    @Override
    protected void setFieldsInPanel(Object obj)
        throws ConfigurationException
    {
        if (obj instanceof NetworkingTopicDTO)
        {
            boolean b;
            int iVal;

            ProductIDKeyTopicDTO productIdsAndKeyDTO = configPane.getTopicsTabbedPane().getProductIdsAndKeyDTO();
            DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(productIdsAndKeyDTO.getModelType());
            // Read here so that adjustNetworkingParamsEnabledState, called after this block, can
            // disable the base checkboxes. A ConfigurationException from the product ID lookup
            // propagates to the caller.
            networkingParamsEnabled = (Boolean)DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType,
                                                                                               DeviceModelFeature.networking_params_selectable);

            networkingDTO = (NetworkingTopicDTO)obj;

            b = false;

            if (networkingDTO.getSpanningTreeStatus() != null)
            {
                iVal = networkingDTO.getSpanningTreeStatus().intValue();

                // Spanning tree status 1 selects the box and 2 clears it. Any other value clears
                // and disables it until the model check below runs. A null status simply clears
                // it.
                switch (iVal)
                {
                case 1:
                    b = true;
                    break;
                case 2:
                    b = false;
                    break;
                default:
                    b = false;
                    spanningTreeCheckBox.setEnabled(false);
                }
            }//if not null
            spanningTreeCheckBox.setSelected(b);
            // The model's spanning_tree_selectable value now sets the enabled state and replaces
            // the setEnabled above. When it is false, the box is also cleared.
            adjustSpanningTreeEnabledState();

            if (networkingDTO.getIsLearningBridgeEnabled() != null)
            {
                iVal = networkingDTO.getIsLearningBridgeEnabled().intValue();
                switch (iVal)
                {
                case 1:
                    learningBridgeCheckBox.setSelected(true);
                    break;
                case 2:
                    learningBridgeCheckBox.setSelected(false);
                    break;
                default:
                    learningBridgeCheckBox.setEnabled(false);
                    learningBridgeCheckBox.setSelected(false);
                }
            }

            // Unsupported modes are trimmed before selecting. A stored mode whose item was removed
            // then finds no match, and the combo keeps its current selection.
            adjustRedundancyModeComboContent();

            if (networkingDTO.getRedundencyMode() != null)
            {
                int redundancyModeVal = networkingDTO.getRedundencyMode().intValue();
                String sRedundancy = mapRedundancyModeToString(redundancyModeVal);
                // Example: stored value 3 maps to the serial label and selects it, while value 0
                // or 5 maps to the empty string and changes nothing.
                redundancyModeCombo.setSelectedItem(sRedundancy);
            }

            if (networkingDTO.getDoubleSession() != null)
            {
                iVal = networkingDTO.getDoubleSession().intValue();
                switch (iVal)
                {
                case 1:
                    doubleSessionCheckBox.setSelected(true);
                    break;
                case 2:
                    doubleSessionCheckBox.setSelected(false);
                    break;
                default:
                    doubleSessionCheckBox.setEnabled(false);
                    doubleSessionCheckBox.setSelected(false);
                }
            }

            /* device mode handling */
            if (networkingDTO.getDeviceMode() != null)
            {
                // Device mode 1 means normal and 2 means tap. Mode 3 means tap is not selectable,
                // so the box is cleared and disabled. Other values leave the box as it was, and a
                // null mode also clears and disables it.
                iVal = networkingDTO.getDeviceMode().intValue();
                switch (iVal)
                {
                case 1:
                    tapModeCheckBox.setSelected(false);
                    break;
                case 2:
                    tapModeCheckBox.setSelected(true);
                    break;
                case 3:
                    tapModeCheckBox.setSelected(false);
                    tapModeCheckBox.setEnabled(false);
                    break;
                default:
                }
            }
            else
            {
                tapModeCheckBox.setSelected(false);
                tapModeCheckBox.setEnabled(false);
            }

            // Only a box that is still enabled is checked against the model, so modes 3 or null
            // keep it disabled whatever the model allows.
            if (tapModeCheckBox.isEnabled())
            {
                adjustTapEnabledState();
            }

            if (networkingDTO.getBypassUnit() != null)
            {
                iVal = networkingDTO.getBypassUnit().intValue();
                switch (iVal)
                {
                case 1:
                    bypassUnitCheckBox.setSelected(true);
                    break;
                case 2:
                    bypassUnitCheckBox.setSelected(false);
                    break;
                default:
                }
            }
            else
            {
                // A null bypass unit clears the box. For UDS further down, null also disables the
                // box, and unknown values leave either box unchanged.
                bypassUnitCheckBox.setSelected(false);
            }

            if (networkingDTO.getUdsState() != null)
            {
                iVal = networkingDTO.getUdsState().intValue();
                switch (iVal)
                {
                case 1:
                    udsCheckBox.setSelected(true);
                    break;
                case 2:
                    udsCheckBox.setSelected(false);
                    break;
                default:
                }
            }
            else
            {
                udsCheckBox.setSelected(false);
                udsCheckBox.setEnabled(false);
            }

            // PDPI check box
            if (isPDPIcheckBox)
            {
                if (networkingDTO.getEnablePDPI() != null)
                {

                    iVal = networkingDTO.getEnablePDPI().intValue();
                    switch (iVal)
                    {
                    case 1:
                        enablePDPIcheckBox.setSelected(true);
                        break;
                    case 2:
                        enablePDPIcheckBox.setSelected(false);
                        break;
                    default:
                    }
                }
            }

            // ipv6 support check box.
            if (isIpv6checkBox)
            {
                if (networkingDTO.getIpv6Support() != null)
                {
                    iVal = networkingDTO.getIpv6Support().intValue();
                    switch (iVal)
                    {
                    case 1:
                        enableIpv6.setSelected(true);
                        break;
                    case 2:
                        enableIpv6.setSelected(false);
                        break;
                    default:
                    }
                }
            }

            // internal dQos support check box.
            if(isInternaldQosEnable)
            {
                if(networkingDTO.getInternalDQosSupport()!=null)
                {
                    iVal = networkingDTO.getInternalDQosSupport().intValue();
                    // Compared directly with 1, so 2 and any other value clear the box.
                    enableInternalDQos.setSelected(iVal == 1);
                }
            }

            if(isMultiHttpSuppoted && isHttpPersistentConnectionEnable)
            {
                if(networkingDTO.getMultiHttpGetsSupport()!=null)
                {
                    iVal = networkingDTO.getMultiHttpGetsSupport().intValue();
                    // Device values 1-3 map to the MultiHttpVal constants, and any other value
                    // leaves the combo on its current item.
                    switch(iVal)
                    {
                        case 1:
                            enableMultipleHttp.setSelectedItem(MultiHttpVal.disabled);
                            break;
                        case 2:
                            enableMultipleHttp.setSelectedItem(MultiHttpVal.parseAsRequired);
                            break;
                        case 3:
                            enableMultipleHttp.setSelectedItem(MultiHttpVal.parseAll);
                            break;
                        default:
                    }
                }
            }

            // Listeners are attached after the values are loaded, so the combo selections made
            // above do not reach actionPerformed or set change flags.
            addActionAndItemListeners();
            bHasChanged = false;
        }

        // Runs after the per-field loads so that a model without selectable networking params ends
        // with the six base checkboxes disabled, whatever the model checks above enabled.
        adjustNetworkingParamsEnabledState();

        /* Bypass Selective Configuration */
        if (networkingDTO.getSelectiveBypass() != null)
        {
            // Value 1 turns filtering rules on: the VLAN group is enabled unconditionally and each
            // host-list control follows its own capability. Any other value, or null below,
            // disables every filtering control.
            if (networkingDTO.getSelectiveBypass().intValue() == 1)//== on
            {
                enableFilteringRules.setSelected(true);
                vlanGroupCombo.setEnabled(true);
                vlanGroupLabel.setEnabled(true);
                hostListLabel.setEnabled(isHostListSupported);
                hostListCombo.setEnabled(isHostListSupported);
                rbInternal.setEnabled(isNeSelectiveHostListNetworkSide);
                rbExternal.setEnabled(isNeSelectiveHostListNetworkSide);

                hostListBlockedLabel.setEnabled(isBlockedBypassedHostList);
                hostListBlockedCombo.setEnabled(isBlockedBypassedHostList);
                rbBlockedInternal.setEnabled(isBlockedBypassedHostList);
                rbBlockedExternal.setEnabled(isBlockedBypassedHostList);

                hostListBypassedLabel.setEnabled(isBlockedBypassedHostList);
                hostListBypassedCombo.setEnabled(isBlockedBypassedHostList);
                rbBypassedInternal.setEnabled(isBlockedBypassedHostList);
                rbBypassedExternal.setEnabled(isBlockedBypassedHostList);
            }
            else
            {
                enableFilteringRules.setSelected(false);
                vlanGroupCombo.setEnabled(false);
                vlanGroupLabel.setEnabled(false);

                hostListLabel.setEnabled(false);
                hostListCombo.setEnabled(false);
                rbInternal.setEnabled(false);
                rbExternal.setEnabled(false);

                hostListBlockedLabel.setEnabled(false);
                hostListBlockedCombo.setEnabled(false);
                rbBlockedInternal.setEnabled(false);
                rbBlockedExternal.setEnabled(false);


                hostListBypassedLabel.setEnabled(false);
                hostListBypassedCombo.setEnabled(false);
                rbBypassedInternal.setEnabled(false);
                rbBypassedExternal.setEnabled(false);
            }

        }
        else
        {
            enableFilteringRules.setSelected(false);
            vlanGroupCombo.setEnabled(false);
            vlanGroupLabel.setEnabled(false);

            hostListLabel.setEnabled(false);
            hostListCombo.setEnabled(false);
            rbInternal.setEnabled(false);
            rbExternal.setEnabled(false);

            hostListBlockedLabel.setEnabled(false);
            hostListBlockedCombo.setEnabled(false);
            rbBlockedInternal.setEnabled(false);
            rbBlockedExternal.setEnabled(false);

            hostListBypassedLabel.setEnabled(false);
            hostListBypassedCombo.setEnabled(false);
            rbBypassedInternal.setEnabled(false);
            rbBypassedExternal.setEnabled(false);
        }

        // Both combos are rebuilt here with the listeners already attached, so their new
        // selections can fire actionPerformed. The dirty state and DTO change flags are cleared at
        // the end of this method.
        adjustSelectiveBypassCombo();

        adjustHostListCombo();

        // A null or 1 side selects Internal, and any other stored side, for example 2, selects
        // External.
        Integer netSideVal = networkingDTO.getHostListNetworkSide();

        // 1 = internal side
        if(netSideVal!=null && 1!=netSideVal.intValue())
        {
            rbExternal.setSelected(true);
        }
        else
        {
            rbInternal.setSelected(true);
        }

        // The blocked and bypassed lists always load with Internal selected, and no stored side is
        // read for them.
        rbBlockedInternal.setSelected(true);
        rbBypassedInternal.setSelected(true);

        // A tether state of 1 selects the box, any other non-null value clears it, and null leaves
        // it unchanged.
        if (networkingDTO.getTetherDetectState() != null)
        {
            if (networkingDTO.getTetherDetectState() == 1)
            {
                enableTetheringDetection.setSelected(true);
            }
            else
            {
                enableTetheringDetection.setSelected(false);
            }
        }

        // Clears the dirty flag and the DTO change flags after all the combo rebuilding, so a
        // freshly loaded panel reports no edits.
        bHasChanged = false;

        networkingDTO.resetChanges();
    }// set

    /**
     * Capability mask bits are 1 for parallel, 2 for serial and 4 for active, and standalone is
     * never removed. Example: mask 5 keeps parallel and active but removes serial, and mask 0
     * leaves only standalone. A null mask keeps all four. Items are only ever removed, never added
     * back.
     */
    private void adjustRedundancyModeComboContent()
    {
        int iResult;

        if (networkingDTO.getRedundencyCap() != null)
        {
            int iMask = networkingDTO.getRedundencyCap().intValue();
            // iMask indicates which options are valid
            iResult = iMask & 1;
            if (iResult == 0)
            { // parallel mode is not supported
                redundancyModeCombo.removeItem(REDUNDANCY_MODE_PARALLEL_LABEL);
            }
            iResult = iMask & 2;
            if (iResult == 0)
            { // serial mode is not supported
                redundancyModeCombo.removeItem(REDUNDANCY_MODE_SERIAL_LABEL);
            }
            iResult = iMask & 4;
            if (iResult == 0)
            { // active mode is not supported
                redundancyModeCombo.removeItem(REDUNDANCY_MODE_ACTIVE_LABEL);
            }
        }
    } // adjustRedundancyModeComboContent

    /**
     * Sets this panel as action listener on the checkboxes and combos and as item listener on the
     * six radios. Optional controls are wired only when their row exists, which also keeps the
     * possibly null multiple HTTP combo untouched.
     */
    private void addActionAndItemListeners()
    {
        spanningTreeCheckBox.addActionListener(this);
        learningBridgeCheckBox.addActionListener(this);
        doubleSessionCheckBox.addActionListener(this);
        tapModeCheckBox.addActionListener(this);
        bypassUnitCheckBox.addActionListener(this);
        udsCheckBox.addActionListener(this);
        redundancyModeCombo.addActionListener(this);
        if (isPDPIcheckBox)
            enablePDPIcheckBox.addActionListener(this);
        if (isIpv6checkBox)
            enableIpv6.addActionListener(this);
        if(isInternaldQosEnable)
            enableInternalDQos.addActionListener(this);
        if(isMultiHttpSuppoted && isHttpPersistentConnectionEnable)
            enableMultipleHttp.addActionListener(this);

        enableFilteringRules.addActionListener(this);
        vlanGroupCombo.addActionListener(this);
        hostListCombo.addActionListener(this);
        hostListBlockedCombo.addActionListener(this);
        hostListBypassedCombo.addActionListener(this);
        enableTetheringDetection.addActionListener(this);

        rbInternal.addItemListener(this);
        rbExternal.addItemListener(this);

        rbBlockedInternal.addItemListener(this);
        rbBlockedExternal.addItemListener(this);

        rbBypassedInternal.addItemListener(this);
        rbBypassedExternal.addItemListener(this);

    }

    /**
     * Writes the control states into the loaded DTO and returns that same object, so
     * setFieldsInPanel must have run first. Checkbox states become 1 for selected and 2 for
     * cleared.
     */
    @Override
    protected Object getFieldsFromPanel()
    {
        int iVal;
        boolean bVal;

        // A disabled spanning tree box is not written, so the DTO keeps whatever status was
        // loaded, including values other than 1 or 2.
        if (spanningTreeCheckBox.isEnabled())
        {
            bVal = spanningTreeCheckBox.isSelected();
            if (bVal)
            {
                iVal = 1;
            }
            else
            {
                iVal = 2;
            }
            networkingDTO.setSpanningTreeStatus(new Integer(iVal));
        }

        bVal = learningBridgeCheckBox.isSelected();
        iVal = 2;
        if (bVal)
        {
            iVal = 1;
        }
        networkingDTO.setIsLearningBridgeEnabled(new Integer(iVal));

        iVal = 2;
        bVal = doubleSessionCheckBox.isSelected();
        if (bVal)
        {
            iVal = 1;
        }
        networkingDTO.setDoubleSession(new Integer(iVal));

        // A disabled tap box is saved as mode 3, whether it was disabled by the stored mode, by
        // the model feature or by adjustNetworkingParamsEnabledState.
        if (!(tapModeCheckBox.isEnabled()))
        {
            networkingDTO.setDeviceMode(new Integer(3)); // 3 = tap mode not selectable
        }
        else if (tapModeCheckBox.isSelected())
        {
            networkingDTO.setDeviceMode(new Integer(2));// 2 = tap mode
        }
        else
        {
            networkingDTO.setDeviceMode(new Integer(1));// 1 = normal mode
        }

        bVal = bypassUnitCheckBox.isSelected();
        iVal = 2;
        if (bVal)
        {
            iVal = 1;
        }
        networkingDTO.setBypassUnit(new Integer(iVal));

        bVal = udsCheckBox.isSelected();
        iVal = 2;
        if (bVal)
        {
            iVal = 1;
        }
        networkingDTO.setUdsState(new Integer(iVal));

        // PDPI check box
        if (isPDPIcheckBox)
        {
            bVal = enablePDPIcheckBox.isSelected();
            iVal = 2;
            if (bVal)
            {
                iVal = 1;
            }
            networkingDTO.setEnablePDPI(new Integer(iVal));
        }

        // ipv6 support check box.
        if (isIpv6checkBox)
        {
            bVal = enableIpv6.isSelected();
            iVal = 2;
            if (bVal)
            {
                iVal = 1;
            }
            networkingDTO.setIpv6Support(new Integer(iVal));
        }

        // internal dQos support check box.
        if(isInternaldQosEnable)
        {
            bVal = enableInternalDQos.isSelected();
            iVal = 2;
            if(bVal)
            {
                iVal = 1;
            }
            networkingDTO.setInternalDQosSupport(iVal);
        }

        if(isMultiHttpSuppoted && isHttpPersistentConnectionEnable)
        {
            MultiHttpVal val = (MultiHttpVal)enableMultipleHttp.getSelectedItem();
            iVal = val.getValue();
            networkingDTO.setMultiHttpGetsSupport(iVal);
        }

        // The selection is mapped back to 1-4, and an N+1 or unmatched label becomes 1.
        if (redundancyModeCombo.getSelectedItem() != null)
        {
            iVal = mapRedundancyModeComboToInt();
            setRedundencyMode(iVal);
        }

        /* NetEnforcer Filtering Rules */
        if (isSelectiveBypassSupported)
        {
            // The filtering-rules values are written only when actionPerformed has set their
            // change flag. The ids are written only while the checkbox is selected, so clearing it
            // leaves the previous ids in the DTO.
            bVal = enableFilteringRules.isSelected();

            if (networkingDTO.isSelectiveBypassChanged())
            {
                networkingDTO.setSelectiveBypass(bVal ? 1 : 2);
            }

            if (networkingDTO.isVlanGroupIdChanged())
            {
                Object temp = vlanGroupCombo.getSelectedItem();
                if (bVal && temp instanceof CatalogEntry)
                {
                    CatalogEntry vlanGroupCatalog = (CatalogEntry)temp;
                    // VLAN groups are identified by local id, the same key
                    // adjustSelectiveBypassCombo uses to reselect them on the next load.
                    networkingDTO.setVlanGroupId(vlanGroupCatalog.getLocalId());
                }
            }

            if (isHostListSupported)
            {
                if (networkingDTO.isHostListIdChanged())
                {
                    Object temp = hostListCombo.getSelectedItem();
                    if (bVal && temp instanceof CatalogEntry)
                    {
                        CatalogEntry hostListCatalog = (CatalogEntry)temp;
                        int id = 0;
                        // The None entry is stored as id 0, which setHostComboData maps back to
                        // None on the next load; any other entry stores its own id.
                        if(hostListCatalog.equals(CatalogEntry.NONE_CAT_ENTRY))
                            id = 0;
                        else
                            id = hostListCatalog.getId();

                        networkingDTO.setHostListId(id);
                    }
                }
            }

            if (isBlockedBypassedHostList)
            {
                if (networkingDTO.isBlockedHostListIdChanged())
                {
                    Object temp = hostListBlockedCombo.getSelectedItem();
                    if (bVal && temp instanceof CatalogEntry)
                    {
                        CatalogEntry hostListCatalog = (CatalogEntry)temp;
                        int id = 0;
                        if(hostListCatalog.equals(CatalogEntry.NONE_CAT_ENTRY))
                            id = 0;
                        else
                            id = hostListCatalog.getId();

                        networkingDTO.setBlockedHostListId(id);

                    }
                }

                if (networkingDTO.isBypassedHostListIdChanged())
                {
                    Object temp = hostListBypassedCombo.getSelectedItem();
                    if (bVal && temp instanceof CatalogEntry)
                    {
                        CatalogEntry hostListCatalog = (CatalogEntry)temp;
                        int id = 0;
                        if(hostListCatalog.equals(CatalogEntry.NONE_CAT_ENTRY))
                            id = 0;
                        else
                            id = hostListCatalog.getId();

                        networkingDTO.setBypassedHostListId(id);

                    }
                }
            }

            // Compares the chosen side with the stored one, treating null as internal, and writes
            // only on a real difference. Example: with a stored null, choosing Internal writes
            // nothing, while choosing External writes 2 and sets the change flag.
            if (isNeSelectiveHostListNetworkSide)
            {
                // 1 = internal side, 2 = external side
                boolean isInternal = rbInternal.isSelected();
                boolean isOldInternal = (networkingDTO.getHostListNetworkSide() == null ||
                                         networkingDTO.getHostListNetworkSide().intValue() == 1);
                if(isInternal!=isOldInternal)
                {
                    networkingDTO.setHostListNetworkSideChanged(true);
                    networkingDTO.setHostListNetworkSide(isInternal ? 1 : 2);
                }

                if (isBlockedBypassedHostList)
                {
                }
            }
            else // host list without side configuration support is sent as internal
            {
                // Without side support, a missing side is filled in as internal (1) and flagged as
                // changed, while an existing value is left alone.
                if(networkingDTO.getHostListNetworkSide()==null)
                {
                    networkingDTO.setHostListNetworkSideChanged(true);
                    networkingDTO.setHostListNetworkSide(1);
                }
            }

        }

        if(isTetheringSupported)
        {
            // Skipped while the box is disabled, which covers a license without tethering, so the
            // stored tether state is kept.
            if(enableTetheringDetection.isEnabled())
            {
                bVal = enableTetheringDetection.isSelected();
                if(bVal)
                {
                    networkingDTO.setTetherDetectState(1);
                }
                else
                {
                    networkingDTO.setTetherDetectState(2);
                }
            }
        }

        return networkingDTO;
    }// getFieldsFromPanel

    /**
     * Returns false only for the three active-redundancy conflicts, after selecting this tab and
     * showing a warning. The host list and VLAN group checks warn but still return true. The topic
     * panels at indexes 19 and 31 are cast to CocPanel and EnterpriseInterfacePanel.
     */
    @Override
    protected boolean validatePanel()
    {
        CocPanel cocPanel = (CocPanel)configPane.getTopicsTabbedPane().getPanel(19);

        int redundancyMode = mapRedundancyModeComboToInt();

        // These checks run only when the redundancy mode changed in this session, so an active
        // mode loaded from the device is not rechecked.
        if (networkingDTO.isRedundencyModeChanged())
        {
            // redundancy mode 4 = active
            if (redundancyMode == 4 && cocPanel.portRedirectionCheckBox.isSelected())
            {
                configPane.selectTab(this);
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        AppMsgs.CFG_109_INVALID_REDIRECTION_MODE);
                return false;
            }
            // connectivity for enterprise interface panel
            EnterpriseInterfacePanel interfacePanel = (EnterpriseInterfacePanel)configPane
                    .getTopicsTabbedPane().getPanel(31);
            // Active mode also needs every SFP port in network usage and no port in asymmetry
            // usage, as reported by the NicPanel.
            NicPanel nicPanel = interfacePanel.getNicPanel();

            if (redundancyMode == 4 && !nicPanel.isAllSFPportsInNetworkUsage())
            {
                configPane.selectTab(this);
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        AppMsgs.CFG_122_INVALID_SFP_PORTS_USAGE);
                return false;
            }

            if (redundancyMode == 4 && !nicPanel.isAllPortsNotInAsymmetryUsage())
            {
                configPane.selectTab(this);
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        AppMsgs.CFG_123_PORT_ASYMMETRY_USAGE_NOT_ALLOWED);
                return false;
            }

        }

        /* Validation for host list */
        if (isSelectiveBypassSupported && enableFilteringRules.isSelected())
        {
            // The IPv4-only warning applies only to host lists on devices without network side
            // support. The first IPv6 range, prefix or host name item ends the scan and shows a
            // single warning.
            if(isHostListSupported && !isNeSelectiveHostListNetworkSide)
            {
                Object temp = hostListCombo.getSelectedItem();if (temp instanceof CatalogEntry)
                {
                    CatalogEntry hostListCat = (CatalogEntry)temp;

                    if (hostListCat.getData() instanceof HostListData)
                    {
                        HostListData hldata = (HostListData)hostListCat.getData();
                        if (hldata == null)
                        {
                            return true;
                        }
                        HostListItemI[] items = hldata.getItems();
                        boolean isIPV6found = false;
                        for (int i = 0; i < items.length &&!isIPV6found; i++)
                        {
                            HostListItemI item = items[i];
                            ItemType itemType = item.getItemType();
                            if (itemType.equals(ItemType.IPv6_RANGE)
                                || itemType.equals(ItemType.IPV6_PREFIX)
                                || itemType.equals(ItemType.IPV6_HOST_NAME))
                            {
                                isIPV6found = true;
                                break;
                            }
                        }
                        if (isIPV6found)
                        {
                            StringBuilder sb = new StringBuilder();
                            configPane.selectTab(this);
                            sb.append(AppMsgs.CFG_141_IP_SUBNET_PERMIT_SUPPORTS_ONLY_IPV4);
                            sb.append("\n");
                            sb.append(AppMsgs.CFG_142_NO_SUPPORT_FOR_IPV6);
                            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), sb.toString());
                            return true;
                        }
                    }
                }
            }

            //vlan validation
            Object temp = vlanGroupCombo.getSelectedItem();

            // Each VLAN in the selected group is looked up in the ENCAP catalog, and missing
            // entries or data are skipped. The first CVLAN/SVLAN TPID or tag range found shows one
            // warning and ends validation with true.
            if (temp instanceof CatalogEntry)
            {
                CatalogEntry cat = (CatalogEntry)temp;

                if (cat.getData() instanceof VlanGrData)
                {
                    VlanGrData data = (VlanGrData)cat.getData();

                    if (data==null)
                        return true;

                    VlanGrItem[] vItems = data.getItems();

                    for (int i=0; i< vItems.length; i++)
                    {
                        CatalogEntry catEntry = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntry(CatalogType.ENCAP, vItems[i].getRefEntryId());

                        if (catEntry != null)
                        {
                            VlanData vData = (VlanData) catEntry.getData();
                            if (vData != null)
                            {
                                StringBuilder sb = new StringBuilder();

                                TPID tPid = vData.getTpid();

                                // A range means tagLast is non-zero and differs from tag. Example:
                                // tag 10 with tagLast 20 warns, while tagLast 0 or 10 counts as a
                                // single VLAN.
                                if (tPid.equals(TPID.CVLAN) || tPid.equals(TPID.SVLAN))
                                {
                                    configPane.selectTab(this);
                                    sb.append(AppMsgs.CFG_140_VLAN_GROUP_CONTAINS_CVLAN_OR_SVLAN);
                                    sb.append("\n");
                                    sb.append(AppMsgs.CFG_137_CVLAN_SVLAN_IN_THE_GROUP_WILL_NOT_BYPASSED);
                                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), sb.toString());
                                    return true;
                                }
                                else if (vData.getTagLast() != 0 && vData.getTag() != vData.getTagLast())
                                {
                                    configPane.selectTab(this);
                                    sb.append(AppMsgs.CFG_139_VLAN_GROUP_CONTAINS_VLAN_WITH_RANGE);
                                    sb.append("\n");
                                    sb.append(AppMsgs.CFG_138_VLAN_RANGE_WILL_NOT_BYPASSED);
                                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), sb.toString());
                                    return true;
                                }
                            }
                        }
                    }

                }
            }

        }

        return true;

    }// validatePanel
    
    @Override
    public boolean hasChanged()
    {
        return bHasChanged;
    }

    /**
     * Any action marks the panel dirty and sets the DTO change flag for its source, which
     * getFieldsFromPanel and validatePanel later read. The pane selection and title edit state are
     * refreshed at the end, except on the early IPv6 return.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object srcObj = e.getSource();
        bHasChanged = true;

        if (srcObj == spanningTreeCheckBox)
        {
            networkingDTO.setSpanningTreeStatusChanged(true);
        }
        else if (srcObj == learningBridgeCheckBox)
        {
            networkingDTO.setLearningBridgeEnabledChanged(true);
        }
        else if (srcObj == doubleSessionCheckBox)
        {
            networkingDTO.setDoubleSessionChanged(true);
        }
        else if (srcObj == tapModeCheckBox)
        {
            networkingDTO.setDeviceModeChanged(true);
        }
        else if (srcObj == bypassUnitCheckBox)
        {
            // Changing the bypass unit or the redundancy mode also marks the device as needing a
            // reboot, and nothing in this class clears that flag.
            networkingDTO.setBypassUnitChanged(true);
            setDeviceNeedsReboot();
        }
        else if (srcObj == udsCheckBox)
        {
            networkingDTO.setUdsStateChanged(true);
        }
        else if (srcObj == enableMultipleHttp)
        {
            networkingDTO.setMultiHttpGetsSupportChanged(true);
        }
        else if (srcObj == redundancyModeCombo)
        {
            setRedundencyModeChanged(true);
            setDeviceNeedsReboot();
        }
        else if (srcObj == enablePDPIcheckBox)
        {
            networkingDTO.setEnablePDPIChanged(true);
        }
        else if (srcObj == enableIpv6)
        {
            // IPv6 can change only while the status topic's bypass value is not 2. With 2, the
            // user is told to switch to bypass, the click is undone and no change flag is set.
            // Otherwise an info message is shown and the change is recorded. A null status DTO
            // records the change without any message.
            StatusTopicDTO statusTopiDTO = this.getConfigPane().getTopicsTabbedPane().getStatusTopicDTO();

            if (statusTopiDTO != null)
            {
                boolean isActiveStatus = statusTopiDTO.getBypass() == 2;
                if (isActiveStatus) // display dialog warning and return
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append(AppMsgs.CFG_134_NE_MUST_BE_IN_BYPASS_MODE);
                    sb.append("\n");
                    sb.append(AppMsgs.CFG_136_RELOAD_AFTER_CHANGE_MODE);
                    AppUtils.showInfoMessage(Controller.getInstance().getFrame(), sb.toString());
                    // The click has already toggled the box, so inverting the current state
                    // restores the previous one. setSelected fires no action event, so this does
                    // not re-enter the handler.
                    setPreviousIpV6Value(enableIpv6.isSelected());
                    return;
                }
                else
                {
                    AppUtils.showInfoMessage(Controller.getInstance().getFrame(),
                            AppMsgs.CFG_135_DEVICE_SHOULD_BE_MOVED_TO_ACTIVE);
                }
            }

            networkingDTO.setIpv6SupportChanged(true);
        }
        else if (srcObj == enableFilteringRules)
        {
            // Ticking filtering rules enables the VLAN group only if at least one VLAN group
            // exists, and warns otherwise. The host combos depend on getHostList, which always
            // contains the None entry.
            networkingDTO.setSelectiveBypassChanged(true);
            if (enableFilteringRules.isSelected())
            {
                boolean vlanGroupsExists = (getVlanGroups().size() > 0);
                vlanGroupCombo.setEnabled(vlanGroupsExists);
                vlanGroupLabel.setEnabled(vlanGroupsExists);
                if (!vlanGroupsExists)
                {
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                            AppMsgs.CFG_127_NO_VLAN_GROUPS);
                }

                if (isHostListSupported)
                {
                    boolean isHostListRelevant = getHostList().size()>0;
                    hostListCombo.setEnabled(isHostListRelevant);
                    hostListLabel.setEnabled(isHostListRelevant);
                    rbInternal.setEnabled(isNeSelectiveHostListNetworkSide);
                    rbExternal.setEnabled(isNeSelectiveHostListNetworkSide);

                }

                if (isBlockedBypassedHostList)
                {
                    boolean isHostListRelevant = getHostList().size() > 0;
                    hostListBlockedCombo.setEnabled(isHostListRelevant);
                    hostListBlockedLabel.setEnabled(isHostListRelevant);
                    // Only the Internal radios of the blocked and bypassed lists are enabled or
                    // disabled here; their External radios keep their state.
                    rbBlockedInternal.setEnabled(isBlockedBypassedHostList);
                    hostListBypassedCombo.setEnabled(isHostListRelevant);
                    hostListBypassedLabel.setEnabled(isHostListRelevant);
                    rbBypassedInternal.setEnabled(isBlockedBypassedHostList);
                }
            }
            else
            {
                vlanGroupCombo.setEnabled(false);
                vlanGroupLabel.setEnabled(false);

                hostListCombo.setEnabled(false);
                hostListLabel.setEnabled(false);
                rbInternal.setEnabled(false);
                rbExternal.setEnabled(false);

                hostListBlockedCombo.setEnabled(false);
                hostListBlockedLabel.setEnabled(false);
                rbBlockedInternal.setEnabled(false);
                hostListBypassedCombo.setEnabled(false);
                hostListBypassedLabel.setEnabled(false);
                rbBypassedInternal.setEnabled(false);
            }
        }
        else if (srcObj == vlanGroupCombo)
        {
            networkingDTO.setVlanGroupIdChanged(true);
        }
        else if (srcObj == hostListCombo)
        {
            networkingDTO.setHostListIdChanged(true);
        }
        else if (srcObj == hostListBlockedCombo)
        {
            networkingDTO.setBlockedHostListIdChanged(true);
        }
        else if (srcObj == hostListBypassedCombo)
        {
            networkingDTO.setBypassedHostListIdChanged(true);
        }
        else if (srcObj == enableTetheringDetection)
        {
            networkingDTO.setTetherDetectStateChanged(true);
        }
        else if(srcObj == enableInternalDQos)
        {
            networkingDTO.setInternalDQosSupportChanged(true);
        }
        AppContext.getInstance().selectionChanged(configPane);
        Controller.getInstance().updateSelectedTitleEditState(true);

    }// actionPerformed

    /**
     * Returns None first, then the HOST catalog entries whose data is a HostListData or
     * ExternalDSHostListData. On any exception it logs and returns the entries found so far,
     * always including None.
     */
    private List<CatalogEntry> getHostList()
    {
        List<CatalogEntry> hostGroups = new ArrayList<>();
        hostGroups.add(CatalogEntry.NONE_CAT_ENTRY);
        try
        {
            CatalogEntry[] catalogsList = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(
                    CatalogType.HOST);
            for (CatalogEntry catalogEntry : catalogsList)
            {
                if (catalogEntry.getData() instanceof HostListData
                    || catalogEntry.getData() instanceof ExternalDSHostListData)
                {
                    hostGroups.add(catalogEntry);
                }
            }
        }
        catch (Exception e)
        {
            LogUtils.error(getClass(), "ERROR:Exception was thrown in getHostList, returning empty list ", e);
        }

        return hostGroups;
    }

    /**
     * Sets the IPv6 box to the opposite of currValue.
     */
    private void setPreviousIpV6Value(boolean currValue)
    {
        if(currValue)
        {
            enableIpv6.setSelected(false);
        }
        else
        {
            enableIpv6.setSelected(true);
        }
    }

    /**
     * Radio changes only mark the panel dirty. Which side gets saved is worked out in
     * getFieldsFromPanel from the radio state.
     */
    @Override
    public void itemStateChanged(ItemEvent event)
    {
        bHasChanged = true;

        AppContext.getInstance().selectionChanged(configPane);
        Controller.getInstance().updateSelectedTitleEditState(true);
    }// itemStateChanged

    // ////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Return the DTO ID of this panel.
     */
    @Override
    public int getTopicID()
    {
        return TopicDescriptor.ID_NETWORKING_TOPIC;
    } // getTopicID

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // /////////////////////////////// <<AbstractTopicPanel>>
    // ////////////////////////////////////////////////////////////////////////////////////////////

    /** tag variable change event call */
    @Override
    protected void tagVariableChange(Object source)
    {
    } // tagVariableChange

    
    /**
     * bDeviceNeedsReboot is set by setDeviceNeedsReboot when the bypass unit or the redundancy
     * mode changes.
     */
    @Override
    protected boolean deviceNeedsReboot()
    {
        return bDeviceNeedsReboot;
    }

    private void setDeviceNeedsReboot()
    {
        bDeviceNeedsReboot = true;
    }

    
    /**
     * This topic never asks for its panel to be reloaded.
     */
    @Override
    protected boolean panelNeedsReload()
    {
        return false;
    }

    private void setRedundencyMode(int val)
    {
        networkingDTO.setRedundencyMode(val);
    }

    private void setRedundencyModeChanged(boolean b)
    {
        networkingDTO.setRedundencyModeChanged(b);
    }

    /**
     * Lists the ENCAP catalog entries whose data is a VlanGrData, with no None entry. An exception
     * is logged and the groups found so far are returned.
     */
    private List<CatalogEntry> getVlanGroups()
    {
        List<CatalogEntry> vlanGroups = new ArrayList<>();
        try
        {
            CatalogEntry[] encapCatalog = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(
                    CatalogType.ENCAP);
            for (CatalogEntry catalogEntry : encapCatalog)
            {
                if (catalogEntry.getData() instanceof VlanGrData)
                {
                    vlanGroups.add(catalogEntry);
                }
            }

        }
        catch (Exception e)
        {
            LogUtils.error(getClass(), "ERROR:Exception was thrown in getVlanGroups, returning empty list ", e);
        }

        return vlanGroups;
    }

    /**
     * Rebuilds the VLAN group model as None plus the groups, then selects the group whose local id
     * equals the DTO's id. Example: with groups of local ids 3 and 7 and a stored id of 7, the
     * second group is selected. A stored 5 or null leaves None selected.
     */
    private void adjustSelectiveBypassCombo()
    {
        ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
        List<CatalogEntry> vlanGroupsList = getVlanGroups();
        CatalogEntry[] vLangGroups = vlanGroupsList.toArray(new CatalogEntry[vlanGroupsList.size()]);
        CatalogEntry[] vLanGroupsPlusNone = new CatalogEntry[vLangGroups.length + 1];
        vLanGroupsPlusNone[0] = CatalogEntry.NONE_CAT_ENTRY;
        System.arraycopy(vLangGroups, 0, vLanGroupsPlusNone, 1, vLangGroups.length);
        // A new DefaultComboBoxModel selects its first element, so None stays selected unless the
        // lookup below finds a match.
        vlanGroupCombo.setModel(new DefaultComboBoxModel<>(vLanGroupsPlusNone));
        vlanGroupCombo.setRenderer(listCellRenderer);

        if (networkingDTO.getVlanGroupId() != null)
        {
            CatalogEntry vlanGroupCatalogEntryToSet = null;

            if (vLanGroupsPlusNone.length > 1)
            {
                for (CatalogEntry vGroup : vLanGroupsPlusNone)
                {
                    if (!vGroup.equals(CatalogEntry.NONE_CAT_ENTRY))
                    {
                        if (vGroup.getLocalId() == networkingDTO.getVlanGroupId().intValue())
                        {
                            vlanGroupCatalogEntryToSet = vGroup;
                            break;
                        }
                    }
                }
            }
            if (vlanGroupCatalogEntryToSet != null)
            {
                vlanGroupCombo.setSelectedItem(vlanGroupCatalogEntryToSet);
            }
        }
    }

    /**
     * Produces one text line per base checkbox, made of its label plus yes or no, then the
     * redundancy label with the selected mode. The optional rows and filtering rules are not
     * printed.
     */
    @Override
    protected Vector getPrintableLines()
    {
        Vector lines = new Vector();
        String s;

        // Panel items

        s = spanningTreeCheckBox.getText() + " ";
        if (spanningTreeCheckBox.isSelected())
        {
            s += "yes";
        }
        else
        {
            s += "no";
        }
        lines.addElement(s);

        s = learningBridgeCheckBox.getText() + " ";
        if (learningBridgeCheckBox.isSelected())
        {
            s += "yes";
        }
        else
        {
            s += "no";
        }
        lines.addElement(s);

        s = doubleSessionCheckBox.getText() + " ";
        if (doubleSessionCheckBox.isSelected())
        {
            s += "yes";
        }
        else
        {
            s += "no";
        }
        lines.addElement(s);

        s = tapModeCheckBox.getText() + " ";
        if (tapModeCheckBox.isSelected())
        {
            s += "yes";
        }
        else
        {
            s += "no";
        }
        lines.addElement(s);

        s = bypassUnitCheckBox.getText() + " ";
        if (bypassUnitCheckBox.isSelected())
        {
            s += "yes";
        }
        else
        {
            s += "no";
        }
        lines.addElement(s);

        s = udsCheckBox.getText() + " ";
        if (udsCheckBox.isSelected())
        {
            s += "yes";
        }
        else
        {
            s += "no";
        }
        lines.addElement(s);

        s = redundancyModeLabel.getText() + " " + redundancyModeCombo.getSelectedItem().toString();
        lines.addElement(s);

        return lines;

    }// getPrintableLines

    
    /**
     * Whole-catalog change events leave the combos alone; only the entry-level events below
     * rebuild them.
     */
    @Override
    public void catalogDataChanged(CatalogType catalogType)
    {
        // Do Nothing
    }

    
    /**
     * Only VLAN group and host data matter here. Each rebuilds its combos from the catalog and
     * reselects the ids stored in the DTO.
     */
    @Override
    public void catalogEntryChanged(CatalogEntry catalogEntry)
    {


        if (catalogEntry.getData() instanceof VlanGrData)
        {
            adjustSelectiveBypassCombo();
        }
        else if (catalogEntry.getData() instanceof HostData)
        {
            adjustHostListCombo();
        }

    }

    /**
     * Fills all three host combos from one list, and each combo reselects its own stored id: host
     * list, blocked list and bypassed list.
     */
    private void adjustHostListCombo()
    {
        Integer hostId = null;
        ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
        List<CatalogEntry> hostGroups = getHostList();
        if(hostGroups.size()>0)
        {
            hostId = networkingDTO.getHostListId();

            setHostComboData(listCellRenderer, hostGroups, hostListCombo, hostId);

            hostId = networkingDTO.getBlockedHostListId();
            setHostComboData(listCellRenderer, hostGroups, hostListBlockedCombo, hostId);

            hostId = networkingDTO.getBypassedHostListId();
            setHostComboData(listCellRenderer, hostGroups, hostListBypassedCombo, hostId);

        }
        else
        {
            hostListCombo.setModel(new DefaultComboBoxModel<>(new String[]{"None"}));
            hostListCombo.setRenderer(new DefaultListCellRenderer());

            hostListBlockedCombo.setModel(new DefaultComboBoxModel<>(new String[]{"None"}));
            hostListBlockedCombo.setRenderer(new DefaultListCellRenderer());

            hostListBypassedCombo.setModel(new DefaultComboBoxModel<>(new String[]{"None"}));
            hostListBypassedCombo.setRenderer(new DefaultListCellRenderer());
        }
    }

    /**
     * The one renderer instance is shared by the three combos. None counts as id 0 and other
     * entries use their entry id. Example: a stored 0 selects None, a stored 12 selects the entry
     * with entry id 12, and an unknown id leaves None selected as the first item.
     */
    private void setHostComboData(ListCellRenderer listCellRenderer, List<CatalogEntry> hosts, JComboBox combo, Integer hostId)
    {
        combo.setModel(new DefaultComboBoxModel<>(hosts
                .toArray(new CatalogEntry[hosts.size()])));
        combo.setRenderer(listCellRenderer);
        if (hostId != null)
        {
            CatalogEntry hostListCatalogEntryToSet = null;
            for (CatalogEntry entry : hosts)
            {
                int id = 0;
                if(entry.equals(CatalogEntry.NONE_CAT_ENTRY))
                    id = 0;
                else
                    id = entry.getEntryId().getId();

                // hostId is unboxed here and is known to be non-null inside this branch.
                if (id == hostId)
                {
                    hostListCatalogEntryToSet = entry;
                    break;
                }
            }

            if (hostListCatalogEntryToSet != null)
            {
                combo.setSelectedItem(hostListCatalogEntryToSet);
            }
        }
    }

    
    /**
     * An inserted VLAN group or host entry rebuilds the matching combos the same way as a change
     * does.
     */
    @Override
    public void catalogEntryInserted(CatalogEntry catalogEntry)
    {
        if (catalogEntry.getData() instanceof VlanGrData)
        {
            adjustSelectiveBypassCombo();
        }
        else if (catalogEntry.getData() instanceof HostData)
        {
            adjustHostListCombo();
        }
    }

    
    /**
     * A removed entry rebuilds the combos too. If the stored id is no longer present, the rebuilt
     * combo falls back to None.
     */
    @Override
    public void catalogEntryRemoved(CatalogEntry catalogEntry)
    {
        if (catalogEntry.getData() instanceof VlanGrData)
        {
            adjustSelectiveBypassCombo();
        }
        else if (catalogEntry.getData() instanceof HostData)
        {
            adjustHostListCombo();
        }
    }

    // Multiple HTTP GETs handling options with their device values
    enum MultiHttpVal
    {
        /**
         * The numbers 1-3 are the device values stored in the DTO, and setFieldsInPanel maps them
         * back by number, so they must stay in step with its cases.
         */
        disabled("Disabled",1),parseAsRequired("Parse as Required",2),parseAll("Parse all",3);

        private String label;
        private int value;

        MultiHttpVal(String label, int value)
        {
            this.label = label;
            this.value = value;
        }

        public String getLabel()
        {
            return label;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * The combo shows toString, so the label is the text the user sees.
         */
        @Override
        public String toString()
        {
            return label;
        }
    }
}
