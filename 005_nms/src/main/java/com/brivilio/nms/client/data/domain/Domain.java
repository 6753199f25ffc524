/*
 * Models a domain: a name, description, life-cycle state, id, numeric type and a list of
 * DomainItem entries. State changes never mutate the domain. toDeleted and both toDirty methods
 * build a new Domain that reuses the same items list object, so edits to the list through either
 * domain show in both. clone is the only path that makes a separate list, filled with a copy of
 * each entry. The two classification methods run on IP domains and inspect the ItemType of each
 * wrapped item, regardless of that entry's state.
 */
package com.brivilio.nms.client.data.domain;

import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;

import java.util.ArrayList;

public class Domain implements StatableI, Cloneable {

    /**
     * The type constants take their values from SubscriberUtils, while the checks below compare
     * against SubscriberUtils.DOMAIN_TYPE_NON_IP directly.
     */
    public static Integer DOMAIN_TYPE_IP = SubscriberUtils.DOMAIN_TYPE_IP;
    public static Integer DOMAIN_TYPE_SUBSCRIBERS = SubscriberUtils.DOMAIN_TYPE_NON_IP;
    private String domainName;
    private String domainDescription;
    private State state;
    private Integer id = null;
    /**
     * The constructor replaces this default with its ipRanges argument, which may be null;
     * getCompressedItems and clone treat null as empty.
     */
    private ArrayList<DomainItem> items = new ArrayList<>();
    private Integer type;

    public Domain(String domainName, String domainDescription, State state, Integer id, ArrayList<DomainItem> ipRanges, Integer type) {
        this.domainName = domainName;
        this.domainDescription = domainDescription;
        this.state = state;
        this.id = id;
        // The caller's list is kept by reference, not copied, so later changes the caller makes to
        // it appear in this domain.
        this.items = ipRanges;
        this.type = type;

    }

    @Override
    public State getState() {
        return state; 
    }

    public ArrayList<DomainItem> getItems() {
        return items;
    }

    // Filter items with lifeCycle state as NEW_DELETED/ DELETED
    public ArrayList<DomainItem> getCompressedItems() {

        ArrayList<DomainItem> compressedIpRanges = new ArrayList<>();
               
        // A fresh empty list is returned rather than null, so callers can iterate the result
        // without a check.
        if(items == null || items.size() == 0) {
            return compressedIpRanges;
        }        
        
        for (DomainItem ipRange: items) {
            
            // Example: entries in states CLEAN, NEW_DELETED, NEW give a two-entry list holding the
            // CLEAN and NEW entries, in their original order.
            if (ipRange.getState() != State.NEW_DELETED && ipRange.getState() != State.DELETED) {
                compressedIpRanges.add(ipRange);
            }
        }
        return compressedIpRanges;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getDomainDescription() {
        return domainDescription;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Only the state changes; id, type and the shared items list carry over unchanged.
     */
    public Domain toDeleted() {
        return new Domain(domainName, domainDescription, state.toDeleted(), id, items, type);
    }

    /**
     * Renames and marks dirty in one step; id, type and items are kept.
     */
    public StatableI toDirty(String newName, String newDescription) {
        return new Domain(newName, newDescription, state.toDirty(), id, items, type);
    }

    public StatableObjId getStatableObjId() {
        return null;
    }
    
    public StatableI toDirty() {
        return new Domain(domainName, domainDescription, state.toDirty(), id, items, type);
    }

    public StatableI asClean() {
        return null;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Each DomainItem copy is shallow (DomainItem.clone uses Object.clone), so the cloned entries
     * still refer to the same DomainItemI objects as the original.
     */
    public Object clone() throws CloneNotSupportedException {

        ArrayList<DomainItem> clonedIpRanges = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                clonedIpRanges.add((DomainItem)items.get(i).clone());
            }
        }

        // Object.clone copies name, description, state, id and type by reference; the items field
        // is then replaced so the clone does not share the list.
        Domain clonedDomain = (Domain) super.clone();
        clonedDomain.items = clonedIpRanges;
        return clonedDomain;
    }

    @Override
    public boolean equals(Object obj) {
        // Two domains with the same name are equal whatever their id, state, type or items; the
        // other domain's name must be non-null or this throws NullPointerException.
        if (obj instanceof Domain) {
            return ((Domain) obj).getDomainName().equals(domainName);
        }
        return false;
    }

    public String toString() {
        return domainName;
    }

    /**
     * Returns false for a non-IP domain; otherwise true only when every item is IPv6_RANGE, so an
     * IP domain with no items returns true. Example: [IPv6_RANGE, IP_SUBNET] fails on the second
     * item and returns false.
     */
    public boolean isOnlyIpv6Domain() {
        if( SubscriberUtils.DOMAIN_TYPE_NON_IP.equals(type)) {
            return false;
        }
        for(int i=0; i<items.size(); i++) {
            if (!ItemType.IPv6_RANGE.equals(items.get(i).getItem().getItemType())){
               return false;
            }
        }
        return true;        
    }
    
    /**
     * Stops at the first item whose address family differs from one seen earlier; LABEL items are
     * skipped. Example: [IP_SUBNET, LABEL, IPv6_RANGE] sets ipv4Found, skips the label, then
     * returns true at the IPv6 item. An empty list returns false.
     */
    public boolean isMixedIpv4Ipv6Item() {
        if( SubscriberUtils.DOMAIN_TYPE_NON_IP.equals(type)) {
            return false;
        }
        boolean ipv6Found = false;
        boolean ipv4Found = false;
        
        for(int i=0; i<items.size(); i++) {
            if (ItemType.IPv6_RANGE.equals(items.get(i).getItem().getItemType())){
                if (ipv4Found) {
                    return true ;
                }
                ipv6Found = true;
            }
            else if (ItemType.IP_RANGE.equals(items.get(i).getItem().getItemType())
                || ItemType.IP_SUBNET.equals(items.get(i).getItem().getItemType())) {
                if (ipv6Found) {
                    return true ;
                }
                ipv4Found = true;
            }
        }
        return false;        
    }
}
