/*
 * Host catalog list entry backed by an external file path, also carrying a suppress-distributed
 * flag and an array of host-list items. asNew rebuilds the items as fresh NEW entries with new
 * ids. isExpandable looks at the types of the items that are not deleted. getItems hands out a
 * copy of the array, so callers cannot replace elements inside this object.
 */
package com.brivilio.nms.client.data.catalogs.content.host.list;

import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.Ip;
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

public final class ExternalDSHostListData extends HostData {
    private final String filePath;

    /**
     * Set only by the constructors and with no setter, so the value is fixed for each object.
     */
    private boolean isSuppressDistributed;
    /**
     * Read by asNew, getItems, toString and isExpandable; the methods that loop over it need it to
     * be non-null.
     */
    private final HostListItemI[] items;

    public ExternalDSHostListData(final EntryScope entryScope, final String filePath, final boolean isSuppressDistributed, final HostListItemI[] items) {
    	
		super(entryScope);
        this.filePath = filePath;

		this.isSuppressDistributed = isSuppressDistributed;
		this.items = items;
    }

    /**
     * Starts with an empty item list.
     */
    public ExternalDSHostListData(EntryScope entryScope, String filePath, boolean isSuppressDistributed) {
    	super(entryScope);
        this.filePath = filePath;

        this.isSuppressDistributed = isSuppressDistributed;
        this.items = new HostListItemI[0];
    }

    public String getIconIdentifier() {
        return "textFileHostList";
    }

    public CatalogSubType getCatalogSubType() {
        return CatalogSubType.HOST_MEMBER;
    }

    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }

    public HostEntryType getHostEntryType() {
        return HostEntryType.LIST;
    }

    public EntryDataI asNew() {
        // Builds the items for a copy of this entry. Deleted items are dropped, and every other
        // item gets a fresh id from IdGenerator and State.NEW, keeping only its address, range or
        // subnet.
        List<HostListItemI> l = new ArrayList<HostListItemI>();
        for( int i = 0; i < items.length; i++ ) {
            HostListItemI item = items[i];
            State state = item.getState();
            if( state.isDeleted() ) {
                continue;
            }

            HostListItemI newHostListItem = null;
            int id = IdGenerator.getInstance().getId();
            // The casts below rely on each ItemType being produced by one class: AddressItem for
            // host names, IPv4 addresses and MACs, SubnetItem for subnets and RangeItem for
            // ranges.
            ItemType itemType = item.getItemType();

            if( ItemType.HOST_NAME == itemType ) {
                AddressItem hostNameItem = (AddressItem)item;
                // The new items are built with constructors that take no list name.
                newHostListItem = new AddressItem(id, State.NEW, (HostName)hostNameItem.getAddress());
            } else if( ItemType.IP_ADDRESS == itemType ) {
                AddressItem ipItem = (AddressItem)item;
                newHostListItem = new AddressItem(id, State.NEW, (Ip)ipItem.getAddress());
            } else if( ItemType.IP_SUBNET == itemType ) {
                SubnetItem subnetItem = (SubnetItem)item;
                newHostListItem = new SubnetItem(id, State.NEW, subnetItem.getIpSubnet());
            } else if( ItemType.IP_RANGE == itemType ) {
                RangeItem rangeItem = (RangeItem)item;
                newHostListItem = new RangeItem(id, State.NEW, rangeItem.getRange());
            } else if( ItemType.MAC_ADDRESS == itemType ) {
                AddressItem macItem = (AddressItem)item;
                newHostListItem = new AddressItem(id, State.NEW, (Mac)macItem.getAddress());
            } else {
                // Any other type, including IPV6_PREFIX and ALL, stops the copy with
                // UnsupportedArgumentException.
                throw new UnsupportedArgumentException(itemType.toString());
            }

            l.add(newHostListItem);
        }

        HostListItemI[] newHostListItems = new HostListItemI[l.size()];
        l.toArray(newHostListItems);
        return new ExternalDSHostListData(getEntryScope(), getFilePath(), isSuppressDistributed(), newHostListItems);
    }

    public String getFilePath() {
        return filePath;
    }

    public HostListItemI[] getItems() {
        // Shallow copy: the array is new, but the items in it are the same objects.
        HostListItemI[] items = new HostListItemI[this.items.length];
        System.arraycopy(this.items, 0, items, 0, this.items.length);
        return items;
    }

    public String toString() {
        // Arrays.asList wraps the array so that each item's toString appears in the output.
        return "HostListData{" +
                "items=" + (items == null ? null : Arrays.asList(items)) +
                "}";
    }

	  public boolean isExpandable() {
        // True for an empty array. It becomes false as soon as one item that is not deleted has a
        // non-expandable type, such as a live HOST_NAME or MAC_ADDRESS item; a deleted HOST_NAME
        // item is skipped.
        boolean expandable = true;
	        for( int i = 0; i < items.length; i++ ) {
            HostListItemI item = items[i];
            State state = item.getState();
            if( !state.isDeleted() ) {
                ItemType itemType = item.getItemType();
                if( !itemType.isExpandable() ) {
                    expandable = false;
                    break;
                }
            }
        }

        return expandable;
	  	
    }

    public boolean isSuppressDistributed() {
        return isSuppressDistributed;
    }
}
