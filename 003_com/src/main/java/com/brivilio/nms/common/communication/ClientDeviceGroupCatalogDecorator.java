/*
 * Group variant that returns the same ClientDeviceControllerBean name as
 * ClientDeviceCatalogDecorator, so both decorator types resolve to one manager class.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.devicecatalog.ejb.ClientDeviceControllerBean;

public class ClientDeviceGroupCatalogDecorator extends AbstractCatalogDTODecorator {
	
	public ClientDeviceGroupCatalogDecorator(CatalogEntity dto) {
		super(dto);
	}

	public String getDTOManagerClassName() {
		return ClientDeviceControllerBean.class.getName();
	}
}
