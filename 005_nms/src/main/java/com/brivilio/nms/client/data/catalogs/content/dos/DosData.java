/*
 * Holds the DoS limits of a catalog entry, maximum CER and maximum connections, together with the
 * access type they apply to. All fields are final, so asNew hands back this same instance instead
 * of a copy.
 */
package com.brivilio.nms.client.data.catalogs.content.dos;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.topology.AccessType;

public final class DosData implements EntryDataI {

    private final Integer maxConnections;
    private final Integer maxCer;
    private final AccessType accessType;

    public static final Integer MIN_CONNECTIONS = new Integer(0);
    public static final Integer MIN_CER = new Integer(0);

    /**
     * Only accessType is checked for null; either limit may be null.
     */
    public DosData( Integer maxCer, Integer maxConnections, AccessType accessType ) {
        if( accessType == null ) {
            throw new NullPointerException("accessType");
        }
        this.accessType     = accessType;
        this.maxCer         = maxCer;
        this.maxConnections = maxConnections;
    }

    public String getIconIdentifier() {
        // Both limits null gives ignoreDoS; if either is set, for example maxCer null and
        // maxConnections 10, the result is dos.
        if( maxCer == null && maxConnections == null ) {
            return "ignoreDoS";
        } else {
            return "dos";
        }
    }

    public CatalogType getCatalogType() {
        return CatalogType.DOS;
    }

    public CatalogSubType getCatalogSubType() {
        return null;
    }

    public EntryDataI asNew() {
        return this;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public Integer getMaxCer() {
        return maxCer;
    }

    public Integer getMaxConnections() {
        return maxConnections;
    }
}
