/*
 * Catalog decorator that names ClientDeviceControllerBean as its DTO manager, replacing the base
 * class's warning and null result.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.devicecatalog.ejb.ClientDeviceControllerBean;

public class ClientDeviceCatalogDecorator extends AbstractCatalogDTODecorator {
	
	public ClientDeviceCatalogDecorator(CatalogEntity dto) {
		super(dto);
	}
	
	public String getDTOManagerClassName() {
		return ClientDeviceControllerBean.class.getName();
	}
}
