/*
 * Editor view for a network-domain catalog entry, made of a control-plane identifier table and a
 * session-map table stacked in a scrollable grid. updateView loads an entry's identifier keys and
 * routing maps into the two tables, and getData reads them back into a new NetworkDomainData.
 * Before building that data, validateLegacy looks for live host-type identifier values and,
 * through the topology model, for associated gateways or SMPs that lack the matching capability.
 * When it finds both, it asks the user to confirm in a yes/no dialog, and a refusal makes getData
 * throw ValidationException. init supplies the identifier table with its selectable key names from
 * the server.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyName;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyValueItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.NetworkDomainData;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapDeviceItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.networkDomain.NdCpIdentifierNameTranslator;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.networkDomain.controlPlane.NdCpIdentifiersTablePanel;
import com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.NdSessionMapsTablePanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity;
import com.brivilio.nms.sms.domain.ejb.Plane;
import com.brivilio.nms.sms.domain.ejb.ValueType;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class NetworkDomainView extends GridbagPanel implements EntryViewI {
    private NdCpIdentifiersTablePanel cpIdentifiersTablePanel;
    private NdSessionMapsTablePanel sessionMapsPanel;

    /**
     * Set by adjustToDefaultDomain and never cleared.
     */
    private boolean isDefaultEntry = false;

    /**
     * Kept here and also handed to both table panels by setParentDialog.
     */
    private EntryEditorDialog parent;

    private int entryId = -1;

    public NetworkDomainView() {
        buildPanel();
    }

    private void buildPanel() {
        final GridbagPanel utilPanel = new GridbagPanel();
        utilPanel.setHorizontalFill();
        // Insets are read as each child is added, so the identifier table gets a 20-pixel top gap
        // and, after the change below, the session-map table gets 10.
        utilPanel.setInsets(new Insets(20, 5, 5, 5));

        cpIdentifiersTablePanel = new NdCpIdentifiersTablePanel(this);
        utilPanel.add(cpIdentifiersTablePanel, 0, 0, 1, 1, 0, 0);

        utilPanel.setInsets(new Insets(10, 5, 5, 5));

        sessionMapsPanel = new NdSessionMapsTablePanel(this);
        utilPanel.add(sessionMapsPanel, 0, 1, 1, 1, 0, 0);

        // An empty label spanning two columns with weights 1,1 takes all spare space, which keeps
        // the two tables packed at the top-left.
        utilPanel.add(new JLabel(), 0, 2, 2, 1, 1, 1);

        final JScrollPane sp = new JScrollPane(utilPanel);
        sp.setBorder(BorderFactory.createEmptyBorder());

        setLayout(new BorderLayout());
        add(sp);
    }

    public void updateView(EntryDataI data) {
        // The cast assumes the entry belongs to this catalog; any other EntryDataI implementation
        // throws ClassCastException.
        final NetworkDomainData myData = (NetworkDomainData) data;
        cpIdentifiersTablePanel.setCpIdentifiers(myData.getControlPlaneIdentKeys());
        sessionMapsPanel.setRoutingMaps(myData.getRoutingMapItems());
    }


    public void adjustToDefaultDomain() {
        // Only hides the identifier table; its items are still read by getData and by both
        // host-identifier checks.
        isDefaultEntry = true;
        cpIdentifiersTablePanel.setVisible(false);
    }

    public boolean isDefaultEntry() {
        return isDefaultEntry;
    }


    public boolean hasCpHostIdentifiers() {
        // Returns true if any live key outside the user plane carries a live host value; keys and
        // values whose state reports isDeleted are ignored. Each key must have a key type name
        // with a plane, because both are dereferenced without a check.
        final ArrayList<ControlPlaneIdentKeyItem> ids = cpIdentifiersTablePanel.getIdentKeyItems();
        if (ids == null || ids.isEmpty())
            return false;

        for (ControlPlaneIdentKeyItem idKey : ids) {
            if (idKey.getState() != null && idKey.getState().isDeleted())
                continue;

            if (idKey.getKeyTypeName().getPlane().equals(Plane.user))
                continue;

            ArrayList<ControlPlaneIdentKeyValueItem> vals = idKey.getKeyValues();

            if (vals != null && !vals.isEmpty()) {


                for (ControlPlaneIdentKeyValueItem val : vals) {
                    if (val.getState() != null && val.getState().isDeleted())
                        continue;
                    if (ValueType.host.equals(val.getValueType()))
                        return true;
                }
            }

        }
        return false;
    }

    public boolean hasUpHostIdentifiers() {
        // Mirrors hasCpHostIdentifiers but skips control-plane keys, so keys of any other plane
        // count. It returns at the first live host value; for example, a user-plane key with one
        // deleted host value and one live host value gives true.
        final ArrayList<ControlPlaneIdentKeyItem> ids = cpIdentifiersTablePanel.getIdentKeyItems();
        if (ids == null || ids.isEmpty())
            return false;

        for (ControlPlaneIdentKeyItem idKey : ids) {
            if (idKey.getState() != null && idKey.getState().isDeleted())
                continue;
            if (idKey.getKeyTypeName().getPlane().equals(Plane.control))
                continue;
            ArrayList<ControlPlaneIdentKeyValueItem> vals = idKey.getKeyValues();

            if (vals != null && !vals.isEmpty()) {

                for (ControlPlaneIdentKeyValueItem val : vals) {
                    if (val.getState() != null && val.getState().isDeleted())
                        continue;
                    if (ValueType.host.equals(val.getValueType()))
                        return true;
                }
            }

        }
        return false;
    }

    /**
     * @return set of names of legacy AOS that are associated with the network domain
     */
    public HashSet<String> getAosNotSupportingNDAware() {
        // Walks non-deleted routing maps and their non-deleted device items, and resolves each
        // device id in the current topology model. It collects the names of devices that fail the
        // network-domain-awareness capability check. Missing or unknown device ids are skipped,
        // and the set merges names of devices used in several maps.
        HashSet<String> result = new HashSet<String>();
        final TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();

        final ArrayList<RoutingMapItem> mapItems = sessionMapsPanel.getRoutingMapItems();
        if (mapItems == null || mapItems.isEmpty())
            return result;

        for (RoutingMapItem mapItem : mapItems) {
            if (mapItem.getState() != null && mapItem.getState().isDeleted())
                continue;

            ArrayList<RoutingMapDeviceItem> devItems = mapItem.getDeviceItems();
            if (devItems == null || devItems.isEmpty())
                continue;

            for (RoutingMapDeviceItem devItem : devItems) {
                if (devItem.getState() != null && devItem.getState().isDeleted())
                    continue;
                final Integer devId = devItem.getDeviceId();
                if (devId == null)
                    continue;
                final Device dev = topologyModel.getDeviceById(devId);
                if (dev == null)
                    continue;
                if (dev.isCapabilitySupported(Property.aosIsNetworkDomainAware))
                    continue;
                result.add(dev.getName());
            }
        }

        return result;
    }


    /**
     * @return set of names of legacy SMPs that are incapable to support host distribution and are associated with the network domain
     */
    public HashSet<String> getSmpNotSupportingHostDistribution() {
        // For each non-deleted routing map, the unit id is looked up as a mediator group, and that
        // group's SMP is tested for host-distribution support. A missing id, group or SMP skips
        // the map, and only unsupported SMP names are collected.
        HashSet<String> result = new HashSet<String>();
        final TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();

        final ArrayList<RoutingMapItem> mapItems = sessionMapsPanel.getRoutingMapItems();
        if (mapItems == null || mapItems.isEmpty())
            return result;

        for (RoutingMapItem mapItem : mapItems) {
            if (mapItem.getState() != null && mapItem.getState().isDeleted())
                continue;

            final Integer smpGrId = mapItem.getUnitId();
            if (smpGrId == null)
                continue;

            final MediatorGroup smpGr = topologyModel.getMediatorGroupById(smpGrId);
            if (smpGr == null)
                continue;

            final Collector smp = smpGr.getSmp();

            if (smp == null)
                continue;

            if (smp.isCapabilitySupported(Property.smpHostDistributionSupport))
                continue;
            result.add(smp.getName());
        }

        return result;
    }

    public EntryDataI getData() throws ValidationException {
        if (!validateLegacy()) // validate in legacy mode - user can agree to overcome the "illegal" state
            throw new ValidationException("Save failed. Please adjust, then try again.");

        // The panels' lists are passed on as returned, including items whose state is marked
        // deleted.
        return new NetworkDomainData(cpIdentifiersTablePanel.getIdentKeyItems(), sessionMapsPanel.getRoutingMapItems());
    }

    private boolean validateLegacy() {
        // The user-plane check runs first; if the user declines it, the control-plane check and
        // its dialog are skipped. Each dialog appears only when host identifiers exist and at
        // least one associated unit lacks the capability.
        if (hasUpHostIdentifiers()) {
            HashSet<String> legacyAos = getAosNotSupportingNDAware();
            if (!legacyAos.isEmpty()) {
                String s = createMsgList(legacyAos);
                final String msg =
                        "One or more Service Gateways: " + s + "\nrunning legacy software are associated a Network Domain containing unsupported user-plane identifiers.\nAssociating these Service Gateways with this Network Domain may cause issues. Are you sure?";
                boolean isUse = AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), msg, "Network Domain");
                if (!isUse)
                    return false;
            }
        }

        if (hasCpHostIdentifiers()) {
            HashSet<String> legacySmp = getSmpNotSupportingHostDistribution();
            if (!legacySmp.isEmpty()) {
                String s = createMsgList(legacySmp);
                final String msg =
                        "One or more SMPs: " + s + "\nrunning legacy software are associated a Network Domain containing unsupported control-plane identifiers.\nAssociating these SMPs with this Network Domain may cause issues. Are you sure?";
                boolean isUse = AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), msg, "Network Domain");
                if (!isUse)
                    return false;
            }
        }

        return true;
    }

    private String createMsgList(HashSet<String> items) {
        // Joins names with ", ", so {"gw1","gw2"} gives "gw1, gw2". The order follows HashSet
        // iteration and is not fixed, and an empty set gives an empty result.
        String result = "";
        for (String s : items) {
            if (!result.isEmpty())
                result += ", ";
            result += s;
        }

        return result;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public JComponent getView() {
        return this;
    }

    public CatalogType getCatalogType() {
        return CatalogType.NETWORK_DOMAIN;
    }

    public void setAccessRights(AccessRights accessRight) {
        // Access rights are only forwarded to the two tables; the view itself restricts nothing.
        cpIdentifiersTablePanel.setAccessRights(accessRight);
        sessionMapsPanel.setAccessRights(accessRight);
    }

    public void setParentDialog(EntryEditorDialog d) {
        parent = d;
        cpIdentifiersTablePanel.setParentDialog(d);
        sessionMapsPanel.setParentDialog(d);
    }

    public void init(DataController dataController, EditorContext editorContext) throws InitException {
        try {
            // Fetches every identifier entity from the server and translates each one with
            // dto2Name into a key name the identifier table can offer.
            NetworkDomainHelper helper = new NetworkDomainHelper();
            final ArrayList<NetworkDomainIdentifierEntity> availKeyNames =
                    new ArrayList<NetworkDomainIdentifierEntity>(helper.getAllNetworkDomainIdentifierEntities());
            ArrayList<ControlPlaneIdentKeyName> availableIdentKeyNames = new ArrayList<ControlPlaneIdentKeyName>();
            for (int i = 0; i < availKeyNames.size(); i++) {
                availableIdentKeyNames.add(NdCpIdentifierNameTranslator.dto2Name(availKeyNames.get(i)));
            }
            cpIdentifiersTablePanel.setAvailableIdentKeyNames(availableIdentKeyNames);
        } catch (Throwable e) {
            throw new InitException("Could not get available Control Plane Identifier Names from server");
        }
    }
}
