/*
 * Host catalog list entry holding an array of host-list items and three flags: external source,
 * NPP host and suppress distributed. asNew rebuilds the items that are not deleted as NEW items
 * with fresh ids, and carries over the scope and all three flags. isExpandable decides from the
 * types of the live items, and getItems hands out a copy of the array.
 */
package com.brivilio.nms.client.data.catalogs.content.host.list;

import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.Ipv6;
import com.brivilio.nms.client.common.address.Mac;
import com.brivilio.nms.client.common.exceptions.UnsupportedArgumentException;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class HostListData extends HostData {
    /**
     * Stored as the constructor receives it; asNew, getItems and isExpandable loop over it, so
     * they need it to be non-null.
     */
    private final HostListItemI[] items;
    private boolean externalSource;
    private boolean isNppHost;
    private boolean isSuppressDistributed;

    public boolean isNppHost() {
        return isNppHost;
    }

    public HostListData(EntryScope entryScope, boolean isSuppressDistributed, final HostListItemI[] items,final boolean externalSource,final boolean isNppHost) {
    	super(entryScope);
    	this.items = items;
        this.externalSource=externalSource;
        this.isNppHost=isNppHost;
	this.isSuppressDistributed = isSuppressDistributed;
    }
    

    public String getIconIdentifier() {
        return "hostList";
    }

    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }

    public HostEntryType getHostEntryType() {
        return HostEntryType.LIST;
    }

    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.HOST_MEMBER;
    }

    public boolean isExternalSource() {
       return externalSource;
    }
    
    public boolean isSuppressDistributed() {
	return isSuppressDistributed;
    }

    public EntryDataI asNew() {
        // Deleted items are left out of the copy. For example, three items with one deleted give a
        // two-item list, each item with its own new id from IdGenerator and State.NEW.
        List<HostListItemI> l = new ArrayList<>();
        for(int i = 0; i < items.length; i++) {
            HostListItemI item = items[i];
            State state = item.getState();
            if(state.isDeleted()) {
                continue;
            }

            HostListItemI newHostListItem = null;
            int id = IdGenerator.getInstance().getId();
            // The casts below assume each type comes from one class: AddressItem for host names,
            // IPv4 addresses, IPv6 prefixes and MACs, RangeItem for IPv4 ranges, RangeItemV6 for
            // IPv6 ranges and SubnetItem for subnets.
            ItemType itemType = item.getItemType();

            if(ItemType.HOST_NAME == itemType) {
                AddressItem hostNameItem = (AddressItem)item;
                // New items are built with the constructors that take no list name, so none of
                // them carries one.
                newHostListItem = new AddressItem(id, State.NEW, (HostName)hostNameItem.getAddress());
            }
            else if(ItemType.IP_ADDRESS == itemType) {
                AddressItem ipItem = (AddressItem)item;
                newHostListItem = new AddressItem(id, State.NEW, (Ip)ipItem.getAddress());
            }else if(ItemType.IP_RANGE == itemType){
    			RangeItem rangeItem= (RangeItem) item;
                newHostListItem = new RangeItem(id, State.NEW, rangeItem.getRange());
			}else if(ItemType.IPV6_PREFIX == itemType){
				AddressItem ipItem = (AddressItem)item;
           		 newHostListItem = new AddressItem(id, State.NEW, (Ipv6)ipItem.getAddress());
			}else if (ItemType.IPv6_RANGE == itemType) {
				RangeItemV6 rangeItem= (RangeItemV6) item;
				rangeItem.getRange();
				newHostListItem=new RangeItemV6(id, State.NEW, rangeItem.getRange());
			}else if( ItemType.IP_SUBNET == itemType ) {
                SubnetItem subnetItem = (SubnetItem)item;
                newHostListItem = new SubnetItem(id, State.NEW, subnetItem.getIpSubnet());
            }
            else if(ItemType.MAC_ADDRESS == itemType) {
                AddressItem macItem = (AddressItem)item;
                newHostListItem = new AddressItem(id, State.NEW, (Mac)macItem.getAddress());
            }
            else {
                // Types not handled above, such as ALL, LABEL and IPV6_HOST_NAME, stop the copy
                // with UnsupportedArgumentException.
                throw new UnsupportedArgumentException(itemType.toString());
            }

            l.add(newHostListItem);
        }

        HostListItemI[] newHostListItems = new HostListItemI[l.size()];
        l.toArray(newHostListItems);
        // The scope and all three flags pass into the copy unchanged.
        return new HostListData(getEntryScope(), isSuppressDistributed(), newHostListItems,isExternalSource(),isNppHost());
    }

    public HostListItemI[] getItems() {
        // Shallow copy: a caller can reorder or replace entries in the returned array without
        // touching this object, but the items themselves are shared.
        HostListItemI[] items = new HostListItemI[this.items.length];
        System.arraycopy(this.items, 0, items, 0, this.items.length);
        return items;
    }

    public String toString() {
        return "HostListData{" +
                "items=" + (items == null ? null : Arrays.asList(items)) +
                "}";
    }

    public boolean isExpandable() {
        // Returns true for an empty array. Deleted items are ignored, and the first live item
        // whose type is not expandable (HOST_NAME, MAC_ADDRESS, LABEL or IPV6_HOST_NAME) makes the
        // result false.
        boolean expandable = true;

        for(int i = 0; i < items.length; i++) {
            HostListItemI item = items[i];
            State state = item.getState();
            if(!state.isDeleted()) {
                ItemType itemType = item.getItemType();
                if(!itemType.isExpandable()) {
                    expandable = false;
                    break;
                }
            }
        }

        return expandable;
    }

}
