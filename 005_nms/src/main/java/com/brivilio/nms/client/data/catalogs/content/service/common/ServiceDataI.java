/*
 * Catalog entry data that also reports which service type it represents.
 */
package com.brivilio.nms.client.data.catalogs.content.service.common;

import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

public interface ServiceDataI extends EntryDataI {

    public ServiceType getServiceType();

}
