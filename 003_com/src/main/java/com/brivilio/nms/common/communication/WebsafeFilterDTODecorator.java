/*
 * Wraps a CatalogEntity in the shared catalog decorator and reports
 * WebsafeFilterCatalogControllerBean's class name as the manager of the wrapped DTO.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.websafe.ejb.WebsafeFilterCatalogControllerBean;

public class WebsafeFilterDTODecorator extends AbstractCatalogDTODecorator {
	private static final long serialVersionUID = 1L;
	
	public WebsafeFilterDTODecorator(CatalogEntity dto){
		super(dto);
	}
	
	public String getDTOManagerClassName(){
		return WebsafeFilterCatalogControllerBean.class.getName();
	}
	

}
