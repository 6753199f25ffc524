package com.brivilio.nms.client.data.groups;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.DefaultCmsObjId;

import java.sql.Timestamp;

/**
 * Group - a named group of objects of one type (lines, pipes or VCs) that the user monitors
 * together; the groups tree shows them under a root group whose element type is GROUP_ROOT.
 */
public class Group implements CmsObjI {

    private final String name;
    private final CmsObjIdI cmsObjId;
    private final CmsObjType elementsCmsObjType;
    private final CmsObjI[] elements;
    private final Integer operStatus;
    private final Integer owner;
    private final Timestamp lastChange;

    public Group(String name, int id, CmsObjType elementsCmsObjType, CmsObjI[] elements, Integer owner) {
        // Groups made with this constructor have no oper status and no last change.
        this(name, id, elementsCmsObjType, elements, null, owner, null);
    }

    /**
     * @param operStatus the change status the server keeps for the group
     * @param owner the id of the user who owns the group
     * @param lastChange when the group was last changed
     */
    public Group(String name, int id, CmsObjType elementsCmsObjType, CmsObjI[] elements, Integer operStatus,
            Integer owner, Timestamp lastChange) {
        this.name = name;
        // Wrapping the number means groups with the same id have equal ids.
        this.cmsObjId = new DefaultCmsObjId(id);
        this.elementsCmsObjType = elementsCmsObjType;
        // A null element array becomes an empty one, so getElements never returns null.
        this.elements = elements == null ? new CmsObjI[0] : elements;
        this.operStatus = operStatus;
        this.owner = owner;
        this.lastChange = lastChange;
    }

    public CmsObjType getCmsObjType() {
        // The type is always GROUP, even for the root. Only the icon tells the root apart.
        return CmsObjType.GROUP;
    }

    public String getIconIdentifier() {
        return elementsCmsObjType == CmsObjType.GROUP_ROOT ? CmsObjType.GROUP_ROOT.getIconIdentifier()
                : CmsObjType.GROUP.getIconIdentifier();
    }

    public CmsObjIdI getCmsObjId() {
        return cmsObjId;
    }

    public String getName() {
        return name;
    }

    /** The type of the group's elements; GROUP_ROOT for the root of the groups tree. */
    public CmsObjType getElementsCmsObjType() {
        return elementsCmsObjType;
    }

    public CmsObjI[] getElements() {
        // Returns the array itself, so changes the caller makes to it reach this group.
        return elements;
    }

    public Integer getOperStatus() {
        return operStatus;
    }

    public Integer getOwner() {
        return owner;
    }

    public Timestamp getLastChange() {
        return lastChange;
    }

    public String toString() {
        return name;
    }
}
