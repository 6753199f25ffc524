/*
 * Ext Direct action returning the service plan catalog entries from ServicePlanHelper. A
 * CatalogException from the helper is logged and reported to the web client as a SmfWebException.
 */
package com.brivilio.nms.sms.client.web.facade;

import com.brivilio.nms.sms.jsf.exception.SmfWebException;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.Collection;

@DirectAction(action = "ServicePlanFacade")
public class ServicePlanFacade{
	
	@DirectMethod
	public Collection<ServicePlanEntity> getServicePlanCatalog() throws SmfWebException {
		Collection<ServicePlanEntity> servicePlanEntries;
		ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
		try {
			servicePlanEntries = servicePlanHelper.getServicePlanEntries();
		} catch (CatalogException ce) {
			// The catalog error description is logged and also passed as the detail of the
			// SmfWebException.
			LogUtils.error(this.getClass(), ce.getErrorDescription());
			throw new SmfWebException("Failed to retrieve service plan entries", ce.getErrorDescription());
		}
		
		return servicePlanEntries;
	}
}
