package com.brivilio.nms.webservices.services;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.serviceplanaddon.client.ServicePlanAddOnHelper;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberHandlerException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Server side of WsSubscriber (published by WsServicesServlet at /nx/subscriber/WsSubscriber): the
 * operations the subscriber tool calls, carried out through the subscriber, SMF client, service
 * plan and add-on helpers. createService() gives the WsSubscriber the servlet publishes; an
 * operation this class does not serve answers with a SOAP fault naming it.
 */
public class WsSubscriberImpl {

    /**
     * This returns a proxy that forwards each WsSubscriber call to the public method of the same
     * name and parameter types here. An operation with no such method is not served.
     */
    public static WsSubscriber createService() {
        final WsSubscriberImpl impl = new WsSubscriberImpl();
        return (WsSubscriber) Proxy.newProxyInstance(WsSubscriber.class.getClassLoader(),
                new Class<?>[] {WsSubscriber.class}, (proxy, method, args) -> {
                    Method target;
                    try {
                        // getMethod matches exact parameter types, so an operation whose signature
                        // differs from the one here counts as not served.
                        target = WsSubscriberImpl.class.getMethod(method.getName(), method.getParameterTypes());
                    } catch (NoSuchMethodException e) {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(impl, args);
                        }
                        // The servlet sends this exception back as the SOAP fault that names the
                        // operation.
                        throw new UnsupportedOperationException("WsSubscriber." + method.getName() + " is not served");
                    }
                    try {
                        return target.invoke(impl, args);
                    } catch (InvocationTargetException e) {
                        // This unwraps the reflection wrapper, so the caller sees the method's own
                        // exception, such as SubscriberHandlerException.
                        throw e.getTargetException();
                    }
                });
    }

    public ServicePlanEntity getServicePlanByName(String spName) {
        return new ServicePlanHelper().getServicePlansByName(spName);
    }

    public Integer getServicePlanAddOnIdByName(String addOnPlanName) throws SubscriberHandlerException {
        return new ServicePlanAddOnHelper().getServicePlanAddOnIdByName(addOnPlanName);
    }

    /**
     * The subscriber search of the subscriber tool: first index, name, e-mail, service plan id,
     * limit, subscriber id, ascending order, service plan source and add-on name, in this order.
     */
    public SubscriberQueryResultDTO searchSubscribers(Integer segmentId, String expression, String servicePlan,
            Integer startIndex, Integer bulkSize, String quarantinedOrSuspendedFlag,
            boolean subscriberGroupORsubscriber,
            DTOConstants.ServicePlanSourceType provisionedEffective, String queryString) {
        // The arguments go through unchanged and in the same order.
        return new SubscriberHelper().getSubscribersByNameEmailServicePlan(segmentId, expression, servicePlan, startIndex,
                bulkSize, quarantinedOrSuspendedFlag, subscriberGroupORsubscriber, provisionedEffective, queryString);
    }

    public void installSubscribersAddOn(String[] ids, String addOnPlanName) throws SubscriberHandlerException {
        // The name is fully qualified because the smfclient SubscriberHelper shares its simple
        // name with the imported one.
        new com.brivilio.nms.sms.subscriber.smfclient.client.SubscriberHelper().installSubscribersAddOn(ids, addOnPlanName);
    }

    public void removeSubscribersAddOn(String[] ids, String addOnPlanName) throws SubscriberHandlerException {
        new com.brivilio.nms.sms.subscriber.smfclient.client.SubscriberHelper().removeSubscribersAddOn(ids, addOnPlanName);
    }
}
