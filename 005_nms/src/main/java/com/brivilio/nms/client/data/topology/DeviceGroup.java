/*
 * Represents a device group as a redundant group that carries a domain id and a redundant-unit
 * domain id. All its topology-object accessors return null or false, so a DeviceGroup has no CMS
 * id, type, icon, tube path or child type of its own. Members are appended straight to the
 * inherited reduntArr through addElement. equals adds both domain ids to the superclass check.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.topology.exception.TopologyException;

import java.util.Date;

/**
 * Holds device group object with all required data.
 *
 */
public class DeviceGroup extends RedundantGroup {
    private Integer domainId;
    private Integer redundantUnitDomainId;

    public DeviceGroup(Integer id, Integer smfId, Integer deviceSmfId, String name, Integer accessRight, Integer administrator, String description, Date lastChange, Integer domainId, Integer redundantUnitDomainId) {
        super(id, smfId, deviceSmfId, name, accessRight, administrator, description, lastChange);
        this.domainId = domainId;
        this.redundantUnitDomainId = redundantUnitDomainId;
    }

    public Integer getDomainId() {
        return domainId;
    }

    /**
     * Only the domain id can change after construction. Because equals compares it, replacing the
     * domain changes which groups compare equal.
     */
    public void replaceDomain(Integer domainId) {
        this.domainId = domainId;
    }

    public Integer getRedundantUnitDomainId() {
        return redundantUnitDomainId;
    }

    /** {@inheritDoc} */
    @Override
    public CmsObjType getChildType() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public CmsObjIdI getCmsObjId() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public CmsObjType getCmsObjType() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getIconIdentifier() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public TubeIdPath getTubeIdPath() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isChildType(CmsObjType type) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void addElement(Redunt2Device elem) throws TopologyException {
        // Appends with no check of type or duplicates, and never throws the declared
        // TopologyException itself.
        reduntArr.add(elem);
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
        // Compares exact classes, so a subclass instance never equals a plain DeviceGroup.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DeviceGroup other = (DeviceGroup)obj;
        // Both domain ids are compared null-safely: two nulls count as equal, while a null against
        // a value does not.
        if (domainId == null) {
            if (other.domainId != null) {
                return false;
            }
        } else if (!domainId.equals(other.domainId)) {
            return false;
        }
        if (redundantUnitDomainId == null) {
            if (other.redundantUnitDomainId != null) {
                return false;
            }
        } else if (!redundantUnitDomainId.equals(other.redundantUnitDomainId)) {
            return false;
        }
        return true;
    }

}
