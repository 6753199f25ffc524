/*
 * Holds a network domain catalog entry's payload: its control-plane ident key items and its
 * routing map items, kept as lists that the getters and setter hand over without copying. asNew
 * builds a fresh instance for creating a copy of the domain. It drops items whose state is deleted
 * and turns the rest into NEW items through each item's own asNew. A static check decides whether
 * a host catalog entry may be picked for the domain, based on access rights, scope, host entry
 * type and group type.
 */
package com.brivilio.nms.client.data.catalogs.content.networkDomain;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostGroupDataType;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSHostGroupData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;

import java.util.ArrayList;

public class NetworkDomainData implements EntryDataI {

    /**
     * Package-private and non-final, so code in the same package can swap these lists directly.
     */
    ArrayList<ControlPlaneIdentKeyItem> controlPlaneIdentKeys = null;
    ArrayList<RoutingMapItem> routingMapItems = null;

    public NetworkDomainData(ArrayList<ControlPlaneIdentKeyItem> controlPlaneIdentKeys,ArrayList<RoutingMapItem> routingMapItems) {
        this.controlPlaneIdentKeys = controlPlaneIdentKeys;
        this.routingMapItems = routingMapItems;
    }

	public String getIconIdentifier() {
		return "networkDomain";
	}
	
	public CatalogType getCatalogType() {
		return CatalogType.NETWORK_DOMAIN;
	}

	/**
	 * Network domains carry no sub type, so callers always receive null here.
	 */
	public CatalogSubType getCatalogSubType() {
		return null;
	}


	
	/**
	 * Both lists must be non-null. Example: keys [A clean, B deleted] and maps [M dirty] give keys
	 * [A as NEW] and maps [M as NEW], where M's own asNew also strips its deleted children.
	 */
	public EntryDataI asNew() {

		ArrayList<ControlPlaneIdentKeyItem> asNewControlPlaneIdentKeys = new ArrayList<ControlPlaneIdentKeyItem>();
		
		int size = controlPlaneIdentKeys.size();
		for(int i=0;i<size;i++){
			ControlPlaneIdentKeyItem identItem = controlPlaneIdentKeys.get(i);
			if (!identItem.getState().isDeleted()){
				asNewControlPlaneIdentKeys.add(identItem.asNew());
			}
		}
		
		ArrayList<RoutingMapItem> asNewRoutingMapItems = new ArrayList<RoutingMapItem>();
		
		size = routingMapItems.size();
		for (int i=0; i<size; i++) {
			RoutingMapItem routingMapItem = routingMapItems.get(i);
			if (!routingMapItem.getState().isDeleted()) {
				asNewRoutingMapItems.add(routingMapItem.asNew());
			}
		}
		
		return new NetworkDomainData(asNewControlPlaneIdentKeys,asNewRoutingMapItems);
	}

	public ArrayList<ControlPlaneIdentKeyItem> getControlPlaneIdentKeys() {
		return controlPlaneIdentKeys;
	}



	public void setControlPlaneIdentKeys(ArrayList<ControlPlaneIdentKeyItem> controlPlaneIdentKeys) {
		this.controlPlaneIdentKeys = controlPlaneIdentKeys;
	}

	public ArrayList<RoutingMapItem> getRoutingMapItems() {
		return routingMapItems;
	}

	/**
	 * return true if the given host can be used (everything is ok)<br>
	 * return false otherwise
	 */
	public static boolean isHostAvailForNetDomainId(CatalogEntry host) {
		
		// check access rights
		if(AccessRights.READ_ONLY.equals(host.getAccessRights()))
			return false;
		
		// Reached only for entries that are not read-only; the cast needs the entry's data to be a
		// HostData.
		HostData hostData = (HostData)host.getData();
		HostEntryType hostEntryType = hostData.getHostEntryType();
		
		// check host scope
		if(!EntryScope.GLOBAL.equals( hostData.getEntryScope()))
			return false;
		
		// check host type
		if(HostEntryType.LIST == hostEntryType)
			return true;

		// A group qualifies only when its group type equals the regular host group constant.
		// External data-source groups are checked first and return at once. Other groups are read
		// through HostGroupDataType, and a non-regular one falls through to false below.
		if (HostEntryType.GROUP == hostEntryType) {
		 	if(hostData instanceof ExternalDSHostGroupData){
			 	if(((ExternalDSHostGroupData)hostData).getGroupType() == DtoConstants.HOST_GROUP_TYPE_REGULAR.intValue())
					return true;
			 	else
					return false;
			 }
				else if (((HostGroupDataType)hostData).getGroupType() == DtoConstants.HOST_GROUP_TYPE_REGULAR.intValue())
				return true;
		}
		// Any other entry type, or a group that is not regular, is rejected.
		return false;
	}
}
