/*
 * Wraps a CatalogEntity in the shared catalog decorator and reports
 * UserSpecificServiceControllerBean's class name as the manager of the wrapped DTO.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceControllerBean;

public class UserSpecificServiceCatalogDecorator extends AbstractCatalogDTODecorator{
	
	public UserSpecificServiceCatalogDecorator(CatalogEntity dto) {
		super(dto);
	}

	public String getDTOManagerClassName() {
        return UserSpecificServiceControllerBean.class.getName();
    }

}
