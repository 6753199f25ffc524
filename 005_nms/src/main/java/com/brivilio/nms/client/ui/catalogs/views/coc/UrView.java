/*
 * Swing editor panel for a COC catalog entry that holds one server. The server has a URI, an HTTP
 * or HTTPS redirection protocol and optional portal IPv4/IPv6 addresses, plus an
 * unavailable-servers behavior and drop-exception settings. The expected order is setParentDialog,
 * then init, then updateView. init fills the allowed-servers combo and decides whether the portal
 * address fields may appear. updateView loads a UrData and remembers its servers in oldServer.
 * getData validates the form and builds a new UrData, and createServer reuses oldServer's ids and
 * state so that an edit keeps the same server identity.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.URIName;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocServer;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.PortPolicyType;
import com.brivilio.nms.client.data.catalogs.content.coc.UnavailableServersPolicy;
import com.brivilio.nms.client.data.catalogs.content.coc.UrData;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostGroupDataType;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSHostGroupData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.Inet6Address;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public final class UrView extends JPanel implements EntryViewI {

    private JTextField addressText;
    private BehaviorPanel behaviorPanel;
    private JComboBox cbRedirProtocol;
    private JLabel lIpv4;
    private JLabel lIpv6;
    private IpTextField tfIpv4 = new IpTextField();
    private JTextField tfIpv6;

    private final String V4 = "v4";
    private final String V6 = "v6";

    /**
     * Label texts for the portal address rows, also used as prefixes of the matching validation
     * error messages.
     */
    private final String sV4 = "Portal IPv4 address: ";
    private final String sV6 = "Portal IPv6 address: ";


    /**
     * Servers from the last updateView with a non-empty array; null means the entry is treated as
     * new, and only element 0 is ever read.
     */
    private CocServer[] oldServer = null;
    private JComboBox<CatalogEntry> cbAllowedServers = new JComboBox<>();
    private JCheckBox cbAutoDetectconEnablTraffic = new JCheckBox("Auto-detect connectivity enablement traffic");
    private EntryEditorDialog parentDlg;
    /**
     * Gates the visibility of the portal IPv4/IPv6 rows together with the HTTPS choice; it is set
     * by init from device capabilities and by updateView when a stored HTTPS server carries an
     * address.
     */
    private boolean showOldFields = false;

    public UrView() {
        final JLabel labelAddress = new JLabel("URI: ");
        addressText = new JTextField(12);
        // The URI field uses a text document from DocumentsFactory built with the value 254.
        addressText.setDocument(DocumentsFactory.createTextDocument(254));

        cbRedirProtocol = new JComboBox<>(new String[] { "HTTP", "HTTPS" } );
        // Shows the four portal address components only when HTTPS is selected and showOldFields
        // is true, then repacks the dialog; parentDlg must already be set when the selection
        // changes.
        cbRedirProtocol.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean isHttps = cbRedirProtocol.getSelectedItem().equals("HTTPS");
                lIpv4.setVisible(isHttps && showOldFields);
                lIpv6.setVisible(isHttps && showOldFields);
                tfIpv4.setVisible(isHttps && showOldFields);
                tfIpv6.setVisible(isHttps && showOldFields);

                parentDlg.pack();
            }
        });

        JLabel l = new JLabel("Redirection Protocol: ");
        lIpv4 = new JLabel(sV4);
        lIpv6 = new JLabel(sV6);



        new JPanel(new BorderLayout());


        tfIpv6 = new JTextField();
        // The IPv6 field gets a dedicated document from DocumentsFactory rather than the plain
        // text one.
        tfIpv6.setDocument(DocumentsFactory.createIpv6Document());

        // Rows are laid out as URI at row 0, protocol at row 1, IPv4 at row 2 and IPv6 at row 3,
        // with labels in column 0.
        GridbagPanel addressPanel = new GridbagPanel();
        addressPanel.setHorizontalFill();
        addressPanel.add(labelAddress, 0, 0, 1, 1);
        addressPanel.add(addressText, 1, 0, 1, 1);
        addressPanel.add(l, 0, 1, 1, 1);
        addressPanel.add(cbRedirProtocol, 1, 1, 1, 1);
        addressPanel.add(lIpv4, 0, 2, 1, 1);
        addressPanel.add(tfIpv4, 1, 2, 1, 1);
        addressPanel.add(lIpv6, 0, 3, 1, 1);
        addressPanel.add(tfIpv6, 1, 3, 1, 1);

        GridbagPanel detailsPanel = new GridbagPanel();
        TitledBorder titledBorder = new TitledBorder("Drop exceptions");
        titledBorder.setBorder(new javax.swing.border.EtchedBorder());
        detailsPanel.setBorder(titledBorder);
        detailsPanel.setHorizontalFill();
        detailsPanel.add(new JLabel("Allowed servers:"), 0, 0, 1, 1, 0, 0);
        detailsPanel.add(cbAllowedServers, 1, 0, 1, 1, 0, 0);
        detailsPanel.add(cbAutoDetectconEnablTraffic, 0, 1, 2, 1, 0, 0);


        behaviorPanel = new BehaviorPanel(CocSettings.COC_SETTINGS);
        // Choosing pass-as-is resets the allowed server to index 0, the NONE entry that init puts
        // first, forces auto-detect on and locks both controls; any other policy unlocks them but
        // keeps their values.
        behaviorPanel.getActionComboBox().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                UnavailableServersPolicy policy = behaviorPanel.getUnavailableServersPolicy();
                if (UnavailableServersPolicy.UNAVAIL_PASS_AS_IS.equals(policy)) {
                    cbAllowedServers.setSelectedIndex(0);
                    cbAllowedServers.setEnabled(false);
                    cbAutoDetectconEnablTraffic.setSelected(true);
                    cbAutoDetectconEnablTraffic.setEnabled(false);
                } else {
                    cbAllowedServers.setEnabled(true);
                    cbAutoDetectconEnablTraffic.setEnabled(true);
                }
            }
        });
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
        add(addressPanel, BorderLayout.NORTH);
        add(behaviorPanel, BorderLayout.CENTER);
        add(detailsPanel, BorderLayout.SOUTH);

        // The address rows start hidden and appear only through the protocol listener.
        lIpv4.setVisible(false);
        lIpv6.setVisible(false);
        tfIpv4.setVisible(false);
        tfIpv6.setVisible(false);
    }

    @Override
    public void updateView(EntryDataI data) {
        UrData urData = (UrData) data;
        CocServer[] server = urData.getServers();
        // Only the first server is shown; with an empty array the fields keep their current text
        // and oldServer stays as it was.
        if (server.length > 0) { // we got previous not empty object
            oldServer = server;
            addressText.setText(server[0].getAddress().toString());
            cbRedirProtocol.setSelectedItem(server[0].getPortalRedirProtocol());

            // The check reads the protocol just selected from the stored server, so addresses are
            // loaded only for stored HTTPS servers.
            if (cbRedirProtocol.getSelectedItem().equals("HTTPS")) {
                if  (server[0].getIpv4Addr() != null) {
                    // The stored IPv4 value is converted to dotted text by NetAddr for display.
                    tfIpv4.setText(NetAddr.toIpv4Addr(server[0].getIpv4Addr()));
                    showOldFields = true;
                }
                if  (server[0].getIpv6Addr () != null) {
                    tfIpv6.setText(server[0].getIpv6Addr ());
                    showOldFields = true;
                }
            }
            cbRedirProtocol.setSelectedItem(server[0].getPortalRedirProtocol());
        }
        behaviorPanel.setUnavailableServersPolicy(urData.getServersPolicy());
        cbAllowedServers.setSelectedItem(urData.getAllowedServer());
        cbAutoDetectconEnablTraffic.setSelected(urData.isAutoDetect());
    }

    @Override
    public EntryDataI getData() throws ValidationException {
        // The port policy is always ORIGINAL_PORT; this view offers no control for it.
        PortPolicyType policy = PortPolicyType.ORIGINAL_PORT;
        PortPolicy portPolicy = new PortPolicy(policy);
        UnavailableServersPolicy serversPolicy = behaviorPanel.getUnavailableServersPolicy();
        CatalogEntry selServer = (CatalogEntry) cbAllowedServers.getSelectedItem();
        boolean isAutoDetect = cbAutoDetectconEnablTraffic.isSelected();

        // createServer runs before UrData is built, so a ValidationException from it aborts
        // getData with no data returned.
        return new UrData(serversPolicy, new CocServer[]{createServer()}, portPolicy,selServer,isAutoDetect);
    }

    /**
     * Builds one CocServer from the form, throwing ValidationException for an empty or unparsable
     * URI or a malformed portal address.
     */
    public CocServer createServer() throws ValidationException {
        CocServer server;
        AddressI addressI;
        int iPort;
        State state;
        String sAddress = addressText.getText().trim();
        // The text is trimmed first, so a URI made only of spaces is rejected as empty.
        if (sAddress.equals("")) {
            throw new ValidationException(AppMsgs.CAT_041_LB_ERR_ENTER_LEGIT_LB_SERVER_VALUE);
        }
        iPort = 0;
        try {
            // A URI that URIName rejects gets the same message as an empty one.
            addressI = new URIName(sAddress);
        } catch (IllegalAddressException e) {
            throw new ValidationException(AppMsgs.CAT_041_LB_ERR_ENTER_LEGIT_LB_SERVER_VALUE);
        }

        int id;
        int localId;
        // A new entry takes two fresh ids from IdGenerator; an edited one keeps the ids of
        // oldServer[0]. Its state stays NEW if it was never saved, otherwise it becomes DIRTY.
        if (oldServer == null) {
            state = State.NEW;
            id = IdGenerator.getInstance().getId();
            localId = IdGenerator.getInstance().getId();
        } else { // edit
            state = (State.NEW == oldServer[0].getState()) ? State.NEW : State.DIRTY;
            id = oldServer[0].getId();
            localId = oldServer[0].getLocalId();
        }
        String redirProtocol= (String) cbRedirProtocol.getSelectedItem();
        Integer ipv4Addr = null;
        String ipv6Addr = null;

        // The portal addresses are read only for HTTPS; for HTTP both stay null even if the hidden
        // fields still hold text.
        if (redirProtocol.equals("HTTPS")) {

            try {
                // An empty IPv4 field is allowed and yields null instead of an error.
                if  (!tfIpv4.isFieldEmpty() ) {
                    ipv4Addr = NetAddr.toIntIpv4(tfIpv4.getText());
                }
            } catch(IllegalAddressException e) {
                throw new ValidationException(sV4 + AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
            }
            try {
                if  (!tfIpv6.getText().trim().equals("")) {
                    if  (tfIpv6.getText().trim().indexOf(':') == -1)  {
                        throw new Exception();
                    }
                    Inet6Address.getByName(tfIpv6.getText().trim());
                    // The IPv6 address is stored as the trimmed text, not in a normalized form.
                    ipv6Addr = tfIpv6.getText().trim();
                }
            } catch(Exception e) {
                throw new ValidationException(sV6 + AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
            }
        }

        // The port is always passed as 0.
        server = new CocServer(id, localId, state, addressI, iPort,redirProtocol,ipv4Addr,ipv6Addr);
        return server;
    }

    @Override
    public void setEntryId(int entryId) {
    }

    @Override
    public JComponent getView() {
        return this;
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.COC;
    }

    @Override
    public void setAccessRights(AccessRights accessRight) {
        // Only READ_WRITE enables editing; the allowed-server combo and the auto-detect checkbox
        // are not changed here.
        boolean b = accessRight == AccessRights.READ_WRITE;

        addressText.setEnabled(b);
        cbRedirProtocol.setEnabled(b);
        tfIpv4.setEnabled(b);

        tfIpv6.setEnabled(b);

        behaviorPanel.setAccessRights(accessRight);
        
    }

    @Override
    public void init(DataController dataController, EditorContext editorContext) {
        // Builds the allowed-servers choices as NONE followed by the HOST catalog entries that
        // pass isAllowedServerType, in catalog order.
        CatalogEntry[] hosts = dataController.getCatalogsModel().getCatalogEntries(CatalogType.HOST);
        ArrayList<CatalogEntry> res = new ArrayList<>();
        // add none option
        res.add(CatalogEntry.NONE_CAT_ENTRY);
        for (CatalogEntry host : hosts) {
            if (isAllowedServerType(host)) {
                res.add(host);
            }
        }

        cbAllowedServers.setPreferredSize(new Dimension(150, 22));
        ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
        cbAllowedServers.setRenderer(listCellRenderer);
        // Replacing the model keeps NONE at index 0, which the behavior listener relies on.
        cbAllowedServers.setModel(new DefaultComboBoxModel<>(res.toArray(new CatalogEntry[res.size()])));
        // Auto-detect defaults to on; a later updateView overrides it with the stored value.
        cbAutoDetectconEnablTraffic.setSelected(true);

        // The first device that lacks CaptivePortalServerSupported sets showOldFields and returns,
        // skipping the edit-mode check below; a null device array counts as no devices.
        Device[] devices = dataController.getTopologyModel().getDevices();
        if (devices != null) {
            for (Device d : devices) {
                boolean c = d.isCapabilitySupported(Property.CaptivePortalServerSupported);
                if (!c){
                    showOldFields = true;
                    return;
                }
            }
        }
        // In ADD mode with all devices capable, the portal address rows stay hidden; in other
        // modes showOldFields keeps its current value.
        if (EditMode.ADD.equals(editorContext.getEditMode())){
            showOldFields = false;
            return;
        }
    }

    /**
     * Allowed servers are writable host entries of global scope that are
     * either host lists or regular host groups.
     *
     * @param host host
     * @return is host could be classified as allowed server
     */
    private boolean isAllowedServerType(CatalogEntry host) {
        // Read-only entries are excluded first, then entries whose scope is not GLOBAL.
        if (AccessRights.READ_ONLY.equals(host.getAccessRights())) return false;

        HostData hostData = (HostData) host.getData();
        HostEntryType hostEntryType = hostData.getHostEntryType();
        if (!EntryScope.GLOBAL.equals(hostData.getEntryScope())) return false;

        // A host list qualifies with no further checks.
        if (HostEntryType.LIST == hostEntryType) {
            return true;
        } else if (HostEntryType.GROUP == hostEntryType) {
            // Groups from an external data source are judged by their own group type; other group
            // data is cast to HostGroupDataType, and it qualifies only when that type is the
            // regular one.
            if (hostData instanceof ExternalDSHostGroupData) {
                if (((ExternalDSHostGroupData)hostData).getGroupType() == DtoConstants.HOST_GROUP_TYPE_REGULAR) {
                    return true;
                } else {
                    return false;
                }
            } else if (((HostGroupDataType)hostData).getGroupType() == DtoConstants.HOST_GROUP_TYPE_REGULAR) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setParentDialog(EntryEditorDialog d) {
        // Stored so that the protocol listener can repack the dialog after the address rows are
        // shown or hidden.
        this.parentDlg = d;
    }
}
