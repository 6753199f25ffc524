/*
 * Defines the fixed set of reference kinds, each with a display name, a catalog type and a role
 * (condition or action element). The constructor is private, so the constants below are the only
 * instances, and toString gives the display name.
 */
package com.brivilio.nms.client.data.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;

/**
 * unmodifiable Type of reference 
 *
 */

public final  class RefType {

    /**
     * SOURCE and DESTINATION both point at the HOST catalog and differ only by name, "Internal"
     * and "External".
     */
    public static final RefType SOURCE = new RefType( "Internal" ,CatalogType.HOST,RefTypeType.CONDITION);
    public static final RefType DESTINATION = new RefType("External" ,CatalogType.HOST,RefTypeType.CONDITION);
    /**
     * Most names come from the catalog type's own name, so they change if that name changes.
     */
    public static final RefType SERVICE = new RefType(CatalogType.SERVICE.getName() ,CatalogType.SERVICE,RefTypeType.CONDITION);
    public static final RefType TIME = new RefType(CatalogType.TIME.getName() ,CatalogType.TIME,RefTypeType.CONDITION);
    /**
     * TOS_COND and TOS_ACT share a name, and are told apart under equals only by their roles.
     */
    public static final RefType TOS_COND = new RefType(CatalogType.TOS.getName() ,CatalogType.TOS,RefTypeType.CONDITION);
    public static final RefType VLAN_COND = new RefType(CatalogType.ENCAP.getName() ,CatalogType.ENCAP,RefTypeType.CONDITION);
    public static final RefType COC = new RefType(CatalogType.COC.getName() ,CatalogType.COC,RefTypeType.ACTION_ELEMENT);
    public static final RefType QOS = new RefType(CatalogType.QOS.getName() ,CatalogType.QOS,RefTypeType.ACTION_ELEMENT);
    public static final RefType TOS_ACT = new RefType(CatalogType.TOS.getName() ,CatalogType.TOS,RefTypeType.ACTION_ELEMENT);
    public static final RefType DOS = new RefType(CatalogType.DOS.getName() ,CatalogType.DOS,RefTypeType.ACTION_ELEMENT);
    public static final RefType INTERFACE = new RefType(CatalogType.IFC.getName() ,CatalogType.IFC,RefTypeType.CONDITION);
    /**
     * NEXT_HOP_AS, DEST_AS and SRC_AS_PATH all use AUTO_SYSTEM and differ only by their fixed
     * names.
     */
    public static final RefType NEXT_HOP_AS = new RefType( "Next Hop AS",CatalogType.AUTO_SYSTEM,RefTypeType.CONDITION);
    public static final RefType DEST_AS = new RefType("Destination AS" ,CatalogType.AUTO_SYSTEM,RefTypeType.CONDITION);
    public static final RefType SRC_AS_PATH = new RefType( "Source AS-path" ,CatalogType.AUTO_SYSTEM,RefTypeType.CONDITION);
    public static final RefType HHE = new RefType("Http Header Enrichment", CatalogType.HTTP_HEADER_ENRICHMENT, RefTypeType.ACTION_ELEMENT);
    public static final RefType USS = new RefType(CatalogType.USER_SPECIFIC_SERVICE.getName(), CatalogType.USER_SPECIFIC_SERVICE, RefTypeType.CONDITION);
    

    // For QOE_RULE
    public static final RefType QOE_RULE = new RefType(CatalogType.QOE_RULE.getName(), CatalogType.QOE_RULE, RefTypeType.CONDITION);

    private String name;
    private CatalogType catalogType;
    private RefTypeType refTypeType;

    /**
     * Arguments are stored as given; a null name would make equals and hashCode throw.
     */
    private RefType(String sName, CatalogType catalogType, RefTypeType refTypeType) {
    	name=sName;
        this.catalogType = catalogType;
        this.refTypeType = refTypeType;
    }

    public String toString() {
        return name;
    }

    public String getName() {
        return name;
    }
    
    public CatalogType getCatalogType() {
        return catalogType;
    }

    public RefTypeType getRefTypeType() {
        return refTypeType;
    }

    /**
     * Equality uses the name and role, hashing uses only the name; catalog type is ignored.
     */
    public boolean equals(Object entryDto) {
        if (this == entryDto)
            return true;
        if (!(entryDto instanceof RefType))
            return false;

        RefType refType = (RefType) entryDto;
        // Equal objects always share a name, so the name-only hash keeps the equals contract;
        // TOS_COND and TOS_ACT just land in the same hash bucket.
        if (!name.equals(refType.name))
            return false;
        if (!refTypeType.equals(refType.refTypeType))
            return false;
        return true;
    }

    public int hashCode() {
        return name.hashCode();
    }
}
