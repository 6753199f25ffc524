/*
 * Builds and drives a Swing editor panel for one integrated-service entry of the COC catalog: a
 * tabbed target and pre-classification form plus a servers table. init fills the device list.
 * After that, device and service-type choices cascade through changeTypeForDevice,
 * changeEnabledField and trackingMethodChanged, which rebuild combo models, show or hide fields
 * and apply defaults. updateView loads a stored IntSrvData into the widgets, and getData validates
 * the widgets back into a new IntSrvData, throwing ValidationException on the first bad field.
 * State such as fieldsChanging, selDevice and the device capability flags is shared between these
 * listeners. setParentDialog must be called before init, because changeEnabledField packs the
 * parent dialog.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.FallbackSteeringModeEnum;
import com.brivilio.nms.catalog.coc.ejb.L4ConnectionStateEnum;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.swing.utils.HtmlStringBuffer;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.DeviceType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.common.ISUtils;
import com.brivilio.nms.client.data.catalogs.content.coc.AppGroupItem;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.ConnTimeoutStatus;
import com.brivilio.nms.client.data.catalogs.content.coc.FlowDirection;
import com.brivilio.nms.client.data.catalogs.content.coc.ISServiceUnavailabilityAction;
import com.brivilio.nms.client.data.catalogs.content.coc.ISServiceUnavailabilityActionOpenCon;
import com.brivilio.nms.client.data.catalogs.content.coc.ISTrackingInterface;
import com.brivilio.nms.client.data.catalogs.content.coc.ISTrackingMethod;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.IsCocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.IsCocVipEntry;
import com.brivilio.nms.client.data.catalogs.content.coc.L4PortRule;
import com.brivilio.nms.client.data.catalogs.content.coc.LoadBalancing;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.coc.SrvAdminStatus;
import com.brivilio.nms.client.data.catalogs.content.coc.SrvDeployment;
import com.brivilio.nms.client.data.catalogs.content.coc.SrvFailureAction;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.coc.virtualIpv4.VirtualIpv4Dlg;
import com.brivilio.nms.client.ui.catalogs.views.common.EntrySelectionDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatter;

/**
 * Implements EntryViewI, so the catalog editor drives it through init, setParentDialog,
 * setAccessRights, updateView and getData. The panel itself is what getView hands back.
 */
public class IntSrvView extends GridbagPanel implements EntryViewI {
    /**
     * Inclusive bounds that getData enforces on the network prefix length field. 32 is also the
     * cap given to that field's integer document.
     */
    private static final int NETWORK_PREFIX_LENGTH_MAX = 32;
    private static final int NETWORK_PREFIX_LENGTH_MIN = 1;

    /**
     * Written into the prefix length field only when the MediaSwiftE type is chosen with defaults
     * requested, so a user who keeps the default sends 23.
     */
    private final static int DEFAULT_NETWORK_PREFIX_LENGTH = 23;

    private EditorContext editorContext;
    /**
     * Of these combos, device and type have listeners that trigger the whole enable/visibility
     * cascade. srvFailureAction's listener only mirrors its value into unavailActionOpenCon.
     */
    private JComboBox device, type, adminStatus, loadBalancing, srvFailureAction, unavailAction;
    private JLabel unavailActionOpenConLabel;
    private JComboBox unavailActionOpenCon;
    private JComboBox trackingMethod;
    private JLabel lPort;
    private JTextField port;
    /**
     * Both combos hold IP_SUPPORT_VALUES, and the code reads them by index: 0 means enabled and 1
     * means disabled.
     */
    private JComboBox ipv4support, ipv6support;
    private JCheckBox cbIpv4tracking, cbIpv6tracking;
    private IpTextField localIpv4Internal, localIpv4External;
    private JTextField localIpv6Internal, localIpv6External;
    private JComboBox vlanRemovedCB;
    private JSpinner trackingIntervals, trackingRetries, minActiveServers;
    private JComboBox connTimeoutStatus;
    private JTextField connTimeout;
    private ServersTablePanel serversTablePanel;
    /**
     * The devices that pass the filter in init. The device combo model is always rebuilt from this
     * list, never from the full topology, and findDevice only searches here.
     */
    private ArrayList<Device> filteredDevices;

    /**
     * Allowed tracking methods per service type. changeEnabledField installs one of these arrays
     * as the tracking combo model, and any other type gets every ISTrackingMethod value.
     */
    private final ISTrackingMethod[] tmForServiceProtector = {ISTrackingMethod.None};
    private final ISTrackingMethod[] tmForMediaSwift = {ISTrackingMethod.BFD};
    private final ISTrackingMethod[] tmForVideoClass = {ISTrackingMethod.None, ISTrackingMethod.HttpRequest};
    private final ISTrackingMethod[] tmForMediaSwiftE = {ISTrackingMethod.None, ISTrackingMethod.Ping, ISTrackingMethod.HttpRequest};

    private final int TRACKING_INTERVAL_MIN = 1;
    private final int TRACKING_INTERVAL_MAX = 1000;
    private final int TRACKING_RETRIES_MIN = 1;
    private final int TRACKING_RETRIES_MAX = 100;
    private final int TRACKING_RETRIES_DEFAULT = 3;
    private final int MIN_ACTIVE_SERVERS_MIN = 1;
    private final int MIN_ACTIVE_SERVERS_MAX = 4096;

    /**
     * Matched by index rather than by text (index 0 is enabled, 1 is disabled), so the order of
     * the two entries must stay as it is.
     */
    private final String[] IP_SUPPORT_VALUES = {"Enabled", "Disabled"}; // do not use localized
    private final String[] VLAN_REMOVED_VALUES = {"Enabled", "Disabled"};// do not use localized

    /**
     * The device last accepted by the device listener. The listener compares against it to ignore
     * repeated events, and changeScope uses it to reselect the same device after swapping the
     * combo model.
     */
    private Device selDevice = null;
    private boolean isIpv6SupportedForSelDevice = false;
    private boolean isVlanRemovedSupportedForDevice = false;

    /**
     * Set while changeEnabledField rewrites widgets, so the ipv6support listener does not start a
     * second changeEnabledField when that method forces the combo to index 1.
     */
    boolean fieldsChanging = false;

    private JLabel lipv4support;

    private JLabel lipv6support;

    private JLabel lipv4int;

    private JLabel lipv4ext;

    private JLabel lipv6int;

    private JLabel lipv6ext;

    private JLabel lVlanRemoved;

    private JLabel lVirtualIpv4Adresses;

    private JTextField virtualIpv4AdressesTF;

    private JLabel networkPrefixLabel;

    private JLabel networkPrefixLengthLabel;

    private IpTextField networkPrefixTxt;

    private JTextField networkPrefixLengthTxt;

    /**
     * Device capability read in changeTypeForDevice. The network prefix fields show only when this
     * holds and the type is MediaSwiftE.
     */
    private boolean isMSWENetworkFieldsSupport;

    private JButton virtualIpv4AdressesButt;

    /**
     * orgVirtualIpv4List holds the virtual IPv4 entries loaded by updateView.
     * resultVirtualIpv4List holds the entries from the last accepted dialog, and stays null until
     * the user confirms the dialog. getData prefers the result list when present.
     */
    private ArrayList<? extends StatableI> orgVirtualIpv4List;

    private ArrayList<? extends StatableI> resultVirtualIpv4List;

    /**
     * Set when NonTransparentProxy is deselected in the type combo, so the next type event can ask
     * whether to drop the virtual IPv4 edits.
     */
    private boolean nonTransparentTypeUnSelected = false;

    private EntryEditorDialog parentDlg;

    private ArrayList<AppGroupItem> existingItems = new ArrayList<AppGroupItem>();

    private GridbagPanel preClassPanel = new GridbagPanel();

    private JButton addButton;

    private JTable appTable;

    private JButton removeButton;

    private AppsTableModel appsTableModel;

    private AddAction addAction;

    private RemoveAction removeAction;

    private ArrayList<L4PortRule> existingl4ports = new ArrayList<L4PortRule>();

    private JButton addButtonl4;

    private JTable l4Table;

    private JButton removeButtonl4;

    private L4TableModel l4TableModel;

    private AddActionl4 addActionl4;

    private RemoveActionl4 removeActionl4;

    private JComboBox<L4ConnectionStateEnum> conState;

    private JComboBox<FallbackSteeringModeEnum> fallbackRuleCombo;
    
    /**
     * Read from ParamCacheMGR while the pre-classification panel is built. It only decides whether
     * the fallback rule panel is shown, while getData always reads fallbackRuleCombo.
     */
    boolean isSelectiveSteeringEnable=false;

    private JTabbedPane tabbedPane;

    /**
     * The entry passed to updateView. It is null for a new entry. trackingMethodChanged(true)
     * reads its IPv6 tracking flag, and getData copies its ids into the result.
     */
    private IntSrvData oldData = null;

    /**
     * Starts as true and is recomputed per device from the neVasIPv6Tracking capability. When it
     * is false, the open-connection action is locked and derived from other fields, and the
     * tracking checkboxes are forced off.
     */
    private boolean isUnavailForOpenConSupported = true;

    public IntSrvView() {
        super();

        device = new JComboBox();
        // Renders each Device by its name instead of its toString. A null value is passed through
        // as null so an empty combo still renders.
        device.setRenderer(new BasicComboBoxRenderer() {

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, value == null ? null : ((Device) value).getName(), index, isSelected, cellHasFocus);
            }

        });
        device.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Rebuilding the device model and reselecting the same device can fire this
                // listener again. Returning early keeps that from resetting the service type and
                // its defaults.
                if (selDevice != null && selDevice.equals(device.getSelectedItem())) {
                    // device was not changed
                    return;
                }

                selDevice = (Device) device.getSelectedItem();
                // Order matters here. The type model must be rebuilt for the new device before
                // changeEnabledField reads the selected type, and the servers panel updates its
                // add button last, once the new selection is in place.
                changeTypeForDevice();
                changeEnabledField(true);
                serversTablePanel.updateAddButtonState();
            }
        });

        type = new JComboBox();
        type.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A type change fires a DESELECTED event for the old item and then a SELECTED
                // event for the new one. This flags the first so that the second can show the
                // confirmation.
                if (e.getItem().equals(ServiceType.NonTransparentProxy) && e.getStateChange() == ItemEvent.DESELECTED) {
                    nonTransparentTypeUnSelected = true;
                } else {
                    if (nonTransparentTypeUnSelected) {
                        // Leaving NonTransparentProxy would discard virtual IPv4 edits. Declining
                        // reselects NonTransparentProxy, and that reselection fires its own events
                        // with the flag already cleared, so no second prompt appears.
                        boolean res = AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), Msgi18n.getString("IntSrvView.WARNING"), Msgi18n.getString("IntSrvView.WARNING_TITLE"));
                        if (!res) {
                            nonTransparentTypeUnSelected = false;
                            type.setSelectedItem(ServiceType.NonTransparentProxy);
                            return;
                        } else { // reset virtual IP entries
                            // Accepting the change throws away the dialog result, and the text
                            // field goes back to the list loaded from the stored entry.
                            resultVirtualIpv4List = null; // reset
                            updateVirtualIpv4TF(orgVirtualIpv4List);
                            nonTransparentTypeUnSelected = false;
                        }
                    }
                }
                // Runs for both the DESELECTED and SELECTED events of a type change. It is skipped
                // only on the early return above, where the reverting selection triggers its own
                // run.
                changeEnabledField(true);
            }
        });
        adminStatus = new JComboBox(SrvAdminStatus.values());
        adminStatus.setSelectedItem(SrvAdminStatus.Active);
        loadBalancing = new JComboBox(LoadBalancing.values());
        loadBalancing.setSelectedItem(LoadBalancing.HashByIntIP);
        srvFailureAction = new JComboBox(SrvFailureAction.values());
        srvFailureAction.setSelectedItem(SrvFailureAction.Bypass);
        srvFailureAction.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // The open-connection action is derived from the failure action only when the
                // device cannot set it directly. In that case changeEnabledField disables the
                // combo, and this keeps it in step: for GenericRedir, Block maps to Block and
                // anything else to Bypass.
                if (isUnavailForOpenConSupported) {
                    return;
                }
                Object sel = srvFailureAction.getSelectedItem();
                if (sel == null) {
                    return;
                }
                SrvFailureAction selAction = (SrvFailureAction) sel;
                ServiceType selType = (ServiceType) type.getSelectedItem();
                if (selType.equals(ServiceType.GenericRedir)) {
                    if (SrvFailureAction.Block.equals(selAction)) {
                        unavailActionOpenCon.setSelectedItem(ISServiceUnavailabilityActionOpenCon.Block);
                    } else {
                        unavailActionOpenCon.setSelectedItem(ISServiceUnavailabilityActionOpenCon.Bypass);
                    }
                }
            }
        });
        unavailAction = new JComboBox(ISServiceUnavailabilityAction.values());
        unavailAction.setSelectedItem(ISServiceUnavailabilityAction.Bypass);
        unavailAction.setSelectedItem(ISServiceUnavailabilityAction.Bypass);
        // Fixed HTML label with a line break so the long caption wraps over two lines in the grid.
        unavailActionOpenConLabel = new JLabel("<html>Server Unavailability Action<br>For Open Connections:</html>"); //$NON-NLS-1$
        unavailActionOpenCon = new JComboBox(ISServiceUnavailabilityActionOpenCon.values());
        unavailActionOpenCon.setSelectedItem(ISServiceUnavailabilityActionOpenCon.Bypass);

        trackingMethod = new JComboBox();
        trackingMethod.setRenderer(new TrackingMethodListCellRenderer());
        port = new JTextField(5);
        // The port field only accepts integers up to 65535, the highest TCP/UDP port number.
        port.setDocument(DocumentsFactory.createIntDocument(65535));
        // Pins the tracking combo to 110 pixels wide, at its natural height, so that the port
        // label and field can sit beside it in the same row.
        int y = trackingMethod.getPreferredSize().height;
        int x = 110;
        trackingMethod.setPreferredSize(new Dimension(x, y));
        trackingMethod.setMinimumSize(new Dimension(x, y));
        trackingMethod.setMaximumSize(new Dimension(x, y));

        trackingMethod.setModel(new DefaultComboBoxModel(ISTrackingMethod.values()));

        trackingMethod.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                trackingMethodChanged();
            }
        });

        // The interval starts at its minimum of 1 and is bounded to 1..1000. The retries spinner
        // starts at 3 within 1..100, and the minimum-active-servers spinner starts at 1 within
        // 1..4096.
        trackingIntervals = new JSpinner(new SpinnerNumberModel(TRACKING_INTERVAL_MIN, TRACKING_INTERVAL_MIN, TRACKING_INTERVAL_MAX, 1));
        formatSpinnerEditor(trackingIntervals);

        localIpv4Internal = new IpTextField();
        localIpv4External = new IpTextField();

        localIpv6External = new JTextField();
        localIpv6External.setDocument(DocumentsFactory.createIpv6Document());
        localIpv6Internal = new JTextField();
        localIpv6Internal.setDocument(DocumentsFactory.createIpv6Document());

        ipv4support = new JComboBox(IP_SUPPORT_VALUES);
        // Display only: the user cannot change IPv4 support here. updateView sets it from the
        // stored entry, and getData reads index 0 as supported.
        ipv4support.setEnabled(false);
        ipv6support = new JComboBox(IP_SUPPORT_VALUES);
        // Switching IPv6 support on or off changes which IPv6 fields and tracking checkboxes are
        // enabled. Defaults are not reapplied, because the argument is false.
        ipv6support.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (!IntSrvView.this.fieldsChanging) {
                    changeEnabledField(false);
                }
            }
        });

        virtualIpv4AdressesTF = new JTextField();
        // Not editable, because the virtual address list is only changed through the dialog behind
        // the "..." button. The white background keeps the field from looking disabled.
        virtualIpv4AdressesTF.setEditable(false);
        virtualIpv4AdressesTF.setBackground(Color.white);

        virtualIpv4AdressesButt = new JButton("..."); //$NON-NLS-1$
        virtualIpv4AdressesButt.setPreferredSize(new Dimension(22, 22));
        virtualIpv4AdressesButt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                handleVirturalIpv4Adresses();
            }
        });

        vlanRemovedCB = new JComboBox(VLAN_REMOVED_VALUES);
        // Index 1 is the disabled value, so a new entry starts with VLAN removal off.
        vlanRemovedCB.setSelectedItem(VLAN_REMOVED_VALUES[1]);// defaults to 'disabled'
        vlanRemovedCB.setBackground(Color.white);
        trackingRetries = new JSpinner(new SpinnerNumberModel(TRACKING_RETRIES_DEFAULT, TRACKING_RETRIES_MIN, TRACKING_RETRIES_MAX, 1));
        formatSpinnerEditor(trackingRetries);
        minActiveServers = new JSpinner(new SpinnerNumberModel(MIN_ACTIVE_SERVERS_MIN, MIN_ACTIVE_SERVERS_MIN, MIN_ACTIVE_SERVERS_MAX, 1));
        formatSpinnerEditor(minActiveServers);

        connTimeoutStatus = new JComboBox(ConnTimeoutStatus.values());

        connTimeout = new JTextField();
        // Connection timeout text is limited by a big-decimal document whose bounds are
        // Long.MAX_VALUE and 10. getData parses it with Long.valueOf, and empty text becomes null.
        connTimeout.setDocument(DocumentsFactory.createBigDecimalDocument(Long.MAX_VALUE, 10));

        networkPrefixLabel = new JLabel(Msgi18n.getString("IntSrvView.NETWORK_PREFIX")); //$NON-NLS-1$
        networkPrefixLengthLabel = new JLabel(Msgi18n.getString("IntSrvView.NETWORK_PREFIX_LENGTH")); //$NON-NLS-1$
        networkPrefixTxt = new IpTextField();
        networkPrefixLengthTxt = new JTextField();
        networkPrefixLengthTxt.setDocument(DocumentsFactory.createIntDocument(NETWORK_PREFIX_LENGTH_MAX));

        // The servers panel is given the live device, type, tracking and IPv6 support combos so it
        // can read their current selections when the servers table is edited.
        serversTablePanel = new ServersTablePanel(CocType.IS_REDIRECTION, device, type, trackingMethod, ipv6support);

        setHorizontalFill();
        int row = 0;

        GridbagPanel targetPanel = new GridbagPanel();
        targetPanel.setHorizontalFill();

        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("VlanRedirView.TARGET")); //$NON-NLS-1$
        titledBorder.setBorder(new EtchedBorder());
        targetPanel.setBorder(titledBorder);

        row = 0;
        JLabel l = new JLabel(Msgi18n.getString("IntSrvView.DEVICE"));
        targetPanel.add(l, 0, row, 1, 1);
        targetPanel.add(device, 1, row++, 3, 1);
        l = new JLabel(Msgi18n.getString("IntSrvView.SERVICE_TYPE"));
        targetPanel.add(l, 0, row, 1, 1);
        targetPanel.add(type, 1, row++, 3, 1);
        l = new JLabel(Msgi18n.getString("IntSrvView.ADMIN_STATUS"));
        targetPanel.add(l, 0, row, 1, 1);
        targetPanel.add(adminStatus, 1, row++, 3, 1);
        l = new JLabel(Msgi18n.getString("IntSrvView.LOAD_BALANCING"));
        targetPanel.add(l, 0, row, 1, 1);
        targetPanel.add(loadBalancing, 1, row++, 3, 1);
        // Label for the failure action for new connections, built from the localized failure text.
        String srvFailActionForNewCon = buildFailStr();
        l = new JLabel(srvFailActionForNewCon);
        targetPanel.add(l, 0, row, 1, 1);
        targetPanel.add(srvFailureAction, 1, row++, 3, 1);
        l = new JLabel(Msgi18n.getString("IntSrvView.SRV_UNAVAIL"));
        // The open-connection action takes the current row and the general unavailability action
        // takes the next one. row then skips both, so the grid leaves no gap whichever of the two
        // is hidden.
        targetPanel.add(l, 0, row + 1, 1, 1);
        targetPanel.add(unavailAction, 1, row + 1, 3, 1);

        // Server Unavailability Action for Open Connection
        targetPanel.add(unavailActionOpenConLabel, 0, row, 1, 1);
        targetPanel.add(unavailActionOpenCon, 1, row, 3, 1);
        row += 2;

        l = new JLabel(Msgi18n.getString("IntSrvView.TRACK_METHOD"));
        targetPanel.add(l, 0, row, 1, 1);
        targetPanel.add(trackingMethod, 1, row, 1, 1);
        lPort = new JLabel(Msgi18n.getString("IntSrvView.PORT")); //$NON-NLS-1$
        targetPanel.add(lPort, 2, row, 1, 1);
        targetPanel.add(port, 3, row++, 1, 1);

        lipv4support = new JLabel(Msgi18n.getString("IntSrvView.IPV4_SUPPORT"));
        targetPanel.add(lipv4support, 0, row, 1, 1);
        targetPanel.add(ipv4support, 1, row++, 1, 1);
        lipv6support = new JLabel(Msgi18n.getString("IntSrvView.IPV6_SUPPORT"));
        targetPanel.add(lipv6support, 0, row, 1, 1);
        targetPanel.add(ipv6support, 1, row++, 1, 1);
        cbIpv4tracking = new JCheckBox("IPv4 Tracking"); //$NON-NLS-1$
        cbIpv6tracking = new JCheckBox("IPv6 Tracking"); //$NON-NLS-1$

        // The two tracking checkboxes sit in columns 2 and 3 of the IPv4 and IPv6 support rows
        // just placed, which is why they use row - 2 and row - 1.
        targetPanel.add(cbIpv4tracking, 2, row - 2, 2, 1);
        targetPanel.add(cbIpv6tracking, 2, row - 1, 2, 1);

        lipv4int = new JLabel(Msgi18n.getString("IntSrvView.LOCAL_IPV4_INT"));
        targetPanel.add(lipv4int, 0, row, 1, 1);
        targetPanel.add(localIpv4Internal, 1, row++, 3, 1);
        lipv4ext = new JLabel(Msgi18n.getString("IntSrvView.LOCAL_IPV4_EXT"));
        targetPanel.add(lipv4ext, 0, row, 1, 1);
        targetPanel.add(localIpv4External, 1, row++, 3, 1);

        lVirtualIpv4Adresses = new JLabel(Msgi18n.getString("IntSrvView.VIRTUAL_IPV4_ADDRESSES"));
        targetPanel.add(lVirtualIpv4Adresses, 0, row, 1, 1);
        targetPanel.add(virtualIpv4AdressesTF, 1, row, 3, 1);
        targetPanel.add(virtualIpv4AdressesButt, 4, row++, 1, 1);

        lipv6int = new JLabel(Msgi18n.getString("IntSrvView.LOCAL_IPV6_INT"));
        targetPanel.add(lipv6int, 0, row, 1, 1);
        targetPanel.add(localIpv6Internal, 1, row++, 3, 1);
        lipv6ext = new JLabel(Msgi18n.getString("IntSrvView.LOCAL_IPV6_EXT"));
        targetPanel.add(lipv6ext, 0, row, 1, 1);
        targetPanel.add(localIpv6External, 1, row++, 3, 1);

        lVlanRemoved = new JLabel(Msgi18n.getString("IntSrvView.VLAN_REMOVED"));
        targetPanel.add(lVlanRemoved, 0, row, 1, 1);
        targetPanel.add(vlanRemovedCB, 1, row++, 3, 1);

        l = new JLabel(Msgi18n.getString("IntSrvView.TRACK_INTERVAL"));
        targetPanel.add(l, 0, row, 1, 1);
        targetPanel.add(trackingIntervals, 1, row++, 3, 1);
        l = new JLabel(Msgi18n.getString("IntSrvView.TRACK_RETRIES"));
        targetPanel.add(l, 0, row, 1, 1);
        targetPanel.add(trackingRetries, 1, row++, 3, 1);
        // one row left empty
        row++;
        l = new JLabel(Msgi18n.getString("IntSrvView.MIN_ACTIVE_SRV"));
        targetPanel.add(l, 0, row, 1, 1);
        targetPanel.add(minActiveServers, 1, row++, 3, 1);

        targetPanel.add(networkPrefixLabel, 0, row, 1, 1);
        targetPanel.add(networkPrefixTxt, 1, row++, 3, 1);

        targetPanel.add(networkPrefixLengthLabel, 0, row, 3, 1);
        targetPanel.add(networkPrefixLengthTxt, 1, row++, 3, 1);

        // Must run before the tabbed pane is built, since it fills preClassPanel and creates the
        // tables and combos that the second tab shows.
        createPreClassPanel();

        tabbedPane = new JTabbedPane();
        tabbedPane.add(Msgi18n.getString("VlanRedirView.TARGET"), targetPanel);
        // This is tab index 1. changeTypeForDevice enables or disables it per device through the
        // DynamicIntegratedServiceGroup capability.
        tabbedPane.add(Msgi18n.getString("IntSrvView.SERVICE_PRECLASS"), preClassPanel);

        row = 0;
        add(tabbedPane, 0, row++, 1, 1);

        row++;
        l = new JLabel(Msgi18n.getString("IntSrvView.SERVERS"));
        add(serversTablePanel, 0, row, 1, 1);
    }

    /**
     * Keeps all but the last character of the localized failure-action text and appends a second
     * line about new connections, inside HTML so the label wraps. For a resource value of length
     * n, only its first n - 1 characters are kept. The value must not be empty, or substring(0,
     * -1) throws.
     */
    private String buildFailStr() {
        String srvFail = Msgi18n.getString("IntSrvView.SRV_FAIL");
        String res = "<html>" + srvFail.substring(0, srvFail.length() - 1) + "<br>For New Connections: </html>";
        return res;
    }

    /**
     * Builds the pre-classification tab: an application-rules table, an L4 port-rules table, the
     * L4 connection-state combo and, only when selective steering is enabled, the fallback-rule
     * combo. The two tables follow the same pattern of add and remove actions, a
     * StatablesTableModelFilter over the item model, a row sorter and a renderer.
     */
    private void createPreClassPanel() {

        preClassPanel.setBothFill();

        addButton = new JButton(Msgi18n.getString("Catalog.Service.Group.ADD")); //$NON-NLS-1$
        removeButton = new JButton(Msgi18n.getString("Catalog.Service.Group.REMOVE")); //$NON-NLS-1$

        appsTableModel = new AppsTableModel(new ArrayList<AppGroupItem>());

        addAction = new AddAction();
        removeAction = new RemoveAction();

        addButton.setAction(addAction);
        removeButton.setAction(removeAction);

        appTable = new JTable();

        AppLookAndFeel.tableGuiSet(appTable);

        // The JTable shows a StatablesTableModelFilter wrapped around appsTableModel, while items
        // are added to and removed from appsTableModel directly.
        TableModel filterLivingsModel = new StatablesTableModelFilter(appsTableModel);

        appTable.setModel(filterLivingsModel);

        @SuppressWarnings({"unchecked", "rawtypes"})
        TableRowSorter<TableModel> tableSorter = new TableRowSorter<TableModel>(appTable.getModel());
        appTable.setRowSorter(tableSorter);

        AppsTableCellRenderer renderer = new AppsTableCellRenderer();
        appTable.setDefaultRenderer(Object.class, renderer);

        // The Delete key runs the same remove action as the button, but only while the table has
        // focus.
        appTable.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

        JPanel pAppRules = PanelsFactory.createMutableTablePanel(appTable, addButton, null, removeButton); // no edit button

        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("IntSrvView.APP_RULES"));
        titledBorder.setBorder(new EtchedBorder());
        pAppRules.setBorder(titledBorder);
        preClassPanel.add(pAppRules, 0, 0, 1, 1);

        addButtonl4 = new JButton(Msgi18n.getString("Catalog.Service.Group.ADD")); //$NON-NLS-1$
        removeButtonl4 = new JButton(Msgi18n.getString("Catalog.Service.Group.REMOVE")); //$NON-NLS-1$

        l4TableModel = new L4TableModel(new ArrayList<L4PortRule>());

        addActionl4 = new AddActionl4();
        removeActionl4 = new RemoveActionl4();

        addButtonl4.setAction(addActionl4);
        removeButtonl4.setAction(removeActionl4);

        l4Table = new JTable();

        AppLookAndFeel.tableGuiSet(l4Table);

        filterLivingsModel = new StatablesTableModelFilter(l4TableModel);

        l4Table.setModel(filterLivingsModel);

        tableSorter = new TableRowSorter<TableModel>(l4Table.getModel());
        l4Table.setRowSorter(tableSorter);

        L4TableCellRenderer rendererL4 = new L4TableCellRenderer();
        l4Table.setDefaultRenderer(Object.class, rendererL4);

        l4Table.registerKeyboardAction(removeActionl4, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

        JPanel l4Rules = PanelsFactory.createMutableTablePanel(l4Table, addButtonl4, null, removeButtonl4); // no edit button

        titledBorder = new TitledBorder(Msgi18n.getString("IntSrvView.L4_PORT_RULES"));
        titledBorder.setBorder(new EtchedBorder());
        l4Rules.setBorder(titledBorder);
        preClassPanel.add(l4Rules, 0, 1, 1, 1);

        conState = new JComboBox<L4ConnectionStateEnum>(L4ConnectionStateEnum.values());

        GridbagPanel l4ConState = new GridbagPanel();
        l4ConState.setHorizontalFill();

        l4ConState.add(new JLabel(Msgi18n.getString("IntSrvView.L4_CON_STATE")), 0, 0, 1, 1);
        l4ConState.add(conState, 1, 0, 1, 1, 1, 1);

        titledBorder = new TitledBorder(Msgi18n.getString("IntSrvView.L4_CON_STATE_RULES"));
        titledBorder.setBorder(new EtchedBorder());
        l4ConState.setBorder(titledBorder);

        preClassPanel.add(l4ConState, 0, 2, 1, 1);

        isSelectiveSteeringEnable = ParamCacheMGR.getInstance().isSelectiveSteeringEnable();

        fallbackRuleCombo = new JComboBox<FallbackSteeringModeEnum>(FallbackSteeringModeEnum.values());
        // IGNORE is the starting value. The combo keeps it when selective steering is off, because
        // the panel is then never shown yet getData still reads it.
        fallbackRuleCombo.setSelectedItem(FallbackSteeringModeEnum.IGNORE);

        GridbagPanel fallbackRuleGrid = new GridbagPanel();
        fallbackRuleGrid.setHorizontalFill();

        fallbackRuleGrid.add(new JLabel(Msgi18n.getString("IntSrvView.FALLBACK_STEERING_MODE")), 0, 0, 1, 1);
        fallbackRuleGrid.add(fallbackRuleCombo, 1, 0, 1, 1, 1, 1);
        
        
        titledBorder = new TitledBorder(Msgi18n.getString("IntSrvView.FALLBACK_RULE"));
        titledBorder.setBorder(new EtchedBorder());
        fallbackRuleGrid.setBorder(titledBorder);
        

        if (isSelectiveSteeringEnable) {
            preClassPanel.add(fallbackRuleGrid, 0, 3, 1, 1);
        }

        // Rows 3 and 4 may stay empty, and this blank label at row 5 serves only as the filler at
        // the bottom of the tab.
        preClassPanel.add(new JLabel(), 0, 5, 1, 1, 1, 1);// filler

    }

    /**
     * Reads the selected device's capabilities into the shared flags, enables the
     * pre-classification tab, rebuilds the service-type list and applies the type defaults. It
     * does nothing while no device is selected.
     */
    protected void changeTypeForDevice() {
        Device d = (Device) device.getSelectedItem();
        if (d == null) {
            return;
        }
        isIpv6SupportedForSelDevice = d.isCapabilitySupported(Property.ipv6Support);
        isVlanRemovedSupportedForDevice = d.isCapabilitySupported(Property.neSupportVlanRemove);

        boolean isSupportNonTransparentProxy = d.isCapabilitySupported(Property.neNonTransparentProxy);
        boolean isSupportMediaSwiftE = d.isCapabilitySupported(Property.neIntegratedServiceMsweSupport);
        boolean isWSP = d.isCapabilitySupported(Property.webSafePersonalSupport);
        isMSWENetworkFieldsSupport = d.isCapabilitySupported(Property.MSWENetworkFieldsSupport);
        boolean isSrvPreclass = d.isCapabilitySupported(Property.DynamicIntegratedServiceGroup);

        // The neVasIPv6Tracking capability decides whether the open-connection action and the IP
        // tracking checkboxes are user-controlled. changeEnabledField and trackingMethodChanged
        // both depend on this flag.
        isUnavailForOpenConSupported = d.isCapabilitySupported(Property.neVasIPv6Tracking);

        tabbedPane.setEnabledAt(1, isSrvPreclass);

        DeviceType dt = ISUtils.getDeviceType(d);
        // The editable types depend on the device type and on four capability flags: video class,
        // non-transparent proxy, MediaSwiftE and WebSafePersonal.
        ServiceType[] st = ServiceType.getEditableServiceTypes(dt, d.isCapabilitySupported(Property.neVideoClassSupport), isSupportNonTransparentProxy, isSupportMediaSwiftE,
                isWSP);

        boolean isAnySigma = dt.equals(DeviceType.Sigma) || dt.equals(DeviceType.sigmae14) || dt.equals(DeviceType.sigmae6);
        // On Sigma-family devices that already have a ServiceProtector entry, that type is
        // filtered out when adding, so a second one cannot be created. In UPDATE mode the list is
        // left whole so that the existing entry's own type can still be shown.
        if (isAnySigma && existSPforDevice(d) && editorContext.getEditMode() != EditMode.UPDATE) {
            ArrayList<ServiceType> ast = new ArrayList<ServiceType>();
            for (ServiceType t : st) {
                if (!t.equals(ServiceType.ServiceProtector)) {
                    ast.add(t);
                }
            }
            st = new ServiceType[ast.size()];
            ast.toArray(st);
        }
        // Replacing the model makes its first type the selection, and setDefaultsByServiceType
        // then applies that type's failure and unavailability defaults.
        type.setModel(new DefaultComboBoxModel(st));

        setDefaultsByServiceType();
    }

    /**
     * Turns off the formatter's acceptance of invalid text, so the spinner field cannot hold a
     * value its number model would refuse. The text is also left-aligned.
     */
    private void formatSpinnerEditor(JSpinner s) {
        JSpinner.NumberEditor editor = (JSpinner.NumberEditor) s.getEditor();
        JFormattedTextField field = editor.getTextField();
        ((DefaultFormatter) field.getFormatter()).setAllowsInvalid(false);
        field.setHorizontalAlignment(JTextField.LEFT);
    }

    protected void trackingMethodChanged() {
        trackingMethodChanged(false);
    }

    /**
     * Sets which tracking controls are enabled and what port they use, from the selected tracking
     * method and service type. fromUpdateView is true only when called from updateView, which sets
     * oldData beforehand. In that case the stored IPv6 tracking flag is kept, instead of turning
     * the flag on whenever allowed.
     */
    protected void trackingMethodChanged(boolean fromUpdateView) {
        boolean trackMethodNone = trackingMethod.getSelectedItem().equals(ISTrackingMethod.None);
        boolean trackMethodBFD = trackingMethod.getSelectedItem().equals(ISTrackingMethod.BFD);
        boolean trackMethodPing = trackingMethod.getSelectedItem().equals(ISTrackingMethod.Ping);
        boolean trackMethodHttpReq = trackingMethod.getSelectedItem().equals(ISTrackingMethod.HttpRequest);

        // With no tracking there is nothing to time or retry, so both spinners are disabled.
        // getData also skips their values in that case.
        trackingIntervals.setEnabled(!trackMethodNone);
        trackingRetries.setEnabled(!trackMethodNone);

        // tracking Ipv4 tracking Ipv6
        if (trackMethodNone || trackMethodBFD) {// none, BFD
            cbIpv4tracking.setEnabled(false);
            cbIpv4tracking.setSelected(false);
            cbIpv6tracking.setEnabled(false);
            cbIpv6tracking.setSelected(false);
        } else if (trackMethodPing) {
            // With Ping, IPv4 tracking is always checked when the device supports it, and the user
            // cannot uncheck it. IPv6 tracking is user-controlled only when IPv6 support is at
            // index 0 (enabled) and the device supports it. For example, with support disabled it
            // is unchecked and locked.
            cbIpv4tracking.setEnabled(false);
            cbIpv4tracking.setSelected(isUnavailForOpenConSupported);
            boolean ipv6supportEnabled = ipv6support.getSelectedIndex() == 0;
            cbIpv6tracking.setEnabled(ipv6supportEnabled && isUnavailForOpenConSupported);
            if (fromUpdateView) {
                cbIpv6tracking.setSelected(oldData.isIpv6tracking() && ipv6supportEnabled && isUnavailForOpenConSupported);
            } else {
                cbIpv6tracking.setSelected(ipv6supportEnabled && isUnavailForOpenConSupported);
            }
        } else if (trackMethodHttpReq) {// enable Ipv4 tracking
            // HTTP request tracking is IPv4 only: the IPv4 box follows device support and the IPv6
            // box is cleared and locked.
            cbIpv4tracking.setEnabled(false);
            cbIpv4tracking.setSelected(isUnavailForOpenConSupported);
            cbIpv6tracking.setEnabled(false);
            cbIpv6tracking.setSelected(false);
        }

        Object selected = type.getSelectedItem();
        if (selected == null) {
            return;
        }

        // MediaSwiftE always uses port 3036, shown but not editable. getData still parses this
        // text, because its port check also accepts MediaSwiftE when the field is disabled.
        if (((ServiceType) selected).equals(ServiceType.MediaSwiftE)) {
            port.setText("3036"); //$NON-NLS-1$
            port.setEnabled(false);
        } else if (trackingMethod.getSelectedItem().equals(ISTrackingMethod.HttpRequest) && !((ServiceType) type.getSelectedItem()).equals(ServiceType.VideoClass)) {
            lPort.setEnabled(true);
            port.setEnabled(true);

            String s = port.getText().trim();
            if (s.equals("")) {
                port.setText("80");
            }
        } else {
            lPort.setEnabled(false);
            port.setEnabled(false);
            // Clearing the text means getData, which parses only an enabled port, sends no port,
            // except for VideoClass, which getData forces to 10080.
            port.setText("");// not used in other cases
        }

    }

    /**
     * Recomputes visibility, enabled state and combo models for the selected service type and
     * device flags, then reinstalls the tracking-method list. doSetDefaultsForServiceType is true
     * after a device or type choice, to reapply that type's defaults. It is false when IPv6
     * support changes or when updateView loads stored values, and then the previous tracking
     * method is restored. Callers must have set parentDlg, which is packed at the end.
     */
    protected void changeEnabledField(boolean doSetDefaultsForServiceType) {
        fieldsChanging = true;
        ServiceType selType = (ServiceType) type.getSelectedItem();
        if (selType == null) {
            return;
        }
        boolean isRelevantType = selType.equals(ServiceType.GenericProxyRedir) || selType.equals(ServiceType.MediaSwiftE);

        // IPv6 fields exist only for GenericProxyRedir or MediaSwiftE on an IPv6-capable device.
        // When they are hidden, support is forced to index 1 (disabled), so getData reports IPv6
        // unsupported.
        boolean vis = isIpv6SupportedForSelDevice && isRelevantType;
        ipv6support.setVisible(vis);
        if (!ipv6support.isVisible()) {
            ipv6support.setSelectedIndex(1);
        }

        ipv4support.setVisible(vis);
        cbIpv4tracking.setVisible(vis);
        cbIpv6tracking.setVisible(vis);

        localIpv4Internal.setVisible(!selType.equals(ServiceType.VideoClass));
        localIpv4External.setVisible(!selType.equals(ServiceType.VideoClass));
        lipv4int.setVisible(localIpv4Internal.isVisible());
        lipv4ext.setVisible(localIpv4External.isVisible());

        // The IPv6 address fields can be visible but disabled. getData validates them only when
        // they are both visible and enabled, so disabled fields never block saving.
        boolean enableIpv6Fields = (ipv6support.getSelectedIndex() == 0) && (ipv6support.isVisible());

        localIpv6External.setVisible(ipv6support.isVisible());
        localIpv6Internal.setVisible(ipv6support.isVisible());
        localIpv6External.setEnabled(enableIpv6Fields);
        localIpv6Internal.setEnabled(enableIpv6Fields);

        lipv4support.setVisible(ipv6support.isVisible());

        lipv6support.setVisible(ipv6support.isVisible());
        lipv6ext.setVisible(ipv6support.isVisible());
        lipv6int.setVisible(ipv6support.isVisible());

        if (enableIpv6Fields) {
            cbIpv6tracking.setEnabled(isUnavailForOpenConSupported);
        } else {
            cbIpv6tracking.setEnabled(false);
            cbIpv6tracking.setSelected(false);
        }

        loadBalancing.setEnabled(!selType.equals(ServiceType.ServiceProtector) && !selType.equals(ServiceType.VideoClass));

        SrvFailureAction selectedAction;
        srvFailureAction.setEnabled(!selType.equals(ServiceType.ServiceProtector));
        // The current failure action is saved before the model is replaced, because a fresh
        // DefaultComboBoxModel selects its first element.
        selectedAction = (SrvFailureAction) srvFailureAction.getSelectedItem();

        srvFailureAction.setModel(new DefaultComboBoxModel(SrvFailureAction.values()));

        LoadBalancing selLb;
        selLb = (LoadBalancing) loadBalancing.getSelectedItem();

        // The load-balancing model is rebuilt the same way and its previous choice is restored. A
        // JComboBox that is not editable ignores setSelectedItem for items outside its model.
        loadBalancing.setModel(new DefaultComboBoxModel(LoadBalancing.values()));
        loadBalancing.setSelectedItem(selLb);

        if (selType.equals(ServiceType.VideoClass)) {
            // VideoClass may not block on failure, so Block is removed. If Block was selected, the
            // combo stays on the model's first entry.
            srvFailureAction.removeItem(SrvFailureAction.Block);
            if (!selectedAction.equals(SrvFailureAction.Block)) {
                srvFailureAction.setSelectedItem(selectedAction);
            }
        } else {
            ((DefaultComboBoxModel) (srvFailureAction.getModel())).removeElement(SrvFailureAction.Block);
            ((DefaultComboBoxModel) (srvFailureAction.getModel())).addElement(SrvFailureAction.Block);
            srvFailureAction.setSelectedItem(selectedAction);
        }

        if (selType.equals(ServiceType.MediaSwiftE)) {
            // MediaSwiftE allows only Bypass or Redispatch and hash by internal IP. For example,
            // if Block was selected before, the restore is ignored and Bypass, the first entry,
            // stays selected.
            SrvFailureAction[] mseValues = {SrvFailureAction.Bypass, SrvFailureAction.Redispatch};
            srvFailureAction.setModel(new DefaultComboBoxModel(mseValues));
            srvFailureAction.setSelectedItem(selectedAction);

            LoadBalancing lbValues[] = {LoadBalancing.HashByIntIP};
            loadBalancing.setModel(new DefaultComboBoxModel(lbValues));
            loadBalancing.setSelectedItem(selLb);

            if (doSetDefaultsForServiceType) {
                networkPrefixLengthTxt.setText(String.valueOf(DEFAULT_NETWORK_PREFIX_LENGTH));
            }
        }

        unavailAction.setEnabled(!selType.equals(ServiceType.ServiceProtector) && !selType.equals(ServiceType.VideoClass));

        lVirtualIpv4Adresses.setVisible(selType.equals(ServiceType.NonTransparentProxy));

        // VLAN removal is offered only when the device supports it and the type is GenericRedir,
        // WebSafePersonal or MediaSwift.
        vlanRemovedCB.setVisible(isVlanRemovedSupportedForDevice && getIsVlanRemovedAvailable(selType));
        lVlanRemoved.setVisible(vlanRemovedCB.isVisible());

        virtualIpv4AdressesTF.setVisible(selType.equals(ServiceType.NonTransparentProxy));

        virtualIpv4AdressesButt.setVisible(selType.equals(ServiceType.NonTransparentProxy));

        boolean isNetworkPrefixVisible = selType.equals(ServiceType.MediaSwiftE) && isMSWENetworkFieldsSupport;

        networkPrefixLabel.setVisible(isNetworkPrefixVisible);
        networkPrefixTxt.setVisible(isNetworkPrefixVisible);
        networkPrefixLengthLabel.setVisible(isNetworkPrefixVisible);
        networkPrefixLengthTxt.setVisible(isNetworkPrefixVisible);

        // Server Unavailability Action for open connections
        // is visible for GenericRedir, GenericProxyRedir and NonTransparentProxy
        boolean isUnavailActionOpenConVisible = selType.equals(ServiceType.GenericRedir) ||
                selType.equals(ServiceType.GenericProxyRedir) ||
                selType.equals(ServiceType.NonTransparentProxy);

        unavailActionOpenConLabel.setVisible(isUnavailActionOpenConVisible);
        unavailActionOpenCon.setVisible(isUnavailActionOpenConVisible);

        // When the device cannot set the open-connection action, the combo is locked and derived
        // from other fields. For GenericRedir it follows the failure action, Block to Block and
        // anything else to Bypass, and proxy types always get Reject.
        if (isUnavailActionOpenConVisible && !isUnavailForOpenConSupported) {
            unavailActionOpenConLabel.setEnabled(false);
            unavailActionOpenCon.setEnabled(false);
            if (selType.equals(ServiceType.GenericRedir)) {
                if (SrvFailureAction.Block.equals((SrvFailureAction) srvFailureAction.getSelectedItem())) {
                    unavailActionOpenCon.setSelectedItem(ISServiceUnavailabilityActionOpenCon.Block);
                } else {
                    unavailActionOpenCon.setSelectedItem(ISServiceUnavailabilityActionOpenCon.Bypass);
                }
            }
            if (selType.equals(ServiceType.GenericProxyRedir) || selType.equals(ServiceType.NonTransparentProxy)) {
                unavailActionOpenCon.setSelectedItem(ISServiceUnavailabilityActionOpenCon.Reject);
            }
        } else {
            unavailActionOpenConLabel.setEnabled(true);
            unavailActionOpenCon.setEnabled(true);
        }

        //Save track method value
        ISTrackingMethod tm = (ISTrackingMethod) trackingMethod.getSelectedItem();

        switch (selType) {

            // Only ServiceProtector narrows the device list, through changeScope(true). Every
            // other type restores the full filtered list.
            case ServiceProtector:
                changeScope(true);
                trackingMethod.setModel(new DefaultComboBoxModel(tmForServiceProtector));
                trackingMethodChanged();
                break;
            case MediaSwift:
                changeScope(false);
                trackingMethod.setModel(new DefaultComboBoxModel(tmForMediaSwift));
                trackingMethodChanged();
                break;
            case MediaSwiftE:
                changeScope(false);
                trackingMethod.setModel(new DefaultComboBoxModel(tmForMediaSwiftE));
                // MediaSwiftE defaults to HTTP request tracking even though None is listed first.
                trackingMethod.setSelectedItem(ISTrackingMethod.HttpRequest);
                trackingMethodChanged();
                break;

            case VideoClass:
                changeScope(false);
                trackingMethod.setModel(new DefaultComboBoxModel(tmForVideoClass));
                trackingMethodChanged();
                break;
            default:
                changeScope(false);
                trackingMethod.setModel(new DefaultComboBoxModel(ISTrackingMethod.values()));
                trackingMethodChanged();
                break;
        }

        if (doSetDefaultsForServiceType) {
            setDefaultsByServiceType();
        } else {// restore the saved track method
            // Restoring the saved method only works if the new type's list contains it. Otherwise
            // the first allowed method stays selected, for example None for VideoClass when the
            // method was Ping.
            trackingMethod.setSelectedItem(tm);
        }

        fieldsChanging = false;
        // Resizes the dialog to fit the fields that were just shown or hidden.
        parentDlg.pack();
    }

    /**
     * Rebuilds the device combo model. For ServiceProtector outside UPDATE mode it lists only
     * devices with no ServiceProtector entry yet, and otherwise every filtered device. It does
     * nothing before init has built filteredDevices.
     */
    private void changeScope(boolean isServiceProtector) {
        if (filteredDevices == null) {
            return;
        }
        if (isServiceProtector && editorContext.getEditMode() != EditMode.UPDATE) {
            ArrayList<Device> devicesAllowSP = new ArrayList<Device>();
            for (Device d : filteredDevices) {
                if (!existSPforDevice(d)) {
                    devicesAllowSP.add(d);
                }
            }
            device.setModel(new DefaultComboBoxModel(devicesAllowSP.toArray(new Device[devicesAllowSP.size()])));
            if (selDevice != null) {
                device.setSelectedItem(selDevice);
            }
        } else {
            device.setModel(new DefaultComboBoxModel(filteredDevices.toArray(new Device[filteredDevices.size()])));
        }

        // reselect the previously selected device in the new model
        if (selDevice != null) {
            device.setSelectedItem(selDevice);
        }
    }

    /**
     * Scans every COC catalog entry for an IntSrvData of type ServiceProtector whose device id
     * matches d. The cost grows with the catalog size on each call, and changeScope calls it once
     * per filtered device.
     */
    private boolean existSPforDevice(Device d) {
        CatalogEntry[] cocs = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.COC);

        ArrayList<CatalogEntry> vas = new ArrayList<CatalogEntry>();
        for (CatalogEntry coc : cocs) {
            if (coc.getData() instanceof IntSrvData) {
                IntSrvData data = (IntSrvData) coc.getData();
                if (data.getSrvType().equals(ServiceType.ServiceProtector)) {
                    vas.add(coc);
                }
            }
        }
        for (CatalogEntry c : vas) {
            IntSrvData data = (IntSrvData) c.getData();
            if (data.getDeviceId().intValue() == d.getDeviceId()) {
                return true;
            }
        }

        return false;
    }


    @Override
    public CatalogType getCatalogType() {
        return CatalogType.COC;
    }

    @Override
    public EntryDataI getData() throws ValidationException {
        ServiceType srvType = (ServiceType) type.getSelectedItem();
        SrvAdminStatus admStatus = (SrvAdminStatus) adminStatus.getSelectedItem();
        SrvFailureAction srvFailure = null;
        ISServiceUnavailabilityAction srvUnavail = null;
        LoadBalancing loadBalanc = null;
        ISTrackingInterface trackInterface = null;
        // ServiceProtector leaves failure action, unavailability action, load balancing and
        // tracking interface null. Every other type sends its selections, with the tracking
        // interface always InBand.
        if (!type.getSelectedItem().equals(ServiceType.ServiceProtector)) {
            srvFailure = (SrvFailureAction) srvFailureAction.getSelectedItem();
            srvUnavail = (ISServiceUnavailabilityAction) unavailAction.getSelectedItem();
            loadBalanc = (LoadBalancing) loadBalancing.getSelectedItem();
            trackInterface = ISTrackingInterface.InBand; // set to default
        }

        // new select for open connections
        ISServiceUnavailabilityActionOpenCon srvUnavailOpenCon = null;
        // The open-connection action is sent only for the three types that show it, and is null
        // for all others.
        if (type.getSelectedItem().equals(ServiceType.GenericRedir) ||
                type.getSelectedItem().equals(ServiceType.GenericProxyRedir) ||
                type.getSelectedItem().equals(ServiceType.NonTransparentProxy)) {
            srvUnavailOpenCon = (ISServiceUnavailabilityActionOpenCon) unavailActionOpenCon.getSelectedItem();
        }

        ISTrackingMethod trackMethod = (ISTrackingMethod) trackingMethod.getSelectedItem();
        Integer trackInt = null, trackRet = null;
        String localIpAddrInt = null;
        String localIpAddrExt = null;
        boolean ipv4Sup = ipv4support.getSelectedIndex() == 0;
        boolean ipv6Sup = ipv6support.getSelectedIndex() == 0;

        String localIpv6AddrInt = null;
        // A non-empty value containing ':' is still passed to Inet6Address.getByName, and any
        // exception from it or from the two checks becomes the same validation error. For example,
        // an IPv4 address typed here fails the colon check.
        if (localIpv6Internal.isVisible() && localIpv6Internal.isEnabled()) {
            try {
                if (localIpv6Internal.getText().trim().equals("")) {
                    throw new Exception();
                }

                if (localIpv6Internal.getText().trim().indexOf(':') == -1) {
                    throw new Exception();
                }

                Inet6Address.getByName(localIpv6Internal.getText().trim());

                localIpv6AddrInt = localIpv6Internal.getText().trim();

            } catch (Exception e) {
                throw new ValidationException(Msgi18n.getString("IntSrvView.LOCAL_IPV6_INT") + AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
            }

        }
        String localIpv6AddrExt = null;
        if (localIpv6External.isVisible() && localIpv6External.isEnabled()) {
            try {
                if (localIpv6External.getText().trim().equals("")) {
                    throw new Exception();
                }

                if (localIpv6External.getText().trim().indexOf(':') == -1) {
                    throw new Exception();
                }

                Inet6Address.getByName(localIpv6External.getText().trim());

                localIpv6AddrExt = localIpv6External.getText().trim();

            } catch (Exception e) {
                throw new ValidationException(Msgi18n.getString("IntSrvView.LOCAL_IPV6_EXT") + AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
            }

        }
        if (!trackMethod.equals(ISTrackingMethod.None)) {
            trackInt = (Integer) trackingIntervals.getValue();
            trackRet = (Integer) trackingRetries.getValue();
        }

        // Local IPv4 addresses are required for proxy types or for Ping and HTTP request tracking,
        // except VideoClass, which overrides both to optional.
        boolean isLocalIpv4Mandatory = false;
        if (type.getSelectedItem().equals(ServiceType.GenericProxyRedir) || type.getSelectedItem().equals(ServiceType.NonTransparentProxy)) {
            isLocalIpv4Mandatory = true;
        }
        if (trackMethod.equals(ISTrackingMethod.HttpRequest) || trackMethod.equals(ISTrackingMethod.Ping)) {
            isLocalIpv4Mandatory = true;
        }
        if (type.getSelectedItem().equals(ServiceType.VideoClass)) {// local IPv4 addresses are never mandatory
            isLocalIpv4Mandatory = false;
        }

        if (isLocalIpv4Mandatory) {
            try {
                // In the mandatory case the address is read even if the field is empty, so any
                // IllegalAddressException from IpTextField is reported as an illegal format.
                localIpAddrInt = localIpv4Internal.getText();
            } catch (IllegalAddressException e) {
                throw new ValidationException(Msgi18n.getString("IntSrvView.LOCAL_IPV4_INT") + " " + AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
            }
            try {
                localIpAddrExt = localIpv4External.getText();
            } catch (IllegalAddressException e) {
                throw new ValidationException(Msgi18n.getString("IntSrvView.LOCAL_IPV4_EXT") + " " + AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
            }
        } else {
            // When optional, a field is read only if shown and non-empty. Otherwise the address
            // stays null.
            if (localIpv4Internal.isVisible() && !localIpv4Internal.isFieldEmpty()) {
                try {
                    localIpAddrInt = localIpv4Internal.getText();
                } catch (IllegalAddressException e) {
                    throw new ValidationException(Msgi18n.getString("IntSrvView.LOCAL_IPV4_INT") + AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
                }
            }
            if (localIpv4External.isVisible() && !localIpv4External.isFieldEmpty()) {
                try {
                    localIpAddrExt = localIpv4External.getText();
                } catch (IllegalAddressException e) {
                    throw new ValidationException(Msgi18n.getString("IntSrvView.LOCAL_IPV4_EXT") + AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
                }
            }
        }

        Integer minActiveSrv = (Integer) minActiveServers.getValue();

        FlowDirection flowDirection = FlowDirection.Both;

        String networkPrefix = ""; //$NON-NLS-1$
        Integer networkPrefixLength = 0;
        // The prefix is validated only when the MediaSwiftE network fields are shown. When hidden,
        // the entry carries an empty prefix and length 0.
        if (networkPrefixTxt.isVisible()) {
            if (!networkPrefixTxt.isFieldEmpty()) {
                try {
                    networkPrefix = networkPrefixTxt.getText();
                } catch (IllegalAddressException e) {
                    throw new ValidationException(Msgi18n.getString("IntSrvView.NETWORK_PREFIX") + " " + AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
                }
            }

            if (networkPrefixLengthTxt.isVisible()) {
                String networkPrefixLengthStr = networkPrefixLengthTxt.getText().trim();

                // An empty length becomes 0, which is below the minimum of 1, so a blank field is
                // reported as out of range rather than accepted. For example, "24" passes and "0"
                // fails.
                networkPrefixLength = networkPrefixLengthStr.isEmpty() ? 0 : Integer.valueOf(networkPrefixLengthStr);

                if (networkPrefixLength < NETWORK_PREFIX_LENGTH_MIN || networkPrefixLength > NETWORK_PREFIX_LENGTH_MAX) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(Msgi18n.getString("IntSrvView.NETWORK_PREFIX_LENGTH"));
                    sb.append(" " + Msgi18n.getString("IntSrvView.INVALID_VALUE"));
                    sb.append("\n" + Msgi18n.getString("IntSrvView.VALID_RANGE_IS") + " " + String.valueOf(NETWORK_PREFIX_LENGTH_MIN) + "..." + String.valueOf(NETWORK_PREFIX_LENGTH_MAX)
                            + ".");
                    throw new ValidationException(sb.toString());
                }
            }
        }

        ArrayList<IsCocServer> asrvrs = serversTablePanel.getISservers();
        validateServers(asrvrs, trackMethod);
        Integer iPort = null;
        // MediaSwiftE is parsed even though its port field is disabled, because
        // trackingMethodChanged fixes its text at 3036. An enabled but blank or non-numeric field
        // throws the port validation error.
        if (port.isEnabled() || ServiceType.MediaSwiftE.equals(srvType)) {
            try {
                iPort = Integer.valueOf(port.getText().trim());
            } catch (NumberFormatException e) {
                throw new ValidationException(Msgi18n.getString("IntSrvView.PORT_NOT_VALID"));
            }
        }
        // VideoClass always uses port 10080, whatever the field holds.
        if (type.getSelectedItem().equals(ServiceType.VideoClass)) {
            iPort = 10080;
        }
        Integer connTimeoutSt = ((ConnTimeoutStatus) connTimeoutStatus.getSelectedItem()).getValue();
        Long iconnTimeout = null;
        if (!connTimeout.getText().trim().equals("")) {
            iconnTimeout = Long.valueOf(connTimeout.getText().trim());
        }

        Integer deviceId = ((Device) device.getSelectedItem()).getDeviceId();

        // Returns null for types other than NonTransparentProxy, and throws when that type has no
        // live virtual IPv4 entry.
        ArrayList<IsCocVipEntry> vipList = getDataForVirtualIpv4List();

        Integer resVlanRemoved = null;
        // VLAN removal is sent only when its combo is visible. Index 0 maps to the enable
        // constant, index 1 to the disable constant, and a hidden combo gives null.
        if (vlanRemovedCB.isVisible()) {
            if (vlanRemovedCB.getSelectedIndex() == 0) {
                resVlanRemoved = CocEntity.COC_VLAN_REMOVE_ENABLE;
            } else {
                resVlanRemoved = CocEntity.COC_VLAN_REMOVE_DISABLE;
            }
        }
        boolean ipv4tracking = cbIpv4tracking.isSelected();
        boolean ipv6tracking = cbIpv6tracking.isSelected();

        IntSrvData d = new IntSrvData(deviceId, srvType, admStatus, loadBalanc, srvFailure, srvUnavail, srvUnavailOpenCon, trackMethod, trackInt, trackInterface, trackRet,
                minActiveSrv, flowDirection, localIpAddrInt, localIpAddrExt, localIpv6AddrInt, localIpv6AddrExt, iPort, connTimeoutSt, iconnTimeout, ipv4Sup, ipv6Sup, ipv4tracking,
                ipv6tracking, asrvrs, vipList, resVlanRemoved, networkPrefix, networkPrefixLength);

        d.setPreClassAppRules(appsTableModel.getItemsList());
        d.setL4portRules(l4TableModel.getItemsList());
        d.setL4conState((L4ConnectionStateEnum) conState.getSelectedItem());

        d.setFallbackRule((FallbackSteeringModeEnum) fallbackRuleCombo.getSelectedItem());

        // When editing, the stored entry's id and execution order are carried over so the result
        // replaces that entry rather than creating a new one.
        if (oldData != null) {
            d.setIsId(oldData.getIsId());
            d.setExecOrder(oldData.getExecOrder());
        }

        return d;
    }

    /**
     * Checks each server that is not deleted against the current settings, in three passes. IPv6
     * support with GenericProxyRedir needs both IPv6 monitoring addresses. Ping needs both IPv4
     * monitoring addresses. In these two passes servers deployed as Internal are exempt.
     * GenericRedir or WebSafePersonal with tracking other than None or BFD needs MAC1 and MAC2 on
     * every server. The first missing value throws.
     */
    private void validateServers(ArrayList<IsCocServer> asrvrs, ISTrackingMethod trackMethod) throws ValidationException {
        if (ipv6support.getSelectedIndex() == 0 && type.getSelectedItem().equals(ServiceType.GenericProxyRedir)) {
            for (IsCocServer s : asrvrs) {
                if (s.getState().isDeleted()) {
                    continue;
                }
                if (s.getSrvMonitoringIp6Int() == null) {
                    if (!s.getDeployment().equals(SrvDeployment.Internal)) {
                        String msg = Msgi18n.getString("IntSrvView.MON_IP6_IN_SRV") + s.getName() + Msgi18n.getString("IntSrvView.CANNOT_BE_EMPTY");
                        throw new ValidationException(msg);
                    }
                }

                if (s.getSrvMonitoringIp6Ext() == null) {
                    if (!s.getDeployment().equals(SrvDeployment.Internal)) {
                        String msg = Msgi18n.getString("IntSrvView.MON_IP6_IN_SRV") + s.getName() + Msgi18n.getString("IntSrvView.CANNOT_BE_EMPTY");
                        throw new ValidationException(msg);
                    }
                }
            }
        }
        if (trackMethod.equals(ISTrackingMethod.Ping)) {
            //monitoring for internal and external is mandatory if ping selected
            for (IsCocServer s : asrvrs) {
                if (s.getState().isDeleted()) {
                    continue;
                }

                if (s.getSrvMonitoringIp4Int() == null) {
                    if (!s.getDeployment().equals(SrvDeployment.Internal)) {
                        String msg = Msgi18n.getString("IntSrvView.MON_IP4_IN_SRV") + s.getName() + Msgi18n.getString("IntSrvView.CANNOT_BE_EMPTY");
                        throw new ValidationException(msg);
                    }
                }
                if (s.getSrvMonitoringIp4Ext() == null) {
                    if (!s.getDeployment().equals(SrvDeployment.Internal)) {
                        String msg = Msgi18n.getString("IntSrvView.MON_IP4_IN_SRV") + s.getName() + Msgi18n.getString("IntSrvView.CANNOT_BE_EMPTY");
                        throw new ValidationException(msg);
                    }
                }
            }
        }
        boolean isRightServiceType = type.getSelectedItem().equals(ServiceType.GenericRedir) || type.getSelectedItem().equals(ServiceType.WebSafePersonal);

        if (!trackMethod.equals(ISTrackingMethod.None) && !trackMethod.equals(ISTrackingMethod.BFD) && isRightServiceType) {
            // mac1 and mac2 are mandatory for all trackMethods except None and BFD
            for (IsCocServer s : asrvrs) {
                if (s.getState().isDeleted()) {
                    continue;
                }
                if (s.getMac1() == null) {
                    String msg = Msgi18n.getString("IntSrvView.MAC1_IN_SRV") + s.getName() + Msgi18n.getString("IntSrvView.CANNOT_BE_EMPTY");
                    throw new ValidationException(msg);
                }

                if (s.getMac2() == null) {
                    String msg = Msgi18n.getString("IntSrvView.MAC2_IN_SRV") + s.getName() + Msgi18n.getString("IntSrvView.CANNOT_BE_EMPTY");
                    throw new ValidationException(msg);
                }

            }
        }
    }

    @Override
    public JComponent getView() {
        return this;
    }

    @Override
    public void init(DataController dataController, EditorContext editorContext) throws InitException {
        this.editorContext = editorContext;
        final TopologyModel topologyModel = dataController.getTopologyModel();
        Device[] devices = topologyModel.getDevices();
        filteredDevices = new ArrayList<Device>();
        for (int i = 0; i < devices.length; i++) {
            // Only devices with the integratedService capability are offered. An sg9500A already
            // used by another entry is excluded, and an info message names it.
            if (devices[i].isCapabilitySupported(Property.integratedService) && !isSg9500AdeviceWithEntry(devices[i], editorContext)) {
                filteredDevices.add(devices[i]);
            }
        }
        device.setModel(new DefaultComboBoxModel(filteredDevices.toArray(new Device[filteredDevices.size()])));
        serversTablePanel.initMaxNumOfISServers();
        changeTypeForDevice();
        changeEnabledField(true);
        trackingMethodChanged();
        // A new entry starts with IPv6 support at index 1 (disabled). updateView later overrides
        // this for an existing entry.
        ipv6support.setSelectedIndex(1);
    }

    /**
     * Returns true if device is an sg9500A that another IntSrvData entry in the COC catalog
     * already uses, and shows an info dialog when it does. The entry being edited is skipped
     * through ID_COMPARATOR, so editing its own device still works. An exception while checking
     * one entry is logged and the scan goes on to the next.
     */
    private boolean isSg9500AdeviceWithEntry(Device device, EditorContext editorContext) {

        if (!ISUtils.getDeviceType(device).equals(DeviceType.sg9500A)) {
            return false;
        }

        CatalogsModel catalogsModel = Controller.getInstance().getDataController().getCatalogsModel();
        CatalogEntry[] cocEntries = catalogsModel.getCatalogEntries(CatalogType.COC);
        for (int i = 0; i < cocEntries.length; i++) {
            try {

                if (!(cocEntries[i].getData() instanceof IntSrvData)) {
                    continue; // skip other subtypes
                }

                IntSrvData data = (IntSrvData) cocEntries[i].getData();

                if (data.getDeviceId() == null || data.getDeviceId().intValue() != device.getDeviceId()) {
                    continue; // skip devices with DeviceId other then 'device'
                }

                CmsObjI cmsObj = editorContext.getCmsObj();
                if (cmsObj != null && cmsObj instanceof CatalogEntry) {
                    if (CatalogEntry.ID_COMPARATOR.compare((CatalogEntry) cmsObj, cocEntries[i]) == 0) {
                        continue; // skip self entry
                    }
                }
                String existingEntryName = cocEntries[i].getName();
                String msg = "Device " + device.getName() + " is an SG9500A that is already defined in Local Service '" + existingEntryName
                        + "'\nand therefore will not be included as an available device for an additional entry.";
                AppUtils.showInfoMessage(Controller.getInstance().getFrame(), msg);
                LogUtils.info(this.getClass(), msg);
                return true;

            } catch (Throwable t) {
                LogUtils.error(this.getClass(), "Error when checking is device an SG9500A with an existing service activation entry", t); //$NON-NLS-1$
            }
        }
        return false;
    }

    @Override
    public void setAccessRights(AccessRights accessRights) {
        // Device and type can only be chosen when adding with read-write rights. In updates or
        // read-only use they stay fixed to the stored entry.
        type.setEnabled(AccessRights.READ_WRITE == accessRights && EditMode.ADD == editorContext.getEditMode());
        device.setEnabled(AccessRights.READ_WRITE == accessRights && EditMode.ADD == editorContext.getEditMode());
    }

    @Override
    public void setEntryId(int entryId) {
    }

    @Override
    public void setParentDialog(EntryEditorDialog d) {
        this.parentDlg = d;
    }

    @Override
    public void updateView(EntryDataI entryDataI) {
        // Loads a stored entry. The device must be selected and its type list rebuilt before any
        // other combo is set, because changeTypeForDevice replaces models and applies defaults
        // that would otherwise overwrite the stored values.
        oldData = (IntSrvData) entryDataI;
        Device dev = findDevice(oldData.getDeviceId());
        if (dev != null) {
            selDevice = dev;
            device.setSelectedItem(dev);
            changeTypeForDevice();
        }
        ServiceType serviceType = oldData.getSrvType();
        // MediaSwift and MediaSwiftE are appended to the rebuilt type model before selection. A
        // JComboBox that is not editable ignores setSelectedItem for items outside its model.
        if ((serviceType.equals(ServiceType.MediaSwift) || serviceType.equals(ServiceType.MediaSwiftE)) && type.getModel() instanceof DefaultComboBoxModel) {
            ((DefaultComboBoxModel) type.getModel()).addElement(serviceType);
        }
        type.setSelectedItem(oldData.getSrvType());
        adminStatus.setSelectedItem(oldData.getSrvAdminStatus());
        if (!type.getSelectedItem().equals(ServiceType.ServiceProtector)) {
            srvFailureAction.setSelectedItem(oldData.getSrvFailureAction());
            unavailAction.setSelectedItem(oldData.getSrvUnavailAction());
            loadBalancing.setSelectedItem(oldData.getLoadBalancing());
        }
        trackingMethod.setSelectedItem(oldData.getTrackingMethod());
        if (!trackingMethod.getSelectedItem().equals(ISTrackingMethod.None)) {
            trackingIntervals.setValue(oldData.getTrackingInterval());
            trackingRetries.setValue(oldData.getTrackingRetries());
        }

        if (oldData.isIpv4support()) {
            ipv4support.setSelectedIndex(0);
        } else {
            ipv4support.setSelectedIndex(1);
        }

        if (oldData.isIpv6support()) {
            ipv6support.setSelectedIndex(0);
        } else {
            ipv6support.setSelectedIndex(1);
        }

        cbIpv4tracking.setSelected(oldData.isIpv4tracking());
        cbIpv6tracking.setSelected(oldData.isIpv6tracking());

        localIpv4Internal.setText(oldData.getLocalIpv4Int());
        localIpv4External.setText(oldData.getLocalIpv4Ext());

        localIpv6Internal.setText(oldData.getLocalIpv6Int());
        localIpv6External.setText(oldData.getLocalIpv6Ext());
        minActiveServers.setValue(oldData.getMinActiveServers());

        if (oldData.getNetworkPrefix() != null) {
            networkPrefixTxt.setText(oldData.getNetworkPrefix());
        }
        if (oldData.getNetworkPrefixLength() != null) {
            networkPrefixLengthTxt.setText(String.valueOf(oldData.getNetworkPrefixLength()));
        }

        serversTablePanel.updateView(oldData, editorContext.getEditMode());
        if (oldData.getConnTimeoutStatus() != null) {
            connTimeoutStatus.setSelectedItem(ConnTimeoutStatus.getEnumValueByInt(oldData.getConnTimeoutStatus()));
        }
        if (oldData.getConnTimeout() != null) {
            connTimeout.setText("" + oldData.getConnTimeout());
        }

        updateVirtualIpv4(oldData.getVirtualIpv4s());

        String vlanRemovedVal = VLAN_REMOVED_VALUES[1]; // disabled
        if (oldData.getVlanRemoved() != null) {
            if (oldData.getVlanRemoved().equals(CocEntity.COC_VLAN_REMOVE_ENABLE)) {
                vlanRemovedVal = VLAN_REMOVED_VALUES[0]; // enabled
            }
        }
        vlanRemovedCB.setSelectedItem(vlanRemovedVal);

        existingItems = oldData.getPreClassAppRules();
        appsTableModel.setItems(existingItems);

        existingl4ports = oldData.getL4portRules();
        l4TableModel.setItems(existingl4ports);

        conState.setSelectedItem(oldData.getL4conState());

        fallbackRuleCombo.setSelectedItem(oldData.getFallbackRule());
        
        unavailActionOpenCon.setSelectedItem(oldData.getSrvUnavailActionOpenCon());

        // Visibility is recomputed only once every stored value is in place. Passing false keeps
        // the stored tracking method instead of the type defaults.
        changeEnabledField(false);

        // Passing true keeps the stored IPv6 tracking choice instead of checking it by default.
        trackingMethodChanged(true);// init enable/disable checkBoxes according to tracking method 

        // Set after trackingMethodChanged, which clears the port or fills in 80, so the stored
        // port is what stays in the field.
        if (oldData.getPort() != null) {
            port.setText("" + oldData.getPort());
        }

        addButton.setEnabled(appsTableModel.canMoreAdd());
        addButtonl4.setEnabled(l4TableModel.canMoreAdd());

    }

    /**
     * Finds the device with the given id among the filtered devices. It returns null before init
     * or when the stored device was filtered out, and then updateView keeps the current device
     * selection.
     */
    private Device findDevice(Integer deviceId) {
        if (filteredDevices == null) {
            return null;
        }
        for (Device d : filteredDevices) {
            if (d.getDeviceId() == deviceId.intValue()) {
                return d;
            }
        }
        return null;
    }

    private class TrackingMethodListCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);
            // Starts with the missing-data text and replaces it with the method's label and
            // tooltip only for a non-null value, so an empty selection still renders readable
            // text.
            setText(Msgi18n.getString("Common.CatalogEntry.MISSING_DATA"));
            ISTrackingMethod tm = (ISTrackingMethod) value;
            if (value != null) {
                setText(tm.getLabel());
                setToolTipText(tm.getTooltip());
            }

            return this;
        }
    }

    public ArrayList<Device> getFilteredDevices() {
        return filteredDevices;
    }

    private ArrayList<IsCocVipEntry> getDataForVirtualIpv4List() throws ValidationException {
        if (!type.getSelectedItem().equals(ServiceType.NonTransparentProxy)) {
            return null;
        }
        // If the dialog was never confirmed, the originally loaded list is used as is. A new entry
        // that never opened the dialog has neither list and fails validation.
        if (resultVirtualIpv4List == null) {
            if (orgVirtualIpv4List == null) {
                throw new ValidationException(Msgi18n.getString("IntSrvView.NO_VIRTUAL_IPV4S"));
            }
            return (ArrayList<IsCocVipEntry>) orgVirtualIpv4List;
        }
        // check whether all are deleted / new deleted:
        boolean oneExists = false;
        // The list can hold entries marked DELETED or NEW_DELETED. At least one entry in another
        // state must remain, or validation fails.
        for (int i = 0; i < resultVirtualIpv4List.size(); i++) {
            StatableI elem = resultVirtualIpv4List.get(i);
            if (elem.getState() != State.DELETED && elem.getState() != State.NEW_DELETED) {
                oneExists = true;
                break;
            }
        }
        if (!oneExists) {
            throw new ValidationException(Msgi18n.getString("IntSrvView.NO_VIRTUAL_IPV4S"));
        }

        return (ArrayList<IsCocVipEntry>) resultVirtualIpv4List;
    }

    /**
     * Perform deep clone of virtual IPv4 entry list
     *
     * @return the cloned entries
     * @throws CloneNotSupportedException
     */
    private ArrayList<StatableI> getDeepCloneVipArray(ArrayList<? extends StatableI> toClone) throws CloneNotSupportedException {
        ArrayList<StatableI> cloned = new ArrayList<StatableI>();
        int size = toClone.size();
        for (int i = 0; i < size; i++) {
            cloned.add((StatableI) ((IsCocVipEntry) toClone.get(i)).clone());
        }
        return cloned;
    }

    /**
     * Opens the modal virtual IPv4 dialog on a deep copy: the last confirmed result if one exists,
     * an empty list when nothing is stored, or a copy of the loaded entries. Cancelling therefore
     * leaves both stored lists untouched, and only OK replaces the result list and refreshes the
     * text field. Any Throwable is printed and the dialog result is dropped.
     */
    private void handleVirturalIpv4Adresses() {
        // get list of entries
        try {
            ArrayList<StatableI> toHandleList = null;
            if (resultVirtualIpv4List != null) {// after dialog was closed:
                toHandleList = getDeepCloneVipArray(resultVirtualIpv4List);
            } else if (orgVirtualIpv4List == null) {//from update, when no virtual entries exist
                toHandleList = new ArrayList<StatableI>();
            } else {
                toHandleList = getDeepCloneVipArray(orgVirtualIpv4List); // don't let touch original list
            }

            VirtualIpv4Dlg virtualIpv4Dlg = new VirtualIpv4Dlg(toHandleList);
            AppUtils.centerDialog(virtualIpv4Dlg);
            virtualIpv4Dlg.setModal(true);
            virtualIpv4Dlg.setVisible(true);
            // get values after dlg was closed:
            if (virtualIpv4Dlg.isOK()) {
                resultVirtualIpv4List = virtualIpv4Dlg.getVipItems();
                updateVirtualIpv4TF(resultVirtualIpv4List);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the loaded entries as the original list and shows them. A null list leaves any
     * previous list and the text field unchanged.
     */
    private void updateVirtualIpv4(ArrayList<IsCocVipEntry> ipv4Entries) {
        if (ipv4Entries == null) {
            return;
        }
        orgVirtualIpv4List = ipv4Entries;

        updateVirtualIpv4TF(orgVirtualIpv4List);
    }

    /**
     * Joins the entries that are not deleted with ";  " and builds an HTML tooltip with one
     * address per line. j counts shown entries, so a separator goes only before the second and
     * later shown entries. For example, live A, deleted B and live C give "A;  C". Splitting on ";
     * " then yields "A" and " C" for the tooltip.
     */
    private void updateVirtualIpv4TF(ArrayList<? extends StatableI> resultList) {
        virtualIpv4AdressesTF.setText("");
        if (resultList == null) {
            return;
        }
        StringBuffer listStrBuff = new StringBuffer();
        for (int i = 0, j = 0; i < resultList.size(); i++, j++) {
            StatableI elem = resultList.get(i);
            boolean show = elem.getState() != State.DELETED && elem.getState() != State.NEW_DELETED;
            if (!show) {
                j--;
            }
            if (j > 0) {
                if (show) {
                    listStrBuff.append(";  ");
                }
            }
            if (show) {
                listStrBuff.append(resultList.get(i).toString());
            }
        }
        virtualIpv4AdressesTF.setText(listStrBuff.toString());

        // create tooltip
        String[] ips = listStrBuff.toString().split("; ");
        HtmlStringBuffer htmlBuff = GuiUtils.createHtmlStringBuffer();
        for (int i = 0; i < ips.length; i++) {
            if (i > 0) {
                htmlBuff.appendBreak();
            }
            htmlBuff.appendString(ips[i]);
        }

        virtualIpv4AdressesTF.setToolTipText(htmlBuff.getText());
    }

    private boolean getIsVlanRemovedAvailable(ServiceType selType) {
        return selType.equals(ServiceType.GenericRedir) || selType.equals(ServiceType.WebSafePersonal) || selType.equals(ServiceType.MediaSwift);
    }

    /**
     * Applies per-type defaults. Proxy types block on failure and unavailability and reject open
     * connections. Other types bypass, and GenericRedir mirrors its failure action into the
     * open-connection action. VideoClass also gets hash by internal IP and HTTP request tracking.
     * It does nothing when no type is selected.
     */
    private void setDefaultsByServiceType() {
        ServiceType selType = (ServiceType) type.getSelectedItem();
        if (selType == null) {
            return;
        }
        if ((selType.equals(ServiceType.GenericProxyRedir)) || (selType.equals(ServiceType.NonTransparentProxy))) {
            srvFailureAction.setSelectedItem(SrvFailureAction.Block);
            unavailAction.setSelectedItem(ISServiceUnavailabilityAction.Block);
        } else {
            srvFailureAction.setSelectedItem(SrvFailureAction.Bypass);
            unavailAction.setSelectedItem(ISServiceUnavailabilityAction.Bypass);
        }
        if (selType.equals(ServiceType.GenericRedir)) {
            if (SrvFailureAction.Block.equals((SrvFailureAction) srvFailureAction.getSelectedItem())) {
                unavailActionOpenCon.setSelectedItem(ISServiceUnavailabilityActionOpenCon.Block);
            } else {
                unavailActionOpenCon.setSelectedItem(ISServiceUnavailabilityActionOpenCon.Bypass);
            }
        }
        if ((selType.equals(ServiceType.GenericProxyRedir)) || (selType.equals(ServiceType.NonTransparentProxy))) {
            unavailActionOpenCon.setSelectedItem(ISServiceUnavailabilityActionOpenCon.Reject);
        }

        if (selType.equals(ServiceType.VideoClass)) {
            loadBalancing.setSelectedItem(LoadBalancing.HashByIntIP);
            trackingMethod.setSelectedItem(ISTrackingMethod.HttpRequest);
        }
    }

    private class AddAction extends AbstractAction {

        public AddAction() {
            super(Msgi18n.getString("Catalog.Service.Group.ADD")); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            addRqst();
        }

    }

    /**
     *
     * Lets the user select service entries to add as application rules
     *
     */
    private void addRqst() {

        Frame f = JOptionPane.getFrameForComponent(IntSrvView.this);

        CatalogsModel catalogsModel = Controller.getInstance().getDataController().getCatalogsModel();

        CatalogEntry[] srv = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
        List<CatalogEntry> list = new ArrayList<CatalogEntry>();
        for (CatalogEntry c : srv) {
            if (CatalogSubType.SERVICE_MEMBER.equals(c.getData().getCatalogSubType())) {
                list.add(c);

            }
        }

        ArrayList<CatalogEntry> entriesInGroup = new ArrayList<CatalogEntry>();
        AppGroupItem[] allItems = appsTableModel.getItems();
        //loop on existing items
        for (int i = 0; i < allItems.length; i++) {
            AppGroupItem groupItem = allItems[i];

            CatalogEntry e = catalogsModel.getCatalogEntry(CatalogType.SERVICE, groupItem.getRefEntryId().getId());
            if (e != null) {
                entriesInGroup.add(e);
            }
        }

        // Removes entries already referenced by an item in the table, so the same service cannot
        // be added twice.
        list.removeAll(entriesInGroup);

        if (list.size() == 0) {
            LogUtils.info(this.getClass(), "addRqst() no entries to add");
        } else {
            CatalogEntry[] toAddEntries = EntrySelectionDialog.getCatalogEntries(f, list.toArray(new CatalogEntry[list.size()]));

            if (toAddEntries != null) {
                for (int i = 0; i < toAddEntries.length; i++) {
                    int id = IdGenerator.getInstance().getId();
                    AppGroupItem groupItem = new AppGroupItem(id, State.NEW, (EntryId) toAddEntries[i].getCmsObjId());
                    appsTableModel.addItem(groupItem);
                }
                appsTableModel.fireTableDataChanged();
                addButton.setEnabled(appsTableModel.canMoreAdd());
            }
        }

    }

    private class RemoveAction extends AbstractAction {

        public RemoveAction() {
            super(Msgi18n.getString("Catalog.Service.Group.REMOVE")); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            removeRqst();
        }

    }

    /**
     *
     * Removes the selected application rules
     *
     */
    private void removeRqst() {

        int[] iRows = appTable.getSelectedRows();
        AppGroupItem[] items = new AppGroupItem[iRows.length];
        for (int i = 0; i < iRows.length; i++) {
            int iRow = iRows[i];
            items[i] = (AppGroupItem) appTable.getValueAt(iRow, 0);
        }

        appsTableModel.removeItems(items);
        addButton.setEnabled(appsTableModel.canMoreAdd());
    }

    private class AddActionl4 extends AbstractAction {

        public AddActionl4() {
            super(Msgi18n.getString("Catalog.Service.Group.ADD"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            addRqstl4();
        }

    }

    /**
     *
     * Opens the dialog for adding an L4 port rule
     *
     */
    private void addRqstl4() {

        Frame f = JOptionPane.getFrameForComponent(IntSrvView.this);

        L4PortRuleDlg dialog = new L4PortRuleDlg(f, l4TableModel);

        dialog.pack();

        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);
        addButtonl4.setEnabled(l4TableModel.canMoreAdd());
    }

    private class RemoveActionl4 extends AbstractAction {

        public RemoveActionl4() {
            super(Msgi18n.getString("Catalog.Service.Group.REMOVE")); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            removeRqstl4();
        }

    }

    /**
     *
     * Removes the selected L4 port rules
     *
     */
    private void removeRqstl4() {

        int[] iRows = l4Table.getSelectedRows();
        L4PortRule[] items = new L4PortRule[iRows.length];
        for (int i = 0; i < iRows.length; i++) {
            int iRow = iRows[i];
            items[i] = (L4PortRule) l4Table.getValueAt(iRow, 0);
        }

        l4TableModel.removeItems(items);
        addButtonl4.setEnabled(l4TableModel.canMoreAdd());
    }
}
