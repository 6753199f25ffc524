/*
 * Catalog decorator whose DTO manager name is null, like the base, but without the base's warning
 * log.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;

public class ExcludeListDTODecorater extends AbstractCatalogDTODecorator{
	
	public ExcludeListDTODecorater(CatalogEntity dto) {
		super(dto);
	}

	public String getDTOManagerClassName() {
		return null;
	}

}
