package com.brivilio.nms.sms.subscriber.smfclient.client;

import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.dto.DetailedSubscriberStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorRequestDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorResultDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDataDTO;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SmpDispatcherException;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberHandlerException;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberSmpClientException;
import com.brivilio.nms.sms.subscriber.smfclient.dto.ArrayListOfSubscriberQuotaEntity;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;

import java.util.Collection;

/**
 * Subscriber web service helper class
 */
public class SubscriberSmpClientHelper {

	/**
	 * Return information of all the Nx associated with the given user
	 * @param  subName - subscriber name
	 * @return Collection<SubscriberSessionDataDTO> - a collection of the subscriber sessions, one per Nx
	 */
	public Collection<SubscriberSessionDataDTO> getSubscriberSessionData(SubscriberName subName) throws SubscriberSmpClientException {

		Collection<SubscriberSessionDataDTO> ret;

		try {
			// A new SubscriberHelper is created on every call, so this class holds no state
			// between calls.
			SubscriberHelper helper = new SubscriberHelper();
			ret = helper.getSubscriberSessionData(subName);	
		}
		catch (Exception e) {
			// Any exception from the helper, checked or unchecked, is rethrown as a
			// SubscriberSmpClientException, so callers only need to handle that one type.
			throw createSubscriberWsException(e);
		}

		return ret;
	}

	/**
	 * Return the detailed status of the given user
	 * @param  externalId - subscriber external id
	 * @return DetailedSubscriberStatusDTO - detailed subscriber status
	 */
	public DetailedSubscriberStatusDTO getDetailedSubscriberStatus(String externalId) throws SubscriberSmpClientException {

		DetailedSubscriberStatusDTO ret;

		try {
			SubscriberHelper helper = new SubscriberHelper();
			ret = helper.getDetailedSubscriberStatus(externalId);
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}

		return ret;
	}

	/**
	 * Return registered subscribers count.
	 * @return Integer - Registered Subscribers Count 
	 */
	public Integer getRegisteredSubscribersCount() throws SubscriberSmpClientException {

		// The initial 0 is never returned on failure, because the catch always throws. The value
		// returned is whatever the helper produced.
		Integer ret = 0;

		try {
			SubscriberHelper helper = new SubscriberHelper();
			ret = helper.getRegisteredSubscribersCount();	
		}
		catch (Exception e) {
			// Counts, quota, boost and add operations report errors through the ForAdd mapper,
			// which has no special case for dispatcher domain errors.
			throw createSubscriberWsExceptionForAdd(e);
		}

		return ret;
	}

	/**
	 * Return registered subscribers count by current serviceplan.
	 * @param  servicePlanName - serviceplan Name
	 * @return Integer - Registered Subscribers Count by current serviceplan Name
	 */
	public Integer getRegisteredSubscribersByCurrentSPCount(String servicePlanName) throws SubscriberSmpClientException {

		Integer ret = 0;

		try {
			SubscriberHelper helper = new SubscriberHelper();
			ret = helper.getRegisteredSubscribersByCurrentSPCount(servicePlanName);	
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

		return ret;
	}

	/**
	 * Return registered subscribers count by provisioned serviceplan.
	 * @param  servicePlanName - serviceplan Name
	 * @return Integer - Registered Subscribers Count by serviceplan Name
	 */
	public Integer getRegisteredSubscribersByProvisionedSPCount(String servicePlanName) throws SubscriberSmpClientException {

		Integer ret = 0;

		try {
			SubscriberHelper helper = new SubscriberHelper();
			ret = helper.getRegisteredSubscribersByProvisionedSPCount(servicePlanName);	
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

		return ret;
	}
	
	/**
	 * Return logged in subscribers count.
	 * @return Integer - logged in Subscribers Count
	 */
	public Integer getLoggedInSubscribersCount() throws SubscriberSmpClientException {

		Integer ret = 0;

		try {
			SubscriberHelper helper = new SubscriberHelper();
			ret = helper.getLoggedInSubscribersCount();	
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

		return ret;
	}

	/**
	 * Return logged in subscribers by current service plan count.
	 * @param  servicePlanName - serviceplan Name
	 * @return Integer - logged in Subscribers Count by current serviceplan Name
	 */
	public Integer getCountLoggedInSubscribersByCurrentServicePlan(String servicePlanName) throws SubscriberSmpClientException {

		Integer ret = 0;

		try {
			SubscriberHelper helper = new SubscriberHelper();
			ret = helper.getCountLoggedInSubscribersByCurrentServicePlan(servicePlanName);	
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

		return ret;
	}
	
	/**
	 * Return logged in subscribers by provisioned service plan count.
	 * @param  servicePlanName - serviceplan Name
	 * @return Integer - logged in Subscribers Count by serviceplan Name
	 */
	public Integer getCountLoggedInSubscribersByProvisionedServicePlan(String servicePlanName) throws SubscriberSmpClientException {

		Integer ret = 0;

		try {
			SubscriberHelper helper = new SubscriberHelper();
			ret = helper.getCountLoggedInSubscribersByProvisionedServicePlan(servicePlanName);	
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

		return ret;
	}

	/**
	 * reset user quota
	 * @param  extId - subscriber external id
	 */
	public void resetSubscriberQuota(String extId) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			helper.resetSubscriberQuota(extId);
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

	}

	/**
	 * Create a string list of the service plan names
	 * @return string list of service plan names
	 */
	public String[] getServicePlanList() throws SubscriberSmpClientException {

		try {
			ServicePlanHelper sph = new ServicePlanHelper();
			Collection<ServicePlanEntity> coll = sph.getServicePlanEntries();

			// The array is sized from size() before iterating, so each name lands at index 0..sz-1
			// in the collection's iteration order. Three plans give a three-element array with
			// nothing left null.
			int sz = coll.size();
			// An empty plan list is treated as an error, not returned as an empty array. The
			// SubscriberHandlerException thrown here is caught just below and mapped like any
			// helper failure, so its SMP message becomes the error description.
			if (sz == 0) {
				throw new SubscriberHandlerException("No Service plan defined");
			}

			String arr[] = new String[sz];

			int i = 0;
			// The loop copies only plan names; entity order from getServicePlanEntries is kept.
			for (ServicePlanEntity planDTO : coll) {
				arr[i] = planDTO.getName();
				i++;
			}

			return arr;
		}
		catch (Exception e) {
			// This catch also wraps the "No Service plan defined" failure raised above, not only
			// failures from ServicePlanHelper.
			throw createSubscriberWsExceptionForAdd(e);
		}

	}

	/**
	 * Apply the service plan to the given user for given duration
	 * @param extId - subscriber external id
	 * @param servicePlan - the service plan to be applied
	 * @param minutes - specifies the duration of the boost service plan in minutes 
	 */
	public void boostSubscriberServicePlan(String extId, String servicePlan, int minutes) throws SubscriberSmpClientException {

		try {
			// A single id is wrapped in a one-element array so single and batch boosts go through
			// the same helper call.
			String []extIds = {extId};

			SubscriberHelper helper = new SubscriberHelper();
			helper.boostSubscribersServicePlan(extIds, servicePlan, minutes);
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

	}

	/**
	 * Apply the service plan to given users for given duration
	 * @param extIds - an array of the subscriber external ids
	 * @param servicePlan - the service plan to be applied
	 * @param minutes - specifies the duration of the boost service plan in minutes 
	 */
	public void boostSubscribersServicePlan(String []extIds, String servicePlan, int minutes) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			// Batch boost passes the ids, plan name and duration in minutes straight to the
			// helper, with no checks on an empty array or a non-positive duration.
			helper.boostSubscribersServicePlan(extIds, servicePlan, minutes);
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

	}

	/**
	 * Boost the time quota of the given user
	 * @param extId - subscriber external id
	 * @param minutes - specifies the duration of the boost quota in minutes 
	 */
	public void boostSubscriberTimeQuota(String extId, int minutes) throws SubscriberSmpClientException {

		try {
			// Same one-element wrapping as boostSubscriberServicePlan; the helper only offers the
			// batch form.
			String []extIds = {extId};
			
			SubscriberHelper helper = new SubscriberHelper();
			helper.boostSubscribersTimeQuota(extIds,minutes);
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

	}

	/**
	 * Boost the time quota of the given users
	 * @param extIds - an array of the subscriber external ids
	 * @param minutes - specifies the duration of the boost quota in minutes 
	 */
	public void boostSubscribersTimeQuota(String[]extIds, int minutes)  throws SubscriberSmpClientException {
		try {
			SubscriberHelper helper = new SubscriberHelper();
			// Time quota boosts are given in minutes and passed through unchanged.
			helper.boostSubscribersTimeQuota(extIds,minutes);
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

	}

	/**
	 * Boost the volume quota of the given user
	 * @param extId - subscriber external id
	 * @param bytes - specifies the amount of the boost volume quota in bytes
	 */
	public void boostSubscriberVolumeQuota(String extId, long bytes) throws SubscriberSmpClientException {

		try {
			// Same one-element wrapping; the byte count is passed as a long unchanged.
			String []extIds = {extId};

			SubscriberHelper helper = new SubscriberHelper();
			helper.boostSubscribersVolumeQuota(extIds,bytes);
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

	}

	/**
	 * Boost the volume quota of the given users
	 * @param extIds - an array of the subscriber external ids
	 * @param bytes - specifies the amount of the boost volume quota in bytes
	 */
	public void boostSubscribersVolumeQuota(String[]extIds, long bytes)  throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			// Volume quota boosts are given in bytes as a long and passed through unchanged.
			helper.boostSubscribersVolumeQuota(extIds,bytes);
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

	}

	/**
	 * Add a new subscriber entry.  
	 * @param 	dto - subscriber entry
	 */
	public void addSubscriber(SubscriberEntity dto) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			helper.addSubscriber(dto);	
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

	}

	/**
	 * Add a new subscriber(s) entry.  
	 * @param 	dtos - array of subscriber objects
	 */
	public void addSubscribers(SubscriberEntity[] dtos)  throws SubscriberSmpClientException {
		try {
			
			SubscriberHelper helper = new SubscriberHelper();
			// The whole array goes to the helper in one call. How a failure partway through the
			// array is handled is up to the helper.
			helper.addSubscribers(dtos);
		}
		catch (Exception e) {
			throw createSubscriberWsExceptionForAdd(e);
		}

	}

	/**
	 * Delete a subscriber entry
	 * @param 	extId - External ID of the subscriber to be removed
	 */
	public void removeSubscriber(String extId) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			helper.removeSubscriber(extId);	
		}
		catch (Exception e) {
			// Remove, suspend, activate, modify, lookup and quarantine operations use
			// createSubscriberWsException, which maps dispatcher domain-not-supplied failures to a
			// not-found message.
			throw createSubscriberWsException(e);
		}
	}

	/**
	 * Delete subscriber(s) entries
	 * @param 	extIds - External IDs of the subscribers to be removed
	 */
	public void removeSubscribers(String[] extIds) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			// Batch removal is one helper call; any failure becomes a single
			// SubscriberSmpClientException for the whole batch.
			helper.removeSubscribers(extIds);
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}
	}

	/**
	 * Suspend a subscriber entry
	 * @param 	extId - External ID of the subscriber to be suspended
	 */
	public void suspendSubscriber(String extId) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			helper.suspendSubscriber(extId);
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}

	}

	/**
	 * Suspend subscriber(s) entries
	 * @param 	extIds - External IDs of the subscribers to be suspended
	 */
	public void suspendSubscribers(String[] extIds) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			helper.suspendSubscribers(extIds);
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}

	}

	/**
	 * Activate a subscriber entry
	 * @param 	extId - External ID of the subscriber to be activated
	 */
	public void activateSubscriber(String extId) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			helper.activateSubscriber(extId);
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}
	}

	/**
	 * Modify existing subscriber entry
	 * @param 	extId  - External ID of the subscriber to be modified
	 * @param 	serviceName - service plan name
	 */
	public void modifySubscriberService(String extId, String serviceName) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			helper.modifySubscriberService(extId,serviceName);	
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}

	}

	/**
	 * Modify existing subscriber entry
	 * @param 	extId  - External ID of the subscriber to be modified
	 * @param 	serviceName - service plan name
	 * @param 	domain - not used
	 */
	public void modifySubscriber(String extId, String serviceName, String domain) throws SubscriberSmpClientException {

		// The domain argument is ignored. This call is identical to modifySubscriberService(extId,
		// serviceName).
		try {
			SubscriberHelper helper = new SubscriberHelper();
			helper.modifySubscriberService(extId,serviceName);	
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}

	}

	/**
	 * Modify existing subscriber(s) entries
	 * @param 	dtos - array of subscriber objects
	 */
	public void modifySubscribers(SubscriberEntity[] dtos) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			helper.modifySubscribers(dtos);	
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}

	}

	/**
	 * Modify existing subscriber entry
	 * @param 	ipAddress  - ipAddress of the subscriber to be modified
	 * @param 	serviceName - service plan name
	 */
	public void modifySubscriberServiceByIp(String ipAddress, String serviceName) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			// The subscriber is addressed by IP address, not by external id. The address string is
			// passed to the helper unchanged.
			helper.modifySubscriberServiceByIp(ipAddress, serviceName);	
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}

	}


	/**
	 * Return the subscriber entry of the given user
	 * @param  subName - subscriber name
	 * @return SubscriberEntity - subscriber fields
	 */
	public SubscriberEntity getSubscriber(SubscriberName subName) throws SubscriberSmpClientException {

		SubscriberEntity ret;

		try {
			SubscriberHelper helper = new SubscriberHelper();
			ret = helper.getSubscriber(subName);	
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}

		return ret;
	}

	/**
	 * Return quota usage of the given user 
	 * @param  extId - subscriber external ID
	 * @return ArrayListOfSubscriberQuotaEntity - list of subscriber quota entities
	 */
	public ArrayListOfSubscriberQuotaEntity getSubscriberQuotaUsage(String extId) throws SubscriberSmpClientException {

		ArrayListOfSubscriberQuotaEntity ret;

		try {
			SubscriberHelper helper = new SubscriberHelper();
			ret = helper.getSubscriberQuotaUsage(extId);	
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}

		return ret;
	}
	/**
	 * Return subscriber name by IP address
	 * @param  ipAddress - IP address
	 * @return SubscriberName subscriber name
	 */
	public SubscriberName getSubscriberNameByIp(String ipAddress) throws SubscriberSmpClientException {

		SubscriberName ret;

		try {
			SubscriberHelper helper = new SubscriberHelper();
			// The IP string is passed to the helper unchanged, and its result is returned
			// unchanged.
			ret = helper.getSubscriberNameByIp(ipAddress);	
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}

		return ret;
	}
	/**
	 * Applies Quarantine parameters to the Subscriber  
	 * @param extId     - subscriber external ID
	 * @param servicePlan - new Service Plan for subscriber
	 */
	public void quarantineSubscriber(String extId, String servicePlan) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			// The service plan given here is passed to the helper together with the external id.
			helper.quarantineSubscriber(extId, servicePlan);	
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}

	}
	/**
	 * Applies Unquarantine parameters to the Subscriber  
	 * @param extId     - subscriber external ID
	 */
	public void unQuarantineSubscriber(String extId) throws SubscriberSmpClientException {

		try {
			SubscriberHelper helper = new SubscriberHelper();
			// Only the external id is passed; no service plan is given when lifting quarantine.
			helper.unQuarantineSubscriber(extId);	
		}
		catch (Exception e) {
			throw createSubscriberWsException(e);
		}

	}


	/**
	 * Based on Exception create the required Exception type
	 * @param e
	 * @return SubscriberSmpClientException
	 */
	private SubscriberSmpClientException createSubscriberWsExceptionForAdd(Exception e) {

		// The original exception is always kept as the cause, so the stack trace survives even
		// when the description is replaced.
		SubscriberSmpClientException swe = new SubscriberSmpClientException(e);

		String smpMsg = null;

		// Only a SubscriberHandlerException is unwrapped to its SMP message; any other exception,
		// including an SmpDispatcherException, keeps its own getMessage text. Callers using this
		// mapper therefore never see the "Subscriber not found in NX" text.
		if (e instanceof SubscriberHandlerException) {
			SubscriberHandlerException she = (SubscriberHandlerException) e;
			smpMsg = she.getSmpMessage();
		}
		else {
			// Non-handler exceptions use getMessage, which may be null, so the description can be
			// null.
			smpMsg = e.getMessage();
		}
		swe.setErrorDescription (smpMsg);

		return swe;

	}

	
	/**
	 * Based on Exception create the required Exception type
	 * @param e
	 * @return SubscriberSmpClientException
	 */
	private SubscriberSmpClientException createSubscriberWsException(Exception e) {

		// This mapper differs from createSubscriberWsExceptionForAdd only in the extra
		// SmpDispatcherException branch. Moving a method from one mapper to the other changes the
		// error text its callers see.
		SubscriberSmpClientException swe = new SubscriberSmpClientException(e);

		String smpMsg = null;

		if (e instanceof SubscriberHandlerException) {
			SubscriberHandlerException she = (SubscriberHandlerException) e;
			smpMsg = she.getSmpMessage();
		}
		else if (e instanceof SmpDispatcherException) {
			SmpDispatcherException sde = (SmpDispatcherException) e;
			// A dispatcher failure flagged as domain-not-supplied is reported as the subscriber
			// not being found in NX, not with the dispatcher's own message. Every other dispatcher
			// failure passes its message through unchanged.
			if (sde.isDomainNotSupplied()) {
				smpMsg = "Subscriber not found in NX";
			}
			else {
				smpMsg = e.getMessage();
			}
		}
		else {
			// As in the other mapper, a plain exception's getMessage becomes the description even
			// if it is null.
			smpMsg = e.getMessage();
		}
		swe.setErrorDescription (smpMsg);

		return swe;

	}

	/**
	 * Returns the monitor result for the request unchanged. Failures go through the same mapper as
	 * the lookup methods.
	 */
	public SubscriberMonitorResultDTO getSubscriberMonitorResult(
			SubscriberMonitorRequestDTO subscriberMonitorRequest ) throws SubscriberHandlerException{
		
		SubscriberMonitorResultDTO ret;
		try {
			SubscriberHelper helper = new SubscriberHelper();
			ret = helper.getSubscriberMonitorResult(subscriberMonitorRequest);	
		}
		catch (Exception e) {
			// The exception thrown here is built by createSubscriberWsException, so its
			// description follows the same rules as the other lookup methods.
			throw createSubscriberWsException(e);
		}

		return ret;
	}
}
