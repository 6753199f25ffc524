/*
 * Local contract for mapping a subscriber instance to a name and back. Both methods declare a bare
 * Exception, which ExternalSubscriberHelper wraps into SubscriberMappingException.
 */
package com.brivilio.nms.sms.subscriber.external.ejb;

import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberName;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface ExternalSubscriberControllerInternal {
    public String getSubscriberNameBySubsInstance(SubscriberInstance subscriberInstance) throws Exception;
    public Collection<SubscriberInstance> getSubscriberInstanceByName(SubscriberName subName) throws Exception;
}
