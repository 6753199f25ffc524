/*
 * Models a collector group node of the topology tree as a redundant group. Its CMS id (a CLEAN
 * COLLECTOR_GROUP StatableObjId) and its redundant-group tube path are built from the group id
 * once, in the constructor. Besides the inherited data it keeps a list of DeviceGroup members,
 * filled through the add and set methods and handed out as is by the getter. Two static
 * comparators serve any TopologyObjI: one orders by descending CMS id, and the other only
 * separates equal from unequal. equals adds the member list, id and path to the superclass
 * comparison.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * Holds collector group object with all required data.
 *
 */
public class CollectorGroup extends RedundantGroup {
    private StatableObjId statableObjId;
    private final TubeIdPath tubeIdPath;
    /**
     * Starts empty rather than null. setDeviceGroupList can swap in another list, which is then
     * shared with the caller, since only the reference is stored.
     */
    private ArrayList<DeviceGroup> deviceGroupArr = new ArrayList<>();

    public CollectorGroup(Integer id, Integer smfId, Integer deviceUnitId, String name, Integer accessRight,
            Integer administrator, String description, Date lastChange) {
        super(id, smfId, deviceUnitId, name, accessRight, administrator, description, lastChange);
        statableObjId = new StatableObjId(id, State.CLEAN, CmsObjType.COLLECTOR_GROUP);
        tubeIdPath = TubeIdPath.createRedundantGroupPath(id, CmsObjType.COLLECTOR_GROUP);
    }

    /**
     * Sorts by descending CMS id: for ids 3 and 7, compare gives 7 - 3 = 4, so the id-7 object
     * comes first. A null on either side yields -1 whatever the argument order.
     */
    public static final Comparator ID_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            TopologyObjI elem1 = (TopologyObjI) o1;
            TopologyObjI elem2 = (TopologyObjI) o2;
            if ((elem1 == null) || (elem2 == null)) {
                return -1;
            }
            return (elem2.getCmsObjId().getId() - elem1.getCmsObjId().getId());
        }
    };

    /**
     * Returns 0 only when the second argument equals the first and -1 otherwise, so it can find a
     * match but cannot order. The second argument must be non-null because equals is called on it.
     */
    public static final Comparator EQUALITY_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            TopologyObjI elem = (TopologyObjI) o1;
            TopologyObjI elem2 = (TopologyObjI) o2;

            return elem2.equals(elem) ? 0 : -1;
        }
    };

    public void addDeviceGroup(DeviceGroup group) {
        deviceGroupArr.add(group);
    }

    public void addDeviceGroupList(ArrayList<DeviceGroup> groupsArr) {
        deviceGroupArr.addAll(groupsArr);
    }

    public void setDeviceGroupList(ArrayList<DeviceGroup> groupsArr) {
        deviceGroupArr = groupsArr;
    }

    public ArrayList<DeviceGroup> getDeviceGroupList() {
        return deviceGroupArr;
    }

    /** {@inheritDoc} */
    @Override
    public CmsObjType getChildType() {
        return CmsObjType.STM_COLLECTOR;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isChildType(CmsObjType type) {
        // True only for STM_COLLECTOR, which getChildType reports.
        return type == CmsObjType.STM_COLLECTOR;
    }

    /** {@inheritDoc} */
    @Override
    public TubeIdPath getTubeIdPath() {
        return tubeIdPath;
    }

    /** {@inheritDoc} */
    @Override
    public CmsObjType getCmsObjType() {
        return CmsObjType.COLLECTOR_GROUP;
    }

    /** {@inheritDoc} */
    @Override
    public String getIconIdentifier() {
        return CmsObjType.COLLECTOR_GROUP.getIconIdentifier();
    }

    /** {@inheritDoc} */
    @Override
    public CmsObjIdI getCmsObjId() {
        return statableObjId;
    }

    public boolean isAddMediatorAllowed(){
        return true;
    }

    @Override
    public String toString() {
         // Returns the name field inherited from the superclass, so a tree label shows the group
         // name.
         return name;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CollectorGroup other = (CollectorGroup)obj;
        if (deviceGroupArr == null) {
            if (other.deviceGroupArr != null) {
                return false;
            }
        } else {
			// The list check ignores order: it needs the same size and this list containing every
			// element of the other, so [A, B] equals [B, A].
			if (deviceGroupArr.size() != other.deviceGroupArr.size()){
				return false;
			}
            if (! deviceGroupArr.containsAll(other.deviceGroupArr)) {
				return false;
			}
        }

        if (statableObjId == null) {
            if (other.statableObjId != null) {
                return false;
            }
        } else if (!statableObjId.equals(other.statableObjId)) {
            return false;
        }
        if (tubeIdPath == null) {
            if (other.tubeIdPath != null) {
                return false;
            }
        } else if (!tubeIdPath.equals(other.tubeIdPath)) {
            return false;
        }
        return true;
    }


}
