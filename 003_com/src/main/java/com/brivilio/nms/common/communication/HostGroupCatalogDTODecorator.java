/*
 * Group variant that returns the same HostCatalogControllerBean name as HostCatalogDTODecorator,
 * so both resolve to one manager class.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.host.ejb.HostCatalogControllerBean;

public class HostGroupCatalogDTODecorator extends AbstractCatalogDTODecorator {

	public HostGroupCatalogDTODecorator(CatalogEntity dto) {
		super(dto);
	}
	
	public String getDTOManagerClassName() {
		return HostCatalogControllerBean.class.getName();
	}
}
