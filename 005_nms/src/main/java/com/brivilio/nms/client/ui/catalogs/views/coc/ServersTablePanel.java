/*
 * Shows the servers of one connection-control catalog entry in a table and lets the user add, edit
 * and remove them through an editor dialog that matches the CocType. The constructor and
 * buildTableStructs install an empty type-specific table model. updateView then replaces that
 * model with the entry's servers, and the table always shows the model through a
 * StatablesTableModelFilter. After every change the Add button is re-checked against a limit: 8
 * rows for VLAN redirection, MAX_NUM_OF_IS_SERVERS for IS redirection, and a single row for
 * sg9500A devices. For IS redirection, add and edit first work out which device ports are free,
 * store them in fields that the public port getters return, and only then open the dialog.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.DeviceType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.ISUtils;
import com.brivilio.nms.client.data.catalogs.content.coc.CocDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.coc.ISTrackingMethod;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.IsCocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.data.catalogs.content.coc.SBslotLineExtSrv;
import com.brivilio.nms.client.data.catalogs.content.coc.SBslotLineIfc;
import com.brivilio.nms.client.data.catalogs.content.coc.SBslotLineIntSrv;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.coc.SfcPorts;
import com.brivilio.nms.client.data.catalogs.content.coc.SrvDeployment;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanCocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.VlanRedirData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.common.AbstractStatablesTableModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Panel state is split between the unfiltered model, which add, edit and delete change, and the
 * selections of combo boxes owned by the enclosing dialog, which are read at the moment of each
 * request.
 */
final class ServersTablePanel extends JPanel {
    private JTable table;
    private ServersTableCellRenderer renderer;
    private AbstractAction addAction;
    private AbstractAction editAction;
    private AbstractAction deleteAction;
    /**
     * Holds every item, while the table shows it through a StatablesTableModelFilter, so a table
     * row index has to be mapped with the filter's getItem before it names a server in this model.
     */
    private AbstractStatablesTableModel cocTableModel;
    /**
     * Passed to ServerEditorDialog for IP and URL servers; starts as ORIGINAL_PORT to match the
     * policy the renderer is built with.
     */
    private PortPolicyType portPolicyType;
    private CocType cocType;
    private JComboBox srvType;
    /**
     * Expected to hold Device items; its selection decides port lookups, the IS server limit and
     * the sg9500A one-row rule.
     */
    private JComboBox devType;
    private JComboBox trackingMethod;
    /**
     * Index 0 of this combo is passed to the IS dialog as true, and any other index as false.
     */
    private JComboBox ipv6support;
    /**
     * Set only by updateView for IS redirection and null otherwise; null is treated like ADD when
     * deciding whether the service-type combo may be re-enabled.
     */
    private EditMode editMode;
    private JButton buttonAdd;

    /**
     * Filled by getRedirPorts immediately before createAvailPorts reads it, so the two calls must
     * run in that order for the same device.
     */
    private ArrayList<InterfaceDTO> redirPorts;
    /**
     * Both arrays are overwritten by each createAvailPorts call, so they always reflect only the
     * most recent deployment that was evaluated.
     */
    private InterfaceDTO[] sfcPortsInternal;
    private InterfaceDTO[] sfcPortsExternal;

    /**
     * Filled by initVdcPorts for the VideoClass service and stay null until it has run once.
     */
    private SBslotLineIfc[] vdcPortsIntServer;
    private SBslotLineIfc[] vdcPortsExtServer;
    /**
     * Starts at 0, so initMaxNumOfISServers or updateAddButtonState has to set it before
     * updateView; with 0, any IS row count reaches the limit and Add is disabled.
     */
    private int MAX_NUM_OF_IS_SERVERS = 0;
    public static final int MAX_NUM_OF_SERVERS = 8;
    public static final int MAX_NUM_OF_IS_SERVERS_OLD_DEVICES = 25;
    /**
     * Static and overwritten by initMaxNumOfISServers from the parameter cache, so every panel
     * instance sees the last value loaded.
     */
    public static int MAX_NUM_OF_IS_SERVERS_NEW_DEVICES = 300;

    /**
     * Labels that isExternalLabel treats as external when ac1400 and ac3k ports are split for
     * direct deployment.
     */
    private static final String[] EXTERNAL_PORTS = {"SERVICE1", "SERVICE3", "EXTERNAL0", "EXTERNAL1", "EXTERNAL2", "EXTERNAL3"};
    private static final String[] INTERNAL_PORTS = {"SERVICE2", "SERVICE4", "INTERNAL0", "INTERNAL1", "INTERNAL2", "INTERNAL3"};

    /**
     * Key for the client property set after add and delete; because putClientProperty fires a
     * property change, listeners on this panel can follow the row count.
     */
    public static final String PROPERTY_NAME_TABLE_ROW_COUNT = "tableRowCount";

    /**
     * The combo boxes are stored by reference, and their selections are read again on every
     * request rather than copied here.
     */
    ServersTablePanel(CocType type, JComboBox devType, JComboBox srvType, JComboBox trackingMethod, JComboBox isIpv6support) {
        this.cocType = type;
        this.srvType = srvType;
        this.devType = devType;
        this.trackingMethod = trackingMethod;
        this.ipv6support = isIpv6support;
        table = new JTable();
        buttonAdd = new JButton(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.ADD"));

        JButton buttonEdit = new JButton(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.EDIT"));
        JButton buttonDelete = new JButton(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.REMOVE"));

        AppLookAndFeel.tableGuiSet(table);
        // Picks the renderer class from the CocType; IP and URL renderers start with
        // ORIGINAL_PORT, which updateView or setPortPolicyType may change later.
        if (type.equals(CocType.IP_REDIRECTION)) {
            renderer = new ServersIpTableCellRenderer(PortPolicyType.ORIGINAL_PORT);
        } else if (type.equals(CocType.URL_REDIRECTION)) {
            renderer = new ServersUrlTableCellRenderer(PortPolicyType.ORIGINAL_PORT);
        } else if (type.equals(CocType.VLAN_REDIRECTION)) {
            renderer = new ServersVlanTableCellRenderer(null);
        } else if (type.equals(CocType.IS_REDIRECTION)) {
            renderer = new ServersISTableCellRenderer();
        }

        JPanel panel = PanelsFactory.createMutableTablePanel(table,
                buttonAdd, buttonEdit, buttonDelete);

        setLayout(new BorderLayout());
        add(new JLabel(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.SERVERS")), BorderLayout.NORTH);
        add(panel);

        this.portPolicyType = PortPolicyType.ORIGINAL_PORT;

        // Gives the table an empty model of the right type before the renderer and actions are
        // attached.
        buildTableStructs();
        table.setDefaultRenderer(CocServer.class, renderer);

        addAction = new ServersTablePanel.AddAction();
        editAction = new ServersTablePanel.EditAction();
        deleteAction = new ServersTablePanel.DeleteAction();

        // The buttons take their enabled state from these actions, so setAccessRights switches the
        // buttons by enabling or disabling the actions.
        buttonAdd.setAction(addAction);
        buttonEdit.setAction(editAction);
        buttonDelete.setAction(deleteAction);
        // The Delete key runs the same action as the Remove button, but only while the table has
        // focus.
        table.registerKeyboardAction(deleteAction,
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), WHEN_FOCUSED);
        table.addMouseListener(new ServersTablePanel.TableMouseAdapter());
        new EditableTableLogic(table, buttonEdit, buttonDelete);
    }

    /**
     * Picks the IS server limit from the selected device. With no selection the limit is 25. A
     * device supporting extendedNumOfServerPerService uses the servers_per_service catalog
     * parameter when it has an integer value, for example 50, which also replaces the shared
     * static. Without that value the device uses the static as it stands, 300 unless an earlier
     * call changed it. Other devices use 25.
     */
    public void initMaxNumOfISServers() {
        if (devType.getSelectedItem() == null) {
            MAX_NUM_OF_IS_SERVERS = MAX_NUM_OF_IS_SERVERS_OLD_DEVICES;
            return;
        }

        boolean newDevice = ((Device) devType.getSelectedItem()).isCapabilitySupported(Property.extendedNumOfServerPerService);
        if (newDevice) {
            ParameterDTO param = ParamCacheMGR.getInstance().getParameter("Catalog_entries_limit", "servers_per_service");
            if (param != null && param.getIntVal() != null) {
                MAX_NUM_OF_IS_SERVERS_NEW_DEVICES = param.getIntVal();
            }

            MAX_NUM_OF_IS_SERVERS = MAX_NUM_OF_IS_SERVERS_NEW_DEVICES;
        } else  {
            MAX_NUM_OF_IS_SERVERS = MAX_NUM_OF_IS_SERVERS_OLD_DEVICES;
        }
    }

    /**
     * An empty table is an error for every type except IS redirection. Otherwise the result holds
     * every item of the unfiltered model, in an array whose runtime type matches the CocType, so
     * callers can cast the elements to that type.
     */
    public StatableI[] getServers() throws ValidationException {
        if (table.getRowCount() == 0 && !cocType.equals(CocType.IS_REDIRECTION)) {
            throw new ValidationException(AppMsgs.CAT_031_CR_ERR_NO_LB_ITEMS_TO_EDIT);
        } else {
            // Reads the full model rather than the filtered view, so the result can include
            // servers in the NEW_DELETED state; getISservers drops those.
            List list = Collections.list(cocTableModel.items());
            StatableI[] servers = null;
            if (cocType.equals(CocType.VLAN_REDIRECTION)) {
                servers = new VlanCocServer[list.size()];
            } else if (cocType.equals(CocType.IS_REDIRECTION)) {
                servers = new IsCocServer[list.size()];
            } else {
                servers = new CocServer[list.size()];
            }
            list.toArray(servers);
            return servers;
        }
    }

    /**
     * Returns the current IS servers without those marked NEW_DELETED. Non-IS panels get an empty
     * list, and any failure, including the ValidationException from getServers, is swallowed and
     * also gives an empty list.
     */
    public ArrayList<IsCocServer> getISservers() {
        try {
            if (!cocType.equals(CocType.IS_REDIRECTION)) {
                return new ArrayList<IsCocServer>();
            }

            StatableI[] srvs = getServers();
            ArrayList<IsCocServer> res = new ArrayList<IsCocServer>();
            for (StatableI cur : srvs) {
                if (!cur.getState().equals(State.NEW_DELETED)) {
                    res.add((IsCocServer) cur);
                }
            }
            return res;
        } catch (Exception e) {
            return new ArrayList<IsCocServer>();
        }
    }

    /**
     * Only READ_WRITE enables the three actions; every other right disables them, whatever the row
     * limits allow.
     */
    public void setAccessRights(AccessRights accessRight) {
        boolean bEnable = accessRight == AccessRights.READ_WRITE;
        addAction.setEnabled(bEnable);
        editAction.setEnabled(bEnable);
        deleteAction.setEnabled(bEnable);
    }

    /**
     * Replaces the empty model from buildTableStructs with one built from the entry data. The data
     * has to be CocDataI for IP and URL, IntSrvData for IS and VlanRedirData otherwise, or the
     * cast fails.
     */
    public void updateView(EntryDataI data, EditMode mode) {
        buildTableStructs();
        if (cocType.equals(CocType.IP_REDIRECTION)) {
            CocServer[] servers = ((CocDataI) (data)).getServers();
            cocTableModel = new CocIpTableModel(servers);
        } else if (cocType.equals(CocType.URL_REDIRECTION)) {
            CocServer[] servers = ((CocDataI) (data)).getServers();
            cocTableModel = new CocUrlTableModel(servers);
        } else if (cocType.equals(CocType.IS_REDIRECTION)) {
            ArrayList<IsCocServer> srvrs = ((IntSrvData) (data)).getServers();
            IsCocServer[] isServers = srvrs.toArray(new IsCocServer[srvrs.size()]);
            cocTableModel = new CocIsTableModel(isServers);
            // editMode is recorded only for IS redirection; for the other types it keeps whatever
            // value it had before.
            this.editMode = mode;
        } else {
            VlanCocServer[] vlanServers = ((VlanRedirData) (data)).getVlanServers();
            cocTableModel = new CocVlanTableModel(vlanServers);
        }
        StatablesTableModelFilter statablesTableModelFilter = new StatablesTableModelFilter(cocTableModel);
        table.setModel(statablesTableModelFilter);

        if (cocType.equals(CocType.IP_REDIRECTION) || cocType.equals(CocType.URL_REDIRECTION)) {
            // Only the renderer takes the policy from the data; the portPolicyType field handed to
            // ServerEditorDialog changes only through setPortPolicyType.
            renderer.setPortPolicyType(((CocDataI) (data)).getPortPolicy().getType());
        }
        // These checks only disable Add and never re-enable it, so a button disabled for a
        // previous entry stays disabled here.
        if (cocType.equals(CocType.VLAN_REDIRECTION) && table.getRowCount() >= MAX_NUM_OF_SERVERS) {
            buttonAdd.setEnabled(false);
        }
        if (cocType.equals(CocType.IS_REDIRECTION) && table.getRowCount() >= MAX_NUM_OF_IS_SERVERS) {
            buttonAdd.setEnabled(false);
        }
        if (devType != null) {
            Device device = (Device) devType.getSelectedItem();
            // An sg9500A device allows a single server, so once one row exists, Add is turned off.
            if (ISUtils.getDeviceType(device).equals(DeviceType.sg9500A) && table.getRowCount() == 1) {
                buttonAdd.setEnabled(false);
            }
        }
    }

    /**
     * Resets the table to an empty model of the type for this panel; for a CocType outside the
     * four handled, the previous model is wrapped again.
     */
    public void buildTableStructs() {
        CocServer[] servers = new CocServer[0];
        if (cocType.equals(CocType.IP_REDIRECTION)) {
            cocTableModel = new CocIpTableModel(servers);
        } else if (cocType.equals(CocType.URL_REDIRECTION)) {
            cocTableModel = new CocUrlTableModel(servers);
        } else if (cocType.equals(CocType.VLAN_REDIRECTION)) {
            VlanCocServer[] vlanServers = new VlanCocServer[0];
            cocTableModel = new CocVlanTableModel(vlanServers);
        } else if (cocType.equals(CocType.IS_REDIRECTION)) {
            IsCocServer[] isCocServers = new IsCocServer[0];
            cocTableModel = new CocIsTableModel(isCocServers);
        }
        StatablesTableModelFilter statablesTableModelFilter = new StatablesTableModelFilter(cocTableModel);
        table.setModel(statablesTableModelFilter);
    }

    /**
     * Opens the editor dialog for a new server and appends the result. For IS redirection, the
     * device's free ports are computed first, and the dialog is refused with a warning when none
     * fit.
     */
    private void addRqst() {
        Frame frame = JOptionPane.getFrameForComponent(this);
        StatableI server = null;
        if (cocType.equals(CocType.VLAN_REDIRECTION)) {
            server = VlanServerEditorDialog.getServer(frame, null);
        } else if (cocType.equals(CocType.IS_REDIRECTION)) {
            Device d = (Device) devType.getSelectedItem();
            ServiceType serviceType = (ServiceType) srvType.getSelectedItem();

            // VideoClass uses the VDC port lists and skips the redirection port checks entirely.
            if (serviceType.equals(ServiceType.VideoClass)) {
                initVdcPorts(d);
            } else {
                redirPorts = getRedirPorts(d);
                // Devices of the Sigma family and sgc1 may open the dialog even when no ports are
                // found; for every other device an empty port list stops the add.
                boolean isAnySigma = ISUtils.getDeviceType(d).equals(DeviceType.Sigma) || ISUtils.getDeviceType(d).equals(DeviceType.sigmae14) || ISUtils.getDeviceType(d).equals(DeviceType.sigmat14) || ISUtils.getDeviceType(d).equals(DeviceType.sigmat6) || ISUtils.getDeviceType(d).equals(DeviceType.sigmae6) || ISUtils.getDeviceType(d).equals(DeviceType.sgc1);
                if (redirPorts.isEmpty() && !isAnySigma) {
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), Msgi18n.getString("ServersTablePanel.NO_PORTS"));
                    return;
                }
                boolean canOpenSw = true;
                boolean canOpenDir = true;
                // Tries the switched and then the direct deployment. Because each call overwrites
                // the port arrays, the dialog sees the direct result. For example, if switched
                // yields ports on both sides and direct yields none, canOpen is true and the
                // arrays are empty.
                createAvailPorts(SrvDeployment.ExternalSwitchced, null);
                if ((sfcPortsExternal.length == 0 || sfcPortsInternal.length == 0) && !isAnySigma) {
                    canOpenSw = false;
                }
                createAvailPorts(SrvDeployment.ExternalDirect, null);
                if ((sfcPortsExternal.length == 0 || sfcPortsInternal.length == 0) && !isAnySigma) {
                    canOpenDir = false;
                }
                boolean canOpen = canOpenSw || canOpenDir;
                if (!canOpen) {
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), Msgi18n.getString("ServersTablePanel.NO_PORTS"));
                    return;
                }
            }
            // This panel is passed to the dialog along with the current IS servers, which excludes
            // those marked NEW_DELETED.
            server = ISServerEditorDialog.getServer(frame, this, null, d, (ISUtils.getDeviceType(d)), (ServiceType) srvType.getSelectedItem(),
                    (ISTrackingMethod) trackingMethod.getSelectedItem(), getISservers(), (ipv6support.getSelectedIndex() == 0));
        } else {
            server = ServerEditorDialog.getServer(frame, null, portPolicyType, cocType);
        }
        // A null result means no server was produced, so the table and buttons stay unchanged.
        if (server != null) {
            cocTableModel.addItem(server);
            if (cocType.equals(CocType.VLAN_REDIRECTION) && table.getRowCount() >= MAX_NUM_OF_SERVERS) {
                buttonAdd.setEnabled(false);
            }
            if (cocType.equals(CocType.IS_REDIRECTION) && table.getRowCount() >= MAX_NUM_OF_IS_SERVERS) {
                buttonAdd.setEnabled(false);
            }
            if (devType != null) {
                Device device = (Device) devType.getSelectedItem();
                if (ISUtils.getDeviceType(device).equals(DeviceType.sg9500A) && table.getRowCount() == 1) {
                    buttonAdd.setEnabled(false);
                }
            }
            putClientProperty(PROPERTY_NAME_TABLE_ROW_COUNT, new Integer(table.getRowCount()));
            // While a new entry is being created, the service type can be changed only when the
            // table is empty, which keeps all servers of one entry on the same service type.
            if (srvType != null && (editMode == null || editMode.equals(EditMode.ADD))) {
                srvType.setEnabled(table.getRowCount() == 0);
            }
        }
    }

    /**
     * Edits the server in the selected row; with no selection it does nothing, which also covers a
     * double click on empty space.
     */
    private void editRqst() {
        int iRow = table.getSelectedRow();
        if (iRow > -1) {
            StatablesTableModelFilter model = (StatablesTableModelFilter) table.getModel();
            StatableI server = model.getItem(iRow);
            Frame frame = JOptionPane.getFrameForComponent(this);
            if (cocType.equals(CocType.VLAN_REDIRECTION)) {
                server = VlanServerEditorDialog.getServer(frame, (VlanCocServer) (server));
            } else if (cocType.equals(CocType.IS_REDIRECTION)) {
                Device d = (Device) devType.getSelectedItem();
                ServiceType serviceType = (ServiceType) srvType.getSelectedItem();

                if (serviceType.equals(ServiceType.VideoClass)) {
                    initVdcPorts(d);
                } else {
                    redirPorts = getRedirPorts(d);
                    boolean isAnySigma = ISUtils.getDeviceType(d).equals(DeviceType.Sigma) || ISUtils.getDeviceType(d).equals(DeviceType.sigmae14) || ISUtils.getDeviceType(d).equals(DeviceType.sigmat14) || ISUtils.getDeviceType(d).equals(DeviceType.sigmat6) || ISUtils.getDeviceType(d).equals(DeviceType.sigmae6) || ISUtils.getDeviceType(d).equals(DeviceType.sgc1);
                    if (redirPorts.isEmpty() && !isAnySigma) {
                        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), Msgi18n.getString("ServersTablePanel.NO_PORTS"));
                        return;
                    }
                    boolean canOpenSw = true;
                    boolean canOpenDir = true;
                    // The server being edited is passed so that its own ports are not counted as
                    // taken by another server.
                    createAvailPorts(SrvDeployment.ExternalSwitchced, (IsCocServer) server);
                    if (sfcPortsExternal.length == 0 && sfcPortsInternal.length == 0 && !isAnySigma) {
                        canOpenSw = false;
                    }
                    createAvailPorts(SrvDeployment.ExternalDirect, (IsCocServer) server);
                    if ((sfcPortsExternal.length == 0 || sfcPortsInternal.length == 0) && !isAnySigma) {
                        canOpenDir = false;
                    }
                    boolean canOpen = canOpenSw || canOpenDir;
                    if (!canOpen) {
                        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), Msgi18n.getString("ServersTablePanel.NO_PORTS"));
                        return;
                    }
                }

                server = ISServerEditorDialog.getServer(frame, this, (IsCocServer) server, d, (ISUtils.getDeviceType(d)),
                        (ServiceType) srvType.getSelectedItem(), (ISTrackingMethod) trackingMethod.getSelectedItem(), getISservers(), (ipv6support.getSelectedIndex() == 0));
            } else {
                server = ServerEditorDialog.getServer(frame, (CocServer) (server), portPolicyType, cocType);
            }
            if (server != null) {
                // setItem reports false when the edited server clashes with an existing item; the
                // user is warned, and the outcome inside the model is left to that method.
                if (!cocTableModel.setItem(server)) {
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), Msgi18n.getString("Catalog.Common.ITEM_ALREADY_EXISTS"));
                }
            }
        }
    }

    /**
     * Fetches the device's redirection interfaces. Devices with integratedServiceRealInterfaces
     * use them as returned; the others get switch and port ids rewritten by fakeSwitchIdPortId. A
     * null result or any exception gives an empty list, and exceptions are logged.
     */
    private ArrayList<InterfaceDTO> getRedirPorts(Device d) {
        try {
            DeviceHelper dh = new DeviceHelper();
            Collection c = dh.getRedirectInterfacesByDeviceId(d.getDeviceId());
            if (c == null) {
                return new ArrayList<InterfaceDTO>();
            }
            if (d.isCapabilitySupported(Property.integratedServiceRealInterfaces)) {
                return new ArrayList<InterfaceDTO>(c);
            }
            return fakeSwitchIdPortId(d, c);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Failed to get redir ports", e);
            return new ArrayList<InterfaceDTO>();
        }
    }

    /**
     * Returns all interfaces of the device as a new list, or an empty list on a null result or
     * failure.
     */
    private ArrayList<InterfaceDTO> getAllPorts(Device d) {
        try {
            DeviceHelper dh = new DeviceHelper();
            Collection c = dh.findAllInterfacesByDeviceId(d.getDeviceId());
            if (c == null) {
                return new ArrayList<InterfaceDTO>();
            }
            return new ArrayList<InterfaceDTO>(c);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Failed to get redir ports", e);
            return new ArrayList<InterfaceDTO>();
        }
    }

    /**
     * Replaces each interface's switch and port ids with the SfcPorts entry found for its ifId,
     * changing the DTOs in place. Only Sigma, sigmae14 and sigmae6 use the Sigma table here, and
     * all other types use the 3k1400 table. Interfaces without an entry are kept unchanged.
     */
    private ArrayList<InterfaceDTO> fakeSwitchIdPortId(Device d, Collection c) {
        ArrayList<InterfaceDTO> res = new ArrayList<InterfaceDTO>();
        for (Object dto : c) {
            InterfaceDTO ifc = (InterfaceDTO) dto;
            boolean isAnySigma = ISUtils.getDeviceType(d).equals(DeviceType.Sigma) || ISUtils.getDeviceType(d).equals(DeviceType.sigmae14) || ISUtils.getDeviceType(d).equals(DeviceType.sigmae6);
            SfcPorts sfc;
            if (isAnySigma) {
                sfc = SfcPorts.getByIndexSigma(ifc.getIfId());
            } else {
                sfc = SfcPorts.getByIndex3k1400(ifc.getIfId());
            }
            if (sfc != null) {
                ifc.setSwitchId(sfc.getSfcId());
                ifc.setPortId(sfc.getSfcPort());
            }
            res.add(ifc);
        }
        return res;
    }

    /**
     * Removes every selected row at once. After the removal, Add is re-enabled below the type's
     * limit, except for an sg9500A device that still has one row.
     */
    private void deleteRqst() {
        StatablesTableModelFilter model = (StatablesTableModelFilter) table.getModel();
        int[] iSelectedRows = table.getSelectedRows();
        StatableI[] serversToRemove = null;
        if (cocType.equals(CocType.VLAN_REDIRECTION)) {
            serversToRemove = new VlanCocServer[iSelectedRows.length];
        } else if (cocType.equals(CocType.IS_REDIRECTION)) {
            serversToRemove = new IsCocServer[iSelectedRows.length];
        } else {
            serversToRemove = new CocServer[iSelectedRows.length];
        }
        // The index expression both reads and advances i. For selected rows {2, 5}, slot 0 gets
        // the filter's item at row 2 and slot 1 the item at row 5.
        for (int i = 0; i < iSelectedRows.length; serversToRemove[i] = model.getItem(iSelectedRows[i++])) ;

        cocTableModel.deleteItems(serversToRemove);
        if (cocType.equals(CocType.VLAN_REDIRECTION) && (table.getRowCount() < MAX_NUM_OF_SERVERS)) {
            buttonAdd.setEnabled(true);
        }
        if (cocType.equals(CocType.IS_REDIRECTION) && table.getRowCount() < MAX_NUM_OF_IS_SERVERS) {
            buttonAdd.setEnabled(true);
        }
        if (devType != null) {
            Device device = (Device) devType.getSelectedItem();
            if (ISUtils.getDeviceType(device).equals(DeviceType.sg9500A) && table.getRowCount() == 1) {
                buttonAdd.setEnabled(false);
            }
        }

        putClientProperty(PROPERTY_NAME_TABLE_ROW_COUNT, new Integer(table.getRowCount()));
        if (srvType != null) {
            if (editMode == null || editMode.equals(EditMode.ADD)) {
                srvType.setEnabled(table.getRowCount() == 0);
            }
            // The tracking method is unlocked only when the table is empty, regardless of
            // editMode; this assumes trackingMethod is set whenever srvType is.
            trackingMethod.setEnabled(table.getRowCount() == 0);
        }
    }

    /**
     * Keeps the dialog policy and the renderer in step; renderer must not be null, so this
     * requires one of the four handled CocTypes.
     */
    public void setPortPolicyType(PortPolicyType portPolicyType) {
        this.portPolicyType = portPolicyType;
        renderer.setPortPolicyType(portPolicyType);
    }

    private class DeleteAction extends AbstractAction {
        public DeleteAction() {
            super(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.REMOVE"));
        }

        public void actionPerformed(ActionEvent e) {
            ServersTablePanel.this.deleteRqst();
        }
    }

    private class AddAction extends AbstractAction {
        public AddAction() {
            super(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.ADD"));
        }

        public void actionPerformed(ActionEvent e) {
            ServersTablePanel.this.addRqst();
        }
    }

    private class EditAction extends AbstractAction {
        public EditAction() {
            super(Msgi18n.getString("Catalog.ConnectionControl.PropertiesDlg.EDIT"));
        }

        public void actionPerformed(ActionEvent e) {
            ServersTablePanel.this.editRqst();
        }
    }

    /**
     * Only the release of a double click opens the editor for the selected row.
     */
    private class TableMouseAdapter extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            if (e.getClickCount() == 2) {
                ServersTablePanel.this.editRqst();
            }
        }
    }

    /**
     * Recomputes the IS limit from the device capability, using the static new-device value as
     * last loaded without reading the parameter cache. It then sets Add from the row count
     * whatever the CocType, and finally applies the sg9500A one-row rule.
     */
    public void updateAddButtonState() {

        if (devType != null) {
            boolean newDevice = ((Device) devType.getSelectedItem()).isCapabilitySupported(Property.extendedNumOfServerPerService);

            MAX_NUM_OF_IS_SERVERS =  newDevice ? MAX_NUM_OF_IS_SERVERS_NEW_DEVICES : MAX_NUM_OF_IS_SERVERS_OLD_DEVICES;
            buttonAdd.setEnabled(table.getRowCount() < MAX_NUM_OF_IS_SERVERS);
        }
        if (devType != null) {
            Device device = (Device) devType.getSelectedItem();
            if (ISUtils.getDeviceType(device).equals(DeviceType.sg9500A) && table.getRowCount() == 1) {
                buttonAdd.setEnabled(false);
            }
        }

    }

    /**
     * Builds the free internal and external port arrays for a deployment. ac1400 and ac3k devices
     * in direct deployment split redirPorts by label; all other cases start both sides from the
     * whole list. Non-internal deployments keep only ports whose usage matches, and direct
     * deployment also drops ports used by other servers. Any Throwable leaves both arrays empty.
     */
    public void createAvailPorts(SrvDeployment d, IsCocServer selServer) {
        try {
            ArrayList<InterfaceDTO> resInt = new ArrayList<InterfaceDTO>();
            ArrayList<InterfaceDTO> resExt = new ArrayList<InterfaceDTO>();
            DeviceType deviceType = ISUtils.getDeviceType((Device) devType.getSelectedItem());
            SrvDeployment srvDeploymentVal = d;
            if ((deviceType.equals(DeviceType.ac1400) || deviceType.equals(DeviceType.ac3k)) && (srvDeploymentVal.equals(SrvDeployment.ExternalDirect))) {

                // Ports whose label is in EXTERNAL_PORTS go to the external side and all the
                // others to the internal side; the two sides do not overlap.
                for (InterfaceDTO port : redirPorts) {
                    if (isExternalLabel(port.getLabel())) {
                        resExt.add(port);
                        LogUtils.debug(getClass(), "Port " + port.getLabel() + " removed from internal");
                    } else {
                        resInt.add(port);
                        LogUtils.debug(getClass(), "Port " + port.getLabel() + " removed from external");
                    }
                }

                if (resExt.isEmpty()) {
                    LogUtils.debug(getClass(), "No external ports, because available ports not configured as redirection ports");
                }
            } else {
                // Both sides refer to redirPorts itself, but the later filters build new lists, so
                // redirPorts is never changed.
                resInt = redirPorts;
                resExt = redirPorts;

            }

            if (!srvDeploymentVal.equals(SrvDeployment.Internal)) {
                resInt = filterByDeployment(srvDeploymentVal, resInt);
                resExt = filterByDeployment(srvDeploymentVal, resExt);
                if (resInt.isEmpty()) {
                    LogUtils.debug(getClass(), "No internal ports, because available ports not configured as redirection ports");
                }
                if (resExt.isEmpty()) {
                    LogUtils.debug(getClass(), "No external ports, because available ports not configured as redirection ports");
                }
            }
            if (srvDeploymentVal.equals(SrvDeployment.ExternalDirect)) {
                resInt = uniqueOnly(resInt, selServer);
                resExt = uniqueOnly(resExt, selServer);
                if (resInt.isEmpty()) {
                    LogUtils.debug(getClass(), "No internal ports, because available ports not unique");
                }
                if (resExt.isEmpty()) {
                    LogUtils.debug(getClass(), "No external ports, because available ports not unique");
                }
            }

            sfcPortsExternal = resExt.toArray(new InterfaceDTO[resExt.size()]);
            sfcPortsInternal = resInt.toArray(new InterfaceDTO[resInt.size()]);

        } catch (Throwable e) {
            LogUtils.error(getClass(), "Failed to get Interfaces", e);
            sfcPortsExternal = new InterfaceDTO[0];
            sfcPortsInternal = new InterfaceDTO[0];
        }
    }

    /**
     * Removes ports that another IS server already uses on the same device. It first checks
     * servers saved in every COC catalog entry with IntSrvData, then the servers currently in this
     * table. The server with the same statable id as cocServer is skipped. Ports of other devices
     * are always kept. For example, if one server uses switch 1 port 2 internally, a port with
     * switch 1 port 2 is dropped.
     */
    private ArrayList<InterfaceDTO> uniqueOnly(ArrayList<InterfaceDTO> a, IsCocServer cocServer) {
        ArrayList<InterfaceDTO> res = new ArrayList<InterfaceDTO>(a);

        CatalogEntry[] sa = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.COC);
        for (CatalogEntry c : sa) {
            if (c.getData() instanceof IntSrvData) {
                IntSrvData d = (IntSrvData) c.getData();
                ArrayList<IsCocServer> srv = d.getServers();
                for (IsCocServer s : srv) {
                    if (cocServer != null && cocServer.getStatableObjId().getId() == s.getStatableObjId().getId()) {
                        continue;
                    }

                    // The list is rebuilt for each server, so a port survives only if no server
                    // checked so far holds it.
                    ArrayList<InterfaceDTO> resTmp = new ArrayList<InterfaceDTO>(res);
                    res.clear();
                    for (InterfaceDTO i : resTmp) {
                        if (!d.getDeviceId().equals(i.getDeviceId())) {
                            res.add(i);
                            continue;
                        }
                        if (!containPort(s, i)) {
                            res.add(i);
                        }
                    }
                }
            }
        }
        ArrayList<IsCocServer> existingSrvs = getISservers();
        if (existingSrvs == null) {
            existingSrvs = new ArrayList<IsCocServer>();
        }

        for (IsCocServer s : existingSrvs) {
            if (cocServer != null && cocServer.getStatableObjId().getId() == s.getStatableObjId().getId()) {
                continue;
            }
            ArrayList<InterfaceDTO> resTmp = new ArrayList<InterfaceDTO>(res);
            res.clear();
            for (InterfaceDTO i : resTmp) {
                Device d = (Device) devType.getSelectedItem();
                if (!i.getDeviceId().equals(d.getDeviceId())) {
                    res.add(i);
                    continue;
                }
                if (!containPort(s, i)) {
                    res.add(i);
                }
            }
        }

        return res;
    }

    /**
     * True when the port's switch and port ids match any of the server's four slots: internal,
     * external, alternate internal and alternate external. A slot that is null is ignored.
     */
    private boolean containPort(IsCocServer s, InterfaceDTO i) {
        Integer swId = i.getSwitchId();
        Integer portId = i.getPortId();
        if (s.getSfcInternalSlot() != null && swId.equals(s.getSfcIdInt()) && portId.equals(s.getSfcInternalSlot())) {
            LogUtils.debug(getClass(), "Port " + i.getLabel() + "removed from available. Port used in the another server.");
            return true;
        }
        if (s.getSfcExternalSlot() != null && swId.equals(s.getSfcIdExt()) && portId.equals(s.getSfcExternalSlot())) {
            LogUtils.debug(getClass(), "Port " + i.getLabel() + "removed from available. Port used in the another server.");
            return true;
        }
        if (s.getAltSfcInternalSlot() != null && swId.equals(s.getAltSfcIdInt()) && portId.equals(s.getAltSfcInternalSlot())) {
            LogUtils.debug(getClass(), "Port " + i.getLabel() + "removed from available. Port used in the another server.");
            return true;
        }
        if (s.getAltSfcExternalSlot() != null && swId.equals(s.getAltSfcIdExt()) && portId.equals(s.getAltSfcExternalSlot())) {
            LogUtils.debug(getClass(), "Port " + i.getLabel() + "removed from available. Port used in the another server.");
            return true;
        }
        return false;
    }

    /**
     * Keeps only ports whose usage equals 4 for direct deployment or 3 for any other deployment; a
     * null usage never matches.
     */
    private ArrayList<InterfaceDTO> filterByDeployment(SrvDeployment d, ArrayList<InterfaceDTO> al) {
        ArrayList<InterfaceDTO> res = new ArrayList<InterfaceDTO>();
        Integer expectedUsage;
        if (d.equals(SrvDeployment.ExternalDirect)) {
            expectedUsage = 4;
        } else {
            expectedUsage = 3;
        }
        for (InterfaceDTO dto : al) {
            if (expectedUsage.equals(dto.getUsage())) {
                res.add(dto);
            } else {
                LogUtils.debug(getClass(), "Port " + dto.getLabel() + "removed from available. Deployment and port usage should be the same.");
            }
        }

        return res;
    }

    /**
     * An exact, case-sensitive match against EXTERNAL_PORTS; a null label returns false.
     */
    private boolean isExternalLabel(String label) {
        for (String s : EXTERNAL_PORTS) {
            if (s.equals(label)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts the stored array in place on every call and returns that same array, so callers share
     * and see its order.
     */
    public InterfaceDTO[] getSfcPortsInternal() {
        Arrays.sort(sfcPortsInternal, ISUtils.getInstance().getComparatorByBoardId());
        return sfcPortsInternal;
    }

    public InterfaceDTO[] getSfcPortsExternal() {
        Arrays.sort(sfcPortsExternal, ISUtils.getInstance().getComparatorByBoardId());
        return sfcPortsExternal;
    }

    /**
     * Internal VDC lines come from fixed SBslotLineIntSrv sets chosen by device type, and any
     * other type gets none. External lines are built from the interfaces with port usage 15, one
     * per interface from its label, switch id and port id. A lookup failure is logged and gives no
     * external lines.
     */
    private void initVdcPorts(Device d) {
        if (ISUtils.getDeviceType(d).equals(DeviceType.sigmae14)) {
            vdcPortsIntServer = SBslotLineIntSrv.sigma14;
        } else if (ISUtils.getDeviceType(d).equals(DeviceType.sigmae6)) {
            vdcPortsIntServer = SBslotLineIntSrv.sigma6;
        } else if (ISUtils.getDeviceType(d).equals(DeviceType.sigmat14) || ISUtils.getDeviceType(d).equals(DeviceType.sigmat6) || ISUtils.getDeviceType(d).equals(DeviceType.sgc1)) {
            vdcPortsIntServer = SBslotLineIntSrv.getInternalPortsTera(d);
        } else {
            vdcPortsIntServer = new SBslotLineIfc[0];
        }

        ArrayList<InterfaceDTO> vdcPorts;
        try {
            DeviceHelper dh = new DeviceHelper();
            Collection c = dh.findInterfaceByDeviceIdAndPortUsage(d.getDeviceId(), 15);
            if (c == null) {
                vdcPorts = new ArrayList<InterfaceDTO>();
            } else {
                vdcPorts = new ArrayList<InterfaceDTO>(c);
            }
        } catch (Throwable e) {
            LogUtils.error(getClass(), "Failed to get vdc ports", e);
            vdcPorts = new ArrayList<InterfaceDTO>();
        }

        vdcPortsExtServer = new SBslotLineExtSrv[vdcPorts.size()];
        for (int i = 0; i < vdcPorts.size(); i++) {
            InterfaceDTO vdcPort = vdcPorts.get(i);
            vdcPortsExtServer[i] = new SBslotLineExtSrv(vdcPort.getLabel(), vdcPort.getSwitchId(), vdcPort.getPortId());
        }
    }

    /**
     * Returns the stored array itself; it is null before initVdcPorts has run.
     */
    public SBslotLineIfc[] getVdcPortsIntServer() {
        return vdcPortsIntServer;
    }

    public SBslotLineIfc[] getVdcPortsExtServer() {
        return vdcPortsExtServer;
    }

}
