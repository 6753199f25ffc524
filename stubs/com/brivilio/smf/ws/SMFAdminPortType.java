package com.brivilio.smf.ws;

import com.brivilio.smf.ws.dataobject.ArrayOfSubscriber;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriberQuotaUsage;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriberService;
import com.brivilio.smf.ws.dataobject.ArrayOfSubscriberSessionData;
import com.brivilio.smf.ws.dataobject.Subscriber;
import com.brivilio.smf.ws.dataobject.SubscriberData;
import com.brivilio.smf.ws.dataobject.SubscriberNameInfo;
import com.brivilio.smp.data.objects.remote.ArrayOfSubscriberIdMapping;
import com.brivilio.smp.data.objects.remote.ArrayOfSubscriberInfo;

/**
 * Stand-in for the subscriber administration port (SMFAdmin) of the outside subscriber-management
 * server: the operations this project calls.
 */
public interface SMFAdminPortType {

    void addSubscriber(Subscriber subscriber) throws SmpException;

    void addSubscribers(ArrayOfSubscriber subscribers) throws SmpException;

    void startSubscriberService(ArrayOfSubscriberService services) throws SmpException;

    void modifySubscriber(String extId, String serviceName, String domain) throws SmpException;

    void modifySubscriberBc(String extId, String serviceName, String domain, int billingCycleDay) throws SmpException;

    void modifySubscriberService(String extId, String serviceName) throws SmpException;

    void modifySubscriberServiceBc(String extId, String serviceName, int billingCycleDay) throws SmpException;

    void modifySubscriberServiceByIP(String ipAddress, String serviceName) throws SmpException;

    void modifySubscriberServiceByIPBc(String ipAddress, String serviceName, int billingCycleDay) throws SmpException;

    void modifySubscribersService(ArrayOfSubscriber subscribers) throws SmpException;

    void removeSubscriber(String extId) throws SmpException;

    void removeSubscribers(ArrayOfString extIds) throws SmpException;

    void suspendSubscriber(String extId) throws SmpException;

    void suspendSubscribers(ArrayOfString extIds) throws SmpException;

    void activateSubscriber(String extId) throws SmpException;

    void quarantineSubscriber(String extId, String servicePlan) throws SmpException;

    void unQuarantineSubscriber(String extId) throws SmpException;

    void resetSubscriberQuota(String extId) throws SmpException;

    void boostSubscribersServicePlan(ArrayOfString extIds, String servicePlan, int minutes) throws SmpException;

    void boostSubscribersTimeQuota(ArrayOfString extIds, int minutes) throws SmpException;

    void boostSubscribersVolumeQuota(ArrayOfString extIds, long bytes) throws SmpException;

    void installSubscribersAddOn(ArrayOfString extIds, Integer servicePlanAddOnId) throws SmpException;

    void removeSubscribersAddOn(ArrayOfString extIds, Integer servicePlanAddOnId) throws SmpException;

    void removeAllSubscribersAddOn(Integer servicePlanAddOnId) throws SmpException;

    int getCountRegisteredSubscribers() throws SmpException;

    int getCountRegisteredSubscribersByCurrentServicePlan(String servicePlan) throws SmpException;

    int getCountRegisteredSubscribersByProvisionedServicePlan(String servicePlan) throws SmpException;

    int getCountLoggedInSubscribers() throws SmpException;

    int getCountLoggedInSubscribersByCurrentServicePlan(String servicePlan) throws SmpException;

    int getCountLoggedInSubscribersByProvisionedServicePlan(String servicePlan) throws SmpException;

    Subscriber getSubscriber(String extId) throws SmpException;

    SubscriberData getSubscriberData(String extId) throws SmpException;

    ArrayOfSubscriberQuotaUsage getSubscriberQuotaUsage(String extId) throws SmpException;

    ArrayOfSubscriberSessionData getSubscriberSessionData(String extId) throws SmpException;

    ArrayOfSubscriberSessionData getSubscriberSessionDataByNameInfo(SubscriberNameInfo name) throws SmpException;

    String getExtIDByIP(String ipAddress) throws SmpException;

    SubscriberNameInfo getSubscriberNameInfoByIP(String ipAddress) throws SmpException;

    ArrayOfSubscriberInfo getSubscribers(SubscriberNameInfo name) throws SmpException;

    ArrayOfSubscriberInfo getSubscribers1(ArrayOfLong subscriberIds) throws SmpException;

    ArrayOfSubscriberInfo getSubscribers2(Long subscriberId) throws SmpException;

    ArrayOfSubscriberIdMapping getSubscriberIdMappings(String idType) throws SmpException;

    ArrayOfSubscriberIdMapping getSubscriberIdMappings1(ArrayOfLong subscriberIds) throws SmpException;

    ArrayOfSubscriberInfo searchSubscribers(String name, Integer basicHostGroupId, Integer currentHostGroupId, Integer servicePlanAddOnId)
        throws SmpException;

    ArrayOfSubscriberInfo searchSubscribersByPrefixName(String prefix) throws SmpException;

    ArrayOfSubscriberInfo searchSubscribersByServicePlanId(Integer hostGroupId) throws SmpException;
}
