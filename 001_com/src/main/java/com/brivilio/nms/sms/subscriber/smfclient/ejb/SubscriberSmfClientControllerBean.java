/*
 * Fans subscriber operations out to the SMP servers that hold each subscriber, building a fresh
 * SubscriberHandler per target address and call. Target addresses come from three places:
 * SmpDispatcher for a given subscriber name, the active SMP redundant units for system-wide counts
 * and single-SMP shortcuts, and the operational SMP devices for add-on management. Count queries
 * sum the per-SMP results and treat a failing SMP as zero. Batch operations group IDs or entities
 * by SMP address, keep calling the remaining SMPs after a failure, collect failure text in a
 * StringBuilder and throw one SubscriberHandlerException at the end. Single-subscriber writes log
 * per-SMP failures without raising them, while reads use only the first address found.
 */
package com.brivilio.nms.sms.subscriber.smfclient.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.monitor.client.MonitorHelper;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.RegularMonitorRequestDTO;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.ejb.RoutingMapEntity;
import com.brivilio.nms.sms.subscriber.dto.DetailedSubscriberStatusDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorRequestDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberMonitorResultDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberSessionDataDTO;
import com.brivilio.nms.sms.subscriber.smfclient.Exception.SubscriberHandlerException;
import com.brivilio.nms.sms.subscriber.smfclient.dto.ArrayListOfSubscriberQuotaEntity;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.nms.sms.subscriber.smfclient.handler.SmpDispatcher;
import com.brivilio.nms.sms.subscriber.smfclient.handler.SubscriberHandler;
import com.brivilio.nms.sms.subscriber.smfclient.handler.common.SimpleSubscriberHandler;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberConverter;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;

import org.apache.commons.collections.MultiHashMap;

/**
 * Holds no per-call state beyond the two string constants; every method creates its helpers and
 * handlers locally, so calls do not share data through the bean.
 */
@Stateless
public class SubscriberSmfClientControllerBean implements SubscriberSmfClientController,
		SubscriberSmfClientControllerInternal {

	/**
	 * Starting text of the error builders; the batch methods throw only when the built text
	 * differs from it.
	 */
	private static final String EMPTY = "";

	/**
	 * Prefix for per-SMP error text, giving messages of the form SMP: followed by the address, a
	 * colon and the exception message.
	 */
	private static final String SMP = "SMP:";

	/**
	 * Resolves the subscriber's SMP addresses and queries only the first; with no addresses the
	 * loop body never runs and null is returned.
	 */
	@Override
	public DetailedSubscriberStatusDTO getDetailedSubscriberStatus(String externalId) throws SubscriberHandlerException {
		SubscriberHandler handler = null;
		DetailedSubscriberStatusDTO detailedSubscriberStatusDTO = null;

		try {
			Collection<String> smpIpAddresses = getIpAddresses(externalId, null);
			for (String str : smpIpAddresses) {

				handler = new SubscriberHandler(str);
				detailedSubscriberStatusDTO = handler.getDetailedSubscriberStatus(externalId);

				// The break means later addresses are never consulted, even when the first one
				// returns null.
				break;
			}
		} catch (SubscriberHandlerException e) {
			// Handler exceptions pass through unchanged so their message is kept, while any other
			// exception below is wrapped with the external ID in its text.
			throw e;

		} catch (Exception e) {
			String errMsg = "Error in getSubscriber() " + externalId;
			throw new SubscriberHandlerException(errMsg, e);
		}

		return detailedSubscriberStatusDTO;
	}

	/**
	 * 
	 * @return Integer
	 */
	@Override
	public Integer getRegisteredSubscribersCount() throws SubscriberHandlerException {

		// Sums one count per active SMP unit address from getAllSMPUnitIps. For example, SMPs
		// returning 10, failing, and returning 5 give 15, with the failure logged.
		Integer ret = 0;
		Integer add = 0;
		SubscriberHandler handler = null;

		Collection<String> coll = getAllSMPUnitIps();

		for (String ip : coll) {
			try {
				handler = new SubscriberHandler(ip);
				add = handler.getRegisteredSubscribersCount();
			} catch (Exception ex) {
				// A failing SMP contributes zero instead of aborting, so the total covers only the
				// SMPs that answered.
				add = 0;
				String err = SMP + ip + ":" + ex.getMessage();
				LogUtils.error(this.getClass(), err);
			}

			ret = ret + add;
		}

		return ret;

	}// getRegisteredSubscribersCount()

	/**
	 * 
	 * @return Integer
	 */
	@Override
	public Integer getRegisteredSubscribersByCurrentSPCount(String servicePlanName) throws SubscriberHandlerException {

		// Same per-SMP summing as the total count, with servicePlanName passed to every SMP so
		// each returns its own count for the current plan.
		Integer ret = 0;
		Integer add = 0;
		SubscriberHandler handler = null;

		Collection<String> coll = getAllSMPUnitIps();

		for (String ip : coll) {
			try {
				handler = new SubscriberHandler(ip);
				add = handler.getRegisteredSubscribersByCurrentSPCount(servicePlanName);
			} catch (Exception ex) {
				add = 0;
				String err = SMP + ip + ":" + ex.getMessage();
				LogUtils.error(this.getClass(), err);
			}

			ret = ret + add;
		}

		return ret;

	}// getRegisteredSubscribersByCurrentSPCount()

	/**
	 * 
	 * @return Integer
	 */
	@Override
	public Integer getRegisteredSubscribersByProvisionedSPCount(String servicePlanName) throws SubscriberHandlerException {

		// Same summing loop, asking every SMP for subscribers counted by provisioned plan instead
		// of current plan.
		Integer ret = 0;
		Integer add = 0;
		SubscriberHandler handler = null;

		Collection<String> coll = getAllSMPUnitIps();

		for (String ip : coll) {
			try {
				handler = new SubscriberHandler(ip);
				add = handler.getRegisteredSubscribersByProvisionedSPCount(servicePlanName);
			} catch (Exception ex) {
				add = 0;
				String err = SMP + ip + ":" + ex.getMessage();
				LogUtils.error(this.getClass(), err);
			}

			ret = ret + add;
		}

		return ret;

	}// getRegisteredSubscribersByProvisionedSPCount()

	/**
	 * 
	 * @return Integer
	 */
	@Override
	public Integer getLoggedInSubscribersCount() throws SubscriberHandlerException {

		// Sums the logged-in counts of all active SMP unit addresses; an SMP that throws adds zero
		// and is logged.
		Integer ret = 0;
		Integer add = 0;
		SubscriberHandler handler = null;

		Collection<String> coll = getAllSMPUnitIps();

		for (String ip : coll) {
			try {
				handler = new SubscriberHandler(ip);
				add = handler.getLoggedInSubscribersCount();
			} catch (Exception ex) {
				add = 0;
				String err = SMP + ip + ":" + ex.getMessage();
				LogUtils.error(this.getClass(), err);
			}
			ret = ret + add;
		}

		return ret;

	}// getLoggedInSubscribersCount()

	/**
	 * Count Of Logged In Subscribers By Current Service Plan
	 * 
	 * @return Integer
	 */
	@Override
	public Integer getCountLoggedInSubscribersByCurrentServicePlan(String servicePlanName) throws SubscriberHandlerException {

		// Summing loop as above, passing the service plan name to each SMP for the logged-in count
		// by current plan.
		Integer ret = 0;
		Integer add = 0;
		SubscriberHandler handler = null;

		Collection<String> coll = getAllSMPUnitIps();

		for (String ip : coll) {
			try {
				handler = new SubscriberHandler(ip);
				add = handler.getCountLoggedInSubscribersByCurrentServicePlan(servicePlanName);
			} catch (Exception ex) {
				add = 0;
				String err = SMP + ip + ":" + ex.getMessage();
				LogUtils.error(this.getClass(), err);
			}

			ret = ret + add;
		}

		return ret;

	}// getCountLoggedInSubscribersByCurrentServicePlan()

	/**
	 * Count Of Logged In Subscribers By Provisioned Service Plan
	 * 
	 * @return Integer
	 */
	@Override
	public Integer getCountLoggedInSubscribersByProvisionedServicePlan(String servicePlanName) throws SubscriberHandlerException {

		// Summing loop as above, passing the service plan name to each SMP for the logged-in count
		// by provisioned plan.
		Integer ret = 0;
		Integer add = 0;
		SubscriberHandler handler = null;

		Collection<String> coll = getAllSMPUnitIps();

		for (String ip : coll) {
			try {
				handler = new SubscriberHandler(ip);
				add = handler.getCountLoggedInSubscribersByProvisionedServicePlan(servicePlanName);
			} catch (Exception ex) {
				add = 0;
				String err = SMP + ip + ":" + ex.getMessage();
				LogUtils.error(this.getClass(), err);
			}

			ret = ret + add;
		}

		return ret;

	}// getCountLoggedInSubscribersByProvisionedServicePlan()

	/**
	 * Reset subscriber quota
	 */
	@Override
	public void resetSubscriberQuota(String extId) throws SubscriberHandlerException {

		SubscriberHandler handler = null;

		// Builds the dispatcher directly with a null routing map name, which matches what
		// getIpAddresses does, but without its debug listing of the addresses.
		SmpDispatcher dis = new SmpDispatcher(new SubscriberName(extId), null);
		Collection<String> coll = dis.getSMPIpAddresses();

		for (String ip : coll) {
			LogUtils.debug(this.getClass(), "Reset quota for subscriber " + extId + " on SMP: " + ip);
			try {
				handler = new SubscriberHandler(ip);
				handler.resetSubscriberQuota(extId);
			} catch (Exception ex) {
				String err = "Failed to reset quota for subscriber " + extId + " on SMP: " + ip + ":" + ex.getMessage();
				LogUtils.error(this.getClass(), err, ex);
			}
		}

	}// reset subscriber quota

	/**
	 * Boost Subscribers Service Plan
	 */
	@Override
	public void boostSubscribersServicePlan(String[] extIds, String servicePlan, int minutes) throws SubscriberHandlerException {

		// The builder is shared with fillIpToIdMap, which may first write a note about IDs with no
		// SMP, so that note and any per-SMP errors end up in one exception.
		StringBuilder sb = new StringBuilder(EMPTY);
		SubscriberHandler handler;

		try {

			// Each IP key maps to the collection of external IDs routed to it, so each SMP
			// receives one batched call instead of one call per subscriber.
			Map ipToExtId = fillIpToIdMap(extIds, sb);
			Set keys = ipToExtId.keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext()) {

				String ip = (String) iter.next();
				Collection<String> extIdListPerIp = (Collection<String>) ipToExtId.get(ip);
				// Skips keys whose collection is missing or empty, so an SMP is never called with
				// an empty array.
				if (extIdListPerIp == null || extIdListPerIp.size() <= 0) {
					continue;
				}

				// Convert Collection to array of Strings
				String[] theArray = new String[extIdListPerIp.size()];
				extIdListPerIp.toArray(theArray);

				try {
					handler = new SubscriberHandler(ip);
					handler.boostSubscribersServicePlan(theArray, servicePlan, minutes);
				} catch (Exception e) {
					sb.append("[").append("SMP:").append(ip).append(":").append(e.getMessage()).append("]");
					String err = SMP + ip + ":" + e.getMessage();
					LogUtils.error(this.getClass(), err);
				}

			}// while

			
		} catch (Exception e) {
			// Wraps anything thrown outside the per-SMP try, such as from the grouping or
			// iteration, so callers see only SubscriberHandlerException.
			SubscriberHandlerException se = new SubscriberHandlerException(e);
			throw se;
		}

		
		String errMsg = sb.toString();
		
		// Thrown after every SMP has been tried. For example, a failure on two SMPs yields one
		// message containing both bracketed entries in iteration order.
		if (!EMPTY.equals(errMsg) ){
			throw new SubscriberHandlerException(errMsg);
		}//if
		
	}// Boost Subscribers Service Plan

	/**
	 * Boost Subscribers Time Quota
	 */
	@Override
	public void boostSubscribersTimeQuota(String[] extIds, int minutes) throws SubscriberHandlerException {

		// Same grouping, per-SMP dispatch and deferred error reporting as the service plan boost,
		// passing only the minutes to each SMP.
		StringBuilder sb = new StringBuilder(EMPTY);
		SubscriberHandler handler;
		try {

			Map ipToExtId = fillIpToIdMap(extIds, sb);
			Set keys = ipToExtId.keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext()) {

				String ip = (String) iter.next();
				Collection<String> extIdListPerIp = (Collection<String>) ipToExtId.get(ip);
				if (extIdListPerIp == null || extIdListPerIp.size() <= 0) {
					continue;
				}

				// Convert Collection to array of Strings
				String[] theArray = new String[extIdListPerIp.size()];
				extIdListPerIp.toArray(theArray);

				try {
					handler = new SubscriberHandler(ip);
					handler.boostSubscribersTimeQuota(theArray, minutes);
				} catch (Exception e) {
					sb.append("[").append("SMP:").append(ip).append(":").append(e.getMessage()).append("]");
					String err = SMP + ip + ":" + e.getMessage();
					LogUtils.error(this.getClass(), err);

				}

			}// while

			
		} catch (Exception e) {
			SubscriberHandlerException se = new SubscriberHandlerException(e);
			throw se;
		}
		
		
		String errMsg = sb.toString();
		
		if (!EMPTY.equals(errMsg) ){
			throw new SubscriberHandlerException(errMsg);
		}//if
		
	}// Boost Subscribers Time Quota

	/**
	 * Boost Subscribers Volume Quota
	 */
	@Override
	public void boostSubscribersVolumeQuota(String[] extIds, long bytes) throws SubscriberHandlerException {
		// Same grouping and deferred error flow as the other boosts; bytes is a long so the volume
		// can exceed the int range.
		StringBuilder sb = new StringBuilder(EMPTY);
		SubscriberHandler handler;
		try {

			Map ipToExtId = fillIpToIdMap(extIds, sb);
			Set keys = ipToExtId.keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext()) {

				String ip = (String) iter.next();
				Collection<String> extIdListPerIp = (Collection<String>) ipToExtId.get(ip);
				if (extIdListPerIp == null || extIdListPerIp.size() <= 0) {
					continue;
				}

				// Convert Collection to array of Strings
				String[] theArray = new String[extIdListPerIp.size()];
				extIdListPerIp.toArray(theArray);

				try {
					handler = new SubscriberHandler(ip);
					handler.boostSubscribersVolumeQuota(theArray, bytes);
				} catch (Exception e) {
					sb.append("[").append("SMP:").append(ip).append(":").append(e.getMessage()).append("]");
					String err = SMP + ip + ":" + e.getMessage();
					LogUtils.error(this.getClass(), err);

				}

			}// while

			
		} catch (Exception e) {
			SubscriberHandlerException se = new SubscriberHandlerException(e);
			throw se;
		}
		
		
		String errMsg = sb.toString();
		
		if (!EMPTY.equals(errMsg) ){
			throw new SubscriberHandlerException(errMsg);
		}//if
		
	}// Boost Subscribers Volume Quota

	/**
	 * Groups the external IDs by the SMP IP addresses they belong to.
	 * 
	 * @param extIds
	 * @param errorMsg receives the external IDs for which no SMP was found
	 * @return map of SMP IP address to external IDs
	 */
	private Map fillIpToIdMap(String[] extIds, StringBuilder errorMsg) {

		// Works in two passes: first each ID is resolved and added under every returned address,
		// then the IDs that could not be resolved are joined into one note.
		Collection<String> smpIpAddresses;
		// MultiHashMap
		MultiHashMap map = new MultiHashMap();
		// Collects failing IDs as a comma-terminated list so the trailing comma can be dropped
		// once at the end.
		String wrongIDs = EMPTY;
		for (String extId : extIds) {

			try {
				smpIpAddresses = getIpAddresses(extId, null);
				for (String ip : smpIpAddresses) {
					// An ID that resolves to several addresses is added under each of them, so it
					// is sent to every one of those SMPs.
					map.put(ip, extId);
				}
			} catch (Exception e) {
				LogUtils.debug(this.getClass(), "Not found smp IP addresses for external ID: " + extId);
				// A lookup failure affects only this ID; the remaining IDs are still grouped.
				wrongIDs = wrongIDs + extId + ",";
			}
		}

		if (!EMPTY.equals(wrongIDs)) {
			// Drops the trailing comma, so failures for "a" and "b" turn "a,b," into "a,b" before
			// it is put in the message.
			wrongIDs = wrongIDs.substring(0, wrongIDs.length() - 1);
			errorMsg.append("Not found smp IP addresses for external IDs: " + wrongIDs + ". ");
		}

		return map;

	}

	/**
	 * addSubscriber
	 */
	@Override
	public void addSubscriber(SubscriberEntity dto) throws SubscriberHandlerException {

		SubscriberHandler handler = null;
		// Sends the entity to the SMP of its routing map's redundant unit rather than to a
		// dispatcher lookup by external ID.
		SubscriberEntity subscriberDTO = dto;
		
		// Computed once per call; the handler receives the flag to know whether the environment is
		// of the IP domain type.
		int subscriberEnvironment = SubscriberUtils.getSubscriberEnvironment();
		boolean isIpDomainEnv = subscriberEnvironment == SubscriberUtils.DOMAIN_TYPE_IP;
		String smpIP = null;
		
		NetworkDomainHelper domainHelper = new NetworkDomainHelper();
		// The routing map and unit lookups sit outside the try, so their exceptions reach the
		// caller, while a failure of the SMP call itself is only logged.
		RoutingMapEntity routingMapEntity = domainHelper.getRoutingMapByName(subscriberDTO.getRoutingMapName());
		RedundantHelper redundantHelper = new RedundantHelper();
		RedundantUnitDTO redundantUnit = redundantHelper.getRedundantUnitByPrimaryKey(routingMapEntity.getUnitId());
		// Yields null unless the unit is an active SMP unit with a resolvable address; the handler
		// is then built with that null.
		smpIP = getSMPGroupIPAddress(redundantUnit);

		LogUtils.debug(this.getClass(), "Add subscriber " + subscriberDTO.getExtId() + " on SMP: " + smpIP);
		try {
			handler = new SubscriberHandler(smpIP);
			handler.addSubscriber(subscriberDTO, isIpDomainEnv);
		} catch (Exception e) {
			// Logs the failure with its stack trace and returns normally, so the caller receives
			// no error from this path.
			LogUtils.error(this.getClass(), "Failed to add subscriber " + subscriberDTO.getExtId() + " on SMP: " + smpIP + ", errorMsg: " + e.getMessage(), e);
		}//catch

	}// addSubscriber



	/**
	 * Picks one address for a single redundant unit, using the same order of choices as
	 * getAllSMPUnitIps, but resolving single devices through getDeviceIpById.
	 */
	private String getSMPGroupIPAddress(RedundantUnitDTO unitDTO){
		DeviceHelper deviceHelper = new DeviceHelper();
		RedundantHelper redundantHelper = new RedundantHelper();

		// Only SMP-type units that RedundantHelper reports as active qualify; any other unit falls
		// through to the final null.
		if(RedundantUnitType.SMP.getId() == unitDTO.getType().intValue() && redundantHelper.isRedundantUnitActive(unitDTO)) {
			// A configured virtual address is preferred over any device address.
			if(unitDTO.getVipNetAddr() != null){
				return unitDTO.getVipNetAddr();
			}

			Collection<RedundantToDeviceDTO> redundantToDeviceDTOCollection = unitDTO.getUnitToDevices();
			// For a unit of exactly two devices the address of the collector the topology reports
			// as active is used; when none is reported, null is returned after a warning.
			if(redundantToDeviceDTOCollection.size() == 2){
				TopologyHelper topologyHelper = new TopologyHelper();
				CollectorTopologyDTO topologyCollector = topologyHelper.getActiveTopologyCollector(unitDTO);
				if(topologyCollector != null){
					return topologyCollector.getNetAddress();
				}else{
					LogUtils.warn(this.getClass(), "VIP does not exist for redundant unit: " + unitDTO);
					return null;
				}
			}else{
				// For any other device count the first device's address is used; the unit is
				// expected to hold at least one device, since next() on an empty collection throws
				// NoSuchElementException.
				RedundantToDeviceDTO redundantToDeviceDTO = redundantToDeviceDTOCollection.iterator().next();
				return deviceHelper.getDeviceIpById(redundantToDeviceDTO.getDeviceId());
			}
		}

		return null;
	}


	/**
	 * addSubscribers
	 * 
	 * @param dtos
	 */
	@Override
	public void addSubscribers(SubscriberEntity[] dtos) throws SubscriberHandlerException {

		// With a single active SMP unit address the whole batch goes there unsplit; otherwise
		// entities are grouped per SMP and sent as one batch per address.
		StringBuilder sb = new StringBuilder(EMPTY);
		
		int subscriberEnvironment = SubscriberUtils.getSubscriberEnvironment();
		boolean isIpDomainEnv = subscriberEnvironment == SubscriberUtils.DOMAIN_TYPE_IP;
		Collection<String> ips = getAllSMPUnitIps();
		// This shortcut skips the per-subscriber dispatcher lookups that splitPerSMP would make.
		if (ips.size() == 1) {
			SubscriberHandler handler;
			String ip = ips.iterator().next();
			try {
				handler = new SubscriberHandler(ip);
				handler.addSubscribers(dtos,isIpDomainEnv);
			} catch (Exception e) {
				sb.append("[").append("SMP:").append(ip).append(":").append(e.getMessage()).append("]");
				String err = SMP + ip + ":" + e.getMessage();
				LogUtils.error(this.getClass(), err);
			}
			String errMsg = sb.toString();
			if (!EMPTY.equals(errMsg)) {
				throw new SubscriberHandlerException(errMsg);
			}
			return;
		}

		// Grouping uses both the external ID and the routing map name of each entity, so entities
		// can go to different SMPs by domain.
		Map splitMap = splitPerSMP(dtos);
		Set splitMapKeys = splitMap.keySet();
		Iterator splitMapKeysIter = splitMapKeys.iterator();
		while (splitMapKeysIter.hasNext()) {
			String ipStr = (String)splitMapKeysIter.next();
			Collection<SubscriberEntity> subscriberPerSmpList = (Collection<SubscriberEntity>)splitMap.get(ipStr);
			// Only non-empty groups are sent; a failure is recorded and the remaining groups are
			// still tried before the final throw.
			if(subscriberPerSmpList != null && subscriberPerSmpList.size() > 0){
				// Convert Collection to array of Subscribers
				SubscriberEntity[] theArray = new SubscriberEntity[subscriberPerSmpList.size()];
				subscriberPerSmpList.toArray(theArray);

				try {
					SubscriberHandler handler;
					handler = new SubscriberHandler(ipStr);
					handler.addSubscribers(theArray, isIpDomainEnv);
				} catch (Exception e) {
					sb.append(ipStr).append(":").append(e.getMessage()).append("]");
					String err = SMP + ipStr + ":" + e.getMessage();
					LogUtils.error(this.getClass(), err);
				}
			}
		}//while

		String errMsg = sb.toString();
		if (!EMPTY.equals(errMsg)) {
			throw new SubscriberHandlerException(errMsg);
		}

	}// addSubscribers

	// Groups the subscribers by the SMP IP addresses they belong to.
	private Map splitPerSMP(SubscriberEntity[] dtos) {
		// MultiHashMap
		MultiHashMap map = new MultiHashMap();
		Collection<String> smpIpAddresses;
		for (SubscriberEntity subscriberDTO : dtos) {
			// There is no try here, so a lookup failure for any entity ends the grouping and
			// propagates out of addSubscribers or modifySubscribers without being wrapped.
			smpIpAddresses = getIpAddresses(subscriberDTO.getExtId(), subscriberDTO.getRoutingMapName());
			for (String ip : smpIpAddresses) {
				// An entity resolved to several addresses is placed in each address's group.
				map.put(ip, subscriberDTO);
			}
		}

		return map;
	}// splitPerSMP(...)

	/**
	 * @param extId
	 */
	@Override
	public void removeSubscriber(String extId) throws SubscriberHandlerException {

		SubscriberHandler handler = null;

		// The address lookup is outside the per-SMP try, so its exceptions reach the caller, while
		// per-SMP removal failures are only logged.
		Collection<String> smpIpAddresses = getIpAddresses(extId, null);
		for (String smpIP : smpIpAddresses) {
			LogUtils.debug(this.getClass(), "Remove subscriber " + extId + " on SMP: " + smpIP);
			try {
				handler = new SubscriberHandler(smpIP);
				handler.removeSubscriber(extId);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "Failed to remove subscriber " + extId + " on SMP: " + smpIP + ", errorMsg: " + e.getMessage(),
						e);
			}
		}

	}// removeSubscriber

	/**
	 * removeSubscribers
	 * 
	 * @param extIds
	 */
	@Override
	public void removeSubscribers(String[] extIds) throws SubscriberHandlerException {
		// Follows the addSubscribers pattern: one unsplit call when there is a single active SMP
		// unit address, otherwise grouping by ID through fillIpToIdMap.
		StringBuilder sb = new StringBuilder(EMPTY);
		Collection<String> ips = getAllSMPUnitIps();
		// In this shortcut the IDs are not resolved at all, so IDs without a dispatcher match are
		// still sent and no not-found note is produced.
		if (ips.size() == 1) {
			SubscriberHandler handler;
			String ip = ips.iterator().next();
			try {
				handler = new SubscriberHandler(ip);
				handler.removeSubscribers(extIds);
			} catch (Exception e) {
				sb.append("[").append("SMP:").append(ip).append(":").append(e.getMessage()).append("]");
				String err = SMP + ip + ":" + e.getMessage();
				LogUtils.error(this.getClass(), err);
			}
			String errMsg = sb.toString();
			if (!EMPTY.equals(errMsg)) {
				throw new SubscriberHandlerException(errMsg);
			}
			return;
		}


		try {
			// From here on, unresolved IDs add a note to the builder, so the call ends in an
			// exception even when every SMP call succeeds.
			Map ipToExtId = fillIpToIdMap(extIds, sb);
			Set keys = ipToExtId.keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext()) {

				String ip = (String) iter.next();
				Collection<String> extIdListPerIp = (Collection<String>) ipToExtId.get(ip);
				if (extIdListPerIp == null || extIdListPerIp.size() <= 0) {
					continue;
				}

				// Convert Collection to array of Strings
				String[] theArray = new String[extIdListPerIp.size()];
				extIdListPerIp.toArray(theArray);

				try {
					SubscriberHandler handler;
					handler = new SubscriberHandler(ip);
					handler.removeSubscribers(theArray);
				} catch (Exception e) {
					sb.append("[").append("SMP:").append(ip).append(":").append(e.getMessage()).append("]");
					String err = SMP + ip + ":" + e.getMessage();
					LogUtils.error(this.getClass(), err);
				}

			}// while


		} catch (Exception e) {
			SubscriberHandlerException se = new SubscriberHandlerException(e);
			throw se;
		}


		String errMsg = sb.toString();

		if (!EMPTY.equals(errMsg) ){
			throw new SubscriberHandlerException(errMsg);
		}//if

	}// removeSubscribers

	/**
	 * suspendSubscriber
	 * 
	 * @param extId
	 */
	@Override
	public void suspendSubscriber(String extId) throws SubscriberHandlerException {
		SubscriberHandler handler = null;

		// Suspends on every resolved address; each failure is logged with its stack trace and
		// never raised.
		Collection<String> smpIpAddresses = getIpAddresses(extId, null);
		for (String smpIP : smpIpAddresses) {
			LogUtils.debug(this.getClass(), "Suspend subscriber " + extId + " on SMP: " + smpIP);
			try {
				handler = new SubscriberHandler(smpIP);
				handler.suspendSubscriber(extId);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "Failed to suspend subscriber " + extId + " on SMP: " + smpIP + ", errorMsg: "
						+ e.getMessage(), e);
			}
		}

	}// suspendSubscriber

	/**
	 * suspendSubscribers
	 * 
	 * @param extIds
	 */
	@Override
	public void suspendSubscribers(String[] extIds) throws SubscriberHandlerException {

		StringBuilder sb = new StringBuilder(EMPTY);

		// Same single-SMP shortcut and grouped fallback as removeSubscribers, with
		// suspendSubscribers as the per-SMP call.
		Collection<String> ips = getAllSMPUnitIps();
		if (ips.size() == 1) {
			SubscriberHandler handler;
			String ip = ips.iterator().next();
			try {
				handler = new SubscriberHandler(ip);
				handler.suspendSubscribers(extIds);
			} catch (Exception e) {
				sb.append("[").append("SMP:").append(ip).append(":").append(e.getMessage()).append("]");
				String err = SMP + ip + ":" + e.getMessage();
				LogUtils.error(this.getClass(), err);
			}
			// This path returns after logging and reporting any failure.
			String errMsg = sb.toString();
			if (!EMPTY.equals(errMsg)) {
				throw new SubscriberHandlerException(errMsg);
			}
			return;
		}

		try {

			// IDs without resolved addresses end up in the builder through fillIpToIdMap and cause
			// the final throw.
			Map ipToExtId = fillIpToIdMap(extIds, sb);
			Set keys = ipToExtId.keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext()) {

				String ip = (String) iter.next();
				Collection<String> extIdListPerIp = (Collection<String>) ipToExtId.get(ip);
				if (extIdListPerIp == null || extIdListPerIp.size() <= 0) {
					continue;
				}

				// Convert Collection to array of Strings
				String[] theArray = new String[extIdListPerIp.size()];
				extIdListPerIp.toArray(theArray);

				try {
					SubscriberHandler handler;
					handler = new SubscriberHandler(ip);
					handler.suspendSubscribers(theArray);
				} catch (Exception e) {
					sb.append("[").append("SMP:").append(ip).append(":").append(e.getMessage()).append("]");
					String err = SMP + ip + ":" + e.getMessage();
					LogUtils.error(this.getClass(), err);
				}

			}// while

		} catch (Exception e) {
			SubscriberHandlerException se = new SubscriberHandlerException(e);
			throw se;
		}




		String errMsg = sb.toString();

		if (!EMPTY.equals(errMsg) ){
			throw new SubscriberHandlerException(errMsg);
		}//if




	}// suspendSubscribers

	/**
	 * activateSubscriber
	 * 
	 * @param extId
	 */
	@Override
	public void activateSubscriber(String extId) throws SubscriberHandlerException {
		SubscriberHandler handler = null;
		// Activates on every resolved address; failures are logged per SMP and the method returns
		// normally.
		Collection<String> smpIpAddresses = getIpAddresses(extId, null);
		for (String smpIP : smpIpAddresses) {
			LogUtils.debug(this.getClass(), "Activate subscriber " + extId + " on SMP: " + smpIP);
			try {
				handler = new SubscriberHandler(smpIP);
				handler.activateSubscriber(extId);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "Failed to activate subscriber " + extId + " on SMP: " + smpIP + ", errorMsg: " + e.getMessage(),
						e);
			}
		}

	}// activateSubscriber

	/**
	 * 
	 * modifySubscriberService
	 * 
	 */
	@Override
	public void modifySubscriberService(String extId, String serviceName) throws SubscriberHandlerException {
		SubscriberHandler handler = null;
		// Applies the service change on every resolved address, logging each failure without
		// raising it.
		Collection<String> smpIpAddresses = getIpAddresses(extId, null);

		for (String smpIP : smpIpAddresses) {
			LogUtils.debug(this.getClass(), "Modify Subscriber Service for subscriber: " + extId + " and service: " + serviceName + " on SMP: " + smpIP);
			try {
				handler = new SubscriberHandler(smpIP);
				handler.modifySubscriberService(extId, serviceName);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "Failed to modify subscriber service " + extId + " on SMP: " + smpIP + ", errorMsg: " + e.getMessage(),
						e);
			}
		}

	}// modifySubscriberService

	/**
	 * Same per-address loop as modifySubscriberService, also passing the domain to each SMP.
	 */
	@Override
	public void modifySubscriber(String extId, String serviceName,String domain) throws SubscriberHandlerException{
		SubscriberHandler handler = null;
		Collection<String> smpIpAddresses = getIpAddresses(extId, null);
		for (String smpIP : smpIpAddresses) {
			LogUtils.debug(this.getClass(), "Modify subscriber: " + extId + " with service: " + serviceName + " and domain: " + domain  + " on SMP: " + smpIP);
			try {
				handler = new SubscriberHandler(smpIP);
				handler.modifySubscriber(extId, serviceName, domain);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "Failed to modify subscriber " + extId + " on SMP: " + smpIP + ", errorMsg: " + e.getMessage(),
						e);
			}
		}
	}

	/**
	 * modifySubscribers
	 * 
	 * @param dtos
	 */
	@Override
	public void modifySubscribers(SubscriberEntity[] dtos) throws SubscriberHandlerException {
		// Same structure as addSubscribers: a single unsplit call for one active SMP unit address,
		// otherwise per-SMP batches from splitPerSMP, with errors collected and thrown at the end.
		int subscriberEnvironment = SubscriberUtils.getSubscriberEnvironment();
		boolean isIpDomainEnv = subscriberEnvironment == SubscriberUtils.DOMAIN_TYPE_IP;

		StringBuilder sb = new StringBuilder(EMPTY);

		Collection<String> ips = getAllSMPUnitIps();
		if (ips.size() == 1){
			SubscriberHandler handler;
			String ip = ips.iterator().next();
			try {
				handler = new SubscriberHandler(ip);
				handler.modifySubscribers(dtos, isIpDomainEnv);
			} catch (Exception e) {
				sb.append("[").append("SMP:").append(ip).append(":").append(e.getMessage()).append("]");
				String err = SMP + ip + ":" + e.getMessage();
				LogUtils.error(this.getClass(), err);
			}
			String errMsg = sb.toString();
			if (!EMPTY.equals(errMsg)) {
				throw new SubscriberHandlerException(errMsg);
			}
			return;
		}

		// Grouping goes through the entities' routing map names, as in addSubscribers.
		Map splitMap = splitPerSMP(dtos);
		Set splitMapKeys = splitMap.keySet();
		Iterator splitMapKeysIter = splitMapKeys.iterator();
		while (splitMapKeysIter.hasNext()) {
			String ipStr = (String)splitMapKeysIter.next();
			Collection<SubscriberEntity> subscriberPerSmpList = (Collection<SubscriberEntity>)splitMap.get(ipStr);
			if(subscriberPerSmpList != null && subscriberPerSmpList.size() > 0){
				// Convert Collection to array of Subscribers
				SubscriberEntity[] theArray = new SubscriberEntity[subscriberPerSmpList.size()];
				subscriberPerSmpList.toArray(theArray);

				try {
					SubscriberHandler handler;
					handler = new SubscriberHandler(ipStr);
					handler.modifySubscribers(theArray, isIpDomainEnv);
				} catch (Exception e) {
					sb.append(ipStr).append(":").append(e.getMessage()).append("]");
					String err = SMP + ipStr + ":" + e.getMessage();
					LogUtils.error(this.getClass(), err);
				}
			}
		}//while



		String errMsg = sb.toString();

		if (!EMPTY.equals(errMsg) ){
			throw new SubscriberHandlerException(errMsg);
		}//if

	}// modifySubscribers

	/**
	 * Modifies the service of the subscriber with the given IP address on the first active SMP.
	 */
	@Override
	public void modifySubscriberServiceByIp(String subscriberIpAddress, String serviceName) throws SubscriberHandlerException {

		// Targets a subscriber by its IP address, so the owning SMP is unknown and the topology's
		// SMF entries are tried in order until one call completes.
		try {
			boolean success = false;
			DeviceHelper dh = new DeviceHelper();
			TopologyHelper th = new TopologyHelper();
			Collection<Object[]> smps = th.getLightTopologySMFsEntries();
			for (Object[] smp : smps) {

				// Each topology entry carries the device ID at index 0 and its operation status at
				// index 1, both as Integer.
				Integer deviceId = (Integer) smp[0];
				Integer opr = (Integer) smp[1];
				String ip = dh.getDeviceNetAddrById(deviceId);

				// Devices whose status is OFF or UNKNOWN are skipped; if all are skipped, nothing
				// is modified and no exception is raised.
				if (DTOConstants.OPERATION_OFF.equals(opr) || DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
					// SMP operation is OFF or UNKNOWN
					LogUtils.debug(this.getClass(), "SMP with id:" + deviceId + " and ip:" + ip
							+ " is not in active state this time , can't retrieve subscriber name.");
					continue;
				}
				// The helper returns true whenever the handler call returns normally, so the loop
				// stops at the first active SMP that does not throw; a thrown
				// SubscriberHandlerException ends the loop and is rethrown.
				success = performModifySubscriberServiceByIp(ip, subscriberIpAddress, serviceName);
				if (success) {
					break;
				}
			}

		} catch (SubscriberHandlerException e) {
			throw e;

		} catch (Exception e) {
			String errMsg = "Error in modifySubscriberServiceByIp()";
			LogUtils.error(this.getClass(), errMsg, e);
			throw new SubscriberHandlerException(errMsg, e);
		}

	}// modifySubscriberServiceByIp()

	/**
	 * getSubscriber
	 */
	@Override
	public SubscriberEntity getSubscriber(SubscriberName subName) throws SubscriberHandlerException {
		// Looks up by SubscriberName instead of a string, then reads from the first resolved
		// address only, returning null if none is resolved.
		SubscriberHandler handler = null;
		SubscriberEntity subscriberSmfClientDTO = null;

		try {
			Collection<String> smpIpAddresses = getIpAddressesBySubName(subName, null);

			for (String str : smpIpAddresses) {

				handler = new SubscriberHandler(str);
				subscriberSmfClientDTO = handler.getSubscriber(subName);

				break;
			}
		} catch (SubscriberHandlerException e) {
			throw e;

		} catch (Exception e) {
			String errMsg = "Error in getSubscriber() " + subName;
			throw new SubscriberHandlerException(errMsg, e);
		}

		return subscriberSmfClientDTO;
	}

	/**
	 * getSubscriberQuotaUsage
	 */
	@Override
	public ArrayListOfSubscriberQuotaEntity getSubscriberQuotaUsage(String extId) throws SubscriberHandlerException {
		SubscriberHandler handler = null;
		ArrayListOfSubscriberQuotaEntity arrayListOfSubscriberQuotaDTO = null;

		// This lookup is outside the try, so its exceptions reach the caller unwrapped; only the
		// first address is queried.
		Collection<String> smpIpAddresses = getIpAddresses(extId, null);
		try {
			for(String str : smpIpAddresses) {
				handler = new SubscriberHandler(str);
				arrayListOfSubscriberQuotaDTO = handler.getSubscriberQuotaUsage(extId);
				break;
			}
		} catch (SubscriberHandlerException e) {
			throw e;

		} catch (Exception e) {
			String errMsg = "Error in getSubscriberQuotaUsage() " + extId;
			throw new SubscriberHandlerException(errMsg, e);
		}

		return arrayListOfSubscriberQuotaDTO;
	}

	@Override
	public SubscriberName getSubscriberNameByIp(String subscriberIpAddress) throws SubscriberHandlerException {

		// Asks each active SMP in topology order and returns the first non-null name, or null when
		// no SMP knows the address.
		SubscriberName extId = null;
		try {

			DeviceHelper dh = new DeviceHelper();
			TopologyHelper th = new TopologyHelper();
			Collection<Object[]> smps = th.getLightTopologySMFsEntries();

			for (Object[] smp : smps) {

				Integer deviceId = (Integer) smp[0];
				Integer opr = (Integer) smp[1];
				String ip = dh.getDeviceNetAddrById(deviceId);
				if (DTOConstants.OPERATION_OFF.equals(opr) || DTOConstants.OPERATION_UNKNOWN.equals(opr)) {
					// SMP operation is OFF or UNKNOWN
					LogUtils.debug(this.getClass(), "SMP with id:" + deviceId + " and ip:" + ip
							+ " is not in active state this time , can't retrieve subscriber name.");
					continue;
				}
				// A SubscriberHandlerException from any SMP ends the search at once rather than
				// moving on to the next SMP.
				extId = performGetSubscriberNameByIp(ip, subscriberIpAddress);
				if (extId != null) {
					// found the extId
					break;
				}

			}

		} catch (SubscriberHandlerException e) {
			throw e;

		} catch (Exception e) {
			String errMsg = "Error in getExtIdByIp()";
			throw new SubscriberHandlerException(errMsg, e);
		}

		return extId;
	}

	/**
	 * quarantineSubscriber
	 */
	@Override
	public void quarantineSubscriber(String extId, String servicePlan) throws SubscriberHandlerException {
		SubscriberHandler handler = null;
		// Quarantines on every resolved address with the given plan; failures are logged per SMP
		// and never raised.
		Collection<String> smpIpAddresses = getIpAddresses(extId, null);
		for (String smpIP : smpIpAddresses) {
			LogUtils.debug(this.getClass(), "Quarantine subscriber: " + extId + " with service plan: " + servicePlan + " on SMP: " + smpIP);
			try {
				handler = new SubscriberHandler(smpIP);
				handler.quarantineSubscriber(extId, servicePlan);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "Failed to quarantine subscriber " + extId + " on SMP: " + smpIP + ", errorMsg: " + e.getMessage(),
						e);
			}
		}

	}// quarantineSubscriber()

	/**
	 * unQuarantineSubscriber
	 */
	@Override
	public void unQuarantineSubscriber(String extId) throws SubscriberHandlerException {
		SubscriberHandler handler = null;
		// Reverses quarantine on every resolved address, with the same log-only failure handling.
		Collection<String> smpIpAddresses = getIpAddresses(extId, null);
		for (String smpIP : smpIpAddresses) {
			LogUtils.debug(this.getClass(), "Unquarantine subscriber " + extId + " on SMP: " + smpIP);
			try {
				handler = new SubscriberHandler(smpIP);
				handler.unQuarantineSubscriber(extId);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "Failed to unquarantine subscriber " + extId + " on SMP: " + smpIP + ", errorMsg: " + e.getMessage(),
						e);
			}
		}

	}// unQuarantineSubscriber()


	/**
	 * Get All IP addresses of SMP unit in the system
	 * 
	 * @return Collection<String>
	 */
	private Collection<String> getAllSMPUnitIps() {

		// Produces one address per active SMP unit, in the order returned by getAllRedundantUnits;
		// methods with a single-SMP shortcut test the size of this list.
		Collection<String> ipAddresses = new ArrayList<String>();

		RedundantHelper redundantHelper = new RedundantHelper();
		DeviceHelper deviceHelper = new DeviceHelper();
		Collection<RedundantUnitDTO> coll = redundantHelper.getAllRedundantUnits();

		for (RedundantUnitDTO unitDTO : coll) {
			if (RedundantUnitType.SMP.getId() == unitDTO.getType().intValue() && redundantHelper.isRedundantUnitActive(unitDTO)) {
				if (unitDTO.getVipNetAddr() != null) {
					// Only virtual addresses are checked for duplicates; device and collector
					// addresses are added without that check.
					if (!ipAddresses.contains(unitDTO.getVipNetAddr())) {
						// skip duplicate VIP addresses
						ipAddresses.add(unitDTO.getVipNetAddr());
					}
					continue;
				}

				Collection<RedundantToDeviceDTO> redundantToDeviceDTOCollection = unitDTO.getUnitToDevices();
				// A two-device unit without an active collector is logged and left out, so it is
				// not counted or called.
				if(redundantToDeviceDTOCollection.size()==2){
					TopologyHelper topologyHelper = new TopologyHelper();
					CollectorTopologyDTO topologyCollector = topologyHelper.getActiveTopologyCollector(unitDTO);
					if(topologyCollector != null){
						ipAddresses.add(topologyCollector.getNetAddress());
					}else{
						LogUtils.warn(this.getClass(), "VIP does not exist for redundant unit: " + unitDTO);
					}
				}else{
					// For other device counts the first device's address is used; the unit is
					// expected to hold at least one device.
					RedundantToDeviceDTO redundantToDeviceDTO = redundantToDeviceDTOCollection.iterator().next();
					ipAddresses.add(deviceHelper.getDeviceNetAddrById(redundantToDeviceDTO.getDeviceId()));
				}
			}
		}

		return ipAddresses;

	}// getAllSMPUnitIps()


	private Collection<String> getAllSMPIPsWhichBelongToUnits() {

		// Unlike getAllSMPUnitIps, this ignores unit activity and virtual addresses and lists each
		// device of every SMP unit whose collector is operating, so both members of a pair can
		// appear.
		Collection<String> ipAddresses = new ArrayList<String>();

		RedundantHelper redundantHelper = new RedundantHelper();
		DeviceHelper deviceHelper = new DeviceHelper();
		CollectorManagerHelper ch = new CollectorManagerHelper();
		Collection<RedundantUnitDTO> coll = redundantHelper.getAllRedundantUnits();

		for (RedundantUnitDTO unitDTO : coll) {
			if (RedundantUnitType.SMP.getId() == unitDTO.getType().intValue()){
				Collection<RedundantToDeviceDTO> redundantToDevices = unitDTO.getUnitToDevices();
				for (RedundantToDeviceDTO redundantToDeviceDTO : redundantToDevices) {
					String ip = deviceHelper.getDeviceNetAddrById(redundantToDeviceDTO.getDeviceId());
					// The operation status comes from the collector manager per device; OFF or
					// UNKNOWN devices are left out.
					Integer oper = ch.getCollectorOperByDeviceId(redundantToDeviceDTO.getDeviceId());
					if (DTOConstants.OPERATION_OFF.equals(oper) || DTOConstants.OPERATION_UNKNOWN.equals(oper)) {
						// SMP operation is OFF or UNKNOWN
						LogUtils.debug(this.getClass(), "SMP with ip: " + ip + " is not in active state this time, subscriber operation not be send.");
						continue;
					}
					ipAddresses.add(ip);
				}

			}
		}
		return ipAddresses;
	}


	/**
	 * Perform getSubscriberNameByIp
	 * 
	 * @param smpIpAddress
	 * @param subscriberIpAddress
	 * @return SubscriberName
	 */
	private SubscriberName performGetSubscriberNameByIp(String smpIpAddress, String subscriberIpAddress) throws SubscriberHandlerException {
		// Builds a handler for one SMP and returns whatever name it reports, null included;
		// exceptions are left to the caller.
		SubscriberName extId = null;
		SubscriberHandler handler = new SubscriberHandler(smpIpAddress);
		extId = handler.getSubscriberNameByIp(subscriberIpAddress);

		return extId;
	}

	/**
     * Perform modifySubscriberServiceByIp
     * 
     * @param smpIpAddress
     * @param subscriberIpAddress
     * @param serviceName
     * @return boolean
     */
	private boolean performModifySubscriberServiceByIp(String smpIpAddress, String subscriberIpAddress, String serviceName)
			throws SubscriberHandlerException {
		// There is no failure result: the method either returns true or throws, which the caller's
		// loop relies on to stop.
		boolean success = false;
		SubscriberHandler handler = new SubscriberHandler(smpIpAddress);
		handler.modifySubscriberServiceByIp(subscriberIpAddress, serviceName);

		success = true;
		return success;
	}

	/**
	 * @param name
	 * @param routingMapName
	 * @return
	 */
	private Collection<String> getIpAddresses(String name, String routingMapName) {
		// Wraps the plain string in a SubscriberName so both lookup paths share
		// getIpAddressesBySubName.
		return getIpAddressesBySubName(new SubscriberName(name), routingMapName);
	}

	/**
	 * @param subName
	 * @param routingMapName
	 * @return
	 */
	private Collection<String> getIpAddressesBySubName(SubscriberName subName, String routingMapName) {
		// A null routing map name leaves the choice of SMP to the dispatcher by subscriber name
		// alone.
		SmpDispatcher dispatcher = new SmpDispatcher(subName, routingMapName);
		Collection<String> smpIpAddresses = dispatcher.getSMPIpAddresses();

		// The collection is used right away for toString and by the callers' loops, so the
		// dispatcher is expected to return a non-null collection.
		LogUtils.debug(this.getClass(), "Smp Ip Addresses for extId " + (subName == null ? "null" : subName) + ", domain "
				+ (routingMapName == null ? "null" : routingMapName) + ", are : " + smpIpAddresses.toString());
		return smpIpAddresses;
	}

	@Override
	public SubscriberMonitorResultDTO getSubscriberMonitorResult(SubscriberMonitorRequestDTO subscriberMonitorRequest)
			throws SubscriberHandlerException {
		// Works in three steps: convert the request to a regular monitor request, fetch through
		// MonitorHelper, then convert the result back; any failure is logged and wrapped with the
		// request and reason.
		LogUtils.debug(this.getClass(), "subscriberMonitorRequest : " + subscriberMonitorRequest);
		SubscriberMonitorResultDTO subscriberMonitorResult = null;

		try {
			MonitorHelper monitorHelper = new MonitorHelper();
			RegularMonitorRequestDTO regularMonitorRequest = SubscriberConverter.toRegularMonitorRequest(subscriberMonitorRequest);
			MonitorResultDTO monitorResult = monitorHelper.fetchData(regularMonitorRequest);
			subscriberMonitorResult = SubscriberConverter.toSubscriberMonitorResult(monitorResult);

		} catch (Exception e) {
			String errMsg = "failed to getSubscriberMonitorResult for subscriberMonitorRequest " + subscriberMonitorRequest + ", reason: "
					+ e.getMessage();
			LogUtils.error(this.getClass(), errMsg, e);
			throw new SubscriberHandlerException(errMsg, e);
		}
		return subscriberMonitorResult;
	}

	@Override
	public Collection<SubscriberSessionDataDTO> getSubscriberSessionData(SubscriberName subName) throws SubscriberHandlerException {
		SubscriberHandler handler = null;
		Collection<SubscriberSessionDataDTO> sessionDataCollection = null;

		// Checked before any SMP is contacted, so an IMSI query fails early when any SMP lacks
		// IMSI search.
		checkSupport(subName);

		// Outside the try, so a lookup failure reaches the caller unwrapped; only the first
		// address is queried.
		Collection<String> smpIpAddresses = getIpAddressesBySubName(subName, null);

		try {
			for (String str : smpIpAddresses) {

				handler = new SubscriberHandler(str);
				sessionDataCollection = handler.getSubscriberSessionData(subName);

				break;
			}
		} catch (SubscriberHandlerException e) {
			throw e;

		} catch (Exception e) {
			String errMsg = "Error in getSubscriberQuotaUsage() " + subName;
			throw new SubscriberHandlerException(errMsg, e);
		}
		return sessionDataCollection;
	}


	@Override
	public void modifySubscriberServiceBc(String extId, String serviceName,int billingCycleDay) throws SubscriberHandlerException {
		SubscriberHandler handler = null;
		// Sends the service change with the billing cycle day to every resolved address; each
		// failure is logged and the method still returns normally.
		Collection<String> smpIpAddresses = getIpAddresses(extId, null);

		for (String smpIP : smpIpAddresses) {
			LogUtils.debug(this.getClass(), "Modify subscriber service bc for subscriber: " + extId  + ", service name: " + serviceName +
					", billing cycle day: " + billingCycleDay + " on SMP: " + smpIP);
			try {
				handler = new SubscriberHandler(smpIP);
				handler.modifySubscriberServiceBc(extId, serviceName,billingCycleDay);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "Failed to modify subscriber service bc " + extId + " on SMP: " + smpIP + ", errorMsg: " + e.getMessage(),
						e);
			}
		}

	}

	@Override
	public void modifySubscriberServiceByIPBc(String smpIpAddress, String subscriberIpAddress,String serviceName, int billingCycleDay) throws SubscriberHandlerException {
		// The caller names the SMP directly, so no lookup is made; handler exceptions pass through
		// unchanged and any other is wrapped with its message.
		try{
			SubscriberHandler handler = new SubscriberHandler(smpIpAddress);
			handler.modifySubscriberServiceByIPBc(subscriberIpAddress,serviceName,billingCycleDay);

		}catch(SubscriberHandlerException e) {
			throw e;
		}catch(Exception e){
			String errMsg = "Error in modifySubscriberServiceByIPBc due to: " + e.getMessage();
			throw new SubscriberHandlerException(errMsg, e);
		}
	}

	@Override
	public void modifySubscriberBc(String extId, String serviceName,String domain, int billingCycleDay)	throws SubscriberHandlerException {
		SubscriberHandler handler = null;
		// Same per-address loop as modifySubscriberBc's siblings, passing service, domain and
		// billing cycle day; failures are only logged.
		Collection<String> smpIpAddresses = getIpAddresses(extId, null);
		for (String smpIP : smpIpAddresses) {
			LogUtils.debug(this.getClass(), "Modify subscriber service bc for subscriber: " + extId  + ", service name: " + serviceName +
					", billing cycle day: " + billingCycleDay +", domain: " + domain + " on SMP: " + smpIP);
			try {
				handler = new SubscriberHandler(smpIP);
				handler.modifySubscriberBc(extId, serviceName, domain, billingCycleDay);
			} catch (Exception e) {
				LogUtils.error(this.getClass(), "Failed to modify subscriber Bc " + extId + " on SMP: " + smpIP + ", errorMsg: " + e.getMessage(),
						e);
			}
		}
	}

	// IMSI search is allowed only if every SMP supports it
	private void checkSupport(SubscriberName subName) throws SubscriberHandlerException {
		// Only IMSI-type names are checked; other name types pass without any topology lookup.
		if (SubscriberInstanceType.IMSI.equals(subName.getType())) {
			TopologyHelper topologyHelper = new TopologyHelper();
			Collection<Object[]> allSMFEntries = topologyHelper.getLightTopologySMFsEntries();
			// A null entry list means no device is checked and the search is allowed.
			if (allSMFEntries != null) {
				for (Object[] smp : allSMFEntries) {
					Integer deviceId = (Integer) smp[0];
					// The first device lacking the property stops the check with an exception that
					// names that device's address.
					if (!DevicePropertyHelper.isPropertySupportedByDevice(Property.smpSessionModeImsiSearch, deviceId)) {
						throw new SubscriberHandlerException("SMP " + new DeviceHelper().getDeviceNetAddrById(deviceId) +
								" does not support search by IMSI. Therefore IMSI search is not supported.");
					}
				}
			}
		}
	}

	@Override
	public void installSubscribersAddOn(String[] extIds, String servicePlanAddOnName) throws SubscriberHandlerException {
		// Each eligible SMP receives the whole extIds array, not a per-SMP subset.
		manageSubscribersAddOn(extIds, ip -> {
			SubscriberHandler handler = new SubscriberHandler(ip);
			handler.installSubscribersAddOn(extIds, servicePlanAddOnName);
		});
	}

	@Override
	public void removeSubscribersAddOn(String[] extIds, String servicePlanAddOnName) throws SubscriberHandlerException {
		// Same dispatch as installing: the full array goes to each eligible SMP, with
		// removeSubscribersAddOn as the per-SMP call.
		manageSubscribersAddOn(extIds, ip -> {
			SubscriberHandler handler = new SubscriberHandler(ip);
			handler.removeSubscribersAddOn(extIds, servicePlanAddOnName);
		});
	}

	private void manageSubscribersAddOn(String[] extIds, SubscribersConsumer<String> consumer) throws SubscriberHandlerException {
		// Uses the operating-device list, so every operating SMP device, including each member of
		// a pair, receives the call.
		Collection<String> ipList = getAllSMPIPsWhichBelongToUnits();
		// No eligible SMP is not treated as an error; the method logs and returns quietly.
		if(ipList == null || ipList.size() == 0){
			LogUtils.debug(this.getClass(), "No available SMPs found for manage subscribers add on.");
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String ip : ipList) {
			Integer deviceId = SimpleSubscriberHandler.getDeviceId(ip);
			// SMPs without the add-on property are skipped with a debug message and do not count
			// as failures.
			if (DevicePropertyHelper.isPropertySupportedByDevice(Property.smpServicePlanAddOn, deviceId)) {
				try {
					consumer.accept(ip);
				} catch (Exception e) {
					String err = SMP + ip + ":" + e.getMessage();
					LogUtils.error(this.getClass(), err,e);
					// Each failure is added on its own line, so the final message lists one SMP
					// per line.
					sb.append("\n" + err);
				}
			} else {
				LogUtils.debug(this.getClass(), "SMP " + ip + " doesn't support subscribers add on.");
			}
		}
		// Thrown only after every eligible SMP has been tried.
		if (sb.length() > 0) {
			throw new SubscriberHandlerException(sb.toString());
		}
	}

	/**
	 * Used instead of java.util.function.Consumer because accept here may throw the checked
	 * SubscriberHandlerException, which lets the lambdas call the handler directly.
	 */
	@FunctionalInterface
	private interface SubscribersConsumer<T> {
		void accept(T t) throws SubscriberHandlerException;
	}
}
