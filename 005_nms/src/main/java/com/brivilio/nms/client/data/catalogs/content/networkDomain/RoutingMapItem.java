/*
 * Describes a routing map inside a network domain: name, type, admin and access-right codes,
 * description, default-session flag, owning unit, and two child lists of domain items and device
 * items. toDirty, toDeleted and asClean build new instances that share the same child lists. asNew
 * rebuilds both lists without deleted children and with every kept child marked NEW. clone instead
 * deep-copies both lists element by element and keeps the current state. A static helper resolves
 * a unit id to its mediator group name through the topology model.
 */
package com.brivilio.nms.client.data.catalogs.content.networkDomain;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.DomainItemI;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;

public class RoutingMapItem implements StatableI, Comparable, Cloneable {

    private String name; // map name

    private final State state; // protocol state
    private final StatableObjId id;

    /**
     * The only constructor assigns every field, so these initializers, including the admin,
     * access-right and unitName defaults below, are always replaced by the constructor arguments.
     */
    private Integer type = null;

    private Integer admin = DTOConstants.ADMIN_ON;

    private Integer a_right = DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER;

    /**
     * Description
     */
    private String description = null;
    private boolean isDefaultSessionMap = false;

    /**
     * Domain item list
     */
    private ArrayList<DomainItemI> domainItems = new ArrayList<DomainItemI>();

    /**
     * Unit Id
     */
    private Integer unitId;

    /**
     * Unit name
     */
    private String unitName = "N/A";

    public RoutingMapItem(int id, String name, State state, Integer type, 
            Integer admin, Integer a_right, String description, boolean isDefaultSessionMap,
            ArrayList<DomainItemI> domainItems, Integer unitId, String unitName, 
            ArrayList<RoutingMapDeviceItem> deviceItems) {
        this.name = name;
        this.state = state;
        // The id wraps the same state as the state field, tagged as a catalog entry object.
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
        this.type = type;
        this.admin = admin;
        this.a_right = a_right;
        this.description = description;
        this.isDefaultSessionMap = isDefaultSessionMap;
        this.domainItems = domainItems;

        this.unitId = unitId;
        this.unitName = unitName;

        // Field initializers run before this body wherever the field is declared, so the null
        // initializer at the bottom of the class never overrides this value.
        this.deviceItems = deviceItems;
    }

    /**
     * The returned item reuses this item's domain and device lists, so a change to a child list
     * shows in both items.
     */
    public StatableI asClean() {
        return new RoutingMapItem(getStatableObjId().getId(), name, State.CLEAN, type, 
                admin, a_right, description, isDefaultSessionMap, domainItems, 
                unitId, unitName, deviceItems);
    }

    /**
     * Both child lists must be non-null. Example: domain items [D1 clean, D2 deleted] and devices
     * [X new] produce [D1 as NEW] and [X as NEW], under a map marked NEW with the same id.
     */
    public RoutingMapItem asNew() {

        ArrayList<DomainItemI> asNewdomainItems = new ArrayList<DomainItemI>();
        for (int i = 0; i < domainItems.size(); i++) {
            if (!domainItems.get(i).getState().isDeleted())
                asNewdomainItems.add((DomainItemI) domainItems.get(i).asNew());
        }

        ArrayList<RoutingMapDeviceItem> asNewDeviceItems = new ArrayList<RoutingMapDeviceItem>();
        for (int i = 0; i < deviceItems.size(); i++) {
            if (!deviceItems.get(i).getState().isDeleted())
                asNewDeviceItems.add((RoutingMapDeviceItem) deviceItems.get(i).asNew());
        }

        return new RoutingMapItem(getStatableObjId().getId(), name, State.NEW, type, admin, a_right,
                description, isDefaultSessionMap, asNewdomainItems, 
                unitId, unitName, asNewDeviceItems);
    }


    /**
     * Unlike the state transitions, this copies each child through its own clone, so the copy's
     * lists are independent; the state is kept as it is.
     */
    public Object clone() throws CloneNotSupportedException {
        try {
            State state = this.state;

            ArrayList<DomainItemI> clonedDomainItems = new ArrayList<DomainItemI>();
            for (int i = 0; i < domainItems.size(); i++) {
                clonedDomainItems.add((DomainItemI) domainItems.get(i).clone());
            }

            ArrayList<RoutingMapDeviceItem> clonedDeviceItems = new ArrayList<RoutingMapDeviceItem>();

            // A null device list is replaced by an empty one on this item itself, not only in the
            // copy, so getDeviceItems afterwards returns an empty list.
            if (deviceItems == null) {
                deviceItems = new ArrayList<RoutingMapDeviceItem>();
            }
            for (int i = 0; i < deviceItems.size(); i++) {
                clonedDeviceItems.add((RoutingMapDeviceItem) deviceItems.get(i).clone());
            }

            RoutingMapItem cloned = new RoutingMapItem(getId(), name, state, type, 
                    admin, a_right, description, isDefaultSessionMap,
                    clonedDomainItems, unitId, unitName, clonedDeviceItems);
            return cloned;
        } catch (Throwable e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    public StatableObjId getStatableObjId() {
        return id;
    }


    /**
     * Scans the topology model's mediator groups for one whose id equals unitId and returns its
     * name. Returns N/A when none matches, and also when any Throwable occurs during the lookup,
     * logging that case at info level.
     */
    public static String getUnitNameByUnitId(int unitId) {
        try {
            MediatorGroup[] mGroups = DataController.getInstance().getTopologyModel().getMediatorsGroups();
            for (int j = 0; j < mGroups.length; j++) {
                if (mGroups[j].getId().equals(unitId))
                    return mGroups[j].getName();
            }
            return "N/A";
        } catch (Throwable t) {
            LogUtils.info(RoutingMapItem.class, "could not resolve smp group name");
            return "N/A";
        }
    }
    public State getState() {
        return state;
    }

    public int getId() {
        return id.getId();
    }


    /**
     * Keeps the id and every field and shares the child lists; only the state moves through
     * State.toDeleted, and toDirty below does the same with State.toDirty.
     */
    public StatableI toDeleted() {
        State state = getState().toDeleted();
        return new RoutingMapItem(getStatableObjId().getId(), name, state, type, admin, a_right, description, isDefaultSessionMap, domainItems,
                                    unitId, unitName, deviceItems);
    }

    public StatableI toDirty() {
        State state = getState().toDirty();
        return new RoutingMapItem(getStatableObjId().getId(), name, state, type, admin, a_right, description, isDefaultSessionMap, domainItems,
                                    unitId, unitName, deviceItems);
    }

    public String toString() {
        return "  " + name;
    }

    // getters and setters
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    public Integer getA_right() {
        return a_right;
    }

    public void setA_right(Integer a_right) {
        this.a_right = a_right;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Orders by map name with case-sensitive String.compareTo; the argument must be a
     * RoutingMapItem.
     */
    @Override
    public int compareTo(Object obj) {
        return this.name.compareTo(((RoutingMapItem) obj).name);
    }

    /**
     * Returns the list itself, so edits made through it also reach items that share it after a
     * state transition.
     */
    public ArrayList<DomainItemI> getDomainItems() {
        return domainItems;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public boolean isDefaultSessionMap() {
        return isDefaultSessionMap;
    }

    public void setDefaultSessionMap(boolean isDefaultSessionMap) {
        this.isDefaultSessionMap = isDefaultSessionMap;
    }

    /**
     * Returns the list itself, not a copy, so edits change this item and any item sharing the list
     * after a state transition.
     */
    public ArrayList<RoutingMapDeviceItem> getDeviceItems() {
        return deviceItems;
    }

    public void setDeviceItems(ArrayList<RoutingMapDeviceItem> deviceItems) {
        this.deviceItems = deviceItems;
    }

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    private ArrayList<RoutingMapDeviceItem> deviceItems = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
