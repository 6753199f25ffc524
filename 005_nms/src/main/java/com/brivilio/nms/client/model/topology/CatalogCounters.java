/*
 * Stores an Integer counter for each pair of catalog type and optional subtype, keyed by the
 * nested Key class. The copy constructor builds an independent map over the same keys.
 * filterChangedCatalogs compares two counter sets and keeps only the pairs whose value differs, so
 * a caller can tell which catalogs moved since a snapshot.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CatalogCounters {

    private Map map;
    public CatalogCounters() {
        map = new HashMap();
    }
    /**
     * Copies each key and its Integer value into a new map, so later puts on either object do not
     * affect the other.
     */
    public CatalogCounters(CatalogCounters catalogCounters) {
        map = new HashMap();
        Set keys = catalogCounters.keySet();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            Key key = (Key) it.next();
            map.put(key, catalogCounters.getCounter(key.catalogType, key.catalogSubType));

        }
    }

    /**
     * A null subtype is allowed and forms its own key, and a later put for the same pair replaces
     * the earlier value.
     */
    public void put(CatalogType catalogType, CatalogSubType catalogSubType,  Integer counter) {
        if (catalogType == null) throw new NullPointerException("catalogType");
        if (counter == null) throw new NullPointerException("counter");
        Key key = new Key (catalogType, catalogSubType);
        map.put(key, counter);
    }
    /**
     * A fresh Key works for lookup because Key defines equals and hashCode by value. The type must
     * be non-null, since hashCode dereferences it.
     */
    public Integer getCounter(CatalogType catalogType, CatalogSubType catalogSubType) {
        Key key = new Key (catalogType, catalogSubType);
        return (Integer) map.get(key);
    }

    public Set keySet() {
        return map.keySet();
    }

    /**
     * Keeps this object's value for each of its keys whose counter differs from the argument's,
     * including keys the argument lacks. Example: this {HOST=5, TIME=2} and argument {HOST=5} give
     * {TIME=2}; keys found only in the argument are not reported.
     */
    public CatalogCounters filterChangedCatalogs(CatalogCounters aCatalogCounters) {
        Set keys = keySet();
        CatalogCounters filteredCatalogCounters = new CatalogCounters();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            Key key = (Key) it.next();
            Integer a = aCatalogCounters.getCounter(key.catalogType, key.catalogSubType);
            Integer thisCounter = getCounter(key.catalogType, key.catalogSubType);
            if (!thisCounter.equals(a)) {
                filteredCatalogCounters.put(key.catalogType, key.catalogSubType, thisCounter);
            }
        }
        return filteredCatalogCounters;
    } //filterChangedCatalogs

    static class  Key {
        private CatalogType catalogType;
        private CatalogSubType catalogSubType;
        public Key(CatalogType catalogType, CatalogSubType catalogSubType)   {
            this.catalogType = catalogType;
            this.catalogSubType = catalogSubType;
        }

        public boolean equals(Object entryDto)    {
            if (this == entryDto) return true;
            if (!(entryDto instanceof Key)) return false;

            final Key key = (Key) entryDto;

            if (catalogSubType != null ? !catalogSubType.equals(key.catalogSubType) : key.catalogSubType != null) return false;
            if (!catalogType.equals(key.catalogType)) return false;
            return true;
        }

        public int hashCode() {
            int result;
            result = catalogType.hashCode();
            // Combines the hashes as 29 times the type hash plus the subtype hash, using 0 for a
            // null subtype to match equals, which treats two null subtypes as equal.
            result = 29 * result + (catalogSubType != null ? catalogSubType.hashCode() : 0);
            return result;
        }

        public CatalogType getCatalogType() {
            return catalogType;
        }

        public CatalogSubType getCatalogSubType() {
            return catalogSubType;
        }
    } //Key

} //class
