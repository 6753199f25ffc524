/*
 * Node payload for the service trees: it wraps a catalog object or, when there is none, falls back
 * to a TreeUserObjectType for name and icon identifier. getIconIdentifier prefixes service
 * primary-member identifiers with "uc" or "uo" by definition control, and ServiceTreeCellRenderer
 * tests for these prefixes with startsWith.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.common.CmsObjI;

/**
 * Wrapper object for service tree node.
 * It contains any cms object and a type marker for the object.
 */
public class TreeUserObject {
    private CmsObjI cmsObj;
    private TreeUserObjectType type;
    /**
     * Icon identifier prefixes added in getIconIdentifier and matched by the cell renderer.
     */
    public static final String USER_ONLY = "uo";
    public static final String USER_CONTROLLED = "uc";

    public TreeUserObject(CmsObjI cmsObj, TreeUserObjectType type) {
        this.cmsObj = cmsObj;
        this.type = type;
    }

    public CmsObjI getCmsObj() {
        return cmsObj;
    }

    public TreeUserObjectType getType() {
        return type;
    }

    public String toString() {
        return "ServiceTreeUserObject{" +
                "cmsObj=" + cmsObj +
                ", type=" + type +
                '}';
    }

    /**
     * Example: a service catalog entry with PrimaryMemberData under USER_CONTROL whose own
     * identifier is "protocol" yields "ucprotocol". Any other definition control, data type or
     * catalog returns the plain identifier.
     */
    public String getIconIdentifier() {
        if (cmsObj != null) {
            if (cmsObj instanceof CatalogEntry) {
                CatalogEntry c = (CatalogEntry) cmsObj;
                if (CatalogType.SERVICE.equals(c.getCatalogType())) {
                    EntryDataI d = c.getData();
                    if (d instanceof PrimaryMemberData) {
                        PrimaryMemberData pmd = (PrimaryMemberData) d;
                        if (ServiceEntity.USER_CONTROL.equals(pmd.getDefinitionControl())) {
                            return USER_CONTROLLED + cmsObj.getIconIdentifier();
                        } else if (ServiceEntity.USER_ONLY.equals(pmd.getDefinitionControl())) {
                            return USER_ONLY + cmsObj.getIconIdentifier();
                        }
                    }
                }
            }
            return cmsObj.getIconIdentifier();
        } else {
            // With no cms object, type must be non-null or this throws.
            return type.getIconIdenifier();
        }
    }

    public String getName() {
        if (cmsObj != null) {
            return cmsObj.getName();
        } else {
            return type.getName();
        }
    }
}
