package com.brivilio.nms.client.data.common;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

/**
 * Whether the user may change an object (READ_WRITE) or only see it (READ_ONLY); compared by
 * identity, the name being the text shown in the tables.
 */
public class AccessRights {
    /**
     * The constructor is private, so these are the only two instances and == compares rights.
     * Their names come from the bundle when the class loads.
     */
    public static final AccessRights READ_ONLY = new AccessRights(Msgi18n.getString("Common.AccessRights.READ_ONLY"));
    public static final AccessRights READ_WRITE = new AccessRights(Msgi18n.getString("Common.AccessRights.READ_WRITE"));

    private String name;

    private AccessRights(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
