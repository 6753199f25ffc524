/*
 * Ext Direct action returning all routing map entities from NetworkDomainHelper. A DomainException
 * from the helper is turned into a SmfWebException that the web client receives.
 */
package com.brivilio.nms.sms.client.web.facade;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.domain.exception.DomainException;
import com.brivilio.nms.sms.jsf.exception.SmfWebException;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import java.util.Collection;

@DirectAction(action = "DomainFacade")
public class DomainFacade{
	
	@DirectMethod
	public Collection<RoutingMapEntity> getAllDomains() throws SmfWebException {
		Collection<RoutingMapEntity> domainEntries;
		NetworkDomainHelper helper = new NetworkDomainHelper();
		try {
			domainEntries = helper.getAllRoutingMaps();
		} catch (DomainException de) {
			// The domain error description is both logged here and passed on as the detail of the
			// SmfWebException.
			LogUtils.error(this.getClass(), de.getErrorDescription());
			throw new SmfWebException("Failed to fetch get subscriber domains. Please check environment then try again", de.getErrorDescription());
		}
		return domainEntries;
	}

}
