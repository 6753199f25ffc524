/*
 * Binds the generic catalog decorator to AutonomousSystemCatalogControllerBean, returning that
 * class's fully qualified name in place of the base warning and null.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.auto.system.ejb.AutonomousSystemCatalogControllerBean;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;

public class AutonomousSystemCatalogDecorator extends AbstractCatalogDTODecorator {

	public AutonomousSystemCatalogDecorator(CatalogEntity dto) {
		super(dto);
	}
	
	public String getDTOManagerClassName() {
		return AutonomousSystemCatalogControllerBean.class.getName();
	}
}
