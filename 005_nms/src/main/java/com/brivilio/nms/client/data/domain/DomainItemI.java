/*
 * Contract for the entries a domain can hold, implemented here by label, IPv4 range, IPv6 range
 * and subnet items; where an implementation computes bounds, calculateRange must run before
 * getBeginIp and getEndIp return values.
 */
package com.brivilio.nms.client.data.domain;

import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.common.StatableI;

// Methods supplied by domain items, including cloning
public interface DomainItemI extends HostListItemI {

    ItemType getItemType();
    
    int getItemId();
    
    String getListName();
    
    boolean contains(String content);
    
    boolean isEditable();
    
    void calculateRange();
    
    Long getBeginIp();

    Long getEndIp();

    StatableI asNew();
    
    DomainItemI toDeleted();
    
    DomainItemI toDirty();
    
    Object clone() throws CloneNotSupportedException;
}
