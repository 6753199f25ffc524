/*
 * Stateless session bean that answers subscriber lookups in both directions, from a name to its
 * instances and from an instance to its name. Each call delegates to a DTO manager that the
 * factory picks from configuration, and the bean keeps no state between calls.
 */
package com.brivilio.nms.sms.subscriber.external.ejb;

import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.external.dto.ExternalSubscriberDTOManager;
import com.brivilio.nms.sms.subscriber.external.utils.ExternalSubscriberDTOManagerFactory;

import java.util.Collection;

import javax.ejb.Stateless;

@Stateless
public class ExternalSubscriberControllerBean implements ExternalSubscriberController, ExternalSubscriberControllerInternal {

	public Collection<SubscriberInstance> getSubscriberInstanceByName(
			SubscriberName subName) throws Exception {
		// A new manager is obtained on every call, so a SubscriberMappingException from reading
		// the mapping source is thrown straight to the caller.
		ExternalSubscriberDTOManager externalSubscriberManager= ExternalSubscriberDTOManagerFactory.getDTOManager();
		return externalSubscriberManager.getSubscriberInstanceByName(subName);
	}

	public String getSubscriberNameBySubsInstance(SubscriberInstance subscriberInstance) throws Exception {
		ExternalSubscriberDTOManager externalSubscriberManager= ExternalSubscriberDTOManagerFactory.getDTOManager();
		return externalSubscriberManager.getSubscriberNameBySubsInstance(subscriberInstance);
	}

}
