/*
 * Exposes subscriber management, quota and reporting operations as plain methods, each of which
 * looks up the remote SubscriberSmfClientController through ServiceLocator and passes its
 * arguments unchanged to the controller method of the same name. The class has no fields, so every
 * call does its own lookup, and calls share no state and need no particular order. Results come
 * back exactly as the controller returns them. Only error handling differs between groups of
 * methods: most rethrow a SubscriberHandlerException as it is and wrap anything else in a
 * SubscriberException, while the boost, monitor, billing-cycle and add-on methods follow the
 * narrower rules noted on each.
 */
package com.brivilio.nms.sms.subscriber.smfclient.client;

import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.dto.DetailedSubscriberStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorRequestDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorResultDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDataDTO;
import com.brivilio.nms.sms.subscriber.exception.SubscriberException;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberHandlerException;
import com.brivilio.nms.sms.subscriber.smfclient.dto.ArrayListOfSubscriberQuotaEntity;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.nms.sms.subscriber.smfclient.ejb.SubscriberSmfClientController;

import java.util.ArrayList;
import java.util.Collection;

/**
 * With no fields and no explicit constructor, every instance behaves the same, and nothing is
 * cached between calls.
 */
public class SubscriberHelper {

    /**
     * Looks up the controller and returns its session-data collection for the given name. The
     * caller receives the controller's own collection, not the empty ArrayList created below.
     */
    public Collection<SubscriberSessionDataDTO> getSubscriberSessionData(SubscriberName subName) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        Collection<SubscriberSessionDataDTO> sessDataColl = new ArrayList<>();
        try {
            controller = getController();
            sessDataColl = controller.getSubscriberSessionData(subName);
            return sessDataColl;
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }


    /**
     * Total registered-subscriber count, taken straight from the controller with the same
     * rethrow-or-wrap handling as the session-data query.
     */
    public Integer getRegisteredSubscribersCount() throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        // The count comes only from the controller. If the lookup or the call fails, the method
        // throws, so a caller never receives this initial 0.
        Integer ret = 0;
        try {
            controller = getController();
            ret = controller.getRegisteredSubscribersCount();
            return ret;
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Counts registered subscribers by their current service plan. The plan name goes to the
     * controller unchecked, so null or empty names are handled, or rejected, there.
     */
    public Integer getRegisteredSubscribersByCurrentSPCount(String servicePlanName) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        Integer ret = 0;
        try {
            controller = getController();
            ret = controller.getRegisteredSubscribersByCurrentSPCount(servicePlanName);
            return ret;
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Like the current-plan count, but asks the controller to count by the provisioned service
     * plan. Only the controller method called differs.
     */
    public Integer getRegisteredSubscribersByProvisionedSPCount(String servicePlanName) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        Integer ret = 0;
        try {
            controller = getController();
            ret = controller.getRegisteredSubscribersByProvisionedSPCount(servicePlanName);
            return ret;
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }


    /**
     * Logged-in subscriber count. The lookup, the call and the error handling follow the same
     * pattern as the registered counts.
     */
    public Integer getLoggedInSubscribersCount() throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        Integer ret = 0;
        try {
            controller = getController();
            ret = controller.getLoggedInSubscribersCount();
            return ret;
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Logged-in count filtered by current service plan. The plan name is passed through unchanged.
     */
    public Integer getCountLoggedInSubscribersByCurrentServicePlan(String servicePlanName) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        Integer ret = 0;
        try {
            controller = getController();
            ret = controller.getCountLoggedInSubscribersByCurrentServicePlan(servicePlanName);
            return ret;
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Logged-in count filtered by provisioned service plan. It differs from the method above only
     * in the controller call.
     */
    public Integer getCountLoggedInSubscribersByProvisionedServicePlan(String servicePlanName) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        Integer ret = 0;
        try {
            controller = getController();
            ret = controller.getCountLoggedInSubscribersByProvisionedServicePlan(servicePlanName);
            return ret;
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Resets quota for one external id. Unlike most neighbours, non-handler failures here are
     * wrapped in a SubscriberHandlerException rather than a SubscriberException.
     */
    public void resetSubscriberQuota(String extId) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.resetSubscriberQuota(extId);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberHandlerException(e);
        }
    }

    /**
     * Applies a timed service-plan boost to several subscribers in one controller call. The
     * minutes value is not range-checked here, so zero or negative values reach the controller as
     * given.
     */
    public void boostSubscribersServicePlan(String[] extIds, String servicePlan, int minutes) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.boostSubscribersServicePlan(extIds, servicePlan, minutes);
        } catch (Exception e) {
            throw new SubscriberHandlerException(e);
        }
    }

    /**
     * Time-quota boost for a batch of external ids. Its error handling is the same as the plan
     * boost, so every exception is wrapped.
     */
    public void boostSubscribersTimeQuota(String[] extIds, int minutes) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.boostSubscribersTimeQuota(extIds, minutes);
        } catch (Exception e) {
            throw new SubscriberHandlerException(e);
        }
    }

    /**
     * Volume boost measured in bytes as a long, passed through unchanged. Any failure is wrapped
     * in a SubscriberHandlerException.
     */
    public void boostSubscribersVolumeQuota(String[] extIds, long bytes) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.boostSubscribersVolumeQuota(extIds, bytes);
        } catch (Exception e) {
            throw new SubscriberHandlerException(e);
        }
    }

    /**
     * Adds one subscriber entity through the controller. The entity is handed over as received,
     * with no validation in this class.
     */
    public void addSubscriber(SubscriberEntity dto) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.addSubscriber(dto);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Batch add. The whole array goes to the controller in one call, so what happens when only
     * some entries fail is decided there.
     */
    public void addSubscribers(SubscriberEntity[] dtos) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.addSubscribers(dtos);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Removes a single subscriber by external id.
     */
    public void removeSubscriber(String extId) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.removeSubscriber(extId);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Batch removal in one controller call. The id array is passed through unchanged.
     */
    public void removeSubscribers(String[] extIds) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.removeSubscribers(extIds);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Suspends one subscriber. The error handling is the standard rethrow-or-wrap pattern.
     */
    public void suspendSubscriber(String extId) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.suspendSubscriber(extId);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Batch suspend. The array goes to the controller in one call.
     */
    public void suspendSubscribers(String[] extIds) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.suspendSubscribers(extIds);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Reactivates one subscriber by external id.
     */
    public void activateSubscriber(String extId) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.activateSubscriber(extId);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }


    /**
     * Changes the service assigned to one subscriber.
     */
    public void modifySubscriberService(String extId, String serviceName) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.modifySubscriberService(extId, serviceName);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }


    /**
     * Like the service change, but also sends a domain value to the controller.
     */
    public void modifySubscriber(String extId, String serviceName, String domain) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.modifySubscriber(extId, serviceName, domain);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Batch modification from full subscriber entities rather than individual fields.
     */
    public void modifySubscribers(SubscriberEntity[] dtos) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.modifySubscribers(dtos);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Changes a service by identifying the subscriber from an IP address. The address string is
     * not parsed or checked here.
     */
    public void modifySubscriberServiceByIp(String ipAddress, String serviceName) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.modifySubscriberServiceByIp(ipAddress, serviceName);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Fetches one subscriber entity. Whatever the controller returns, including null, is returned
     * unchanged.
     */
    public SubscriberEntity getSubscriber(SubscriberName subName) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        SubscriberEntity dto;
        try {
            controller = getController();
            dto = controller.getSubscriber(subName);
            return dto;
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Returns the controller's quota-usage list for one external id.
     */
    public ArrayListOfSubscriberQuotaEntity getSubscriberQuotaUsage(String extId) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        ArrayListOfSubscriberQuotaEntity dto;
        try {
            controller = getController();
            dto = controller.getSubscriberQuotaUsage(extId);
            return dto;
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Resolves an IP address to a subscriber name through the controller.
     */
    public SubscriberName getSubscriberNameByIp(String ipAddress) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        SubscriberName id;
        try {
            controller = getController();
            id = controller.getSubscriberNameByIp(ipAddress);
            return id;
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Places a subscriber in quarantine under the named service plan.
     */
    public void quarantineSubscriber(String extId, String servicePlan) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.quarantineSubscriber(extId, servicePlan);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Lifts quarantine for one external id.
     */
    public void unQuarantineSubscriber(String extId) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.unQuarantineSubscriber(extId);
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Detailed status lookup for one external id. The controller's DTO is returned directly.
     */
    public DetailedSubscriberStatusDTO getDetailedSubscriberStatus(String externalId) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        DetailedSubscriberStatusDTO dto;
        try {
            controller = getController();
            dto = controller.getDetailedSubscriberStatus(externalId);
            return dto;
        } catch (SubscriberHandlerException e) {
            throw e;
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Returns the controller's monitor result for the request object, which is passed through
     * without inspection.
     */
    public SubscriberMonitorResultDTO getSubscriberMonitorResult(SubscriberMonitorRequestDTO subscriberMonitorRequest) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            return controller.getSubscriberMonitorResult(subscriberMonitorRequest);
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Service change that also passes a billing-cycle day. The int is not range-checked here, and
     * every exception is wrapped in a SubscriberException.
     */
    public void modifySubscriberServiceBc(String extid, String serviceName, int billingCycleDay) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.modifySubscriberServiceBc(extid, serviceName, billingCycleDay);
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Billing-cycle service change keyed by two addresses. Both strings go unchanged to the
     * controller, in the order given.
     */
    public void modifySubscriberServiceByIPBc(String smpIpAddress, String subscriberIpAddress, String serviceName, int billingCycleDay) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.modifySubscriberServiceByIPBc(smpIpAddress, subscriberIpAddress, serviceName, billingCycleDay);
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Billing-cycle variant of modifySubscriber that adds a domain. All failures are wrapped in a
     * SubscriberException.
     */
    public void modifySubscriberBc(String extid, String serviceName, String domain, int billingCycleDay) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.modifySubscriberBc(extid, serviceName, domain, billingCycleDay);
        } catch (Exception e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Installs a service-plan add-on for a batch of ids. Only the controller call fails outside
     * the catch below.
     */
    public void installSubscribersAddOn(String[] extIds, String servicePlanAddOnName) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.installSubscribersAddOn(extIds, servicePlanAddOnName);
        } catch (ServiceLocatorException e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Removes the add-on from a batch of ids, with the same narrow catch as the install method.
     */
    public void removeSubscribersAddOn(String[] extIds, String servicePlanAddOnName) throws SubscriberHandlerException {
        SubscriberSmfClientController controller;
        try {
            controller = getController();
            controller.removeSubscribersAddOn(extIds, servicePlanAddOnName);
        } catch (ServiceLocatorException e) {
            throw new SubscriberException(e);
        }
    }

    /**
     * Every public method calls this first inside its own try, so a lookup failure is handled by
     * that caller's catch rules. The proxy comes from the ServiceLocator singleton by controller
     * class, and this class stores none between calls.
     */
    private SubscriberSmfClientController getController() throws ServiceLocatorException {
        SubscriberSmfClientController controller;
        controller = ServiceLocator.getInstance().getRemoteEJB3(SubscriberSmfClientController.class);
        return controller;
    }

}
