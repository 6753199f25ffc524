package com.brivilio.nms.client.data.common;

import java.util.Comparator;

/**
 * This class is interface that defines methods that must be implemented by all cms objects
 */
public interface CmsObjI {

    public CmsObjType getCmsObjType();
    public String getIconIdentifier();

    /**
     * Returns CmsObjId of CmsObject. The CmsObjIdI must contain at least enough information to
     * uniquely identify the CmsObjId in the cmsObjType. (it can return a specific instance of CmsObjIdI)
     */
    public CmsObjIdI getCmsObjId();

    public String getName();

    /**
     * Orders by name ignoring case; a null name on either side throws, since the case-insensitive
     * comparator does not accept null.
     */
    public static Comparator NAME_ORDER = new NameComparator();
    static class NameComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            CmsObjI obj1 = (CmsObjI) o1;
            CmsObjI obj2 = (CmsObjI) o2;
            return String.CASE_INSENSITIVE_ORDER.compare(obj1.getName(),obj2.getName());
        }
    }
}
