/*
 * Contract for sending one BGP community entity to a device.
 */
package com.brivilio.nms.catalog.bgp.client;

import com.brivilio.nms.catalog.bgp.ejb.BGPCommunityEntity;

public interface BGPCatalogDeviceClient {

	void sendToDevice(BGPCommunityEntity bgpDTO);
}
