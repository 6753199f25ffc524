package com.brivilio.nms.client.data.common;

/**
 * DefaultCmsObjId - the id of an object that is known by its number alone (reports, alarm
 * definitions, groups); two ids are equal when their numbers are.
 */
public class DefaultCmsObjId implements CmsObjIdI {

    private final int id;

    public DefaultCmsObjId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean equals(Object o) {
        // An object of another CmsObjIdI class with the same number is never equal to this one.
        return o instanceof DefaultCmsObjId && ((DefaultCmsObjId) o).id == id;
    }

    public int hashCode() {
        // The number itself serves as the hash, consistent with equals comparing the numbers.
        return id;
    }

    public String toString() {
        return String.valueOf(id);
    }
}
