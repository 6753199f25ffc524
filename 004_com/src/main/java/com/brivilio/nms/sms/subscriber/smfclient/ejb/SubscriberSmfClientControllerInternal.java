/*
 * Local contract for subscriber operations. It covers subscriber counts, quota reset and boosts,
 * adding, removing, suspending, activating and modifying subscribers, lookups by name or IP
 * address, quarantine, status and monitoring queries, billing-cycle variants of service changes,
 * and installing or removing add-ons. Every method reports failure by throwing
 * SubscriberHandlerException. The remote interface extends this one, so any method added here is
 * also exposed remotely.
 */
package com.brivilio.nms.sms.subscriber.smfclient.ejb;

import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.dto.DetailedSubscriberStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorRequestDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorResultDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDataDTO;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberHandlerException;
import com.brivilio.nms.sms.subscriber.smfclient.dto.ArrayListOfSubscriberQuotaEntity;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;

import java.util.Collection;

import javax.ejb.Local;

@Local
public interface SubscriberSmfClientControllerInternal {

	Collection<SubscriberSessionDataDTO> getSubscriberSessionData(SubscriberName subscriberName) throws SubscriberHandlerException;

	/**
	 * The registered and logged-in counts each come in three forms: with no argument, or with a
	 * service plan name that, going by the method names, is matched against the current or the
	 * provisioned plan.
	 */
	Integer getRegisteredSubscribersCount() throws SubscriberHandlerException;
	Integer getRegisteredSubscribersByCurrentSPCount(String servicePlanName) throws SubscriberHandlerException;
	Integer getRegisteredSubscribersByProvisionedSPCount(String servicePlanName) throws SubscriberHandlerException;

	Integer getLoggedInSubscribersCount() throws SubscriberHandlerException;
	Integer getCountLoggedInSubscribersByCurrentServicePlan(String servicePlanName) throws SubscriberHandlerException;
	Integer getCountLoggedInSubscribersByProvisionedServicePlan(String servicePlanName) throws SubscriberHandlerException;

	void resetSubscriberQuota(String extId) throws SubscriberHandlerException;
	/**
	 * The boost methods act on a whole array of external ids at once, whereas resetSubscriberQuota
	 * takes a single id.
	 */
	void boostSubscribersServicePlan(String[] extIds, String servicePlanName, int extendByMin) throws SubscriberHandlerException;
	void boostSubscribersTimeQuota(String[] extIds, int ammountMin) throws SubscriberHandlerException;
	void boostSubscribersVolumeQuota(String[] extIds, long ammountKbyte) throws SubscriberHandlerException;

	/**
	 * Add, remove and suspend each have a single form and an array form; activation has only a
	 * single-id form.
	 */
	void addSubscriber(SubscriberEntity subscriberDTO) throws SubscriberHandlerException;
	void addSubscribers(SubscriberEntity[] subscribers) throws SubscriberHandlerException;
	void removeSubscriber(String extId) throws SubscriberHandlerException;
	void removeSubscribers(String[] extIds) throws SubscriberHandlerException;
	void suspendSubscriber(String extId) throws SubscriberHandlerException;
	void suspendSubscribers(String[] extIds) throws SubscriberHandlerException;
	void activateSubscriber(String extId) throws SubscriberHandlerException;

	void modifySubscriberService(String extId, String serviceName) throws SubscriberHandlerException;
	void modifySubscriber(String extId, String serviceName, String hostGroupName) throws SubscriberHandlerException;
	/**
	 * modifySubscribers takes whole SubscriberEntity objects, while the other modify methods take
	 * an id or IP address plus the new values.
	 */
	void modifySubscribers(SubscriberEntity[] subscribers) throws SubscriberHandlerException;
	void modifySubscriberServiceByIp(String ipAddress, String serviceName) throws SubscriberHandlerException;

	/**
	 * getSubscriber is keyed by SubscriberName, while quota usage and detailed status are keyed by
	 * external id; getSubscriberNameByIp turns an address into such a name.
	 */
	SubscriberEntity getSubscriber(SubscriberName subscriberName) throws SubscriberHandlerException;
	ArrayListOfSubscriberQuotaEntity getSubscriberQuotaUsage(String extId) throws SubscriberHandlerException;
	SubscriberName getSubscriberNameByIp(String ipAddress) throws SubscriberHandlerException;

	void quarantineSubscriber(String extId, String quarantineName) throws SubscriberHandlerException;
	void unQuarantineSubscriber(String extId) throws SubscriberHandlerException;
	DetailedSubscriberStatusDTO getDetailedSubscriberStatus(String extId) throws SubscriberHandlerException;
	SubscriberMonitorResultDTO getSubscriberMonitorResult(SubscriberMonitorRequestDTO subscriberMonitorRequestDTO) throws SubscriberHandlerException;

	/**
	 * Each Bc variant adds an int billing cycle day to the matching service change. The IP form
	 * also takes remarks, which the handler method of the same name does not accept.
	 */
	void modifySubscriberServiceBc(String extId, String serviceName, int bc) throws SubscriberHandlerException;

	void modifySubscriberServiceByIPBc(String ipAddress, String serviceName,
			String remarks, int bc) throws SubscriberHandlerException;

	void modifySubscriberBc(String extId, String serviceName, String domain, int bc) throws SubscriberHandlerException;
	
	/**
	 * Add-ons are installed or removed by service name across a batch of external ids.
	 */
	void installSubscribersAddOn(String[] extIds, String serviceName) throws SubscriberHandlerException;
	void removeSubscribersAddOn(String[] extIds, String serviceName) throws SubscriberHandlerException;
}
