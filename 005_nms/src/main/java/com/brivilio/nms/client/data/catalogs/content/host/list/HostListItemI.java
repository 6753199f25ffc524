/*
 * Contract for host-list entries: a type, an id, a list name and a string match, on top of
 * StatableI.
 */
package com.brivilio.nms.client.data.catalogs.content.host.list;

import com.brivilio.nms.client.data.common.StatableI;

public interface HostListItemI extends StatableI {
    public ItemType getItemType();
    public int getItemId();
    public String getListName();
    public boolean contains(String addr);
}
