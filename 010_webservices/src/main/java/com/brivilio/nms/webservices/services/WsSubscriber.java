/*
 * Declares the subscriber operations offered to web-service callers: session and status lookups,
 * registered and logged-in counts, quota resets and boosts, provisioning, suspension and
 * quarantine, service-plan and add-on changes, IP-based lookups, monitoring and search. Many
 * operations pair a single-id method with a bulk variant that takes an array of ids. Several plan
 * changes also have a twin that takes an extra int bcValue. Every method except
 * getServicePlanByName and searchSubscribers declares SubscriberHandlerException, so callers of
 * all the others must handle that checked exception.
 */
package com.brivilio.nms.webservices.services;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.dto.DetailedSubscriberStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorRequestDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorResultDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDataDTO;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberHandlerException;
import com.brivilio.nms.sms.subscriber.smfclient.dto.ArrayListOfSubscriberQuotaEntity;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;

import java.util.Collection;

@SuppressWarnings("unused")
public interface WsSubscriber {

    /**
     * Session data can be looked up either by a SubscriberName object here or by a plain string id
     * below, and both return a collection rather than a single DTO.
     */
    public Collection<SubscriberSessionDataDTO> getSubscriberSessionDataByName(SubscriberName subscriberName)
            throws SubscriberHandlerException;

    public Collection<SubscriberSessionDataDTO> getSubscriberSessionData(
                             String id)
                                     throws SubscriberHandlerException;

    public DetailedSubscriberStatusDTO getDetailedSubscriberStatus(
                        String id) throws SubscriberHandlerException;

    /**
     * The count methods return a boxed Integer, and each per-plan count comes in a current and a
     * provisioned form keyed by a service plan name string.
     */
    public Integer getRegisteredSubscribersCount()
            throws SubscriberHandlerException;

    public Integer getRegisteredSubscribersByCurrentSPCount(
                                 String servicePlanName) throws SubscriberHandlerException;

    public Integer getRegisteredSubscribersByProvisionedSPCount(
                                 String servicePlanName) throws SubscriberHandlerException;

    public Integer getLoggedInSubscribersCount()
            throws SubscriberHandlerException;

    public Integer getCountLoggedInSubscribersByCurrentServicePlan(
                                 String servicePlanName) throws SubscriberHandlerException;

    public Integer getCountLoggedInSubscribersByProvisionedServicePlan(
                                 String servicePlanName) throws SubscriberHandlerException;

    public void resetSubscriberQuota(String id)
            throws SubscriberHandlerException;

    public String[] getServicePlanList() throws SubscriberHandlerException;

    /**
     * The bulk form shares one plan name and one bcValue across all ids in the array, so giving
     * different values per subscriber needs separate single-id calls.
     */
    public void boostSubscribersServicePlan(String[] ids,
            String servicePlanName,
                                 int bcValue) throws SubscriberHandlerException;

    public void boostSubscriberServicePlan(String id,
                            String servicePlanName, int bcValue)
                                    throws SubscriberHandlerException;

    /**
     *
     * @param ids
     * @param time
     *            time in hours
     * @throws SubscriberHandlerException
     */

    public void boostSubscribersTimeQuota(String[] ids, int time)
            throws SubscriberHandlerException;

    public void boostSubscriberTimeQuota(String id, int time)
            throws SubscriberHandlerException;

    /**
     * The volume quota is a long, while the time quota above is an int in hours, so volume figures
     * beyond Integer.MAX_VALUE (2147483647) can be expressed.
     */
    public void boostSubscribersVolumeQuota(
                                 String[] ids, long volumeQuota)
                                         throws SubscriberHandlerException;

    public void boostSubscriberVolumeQuota(
                                 String id, long volumeQuota)
                                         throws SubscriberHandlerException;

    /**
     * Subscribers are added and bulk-modified as whole SubscriberEntity objects, while removal,
     * suspension and activation take only ids, and activation has no array form.
     */
    public void addSubscriber(SubscriberEntity se)
            throws SubscriberHandlerException;

    public void addSubscribers(SubscriberEntity[] se)
            throws SubscriberHandlerException;

    public void removeSubscriber(String id)
            throws SubscriberHandlerException;

    public void removeSubscribers(String[] ids)
            throws SubscriberHandlerException;

    public void suspendSubscriber(String id)
            throws SubscriberHandlerException;

    public void suspendSubscribers(String[] ids)
            throws SubscriberHandlerException;

    public void activateSubscriber(String id)
            throws SubscriberHandlerException;

    public void modifySubscriberService(String id,
                            String servicePlanName)
                                    throws SubscriberHandlerException;

    /**
     * Takes the current id, a new id and a field string, and modifySubscriberBc further down takes
     * the same three strings plus an int bcValue.
     */
    public void modifySubscriber(String id,
                            String newId, String field)
                                    throws SubscriberHandlerException;

    public void modifySubscribers(SubscriberEntity[] se)
            throws SubscriberHandlerException;

    public void modifySubscriberServiceByIp(String ip,
                                 String servicePlanName) throws SubscriberHandlerException;

    /**
     * Both lookups yield a SubscriberEntity, and the SubscriberName returned by
     * getSubscriberNameByIp below has the type this method accepts.
     */
    public SubscriberEntity getSubscriberByName(SubscriberName name)
            throws SubscriberHandlerException;

    public SubscriberEntity getSubscriber(String id)
            throws SubscriberHandlerException;

    public ArrayListOfSubscriberQuotaEntity getSubscriberQuotaUsage(
                              String id) throws SubscriberHandlerException;

    public String getExtIdByIp(String ip)
            throws SubscriberHandlerException;

    public SubscriberName getSubscriberNameByIp(String ip)
            throws SubscriberHandlerException;

    public void quarantineSubscriber(String id, String reason)
            throws SubscriberHandlerException;

    public void unQuarantineSubscriber(String id)
            throws SubscriberHandlerException;


	

	public SubscriberMonitorResultDTO getSubscriberMonitorResult(SubscriberMonitorRequestDTO request) throws SubscriberHandlerException;

	

	

	/**
	 * Unlike the rest of the interface, this plan lookup declares no checked exception and returns
	 * the ServicePlanEntity type from the service-plan EJB package.
	 */
	public ServicePlanEntity getServicePlanByName(String spName);

	/**
	 * Here segmentId, startIndex and bulkSize are boxed Integer, so the signature admits null,
	 * while the boolean is primitive and must always be supplied. The quarantined-or-suspended
	 * filter is a plain string, whereas the plan source uses the
	 * DTOConstants.ServicePlanSourceType enum.
	 */
	public SubscriberQueryResultDTO searchSubscribers(Integer segmentId, String expression, String servicePlan,
		Integer startIndex, Integer bulkSize, String quarantinedOrSuspendedFlag,
		boolean subscriberGroupORsubscriber,
		DTOConstants.ServicePlanSourceType provisionedEffective, String queryString);

	public void modifySubscriberServiceBc(String id, String servicePlanName,int bcValue) throws SubscriberHandlerException;
	
	/**
	 * Unlike modifySubscriberServiceByIp, this IP-keyed form also takes a field string alongside
	 * the plan name and bcValue.
	 */
	public void modifySubscriberServiceByIPBc(String ip, String servicePlanName, String field, int bcValue) throws SubscriberHandlerException;
	
	public void modifySubscriberBc(String id, String newId, String field, int bcValue) throws SubscriberHandlerException;

	/**
	 * Add-on plans are installed and removed by name for an array of ids, and there is no
	 * single-id form, so one subscriber is passed as a one-element array.
	 */
	public void installSubscribersAddOn(String[] ids, String addOnPlanName) throws SubscriberHandlerException;

	public void removeSubscribersAddOn(String[] ids, String addOnPlanName) throws SubscriberHandlerException;
    
	public Integer getServicePlanAddOnIdByName(String addOnPlanName) throws SubscriberHandlerException;

}
