/*
 * Represents a redundant group whose children are CS_BI objects, adding vipNetAddr to the fields
 * RedundantGroup keeps. The constructor passes the common fields up, then builds a CLEAN statable
 * id and a redundant-group tube path, both typed CS_BI_HA_GROUP. Two comparators order or match
 * TopologyObjI elements. equals extends the parent's check with the id, the path and the address.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

import java.util.Comparator;
import java.util.Date;

public class ClearSeeBiGroup extends RedundantGroup {

    private StatableObjId statableObjId;
    private TubeIdPath tubeIdPath;
    private String vipNetAddr;

    public ClearSeeBiGroup(Integer id, Integer smfId, Integer deviceUnitId,
	    String name, String vipNetAddr, Integer accessRight,
	    Integer administrator, String description, Date lastChange) {

	super(id, smfId, deviceUnitId, name, accessRight, administrator,
		description, lastChange);

	this.vipNetAddr = vipNetAddr;
	// With a null id, statableObjId and tubeIdPath stay null, so getCmsObjId and
	// getTubeIdPath return null.
	if (id != null) {
	    statableObjId = new StatableObjId(id, State.CLEAN,
		    CmsObjType.CS_BI_HA_GROUP);
	    tubeIdPath = TubeIdPath.createRedundantGroupPath(id,
		    CmsObjType.CS_BI_HA_GROUP);
	}
    }

    @Override
    public CmsObjType getChildType() {
	return CmsObjType.CS_BI;
    }

    /**
     * This returns true only for CS_BI, the type that getChildType reports.
     */
    @Override
    public boolean isChildType(CmsObjType type) {
	return type == CmsObjType.CS_BI;
    }

    @Override
    public TubeIdPath getTubeIdPath() {
	return tubeIdPath;
    }

    @Override
    public CmsObjType getCmsObjType() {
	return CmsObjType.CS_BI_HA_GROUP;
    }

    @Override
    public String getIconIdentifier() {
	return CmsObjType.CS_BI_HA_GROUP.getIconIdentifier();
    }

    @Override
    public CmsObjIdI getCmsObjId() {
	return statableObjId;
    }

    @Override
    public String toString() {
	// Returns the inherited name field.
	return name;
    }

    public String getVipNetAddr() {
	return vipNetAddr;
    }

    public static final Comparator ID_COMPARATOR = new Comparator() {

	public int compare(Object o1, Object o2) {
	    TopologyObjI elem1 = (TopologyObjI) o1;
	    TopologyObjI elem2 = (TopologyObjI) o2;
	    if (elem1 != null && elem2 != null) {
		// Sorts by id in descending order: ids 3 and 7 give 7 - 3 = 4, so 3 is placed after 7.
		return elem2.getCmsObjId().getId() - elem1.getCmsObjId().getId();
	    }

	    else {
		// When either element is null, the result is -1 whatever the order of the arguments.
		return -1;
	    }
	}
    };

    public static final Comparator EQUALITY_COMPARATOR = new Comparator() {

	public int compare(Object o1, Object o2) {
	    TopologyObjI elem1 = (TopologyObjI) o1;
	    TopologyObjI elem2 = (TopologyObjI) o2;

	    // Returns 0 for equal elements and -1 otherwise, never a positive value, so it only tells
	    // equal from unequal.
	    return elem2.equals(elem1) ? 0 : -1;
	}
    };

    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	// The parent's fields must match before the class and the three fields declared here are
	// checked.
	if (!super.equals(obj))
	    return false;
	// Requires the exact same class, so a subclass instance never equals a ClearSeeBiGroup.
	if (getClass() != obj.getClass())
	    return false;
	ClearSeeBiGroup other = (ClearSeeBiGroup) obj;
	// Each of statableObjId, tubeIdPath and vipNetAddr must be null on both sides or equal by
	// equals.
	if (statableObjId == null) {
	    if (other.statableObjId != null)
		return false;
	} else if (!statableObjId.equals(other.statableObjId))
	    return false;
	if (tubeIdPath == null) {
	    if (other.tubeIdPath != null)
		return false;
	} else if (!tubeIdPath.equals(other.tubeIdPath))
	    return false;
	if (vipNetAddr == null) {
	    if (other.vipNetAddr != null)
		return false;
	} else if (!vipNetAddr.equals(other.vipNetAddr))
	    return false;
	return true;
    }

}
