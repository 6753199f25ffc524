/*
 * Concrete BGPCatalogDeviceClient, whose single method takes one BGPCommunityEntity.
 */
package com.brivilio.nms.catalog.bgp.client;

import com.brivilio.nms.catalog.bgp.ejb.BGPCommunityEntity;

public class BGPCatalogDeviceClientImpl implements BGPCatalogDeviceClient {

	@Override
	public void sendToDevice(BGPCommunityEntity bgpDTO) {
	}



}
