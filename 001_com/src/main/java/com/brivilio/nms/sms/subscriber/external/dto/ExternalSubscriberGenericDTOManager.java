/*
 * Routes subscriber lookups to two backends and combines their answers. SMFs whose device supports
 * the collector IPv6 property are reached through ExternalSubscriberWSDTOManager, which is given
 * the set of their addresses; the rest are reached through ExternalSubscriberDBDTOManager. The
 * constructor builds both address sets once from topology, device and redundancy data. Query
 * methods call a backend only when its set is non-empty, creating a fresh manager per call.
 * Results are joined per method: by a name merge, by concatenation, by de-duplication over a
 * sorted list, by picking the newer record, or by letting DB names overwrite WS names. When both
 * kinds of SMF exist, paged queries fetch everything from both backends and page the combined list
 * here.
 */
package com.brivilio.nms.sms.subscriber.external.dto;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.smf.SubscriberMappingException;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.sms.subscriber.external.utils.SubscriberDTOComparator;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;
import com.brivilio.nms.topology.client.TopologyHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ExternalSubscriberGenericDTOManager implements ExternalSubscriberDTOManager  {
	/**
	 * Holds one address per SMF found to support the collector IPv6 property: the VIP of its first
	 * redundant unit, or the device address when that VIP is null. Because it is a set, two SMFs
	 * with the same address count once.
	 */
	private Set<String> smpWSList = new HashSet<String>(); // List of
															// SMFs/SMPs with
															// Web Service
															// Support
	private Set<String> smpDBList = new HashSet<String>(); // List of
															// SMFs/SMPs
															// accessed
															// through the DB
	private boolean allSmpIsSameType = false; // True all the SMF have the same
												// type.

	public ExternalSubscriberGenericDTOManager() {
		// Must run before the flag below is computed, since the flag reads both sets. The sets are
		// filled only here, so they reflect topology as it was when this instance was built.
		fillSmpsList();
		// True when at most one kind of SMF exists, including when neither does. It is false only
		// when both sets hold an address, and that is the case in which several methods fetch
		// unpaged data and combine it here.
		allSmpIsSameType = smpWSList.isEmpty() || smpDBList.isEmpty();
	}
	

	/**
	 * Not supported here: every call logs the message and throws SubscriberMappingException,
	 * whatever the ID.
	 */
	public SubscriberDTO getSubscriberByAllotId(Integer allotId) {
		String errMsg = "getSubscriberNameByAllotId was call from ExternalSubscriberWSDTOManager";
		LogUtils.error(this.getClass(), errMsg);
		throw new SubscriberMappingException(errMsg);
	}

	@Override
	public SubscriberDTO[] getSubscribersByName(SubscriberName subName) {
		SubscriberDTO[] wsDTO = null;
		SubscriberDTO[] dbDTO = null;

		// A backend is asked only when it has SMFs. A skipped backend leaves its array null, which
		// mergeSubscriber reads as no answer from that side.
		if (!smpWSList.isEmpty()) {
			ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(
					smpWSList);
			wsDTO = externalSubscriberWS.getSubscribersByName(subName);
		}
		if (!smpDBList.isEmpty()) {
			ExternalSubscriberDBDTOManager externalSubscriberDB = new ExternalSubscriberDBDTOManager();
			dbDTO = externalSubscriberDB.getSubscribersByName(subName);
		}

		return mergeSubscriber(wsDTO, dbDTO);
	}

	/****
	 * Return subsciber array while merge the Redundant subscriber instances.
	 * */
	private SubscriberDTO[] mergeSubscriber(SubscriberDTO[] wsDTO,
			SubscriberDTO[] dbDTO) {
		SubscriberDTO[] result = null;
		// With only one side present, the else branch returns that side as is; when both are null,
		// the result is null.
		if (wsDTO != null && dbDTO != null) {
			HashMap<String, SubscriberDTO> oneMap = new HashMap<String, SubscriberDTO>();
			HashMap<String, SubscriberDTO> twoMap = new HashMap<String, SubscriberDTO>();
			// Create a hashMap from the array with the name as key and
			// SubscriberDTO as value.
			for (SubscriberDTO dto : wsDTO) {
				// A name repeated within one array keeps only its last DTO, because put overwrites
				// the earlier entry.
				oneMap.put(dto.getName(), dto);
			}

			for (SubscriberDTO dto : dbDTO) {
				twoMap.put(dto.getName(), dto);
			}
			HashMap<String, SubscriberDTO> resultMap = new HashMap<String, SubscriberDTO>(
					oneMap);
			// For a name present on both sides the DB entry wins at this point, but it is removed
			// again below and replaced by the merged WS entry.
			resultMap.putAll(twoMap);
			// oneMap now will contain all the duplicate from the list.
			oneMap.keySet().retainAll(twoMap.keySet());

			for (Map.Entry<String, SubscriberDTO> entry : oneMap.entrySet()) {
				resultMap.remove(entry.getKey());
				SubscriberDTO subDTOOne = entry
						.getValue();
				SubscriberDTO subDTOTwo = twoMap.get(entry.getKey());
				SubscriberIdDTO[] idsOne = subDTOOne.getSubscriberIds();
				SubscriberIdDTO[] idsTwo = subDTOTwo.getSubscriberIds();
				if (idsOne != null && idsTwo != null && idsOne.length != 0
						&& idsTwo.length != 0) {
					SubscriberInstance subInstanceOne = idsOne[0]
							.getSubscriberInstance();
					SubscriberInstance subInstanceTwo = idsTwo[0]
							.getSubscriberInstance();
					Integer allotIdOne = SubscriberUtils
							.getSubscriberInternalId(subInstanceOne);
					Integer allotIdTwo = SubscriberUtils
							.getSubscriberInternalId(subInstanceTwo);
					SubscriberInstance subInstanceResult = null;
					// Neither instance has an internal ID: the first instance is kept, and the
					// second's redundant IDs are appended to its list, which is created when
					// missing.
					if (allotIdOne == null && allotIdTwo == null) {
						subInstanceResult = subInstanceOne;
						if (subInstanceTwo.getRedundantAllotId() != null) {
							if (subInstanceOne.getRedundantAllotId() == null) {
								subInstanceOne.setRedundantAllotId(new ArrayList<Integer>());
							}
							subInstanceOne.getRedundantAllotId().addAll(
									subInstanceTwo.getRedundantAllotId());
						}
					} else {
						// This branch keeps the instance without an internal ID and appends the
						// other side's internal ID to its redundant list; when both have one, the
						// DB instance is kept. Example: WS internal ID 7 and DB none gives the DB
						// instance with 7 appended. WS none and DB 9 gives the WS instance with 9
						// appended.
						subInstanceResult = (allotIdOne == null ? subInstanceOne
								: subInstanceTwo);
						if (subInstanceResult.getRedundantAllotId() == null) {
							subInstanceResult
									.setRedundantAllotId(new ArrayList<Integer>());
						}
						subInstanceResult.getRedundantAllotId().add(
								(allotIdOne == null ? allotIdTwo : allotIdOne));

					}
					// The WS DTO carries the chosen instance in its first ID, even when that
					// instance came from the DB record; its other IDs are left unchanged.
					idsOne[0].setSubscriberInstance(subInstanceResult);
					resultMap.put(entry.getKey(), subDTOOne);
				}
			}
			// Order follows HashMap iteration, so callers get no ordering by name.
			result = resultMap.values().toArray(
					new SubscriberDTO[resultMap.size()]);
		} else {
			result = (wsDTO == null ? dbDTO : wsDTO);
		}
		return result;

	}

	@Override
	public SubscriberDTO[] getSubscribersByWildcardName(String wildcardName,
			int startIndex, int maxResultCount) throws SubscriberMappingException {
		List<SubscriberDTO> subscriberList = new ArrayList<SubscriberDTO>();
		List<SubscriberDTO> allSubsList = new ArrayList<SubscriberDTO>();
		// With one SMF kind, paging is passed to the backend that has SMFs. If neither backend has
		// any, the empty list comes back as an empty array.
		if (allSmpIsSameType) {
			if (!smpWSList.isEmpty()) {
				ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(
						smpWSList);
				SubscriberDTO[] subscribersArrayFromWS = externalSubscriberWS
						.getSubscribersByWildcardName(wildcardName, startIndex, maxResultCount);
				if (subscribersArrayFromWS != null
						&& subscribersArrayFromWS.length > 0) {
					allSubsList.addAll(Arrays.asList(subscribersArrayFromWS));
				}
			}
			if (!smpDBList.isEmpty()) {
				ExternalSubscriberDBDTOManager externalSubscriberDB = new ExternalSubscriberDBDTOManager();
				SubscriberDTO[] subscribersArrayFromDB = externalSubscriberDB
						.getSubscribersByWildcardName(wildcardName, startIndex, maxResultCount);

				if (subscribersArrayFromDB != null && subscribersArrayFromDB.length > 0) {
					allSubsList.addAll(Arrays.asList(subscribersArrayFromDB));
				}
			}
		} else { // SMFs of both types exist.
			/* Fetch All possible usernames from all SMFs */
			
			ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(smpWSList);
			// Mixed SMFs: both backends are read without paging, so that duplicates can be removed
			// and paging can be applied to the combined, sorted list.
			List<SubscriberDTO> subscribersArrayFromWS = externalSubscriberWS.getAllSubscribersByWildcardName(wildcardName);
			if(subscribersArrayFromWS != null && subscribersArrayFromWS.size() > 0) {
				subscriberList.addAll(subscribersArrayFromWS);
			}
			ExternalSubscriberDBDTOManager externalSubscriberDB = new ExternalSubscriberDBDTOManager();
			List<SubscriberDTO> subscribersArrayFromDB = externalSubscriberDB.getAllSubscribersByWildcardName(wildcardName);
			if (subscribersArrayFromDB != null && subscribersArrayFromDB.size() > 0) {
				subscriberList.addAll(subscribersArrayFromDB);
			}
			
			subscriberList = getDistinctNameList(subscriberList);
		
					
			if(subscriberList != null) {
				// startIndex is zero-based and inclusive, and a start at or past the end yields an
				// empty array. Example with 10 distinct entries: start 4, max 3 gives subList(4,
				// 7). Start 8, max 5 overruns, so endIndex stays 10 and two entries come back. Max
				// -1 returns everything from the start.
				if(startIndex < subscriberList.size()) {
					int endIndex = subscriberList.size();
					if(maxResultCount != -1
							&& startIndex + maxResultCount <= subscriberList.size()) {
						endIndex = startIndex + maxResultCount;
					}
					
					allSubsList = new ArrayList<SubscriberDTO>(subscriberList.subList(startIndex, endIndex));
				}
			}
			subscriberList = null;
		}
		return allSubsList.toArray(new SubscriberDTO[allSubsList.size()]);
	}
	
	
	@Override
	public Collection<SubscriberDTO> getSubscribersByServicePlanId(Integer servicePlanId) throws SubscriberMappingException {

		List<SubscriberDTO> allSubsList = new ArrayList<SubscriberDTO>();
		if (!smpWSList.isEmpty()) {
			ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(smpWSList);
			// The returned collections are added directly, with WS entries placed before DB
			// entries.
			allSubsList.addAll(externalSubscriberWS.getSubscribersByServicePlanId(servicePlanId));
		}

		if (!smpDBList.isEmpty()) {
			ExternalSubscriberDBDTOManager externalSubscriberDB = new ExternalSubscriberDBDTOManager();
			allSubsList.addAll(externalSubscriberDB.getSubscribersByServicePlanId(servicePlanId));
		}
		
		// Duplicates are removed, and the list sorted, only when both SMF kinds exist.
		if (!allSmpIsSameType) {
			allSubsList =  getDistinctNameList(allSubsList);
		}
		
		return allSubsList;
	}
	
	@Override
	public SubscriberQueryResultDTO getSubscribersByNameEmailServicePlan(
			Integer beginIndex, String name, String email,
			Integer servicePlanId, Integer limit, String extId,boolean ascending, DTOConstants.ServicePlanSourceType servicePlanSource,String servicePlanAddOnName) throws SubscriberMappingException {

		SubscriberQueryResultDTO subscriberQueryResultDTO = new SubscriberQueryResultDTO();
		
		// One SMF kind: at most one of the two branches below runs, and its result is returned
		// unchanged. With no SMFs at all, the empty DTO is returned.
		if(allSmpIsSameType) {
			
			if(!smpWSList.isEmpty()){
				ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(smpWSList);
				subscriberQueryResultDTO = externalSubscriberWS.getSubscribersByNameEmailServicePlan(beginIndex, name, email, servicePlanId, limit,extId,ascending,servicePlanSource,servicePlanAddOnName);
			}
			
			if(!smpDBList.isEmpty()){
				ExternalSubscriberDBDTOManager externalSubscriberDB = new ExternalSubscriberDBDTOManager();
				subscriberQueryResultDTO = externalSubscriberDB.getSubscribersByNameEmailServicePlan(beginIndex, name, email, servicePlanId, limit,extId,ascending,servicePlanSource,servicePlanAddOnName);
			}
		} else {
			
			List<SubscriberDTO> allSubscribers = new ArrayList<SubscriberDTO>();
			
			ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(smpWSList);
			// Results are appended WS first, then DB, with no re-sorting or de-duplication here,
			// so the page order follows that concatenation.
			allSubscribers.addAll(externalSubscriberWS.getAllSubscribersByNameEmailServicePlan(name, email, servicePlanId, extId,ascending,servicePlanSource,servicePlanAddOnName));
			
			ExternalSubscriberDBDTOManager externalSubscriberDB = new ExternalSubscriberDBDTOManager();
			// DB-reached SMFs give no add-ons, so none of their subscribers match an add-on search.
			if (servicePlanAddOnName == null) {
				allSubscribers.addAll(externalSubscriberDB.getAllSubscribersByNameEmailServicePlan(name, email, servicePlanId, extId,ascending,servicePlanSource));
			}
			
			// No match, or a page that starts past the end, returns the DTO without setting the
			// list or the record count.
			if (allSubscribers.isEmpty() || beginIndex > allSubscribers.size()) {
				return subscriberQueryResultDTO;
			}
			
			// beginIndex is treated as one-based, with 0 accepted as the first record. Example
			// with 25 subscribers and limit 10: beginIndex 11 gives start 10 and end 20, ten
			// records. beginIndex 21 gives start 20; 30 is not below 25, so end is 25 and five
			// records come back. beginIndex 26 was already rejected above. numberOfRecords is set
			// to the full count, 25.
			int startIndex = (beginIndex == 0? 0 : beginIndex-1) ;
			int endIndex = allSubscribers.size();
			if (startIndex + limit < allSubscribers.size()) {
				endIndex = startIndex + limit;
			}
			subscriberQueryResultDTO.setSubscribersList(new ArrayList<SubscriberDTO>(allSubscribers.subList(startIndex, endIndex)));
			subscriberQueryResultDTO.setNumberOfRecords(allSubscribers.size());
			LogUtils.info(this.getClass(), "Number of Actual subs are: " + subscriberQueryResultDTO.getSubscribersList().size());
		}
		
		return subscriberQueryResultDTO;
	}
	
	@SuppressWarnings("unchecked")
	private void fillSmpsList() {
		// Init the Array list with SMF in DB|WS format.
		TopologyHelper topologyHelper = new TopologyHelper();
		// An SMF ID from topology is added to a set only when the redundancy lookup returns at
		// least one unit. An SMF without units lands in neither set, so no backend reaches it.
		Collection<Integer> allSMFIds = topologyHelper.getTopologySMFsEntriesAndOper(1);
		for (Integer smfId : allSMFIds) {
			String ip = new DeviceHelper().getDeviceNetAddrById(smfId);
			String vip = null;
			Collection<RedundantUnitDTO> redundentUnits = new RedundantHelper()
					.getRedundantUnitByDevice(smfId);
			if (redundentUnits != null && !redundentUnits.isEmpty()) {
				// Only the first redundant unit's VIP is used. Whether the address goes to the WS
				// or the DB set depends on the device property check alone.
				vip = redundentUnits.iterator().next().getVipNetAddr();
				if (DevicePropertyHelper.isPropertySupportedByDevice(
						Property.collectorIPv6Support, smfId)) {
					smpWSList.add((vip == null ? ip : vip));
				} else {
					smpDBList.add((vip == null ? ip : vip));
				}
			}
		}
	}
	
	/**
	 * Sorts the given list in place with SubscriberDTOComparator, then drops an entry only when it
	 * has the same name and the same first subscriber instance as the entry kept just before it.
	 * Every DTO must have at least one subscriber ID.
	 */
	private List<SubscriberDTO> getDistinctNameList(List<SubscriberDTO> allSubsList) {

 		Comparator comparator = new SubscriberDTOComparator();
		Collections.sort(allSubsList, comparator);

		List<SubscriberDTO> subscriberList = new ArrayList<SubscriberDTO>();
		for (SubscriberDTO subscriberDTO : allSubsList) {
			
			// Each entry is compared with the last kept entry, so the sort order decides which
			// duplicates are caught. Example: sorted A(i1), A(i1), A(i2) keeps A(i1) and A(i2). If
			// the order were A(i1), A(i2), A(i1), all three would stay.
			if (subscriberList.size() == 0 ) {
				subscriberList.add(subscriberDTO);
			} else {
				SubscriberDTO lastSubscriberDTO = subscriberList.get(subscriberList.size() - 1);
				String name = lastSubscriberDTO.getName();
				if (!Objects.equals(name, subscriberDTO.getName())) {
					subscriberList.add(subscriberDTO);
				} else if (Objects.equals(name, subscriberDTO.getName()) && !(lastSubscriberDTO.getSubscriberIds()[0].getSubscriberInstance().equals(subscriberDTO.getSubscriberIds()[0].getSubscriberInstance()))) {
					subscriberList.add(subscriberDTO);
					//check for user instance,if these are both same instance no need to add.
				}
			}
		}
		
		return subscriberList;
	}

	@Override
	public Collection<SubscriberDTO> getSubscribersBySubsInstances(
			Collection<SubscriberInstance> subscriberInstances)
			throws SubscriberMappingException {
		// Remove duplicate entities while aggregating data from WS and DB
		List<SubscriberDTO> allSubsList = new ArrayList<SubscriberDTO>();
		if (!smpWSList.isEmpty()) {
			ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(
					smpWSList);
			Collection<SubscriberDTO> subscribersArrayFromWS = externalSubscriberWS
					.getSubscribersBySubsInstances(subscriberInstances);
			if (subscribersArrayFromWS != null && subscribersArrayFromWS.size() > 0) {
				allSubsList.addAll(subscribersArrayFromWS);
			}
		}
		if (!smpDBList.isEmpty()) {
			ExternalSubscriberDBDTOManager externalSubscriberDB = new ExternalSubscriberDBDTOManager();
			Collection<SubscriberDTO> subscribersArrayFromDB = externalSubscriberDB
					.getSubscribersBySubsInstances(subscriberInstances);
			if (subscribersArrayFromDB != null && subscribersArrayFromDB.size() > 0) {
				allSubsList.addAll( subscribersArrayFromDB);
			}
		}
		// De-duplication runs here only when all SMFs share one kind. With both kinds, the WS and
		// DB results are returned concatenated in that order, unsorted.
		if (allSmpIsSameType) { //all SMFs are of the same type (WS or DB)
			allSubsList = getDistinctNameList(allSubsList);
		}
		
		return allSubsList;
	}
	
	@Override
	public SubscriberDTO getSubscriberBySubsInstance(SubscriberInstance subsInstance) {

		SubscriberDTO subscriberDTO = null;
		if (!smpWSList.isEmpty()) {
			ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(
					smpWSList);
			subscriberDTO = externalSubscriberWS
					.getSubscriberBySubsInstance(subsInstance);
		}
		if (!smpDBList.isEmpty()) {
			ExternalSubscriberDBDTOManager externalSubscriberDB = new ExternalSubscriberDBDTOManager();
			SubscriberDTO currSubscriberDTO = externalSubscriberDB
					.getSubscriberBySubsInstance(subsInstance);
			// Take the last change subscriber from both SMP - WS or DB.
			if (currSubscriberDTO != null
					&& (subscriberDTO == null || currSubscriberDTO
							.getLastChange().getTime() > subscriberDTO
							.getLastChange().getTime())) {
				// A DB record replaces the WS one only when its lastChange is strictly later, so
				// on a tie the WS record stays. Either side's result is used alone when the other
				// is null or was not queried.
				subscriberDTO = currSubscriberDTO;
			}
		}
		return subscriberDTO;
	}

	@Override
	public HashMap<SubscriberInstance, SubscriberName> getSubsNamesBySubsInstanceForAccounting(
			Collection<SubscriberInstance> subscriberInstances)
			throws SubscriberMappingException {

		HashMap<SubscriberInstance, SubscriberName> subsInstanceToName = new HashMap<SubscriberInstance, SubscriberName>();
		//collection of subsInstance from ExternalSubscriberDBDTOManager
		Collection<SubscriberInstance> subsInstancesForDB = new ArrayList<SubscriberInstance>();
		//check which subsInstanse are Allot-Id
		for (SubscriberInstance subscriberInstance : subscriberInstances) {
			// Only ALLOTID instances go to the DB backend, while the WS backend receives the full
			// collection. If none are ALLOTID, the DB backend is not called.
			if (subscriberInstance.getSubscriberType().equals(SubscriberInstanceType.ALLOTID)){
				subsInstancesForDB.add(subscriberInstance);
			}
		}

		if (!smpWSList.isEmpty()) {
			ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(
					smpWSList);
			// The WS result replaces the empty map, so the DB names below are added into the map
			// the WS manager returned.
			subsInstanceToName = externalSubscriberWS
					.getSubsNamesBySubsInstanceForAccounting(subscriberInstances);
		}
		if (!smpDBList.isEmpty()&& subsInstancesForDB.size()>0) {
			ExternalSubscriberDBDTOManager externalSubscriberDB = new ExternalSubscriberDBDTOManager();
			HashMap<SubscriberInstance, SubscriberName> subsInstanceToNameFromDB = externalSubscriberDB
					.getSubsNamesBySubsInstanceForAccounting(subsInstancesForDB);
			// Add the names found in the DB, skipping those named "null".
			Set<SubscriberInstance> subsInstanceSet = subsInstanceToNameFromDB.keySet();
			for (SubscriberInstance subscriberInstance : subsInstanceSet) {
				String name =subsInstanceToNameFromDB.get(subscriberInstance).getName();
				// A DB name overwrites a WS name for the same instance. The check compares with
				// the literal text "null", not with a null reference.
				if (!name.equals("null")){
					subsInstanceToName.put(subscriberInstance, subsInstanceToNameFromDB.get(subscriberInstance));
				}
			}
		}
		return subsInstanceToName;
	}

	@Override
	public Map<SubscriberInstance, SubscriberName> getSubsNamesBySubsInstanceByType(
			SubscriberInstanceType type,Set<Integer> smfIds)
			throws SubscriberMappingException {

		Map<SubscriberInstance, SubscriberName> subsInstanceToName = new HashMap<SubscriberInstance, SubscriberName>();

		if (!smpWSList.isEmpty()) {
			ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(
					smpWSList);
			subsInstanceToName = externalSubscriberWS
					.getSubsNamesBySubsInstanceByType(type,smfIds);
		}
		if (!smpDBList.isEmpty()) {
			ExternalSubscriberDBDTOManager externalSubscriberDB = new ExternalSubscriberDBDTOManager();
			Map<SubscriberInstance, SubscriberName> subsInstanceToNameFromDB = externalSubscriberDB
					.getSubsNamesBySubsInstanceByType(type,smfIds);
			// Add the names found in the DB, skipping those named "null".
			Set<SubscriberInstance> subsInstanceSet = subsInstanceToNameFromDB.keySet();
			for (SubscriberInstance subscriberInstance : subsInstanceSet) {
				// As in the accounting lookup, DB names overwrite WS names for the same instance
				// unless the name text is "null". Here every instance returned by the DB backend
				// is considered, with no type filter.
				String name =subsInstanceToNameFromDB.get(subscriberInstance).getName();
				if (!name.equals("null")){
					subsInstanceToName.put(subscriberInstance, subsInstanceToNameFromDB.get(subscriberInstance));
				}
			}
		}
		return subsInstanceToName;
	}
	
	@Override
	public Collection<SubscriberInstance> getSubscriberInstanceByName(
			SubscriberName subName) throws SubscriberMappingException {
		Collection<SubscriberInstance> subsInstance = new ArrayList<SubscriberInstance>();
		
		if (!smpWSList.isEmpty()) {
			ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(
					smpWSList);
			// Instances from both backends are concatenated without de-duplication.
			subsInstance.addAll(externalSubscriberWS.getSubscriberInstanceByName(subName));
		}
		if (!smpDBList.isEmpty()) {
			ExternalSubscriberDBDTOManager externalSubscriberDB = new ExternalSubscriberDBDTOManager();
			subsInstance.addAll(externalSubscriberDB.getSubscriberInstanceByName(subName));
		}
		
		return subsInstance;
	}

	@Override
	public String getSubscriberNameBySubsInstance(SubscriberInstance subscriberInstance)
			throws SubscriberMappingException{
		
		String name = null;
		if (!smpWSList.isEmpty()) {
			ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(smpWSList);
			name = externalSubscriberWS.getSubscriberNameBySubsInstance(subscriberInstance);
		} 
		// The DB backend is a fallback: it is asked only when there are DB SMFs and the WS lookup
		// either found no name or was not run.
		if((!smpDBList.isEmpty()) &&(name==null)) {
			ExternalSubscriberDBDTOManager externalSubscriberDB = new ExternalSubscriberDBDTOManager();
			name = externalSubscriberDB.getSubscriberNameBySubsInstance(subscriberInstance);
			
		}
		
		return name;
	}
	
	@Override
	public SubscriberEntity getSubscriberByName(String name)  throws SubscriberMappingException {
		SubscriberEntity sub=null;
		
		// Only WS SMFs are searched; with none, null is returned even if DB SMFs exist.
		if (!smpWSList.isEmpty()) {
			ExternalSubscriberWSDTOManager externalSubscriberWS = new ExternalSubscriberWSDTOManager(smpWSList);
			sub = externalSubscriberWS.getSubscriberByName(name);
		} 
		
		return sub;
	}

}
