/*
 * Builds the editing panel for one network-domain session map and turns its inputs back into a
 * RoutingMapItem. The constructor stores the item being edited (null for a new map) and the parent
 * table panel, then buildPanel stacks an identifier panel, an SMP group combo box and a device
 * table from top to bottom. getData reads those three parts back, checks them against the routing
 * maps of every network domain catalog entry, and builds a new RoutingMapItem from the values. It
 * throws ValidationException on the first failed check. The parent panel must be stored before
 * buildPanel runs, since buildPanel reads the domain type and the default-entry flag from it.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.NetworkDomainData;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapDeviceItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.DomainItem;
import com.brivilio.nms.client.data.domain.DomainItemI;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.deviceItem.NdRmDevicesTablePanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class NdSingleSessionMapPanel extends JPanel {
    /**
     * The map being edited, or null for a new map; getData uses the null case to choose a
     * generated id, the NEW state and a name check against all maps.
     */
    private RoutingMapItem dialogMapItem;
    private NdSessionMapIdentPanel sessionMapIdentPanel;
    private JComboBox<MediatorGroup> smpGroupCombo;
    /**
     * Supplies the edited device list to getData; it is built with this panel as its owner.
     */
    NdRmDevicesTablePanel devicesPanel;

    private NdSessionMapsTablePanel parentSessionMapsPanel;

    public NdSingleSessionMapPanel(RoutingMapItem clonedMapItem, NdSessionMapsTablePanel parentSessionMapsPanel,
                                   boolean isNew) throws DataModelException {
        //cloned
        this.dialogMapItem = clonedMapItem;
        this.parentSessionMapsPanel = parentSessionMapsPanel;
        // Any DataModelException from buildPanel, such as having no usable SMP groups, leaves the
        // constructor, so no panel is created.
        buildPanel();
    }


    private void buildPanel() throws DataModelException {
        Integer domainType = parentSessionMapsPanel.getParamDomainType();
        // The domain type from the parent is handed to the identifier panel, and getData later
        // reads the type back from that panel rather than from the parent.
        sessionMapIdentPanel = new NdSessionMapIdentPanel(dialogMapItem, domainType);
        sessionMapIdentPanel.setPreferredSize(
            sessionMapIdentPanel.getPreferredSize());

        smpGroupCombo = new JComboBox<>();
        smpGroupCombo.setPreferredSize(new Dimension(353, 22));
        //put all global smp's
        MediatorGroup[] mGroups = DataController.getInstance().getTopologyModel().getMediatorsGroups();
        // Stops before any component is laid out when the topology has no mediator groups at all.
        if (mGroups.length == 0) {
            throw new DataModelException("Cannot handle session map because there are no available SMP Groups");
        }
        boolean isDefaultEntry = parentSessionMapsPanel.getParentViewPanel().isDefaultEntry();
        // A default entry offers every group; any other entry offers only groups whose SMP
        // supports the network-domain SOAP capability.
        if (isDefaultEntry) {
            smpGroupCombo.setModel(new DefaultComboBoxModel<MediatorGroup>(mGroups));
            if (dialogMapItem != null) {
                // Preselects the group whose id equals the map's unit id; if none matches, the
                // model keeps its first group selected, and if several match, the last one wins.
                for (int j = 0; j < mGroups.length; j++) {
                    if (mGroups[j].getId().equals(dialogMapItem.getUnitId())) {
                        smpGroupCombo.setSelectedItem(mGroups[j]);
                    }
                }
            }
        }
        //else, only smp groups supporting the network domain interface are offered
        else {
            Vector<MediatorGroup> relevantMdGroupArr = new Vector<>();
            //go over groups and check if it is capable
            for (int j = 0; j < mGroups.length; j++) {
                boolean isSupported = mGroups[j].getSmp().isCapabilitySupported(Property.smpDomainSOAPInterface);
                if (isSupported) {
                    relevantMdGroupArr.add(mGroups[j]);
                }
            }
            // Filtering can leave nothing even when groups exist, so this second check is needed
            // to keep the combo model non-empty, which getData relies on when it casts the
            // selection.
            if (relevantMdGroupArr.isEmpty()) {
                throw new DataModelException("Cannot handle session map because there are no available SMP Groups which" +
                    "\nsupport Network-Domain feature.");
            }
            smpGroupCombo.setModel(new DefaultComboBoxModel<MediatorGroup>(relevantMdGroupArr));
            if (dialogMapItem != null) {
                for (int j = 0; j < relevantMdGroupArr.size(); j++) {
                    if (relevantMdGroupArr.get(j).getId().equals(dialogMapItem.getUnitId())) {
                        smpGroupCombo.setSelectedItem(relevantMdGroupArr.get(j));
                    }
                }
            }
        }

        GridbagPanel smpGroupPanel = new GridbagPanel();
        //smp group
        Border emptyBorder = BorderFactory.createEmptyBorder(0, 12, 10, 18);
        smpGroupPanel.setBorder(BorderFactory.createCompoundBorder(
            emptyBorder,
            BorderFactory
                .createTitledBorder(Msgi18n.getString("NetworkDomain.SMP_GROUP"))));
        smpGroupPanel.setHorizontalFill();
        // The combo box sits in the west slot of its own BorderLayout panel, so it keeps its
        // preferred width instead of being stretched by the horizontal fill.
        JPanel westPanel = new JPanel();
        westPanel.setLayout(new BorderLayout());
        westPanel.add(smpGroupCombo, BorderLayout.WEST);
        smpGroupPanel.add(westPanel, 0, 0, 1, 1, 1, 1);
        //device items
        ArrayList<RoutingMapDeviceItem> deviceItems = dialogMapItem != null ? dialogMapItem.getDeviceItems() : new ArrayList<RoutingMapDeviceItem>();

        devicesPanel = new NdRmDevicesTablePanel(deviceItems, this);
        // Order of the three sections on screen: identifiers at the top, SMP group in the middle,
        // devices at the bottom.
        setLayout(new BorderLayout(5, 5));
        add(sessionMapIdentPanel, BorderLayout.NORTH);
        add(smpGroupPanel, BorderLayout.CENTER);
        add(devicesPanel, BorderLayout.SOUTH);
    }


    /**
     * Checks run in a fixed order: empty name, duplicate name, live identifiers (non-default maps
     * only), then at least one live device; only after all of them pass is the item built.
     */
    protected RoutingMapItem getData() throws ValidationException {
        /*
         * get map item name and check if not already exists in the system
         */
        String mapItemName = sessionMapIdentPanel.getMapItemName();
        //check if empty
        if (mapItemName.equals("")) {
            // The name is compared with the empty string exactly, so a name made only of spaces is
            // not rejected here.
            throw new ValidationException("Session Map Name cannot be empty");
        }
        //verify no other session map has this name
        Integer thisRoutingMapId = dialogMapItem == null ? null : dialogMapItem.getId();
        CatalogEntry[] ndEntries = Controller.getInstance()
            .getDataController().getCatalogsModel().getCatalogEntries(
                CatalogType.NETWORK_DOMAIN);
        String routingMapName = null;

        // Names must be unique across the routing maps of every network domain entry, not only
        // within the parent entry.
        for (int i = 0; i < ndEntries.length; i++) {
            ArrayList<RoutingMapItem> routingMaps = ((NetworkDomainData)ndEntries[i].getData()).getRoutingMapItems();
            for (int rm = 0; rm < routingMaps.size(); rm++) {
                routingMapName = routingMaps.get(rm).getName();

                // The map with this map's own id is skipped, so saving without renaming passes:
                // editing map 7 named "A" skips map 7 and throws only if some other map is also
                // named "A".
                if (thisRoutingMapId == null || thisRoutingMapId != routingMaps.get(rm).getId()) {
                    if (mapItemName.equals(routingMapName)) {
                        throw new ValidationException(
                            "A Session Map by this name already exists; please change name");
                    }
                }
            }
        }

        /*
         * Add the rest of the data - the members for the constructor of RoutingMapItem:
         */
        String mapItemDescription = sessionMapIdentPanel.getMapItemDescription();
        boolean isDefaultSessionMap = sessionMapIdentPanel.getIsDefaultSessionMap();
        ArrayList<DomainItem> domainRanges = sessionMapIdentPanel.getDomainRanges();
        Integer type = sessionMapIdentPanel.getDomainType();
        // Admin and access-right values are always 1 for maps built here.
        Integer admin = 1;
        Integer a_right = 1;
        // The cast is safe only while the combo model is non-empty, which buildPanel ensures by
        // throwing otherwise.
        Integer unitId = ((MediatorGroup)this.smpGroupCombo.getSelectedItem()).getId();
        String unitName = ((MediatorGroup)this.smpGroupCombo.getSelectedItem()).getName();
        //-----------domainItems:------------

        int id = dialogMapItem == null? IdGenerator.getInstance().getId() : dialogMapItem.getId();
        // An existing map takes its state from toDirty(), which marks it as modified; a new map
        // starts as NEW.
        State state = dialogMapItem == null? State.NEW :  dialogMapItem.toDirty().getState();
        ArrayList<DomainItemI> domainItems = new ArrayList <DomainItemI>();
        int size = domainRanges.size();
        boolean areAll4deletion = true;
        for (int i = 0; i < size; i++) {
            DomainItemI domainItemI =  domainRanges.get(i).getItem();
            // For a default map the flag is never cleared, but the check below is skipped, so a
            // default map may have no identifiers at all.
            if (!isDefaultSessionMap  && !domainItemI.getState().isDeleted() ) {
                areAll4deletion = false;
            }
            // Deleted identifiers are still passed on with their deleted state rather than being
            // dropped.
            domainItems.add(domainItemI);
        }

        // For a non-default map with two identifier ranges, both deleted, this throws; with one of
        // them live, it passes.
        if (!isDefaultSessionMap) {
            if ((areAll4deletion)) {
                throw new ValidationException("Session Map Identifiers cannot be empty");
            }
        }
        //-----------deviceItems:------------
        //Get the Device Items for the constructor of RoutingMapItem
        ArrayList<RoutingMapDeviceItem> deviceItems = devicesPanel.getRmDeviceItems();
        //validate at least one device
        areAll4deletion = true;
        // Stops at the first device that is not deleted; an empty device list leaves the flag true
        // and so is rejected below.
        for (int i = 0; i < deviceItems.size(); i++) {
            if (!deviceItems.get(i).getState().isDeleted()) {
                areAll4deletion = false;
                break;
            }
        }
        if (areAll4deletion) {
            throw new ValidationException("At least one Service Gateway should be indicated");
        }
        //now we can call the constructor for routing map item
        return new RoutingMapItem(id, mapItemName, state, type,
            admin, a_right, mapItemDescription, isDefaultSessionMap,
            domainItems, unitId, unitName, deviceItems);
    }

    /**
     * Delegates to the parent table panel.
     */
    public int getParentNetworkDomainEntryId(){
        return parentSessionMapsPanel.getParentNetworkDomainEntryId();
    }

}
