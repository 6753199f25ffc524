/*
 * Client-side wrapper that looks up the remote ExternalSubscriberController and forwards name and
 * instance lookups to it. Every call fetches a fresh remote reference through getController. Any
 * failure, whether in the lookup or in the remote call, is rethrown as a
 * SubscriberMappingException that carries the extracted error text.
 */
package com.brivilio.nms.sms.subscriber.external.client;

import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.smf.SubscriberMappingException;
import com.brivilio.nms.sms.subscriber.external.ejb.ExternalSubscriberController;

import java.util.Collection;

public class ExternalSubscriberHelper {
    public String getSubscriberNameBySubsInstance(SubscriberInstance subscriberInstance) throws Exception {
        String name = null;
        try {
            ExternalSubscriberController controller = getController();
            name = controller.getSubscriberNameBySubsInstance(subscriberInstance);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            SubscriberMappingException ce = new SubscriberMappingException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return name;
    }

    /**
     * Uses the same error wrapping as the name lookup and returns the controller's collection as
     * it comes.
     */
    public Collection<SubscriberInstance> getSubscriberInstanceByName(SubscriberName subName) throws Exception{
        Collection<SubscriberInstance> subsInstances = null;
        try {
            ExternalSubscriberController controller = getController();
            subsInstances = controller.getSubscriberInstanceByName(subName);
        } catch (Exception e) {
            String errorMsg = NMSUtils.extractErrorMessageFromException(e);
            SubscriberMappingException ce = new SubscriberMappingException(errorMsg, e);
            ce.setErrorDescription(errorMsg);
            throw ce;
        }
        return subsInstances;
    }

    /**
     * Resolves the remote bean through the ServiceLocator singleton on every call, because the
     * helper caches no reference.
     */
    private ExternalSubscriberController getController() throws ServiceLocatorException {
        // locate the ejb
        ExternalSubscriberController controller = ServiceLocator.getInstance().getRemoteEJB3(ExternalSubscriberController.class);
        return controller;
    }
}
