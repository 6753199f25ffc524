package com.brivilio.nms.client.data.catalogs.content.host.group;

import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;

/**
 * One member host list of an external data-source host group: the list entry's id and name and
 * its host list data.
 */
public final class ExternalDSGroupItem {

    private final int          id;
    private final String       name;
    private final HostListData data;

    /**
     * The id and name belong to the host list entry. The data is kept as given.
     */
    public ExternalDSGroupItem( int id, String name, HostListData data ) {
        this.id   = id;
        this.name = name;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public HostListData getData() {
        return data;
    }

    /**
     * The name alone is shown, so lists and combo boxes display the entry's name.
     */
    public String toString() {
        return name;
    }
}
