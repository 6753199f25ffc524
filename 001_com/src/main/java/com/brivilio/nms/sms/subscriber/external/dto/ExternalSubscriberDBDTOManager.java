/*
 * Looks up subscribers, their external names and their internal allot ids in the SUBSCR_VIEW table
 * of collector databases, using one CollectorDBCP connection per database. Most lookups run the
 * same query against every topology SMF that getSmpDbList keeps; allot-id lookups instead ask
 * SmpDispatcher which SMP addresses to query. getSubscriberDTO folds consecutive rows that share
 * an EXTID into one SubscriberDTO and leaves the cursor on the next name. Callers either keep the
 * DTO with the newest LAST_CHANGE or deduplicate by name through getDistinctNameList. getSmpDbList
 * fills the smpIpToSmfId field, which getAllSubscribers then reads, so that call order matters.
 */
package com.brivilio.nms.sms.subscriber.external.dto;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.smf.SubscriberMappingException;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;
import com.brivilio.nms.sms.subscriber.dto.SubscriberQueryResultDTO;
import com.brivilio.nms.sms.subscriber.external.utils.SubscriberDTOComparator;
import com.brivilio.nms.sms.subscriber.smfclient.dto.SubscriberEntity;
import com.brivilio.nms.sms.subscriber.smfclient.handler.SmpCacheUtils;
import com.brivilio.nms.sms.subscriber.smfclient.handler.SmpCacheUtilsInterface;
import com.brivilio.nms.sms.subscriber.smfclient.handler.SmpDispatcher;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;
import com.brivilio.nms.topology.client.TopologyHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ExternalSubscriberDBDTOManager implements
		ExternalSubscriberDTOManager {

	/**
	 * Maps an SMP address (a redundant unit's VIP, or the device address when the unit has no VIP)
	 * to that unit's SMF id. getSmpDbList fills it and never clears it, so entries build up over
	 * the life of this instance; getAllSubscribers reads it to pick which databases to query.
	 */
	private Map<String, Integer> smpIpToSmfId = new HashMap<String, Integer>();

	// maximum number of allot ids bound into a single IN(...) query
	private static final int QUERY_BULK_SIZE = 500000;

	/**
	 * Calls the two-argument overload with isSameSmp set to true, so the single-dispatcher path is
	 * used when the device layout allows it.
	 */
	protected Collection<SubscriberDTO> getSubscribersByAllotIds(
			Collection<Integer> allotIds) throws SubscriberMappingException {
		return getSubscribersByAllotIds(allotIds, true);
	}

	/**
	 * Calls the two-argument overload with isSameSmp set to true.
	 */
	protected Map<Integer, String> getSubscribersByAllotIdsForAccounting(
			Collection<Integer> allotIds) throws SubscriberMappingException {
		return getSubscribersByAllotIdsForAccounting(allotIds, true);
	}
	
	/**
	 * Builds an allot id to external name map from the DTOs returned by getSubscribersByAllotIds.
	 * Each SubscriberIdDTO adds one entry, so a DTO holding several allot ids gives several keys.
	 * Allot ids removed by filterAllotIds, or not found in any database, never appear as keys.
	 */
	protected Map<Integer, String> getSubscribersByAllotIdsForAccounting(
		    Collection<Integer> allotIds,boolean isSameSmp) throws SubscriberMappingException {
		HashMap<Integer, String> subsMap = new HashMap<Integer, String>();
	
		Collection<SubscriberDTO> subs = getSubscribersByAllotIds(allotIds, isSameSmp);
		LogUtils.info(getClass(), "Started procceing Accounting map, map AllotId to ExtId");
		for (SubscriberDTO subDTO : subs) {
			for(SubscriberIdDTO subIds:subDTO.getSubscriberIds())
			{
				String name;
				// A missing id value is stored as the four-character text "null", so the map never
				// holds a null value.
				if (subIds.getIdValue() == null) {
					name = "null";
				} else {
					name = subIds.getIdValue();
				}
				
				// The key comes from the id's SubscriberInstance, not from the allot id list
				// passed in.
				int allotId = SubscriberUtils.getSubscriberInternalId(subIds.getSubscriberInstance());
				
				//in case of multiple names for one allot id, an entry with admin 1 replaces the stored name
				if (!subsMap.containsKey(allotId)) {
					subsMap.put(allotId, name);
				}else if(subIds.getAdmin()==1){
					subsMap.put(allotId, name);
				}
		
			}	
		}
		LogUtils.info(getClass(), "Finished procceing Accounting map, map AllotId to ExtId");
		return subsMap;
	}

	/**
	 * Keeps only the allot ids whose SMF id is known to RedundantHelper and whose redundant unit
	 * has at least one device without collectorIPv6Support. The set of accepted SMF ids is rebuilt
	 * on every call, and each call makes one RedundantHelper lookup per existing SMF id.
	 */
	private Collection<Integer> filterAllotIds(Collection<Integer> allotIds) {
		Map<Integer, RedundantUnitDTO> smfMap = new HashMap<Integer, RedundantUnitDTO>();
		RedundantHelper rh = new RedundantHelper();
		List<Integer> smfIds = rh.getExistingSmfIds();
		for (Integer smfId : smfIds) {
			RedundantUnitDTO redundantUnitDTO = rh.findRedundantUnitBySmfId(smfId);
			Collection<RedundantToDeviceDTO> unitToDevices = redundantUnitDTO.getUnitToDevices();
			if (unitToDevices != null) {
				for (RedundantToDeviceDTO dto : unitToDevices) {
					// A single device without the property is enough to accept the whole unit. A
					// unit with several such devices is simply put into the map again under the
					// same key.
					if (!DevicePropertyHelper.isPropertySupportedByDevice(Property.collectorIPv6Support, dto.getDeviceId())) {
						smfMap.put(smfId, redundantUnitDTO);
						LogUtils.debug(getClass(), "Added Redundant Unit smfId:[" + smfId + "] UnitToDevices:[" + redundantUnitDTO.getUnitToDevices() + "]");
					}
				}
			}
		}
		Collection<Integer> result = new ArrayList<Integer>();
		if (allotIds != null) {
			for (java.util.Iterator<Integer> iterator = allotIds.iterator(); iterator.hasNext();) {
				int allotId = iterator.next().intValue();
				// The bits above the low 20 are read as the subscriber's SMF id. For example,
				// 3145733 = 3 * 1048576 + 5 gives SMF id 3. The unsigned shift keeps a negative
				// allot id from giving a negative SMF id.
				int subscriberSmfId = allotId >>> 20;
				// An SMF id of 0 (any allot id below 1048576) is always dropped, even if 0 were in
				// the map.
				if ((subscriberSmfId > 0) && smfMap.containsKey(Integer.valueOf(subscriberSmfId))) {
					result.add(Integer.valueOf(allotId));
				}
			}
		} else {
			// A null input is logged and gives an empty list, so callers never get null back.
			LogUtils.error(getClass(), "Allot ids:[NULL]");
		}
		return result;
	}

	/**
	 * Resolves allot ids to SubscriberDTOs. Ids are filtered, grouped by the SMP address that
	 * serves them, and then each SMP database is queried in blocks of up to QUERY_BULK_SIZE bound
	 * ids. The returned list is never null and is empty when no id survives the filtering.
	 */
	protected Collection<SubscriberDTO> getSubscribersByAllotIds(
					Collection<Integer> allotIds, boolean isSameSmp) throws SubscriberMappingException {

		// From here allotIds is never null, because filterAllotIds returns an empty list for null
		// input.
		allotIds = filterAllotIds(allotIds);
		Collection<SubscriberDTO> subscriberCollection;
		List<SubscriberDTO> subscriberList = new ArrayList<SubscriberDTO>();
		subscriberCollection = subscriberList;
		if ((allotIds != null) && (!allotIds.isEmpty())) {
			LogUtils.info(getClass(), "Accounting request: Started getSubscribersByAllotIds with allotIds size=" + allotIds.size() + ", isSameSmp=" + isSameSmp);
			SmpCacheUtilsInterface smpCacheUtils = SmpCacheUtils.getInstance();
			Map<String, Collection<Integer>> smpIp2AllotIdsMap = new HashMap<String, Collection<Integer>>();
			boolean isDeviceInSingleUnit = true;

			RedundantHelper redundantHelper = new RedundantHelper();
			// The single-dispatcher shortcut is turned off when any device of MD type 0 belongs to
			// more than one redundant unit. The scan stops at the first such device.
			Collection<Integer> ids = new DeviceHelper().getDeviceIdsByMdType(0);
			if (ids != null) {
				for (final Integer deviceId : ids) {
					Collection<RedundantUnitDTO> redundantUnitDTOs = redundantHelper.getRedundantUnitByDevice(deviceId);
					if ((redundantUnitDTOs != null) && (redundantUnitDTOs.size() > 1)) {
						isDeviceInSingleUnit = false;
						break;
					}
				}
			}
			// A single dispatcher is used only when the caller asks for the same SMP and no
			// MD-type-0 device belongs to more than one redundant unit. Every id is then sent to
			// the SMP addresses resolved for the first id that resolves to any address.
			final boolean isSingleSmpDispatcher = (isSameSmp) && (isDeviceInSingleUnit);
			if (isSingleSmpDispatcher) {
				Collection<String> smpIpAddresses = null;
				Iterator<Integer> allotIdsIter = allotIds.iterator();
				// Tries ids in iteration order until one resolves to a non-empty address list. If
				// none resolves, smpIp2AllotIdsMap stays empty and the method returns an empty
				// list.
				while (((smpIpAddresses == null) || (smpIpAddresses.isEmpty())) && allotIdsIter.hasNext()) {
					Integer allotId = allotIdsIter.next();
					SmpDispatcher smpDispatcher = new SmpDispatcher(new SubscriberInstance(allotId));
					smpIpAddresses = smpDispatcher.getSMPIpAddresses();
				}
				if (smpIpAddresses != null) {
					for (final String smpIp : smpIpAddresses) {
						// Every address maps to the same collection object, so each SMP is queried
						// for the full id set.
						smpIp2AllotIdsMap.put(smpIp, allotIds);
					}
				}
			} else {
				for (final Integer allotId : allotIds) {
					// Each id is resolved on its own through the shared SmpCacheUtils instance,
					// and each address collects only the ids that resolved to it.
					SmpDispatcher smpDispatcher = new SmpDispatcher(allotId, smpCacheUtils);
					Collection<String> smpIpAddresses = smpDispatcher.getSMPIpAddresses();
					for (final String smpIp : smpIpAddresses) {
						Collection<Integer> ipAllotIds = (Collection)smpIp2AllotIdsMap.get(smpIp);
						if (ipAllotIds == null) {
							// A HashSet drops a repeated allot id for the same address, so each id
							// is bound at most once per SMP.
							ipAllotIds = new HashSet<Integer>();
						}
						ipAllotIds.add(allotId);
						if (ipAllotIds.size() > 0) {
							smpIp2AllotIdsMap.put(smpIp, ipAllotIds);
						}
					}
				}
			}
			allotIds = null;
			LogUtils.info(getClass(), "Starting DB in operations for allotID");
			if (smpIp2AllotIdsMap.size() > 0) {
				// Built once per call and reused for every row of every SMP query, to turn host
				// group ids into service plan ids.
				Map<Integer, Integer> hostGroup2ServicePlanMap = getHostGroup2ServicePlanMap();
				CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory.getInstance();
				for (String smpIpAddress : smpIp2AllotIdsMap.keySet()) {
					LogUtils.info(getClass(), "Starting DB in operations for SMP IP: " + smpIpAddress);
					Collection<Integer> ipAllotIds = (Collection)smpIp2AllotIdsMap.get(smpIpAddress);

					// split the allot ids into queries of at most QUERY_BULK_SIZE parameters
					ArrayList<String> queries = new ArrayList<String>();
					// Example: 1,200,000 ids give 2.4, which rounds up to 3 queries. The float
					// division is exact enough at these sizes for the ceiling to come out right.
					float numOfRunsTmp = ipAllotIds.size()/(float)QUERY_BULK_SIZE;
					double numOfRuns = Math.ceil(numOfRunsTmp);
					int i = 0;
					LogUtils.info(getClass(), "building " + numOfRuns + " for SMP IP: " + smpIpAddress);
					int vars = ipAllotIds.size();
					for (int j=1;j<=numOfRuns;j++){
						LogUtils.info(getClass(), "building query for subscribers: " + ((QUERY_BULK_SIZE*(j-1)) + "-" + (QUERY_BULK_SIZE*j)));
						StringBuffer qry = new StringBuffer();
						qry.append("SELECT * FROM SUBSCR_VIEW WHERE ALLOT_ID IN(");
						// one placeholder per allot id
						for(i=0;i < vars && i<=QUERY_BULK_SIZE-1 ;i++){
							if(i>0){
								qry.append(",");
							}
							qry.append("?");
						}
						// i holds the number of placeholders just written, so vars becomes the
						// count still left for the next query.
						vars = vars-i;
						qry.append(") ORDER BY EXTID,LAST_CHANGE DESC");
						LogUtils.info(getClass(), "last index added from allotId index num added to query: " + (((QUERY_BULK_SIZE*(j-1))+(i-1))));
						queries.add(qry.toString());
					}

					Connection connection = null;
					PreparedStatement pstmt = null;
					ResultSet rs = null;
					try {
						// One pooled SMF connection per SMP address serves every query built for
						// that address.
						CollectorDBCP collectorDBCP = collectorDBCPFactory.getCollectorDBCP(smpIpAddress, CollectorDBCP.Type.SMF);
						connection = collectorDBCP.getConnection();
						int currAllotIDLeft = ipAllotIds.size();
						// The binding loop below must walk ids in the same order and with the same
						// counts as the placeholder loop above. A single iterator over ipAllotIds
						// is shared across all queries, so query j binds the next block of ids.
						Iterator<Integer> ipAllotIdsItr = ipAllotIds.iterator();
						for (int j=1;j<=queries.size();j++){

							int i2 = 0;
							String qry = queries.get(j-1);
							pstmt = connection.prepareStatement(qry.toString());
							// Placeholder indexes start at 1, so i2 is incremented before setInt.
							// Each query binds min(currAllotIDLeft, QUERY_BULK_SIZE) ids, which
							// matches the placeholders that query was built with.
							while(i2 < currAllotIDLeft && i2<=QUERY_BULK_SIZE-1){
								i2++;
								pstmt.setInt(i2, ipAllotIdsItr.next());
							}
							currAllotIDLeft = currAllotIDLeft-i2;

							LogUtils.info(getClass(), "execute query");
							rs = pstmt.executeQuery();
							LogUtils.info(getClass(), "convert to DTOs");
							// Recreated for each query, so the newest-DTO choice by name applies
							// only within one block of one SMP.
							Map<String, SubscriberDTO> extId2SubscriberMap = new HashMap<String, SubscriberDTO>();
							if (rs.next()) {
								// getSubscriberDTO moves the cursor past every row of the current
								// EXTID, so this loop ends once the last group has been read.
								while (!rs.isAfterLast()) {
									SubscriberDTO currSubscriberDTO = getSubscriberDTO(rs, hostGroup2ServicePlanMap);
									SubscriberDTO subscriberDTO = extId2SubscriberMap.get(currSubscriberDTO.getName());
									// A name that comes back more than once in this block keeps
									// only the DTO with the strictly later LAST_CHANGE. On a tie,
									// the first DTO stays.
									if ((subscriberDTO == null) || (currSubscriberDTO.getLastChange().getTime() > subscriberDTO.getLastChange().getTime())) {
										subscriberDTO = currSubscriberDTO;
										extId2SubscriberMap.put(subscriberDTO.getName(), subscriberDTO);
									}
								}
							}
							qry = null;

							// No deduplication happens across queries or SMP addresses, so a name
							// found in two blocks or on two SMPs appears once for each.
							subscriberList.addAll(extId2SubscriberMap.values());
						}

					} catch (Exception e) {
						// Any failure, including a failure to connect, ends the whole call, and
						// SMPs not yet queried are skipped.
						throw new SubscriberMappingException(e);
					} finally {
						DBUtils.closeQuietly(rs);
						DBUtils.closeQuietly(pstmt);
						DBUtils.closeQuietly(connection);
					}
				}
			}
			LogUtils.info(
					getClass(),
					"Accounting request: Ended getSubscribersByAllotIds with"
							+ " subscribers size=" + subscriberList.size());
			return subscriberList;
		}
		// Reached only when no allot id survived filtering; the list is empty.
		return subscriberCollection;
	}

	/**
	 * Returns one DTO per distinct name, taken from every SMF database whose address maps, through
	 * smpIpToSmfId, to an id in smfIds. Rows whose ADMIN is 3 are excluded.
	 */
	private Collection<SubscriberDTO> getAllSubscribers(Set<Integer> smfIds)
			throws SubscriberMappingException {
		List<SubscriberDTO> subscriberList = new ArrayList<SubscriberDTO>();

		TopologyHelper topologyHelper = new TopologyHelper();
		// This call also fills smpIpToSmfId, which the address check below reads, so it has to run
		// before the loop.
		Collection<Integer> allSMFIds = getSmpDbList(topologyHelper
				.getTopologySMFsEntriesAndOper(1));
		if (allSMFIds != null) {
			Map<Integer, Integer> hostGroup2ServicePlanMap = getHostGroup2ServicePlanMap();
			List<SubscriberDTO> allSubsList = new ArrayList<SubscriberDTO>();
			StringBuffer qry = new StringBuffer();
			qry.append("SELECT * FROM SUBSCR_VIEW WHERE ADMIN<>3 ORDER BY EXTID,LAST_CHANGE DESC");
			CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory
					.getInstance();
			for (Integer smfId : allSMFIds) {
				String netAddr = new DeviceHelper()
						.getDeviceNetAddrById(smfId);

				// The lookup uses the device's own net address. An address with no entry in
				// smpIpToSmfId gives null, and that null is then looked up in smfIds.
				if (!smfIds.contains(smpIpToSmfId.get(netAddr))) {
					LogUtils.debug(
									getClass(),
									"SMP IP: "
											+ netAddr
											+ " doesn't contains relevant data. Therefore we will not ask mapping from this SMP.");
					continue;
				}

				Connection connection = null;
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					CollectorDBCP collectorDBCP = collectorDBCPFactory
							.getCollectorDBCP(netAddr, CollectorDBCP.Type.SMF);
					connection = collectorDBCP.getConnection();
					pstmt = connection.prepareStatement(qry.toString());
					rs = pstmt.executeQuery();
					if (rs.next()) {
						// Each getSubscriberDTO call uses up one EXTID group and leaves the cursor
						// on the next group or past the end.
						while (!rs.isAfterLast()) {
							SubscriberDTO subscriberDTO = getSubscriberDTO(rs,
									hostGroup2ServicePlanMap);
							allSubsList.add(subscriberDTO);
						}
					}
				} catch (Exception e) {
					throw new SubscriberMappingException(e);
				} finally {
					DBUtils.closeQuietly(rs);
					DBUtils.closeQuietly(pstmt);
					DBUtils.closeQuietly(connection);
				}
			}
			// Rows from all databases are merged, then sorted and deduplicated by name in a single
			// pass.
			subscriberList = getDistinctNameList(allSubsList);
		}
		return subscriberList;
	}

	/**
	 * @param type
	 *            the SubscriberInstanceType; only ALLOTID is handled
	 * @return
	 * @throws SubscriberMappingException
	 */
	@Override
	public Map<SubscriberInstance, SubscriberName> getSubsNamesBySubsInstanceByType(
			SubscriberInstanceType type, Set<Integer> smfIds) throws SubscriberMappingException {
		// Only ALLOTID produces entries; every other type returns an empty map. Each distinct
		// subscriber from getAllSubscribers gives one entry, keyed by the numeric id of its first
		// SubscriberIdDTO. If two names share that id, the later name overwrites the earlier one,
		// assuming SubscriberInstance equality is based on that id.
		Map<SubscriberInstance, SubscriberName> result = new HashMap<SubscriberInstance, SubscriberName>();
		if (type.equals(SubscriberInstanceType.ALLOTID)) {
			Collection<SubscriberDTO> subs = getAllSubscribers(smfIds);
			if (subs != null) {
				for (SubscriberDTO sub : subs) {
					SubscriberInstance subInstance = new SubscriberInstance();
					SubscriberName subName = new SubscriberName();
					// Only the first id of each DTO is used, and it is widened to long.
					subInstance.setSubscriberId((long) sub.getSubscriberIds()[0]
							.getSubscriberId().intValue()); // Assuming
													// we have allotid
					subName.setName(sub.getName());
					result.put(subInstance, subName);
				}
			}
		}
		return result;
	}

	@Override
	public Collection<SubscriberDTO> getSubscribersByServicePlanId(
			Integer servicePlanId) throws SubscriberMappingException {
		// Returns the subscribers whose basic host group is the one behind the given service plan,
		// from every SMF database that getSmpDbList keeps. The result is deduplicated by name.
		Collection<SubscriberDTO> subscriberCollection;
		List<SubscriberDTO> subscriberList = new ArrayList<SubscriberDTO>();
		subscriberCollection = subscriberList;
		ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
		Collection<Integer> servicePlanIds = new ArrayList<Integer>();
		servicePlanIds.add(servicePlanId);
		Collection<ServicePlanEntity> servicePlanDTOs = servicePlanHelper
				.getServicePlansByIds(servicePlanIds);
		Integer hostGroupId = null;
		if ((servicePlanDTOs != null) && (!servicePlanDTOs.isEmpty())) {
			// Only the first plan returned is used.
			hostGroupId = servicePlanDTOs.iterator().next().getHostGroupId();
		}
		// An unknown plan, or a plan without a host group, gives an empty list, and no database is
		// queried.
		if (hostGroupId == null) {
			return subscriberCollection;
		}
		TopologyHelper topologyHelper = new TopologyHelper();
		Collection<Integer> allSMFIds = getSmpDbList(topologyHelper
				.getTopologySMFsEntriesAndOper(1));
		if (allSMFIds != null) {
			Map<Integer, Integer> hostGroup2ServicePlanMap = getHostGroup2ServicePlanMap();
			List<SubscriberDTO> allSubsList = new ArrayList<SubscriberDTO>();
			StringBuffer qry = new StringBuffer();
			// Filters on the basic host group only; the current host group is not checked here.
			qry.append("SELECT * FROM SUBSCR_VIEW WHERE BASIC_HOST_GR_ID=? AND ADMIN<>3 ORDER BY EXTID,LAST_CHANGE DESC");
			CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory
					.getInstance();
			for (Integer smfId : allSMFIds) {
				Connection connection = null;
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					CollectorDBCP collectorDBCP = collectorDBCPFactory
							.getCollectorDBCP(new DeviceHelper()
									.getDeviceNetAddrById(smfId),
									CollectorDBCP.Type.SMF);
					connection = collectorDBCP.getConnection();
					pstmt = connection.prepareStatement(qry.toString());
					pstmt.setInt(1, hostGroupId);
					rs = pstmt.executeQuery();
					if (rs.next()) {
						while (!rs.isAfterLast()) {
							SubscriberDTO subscriberDTO = getSubscriberDTO(rs,
									hostGroup2ServicePlanMap);
							allSubsList.add(subscriberDTO);
						}
					}
				} catch (Exception e) {
					throw new SubscriberMappingException(e);
				} finally {
					DBUtils.closeQuietly(rs);
					DBUtils.closeQuietly(pstmt);
					DBUtils.closeQuietly(connection);
				}
			}
			subscriberList = getDistinctNameList(allSubsList);
		}
		return subscriberList;
	}

	/**
	 * Picks the allot ids of a name from the database holding its newest change. Returns null when
	 * no database has a matching row with a LAST_CHANGE later than 0.
	 */
	protected Collection<Integer> getSubscriberAllotIdsByName(String name)
			throws SubscriberMappingException {
		Collection<Integer> allotIds = null;
		long lastChange = 0L;
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		TopologyHelper topologyHelper = new TopologyHelper();
		Collection<Integer> SMFIds = getSmpDbList(topologyHelper
				.getTopologySMFsEntriesAndOper(1));
		StringBuffer qry = new StringBuffer();
		// Gives one row per allot id, with that id's newest change. The query has no ORDER BY, so
		// the row order is up to the database.
		qry.append("SELECT ALLOT_ID,MAX(LAST_CHANGE) LAST_CHANGE FROM SUBSCR_VIEW WHERE EXTID=?"
				+ " AND ADMIN<>3 GROUP BY ALLOT_ID");
		CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory
				.getInstance();
		for (Integer smfId : SMFIds) {

			long currSubsLastChange = 0L;
			Collection<Integer> currSubsAllotIds = new ArrayList<Integer>();
			try {
				CollectorDBCP collectorDBCP = collectorDBCPFactory
						.getCollectorDBCP(
								new DeviceHelper().getDeviceNetAddrById(smfId),
								CollectorDBCP.Type.SMF);
				connection = collectorDBCP.getConnection();

				pstmt = connection.prepareStatement(qry.toString());
				pstmt.setString(1, name);
				rs = pstmt.executeQuery();
				// An id is collected only when its time beats every time seen before it in this
				// database. Rows (A,10), (B,5), (C,20) give [A, C] with a newest time of 20.
				while (rs.next()) {
					long currLastChange = rs.getTimestamp("LAST_CHANGE")
							.getTime();
					if (currLastChange > currSubsLastChange) {
						currSubsLastChange = currLastChange;
						Integer allotId = rs.getInt("ALLOT_ID");
						currSubsAllotIds.add(allotId);
					}
				}
			} catch (Exception e) {
				throw new SubscriberMappingException(e);
			} finally {
				DBUtils.closeQuietly(rs);
				DBUtils.closeQuietly(pstmt);
				DBUtils.closeQuietly(connection);
			}
			// A database replaces the chosen list only when its newest time is strictly later, so
			// ties keep the earlier database's list.
			if (currSubsLastChange > lastChange) {
				lastChange = currSubsLastChange;
				allotIds = currSubsAllotIds;
			}
		}
		return allotIds;
	}

	/**
	 * Asks each SMP that SmpDispatcher returns for this allot id, and keeps the name with the
	 * strictly latest change. Returns null when nothing matches or the dispatcher gives no
	 * addresses.
	 */
	protected String getSubscriberNameByAllotId(Integer allotId)
			throws SubscriberMappingException {
		String name = null;
		long lastChange = 0L;
		SmpDispatcher smpDispatcher = new SmpDispatcher(
				new SubscriberInstance(allotId));
		Collection<String> smpIpAddresses = smpDispatcher.getSMPIpAddresses();
		if (smpIpAddresses != null) {
			StringBuffer qry = new StringBuffer();
			qry.append("SELECT EXTID,MAX(LAST_CHANGE) LAST_CHANGE FROM SUBSCR_VIEW WHERE"
					+ " ALLOT_ID=? AND ADMIN<>3 GROUP BY EXTID");
			CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory
					.getInstance();
			for (String smpIpAddress : smpIpAddresses) {
				Connection connection = null;
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					CollectorDBCP collectorDBCP = collectorDBCPFactory
							.getCollectorDBCP(smpIpAddress, CollectorDBCP.Type.SMF);
					connection = collectorDBCP.getConnection();
					pstmt = connection.prepareStatement(qry.toString());
					pstmt.setInt(1, allotId.intValue());
					rs = pstmt.executeQuery();
					// Only the first grouped row is read from each SMP. The query has no ORDER BY,
					// so when several names share the id, which one is read first is up to the
					// database.
					if (rs.next()) {
						long currLastChange = rs.getTimestamp("LAST_CHANGE")
								.getTime();
						if (currLastChange > lastChange) {
							name = rs.getString("EXTID");
							lastChange = currLastChange;
						}
					}
				} catch (Exception e) {
					throw new SubscriberMappingException(e);
				} finally {
					DBUtils.closeQuietly(rs);
					DBUtils.closeQuietly(pstmt);
					DBUtils.closeQuietly(connection);
				}
			}
		}
		return name;
	}

	/**
	 * Returns the newest DTO for the allot id across the SMPs from SmpDispatcher, or null.
	 * SubscriberMappingException is thrown here without a throws clause, so it is an unchecked
	 * exception.
	 */
	protected SubscriberDTO getSubscriberByAllotId(Integer allotId) {
		SubscriberDTO subscriberDTO = null;
		SmpDispatcher smpDispatcher = new SmpDispatcher(
				new SubscriberInstance(allotId));
		Collection<String> smpIpAddresses = smpDispatcher.getSMPIpAddresses();
		if (smpIpAddresses != null) {
			Map<Integer, Integer> hostGroup2ServicePlanMap = getHostGroup2ServicePlanMap();
			StringBuffer qry = new StringBuffer();
			qry.append("SELECT * FROM SUBSCR_VIEW WHERE ALLOT_ID=?"
					+ " AND ADMIN<>3 ORDER BY EXTID,LAST_CHANGE DESC");
			CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory
					.getInstance();
			for (String smpIpAddress : smpIpAddresses) {
				Connection connection = null;
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					CollectorDBCP collectorDBCP = collectorDBCPFactory
							.getCollectorDBCP(smpIpAddress, CollectorDBCP.Type.SMF);
					connection = collectorDBCP.getConnection();
					pstmt = connection.prepareStatement(qry.toString());
					pstmt.setInt(1, allotId.intValue());
					rs = pstmt.executeQuery();
					// Only the first DTO, the alphabetically first EXTID for this id, is taken
					// from each SMP.
					if (rs.next()) {
						SubscriberDTO currSubscriberDTO = getSubscriberDTO(
								rs, hostGroup2ServicePlanMap);
						if ((subscriberDTO == null)
								|| (currSubscriberDTO.getLastChange().getTime() > subscriberDTO
										.getLastChange().getTime())) {
							subscriberDTO = currSubscriberDTO;
						}
					}
				} catch (Exception e) {
					throw new SubscriberMappingException(e);
				} finally {
					DBUtils.closeQuietly(rs);
					DBUtils.closeQuietly(pstmt);
					DBUtils.closeQuietly(connection);

				}
			}
		}
		return subscriberDTO;
	}

	@Override
	public SubscriberDTO[] getSubscribersByName(SubscriberName subName) {
		// Gives null rather than an empty array when the name is not found.
		SubscriberDTO[] result = null;
		SubscriberDTO dto = getSubscriberByName(subName);
		if (dto != null) {
			result = new SubscriberDTO[1];
			result[0] = dto;
		}
		return result;
	}
	
	@Override
	public SubscriberEntity getSubscriberByName(String name) throws SubscriberMappingException {
		return null;
	}

	/**
	 * Searches every SMF database that getSmpDbList keeps for the exact name. Each database yields
	 * at most one DTO, since all rows share that EXTID, and the one with the strictly latest
	 * change is returned. Rows whose ADMIN is 3 are excluded. Returns null when nothing is found.
	 */
	public SubscriberDTO getSubscriberByName(SubscriberName subName) {
		SubscriberDTO subscriberDTO = null;
		Connection connection = null;
		TopologyHelper topologyHelper = new TopologyHelper();
		Collection<Integer> allSMFIds = getSmpDbList(topologyHelper
				.getTopologySMFsEntriesAndOper(1));
		if (allSMFIds != null) {
			Map<Integer, Integer> hostGroup2ServicePlanMap = getHostGroup2ServicePlanMap();
			StringBuffer qry = new StringBuffer();
			qry.append("SELECT * FROM SUBSCR_VIEW WHERE EXTID=? AND ADMIN<>3 ORDER BY EXTID,LAST_CHANGE DESC");
			CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory
					.getInstance();
			for (Integer smfId : allSMFIds) {
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					CollectorDBCP collectorDBCP = collectorDBCPFactory
							.getCollectorDBCP(new DeviceHelper()
									.getDeviceNetAddrById(smfId),
									CollectorDBCP.Type.SMF);
					connection = collectorDBCP.getConnection();
					pstmt = connection.prepareStatement(qry.toString());
					pstmt.setString(1, subName.getName());
					rs = pstmt.executeQuery();
					if (rs.next()) {
						SubscriberDTO currSubscriberDTO = getSubscriberDTO(rs,
								hostGroup2ServicePlanMap);
						if ((subscriberDTO == null)
								|| (currSubscriberDTO.getLastChange().getTime() > subscriberDTO
										.getLastChange().getTime())) {
							subscriberDTO = currSubscriberDTO;
						}
					}
				} catch (Exception e) {
					throw new SubscriberMappingException(e);
				} finally {
					DBUtils.closeQuietly(rs);
					DBUtils.closeQuietly(pstmt);
					// The connection is opened inside the loop and closed at the end of each pass,
					// so each database gets its own connection.
					DBUtils.closeQuietly(connection);
				}
			}
		}
		return subscriberDTO;
	}

	@Override
	public SubscriberDTO[] getSubscribersByWildcardName(String wildcardName, int startIndex,
			int maxResultCount) throws SubscriberMappingException {
		// Returns a page of the distinct names that start with wildcardName. A startIndex at or
		// past the end gives an empty array.
		List<SubscriberDTO> subscriberList = new ArrayList<SubscriberDTO>();

		List<SubscriberDTO> allSubsList = getAllSubscribersByWildcardName(wildcardName);
		allSubsList = getDistinctNameList(allSubsList);

		if ((allSubsList != null) && (startIndex < allSubsList.size())) {
			int endIndex = allSubsList.size();
			// maxResultCount -1 means no limit. Otherwise, with startIndex 10 and a count of 5, a
			// list of 20 gives items 10 to 14, while a list of 12 runs to the end (10 and 11)
			// because 15 would overrun it.
			if ((maxResultCount != -1)
					&& (startIndex + maxResultCount <= allSubsList.size())) {
				endIndex = startIndex + maxResultCount;
			}
			subscriberList = new ArrayList<SubscriberDTO>(
					allSubsList.subList(startIndex, endIndex));
		}

		allSubsList = null;

		SubscriberDTO[] subscriberDTOArray = new SubscriberDTO[subscriberList
				.size()];
		return subscriberList.toArray(subscriberDTOArray);
	}

	/**
	 * Returns every row group whose EXTID starts with wildcardName, from all databases that
	 * getSmpDbList keeps. The result is not deduplicated, so the same name can appear once for
	 * each database.
	 */
	public List<SubscriberDTO> getAllSubscribersByWildcardName(
			String wildcardName) throws SubscriberMappingException {
		List<SubscriberDTO> allSubsList = new ArrayList<SubscriberDTO>();
		TopologyHelper topologyHelper = new TopologyHelper();
		Collection<Integer> allSMFIds = getSmpDbList(topologyHelper
				.getTopologySMFsEntriesAndOper(1));
		if (allSMFIds != null) {
			Map<Integer, Integer> hostGroup2ServicePlanMap = getHostGroup2ServicePlanMap();
			StringBuffer qry = new StringBuffer();
			qry.append("SELECT * FROM SUBSCR_VIEW WHERE EXTID LIKE ?"
					+ " AND ADMIN<>3 ORDER BY EXTID ASC, LAST_CHANGE DESC");
			CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory
					.getInstance();
			for (Integer smfId : allSMFIds) {

				Connection connection = null;
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					CollectorDBCP collectorDBCP = collectorDBCPFactory
							.getCollectorDBCP(new DeviceHelper()
									.getDeviceNetAddrById(smfId),
									CollectorDBCP.Type.SMF);
					connection = collectorDBCP.getConnection();
					pstmt = connection.prepareStatement(qry.toString());
					// Only "%" is added; any LIKE wildcards already in wildcardName keep their
					// meaning.
					pstmt.setString(1, wildcardName.concat("%"));
					rs = pstmt.executeQuery();
					if (rs.next()) {
						while (!rs.isAfterLast()) {

							SubscriberDTO subscriberDTO = getSubscriberDTO(rs,
									hostGroup2ServicePlanMap);
							allSubsList.add(subscriberDTO);
						}
					}
				} catch (Exception e) {
					throw new SubscriberMappingException(e);
				} finally {
					DBUtils.closeQuietly(rs);
					DBUtils.closeQuietly(pstmt);
					DBUtils.closeQuietly(connection);
				}
			}
			return allSubsList;
		}
		return allSubsList;
	}

	@Override
	public SubscriberQueryResultDTO getSubscribersByNameEmailServicePlan(
			Integer beginIndex, String name, String email,
			Integer servicePlanId, Integer limit, String extId,
			boolean ascending,
			DTOConstants.ServicePlanSourceType servicePlanSource,
			String servicePlanAddOnName) throws SubscriberMappingException {

		// The list is set up empty, so a beginIndex past the end still returns an empty list and
		// the full count.
		SubscriberQueryResultDTO subscriberQueryResultDTO = new SubscriberQueryResultDTO();
		subscriberQueryResultDTO.setSubscribersList(new ArrayList<SubscriberDTO>());

		List<SubscriberDTO> allSubsList = getAllSubscribersByNameEmailServicePlan(name, email, servicePlanId, extId, ascending, servicePlanSource);

		if ((allSubsList != null)
				&& (beginIndex <= allSubsList.size())) {
			// beginIndex is 1-based, and 0 is treated the same as 1. With beginIndex 3, limit 10
			// and 25 results, the page is elements 2 to 11. With 8 results it runs from element 2
			// to the end.
			int startIndex = beginIndex == 0 ? 0: beginIndex - 1;
			int endIndex = allSubsList.size();
			if ((startIndex + limit) < allSubsList.size()) {
				endIndex = startIndex + limit;
			}
			subscriberQueryResultDTO
					.setSubscribersList(new ArrayList<SubscriberDTO>(allSubsList
							.subList(startIndex, endIndex)));
		}

		// The number of records is the full deduplicated count, not the size of the page.
		subscriberQueryResultDTO.setNumberOfRecords(allSubsList.size());

		LogUtils.info(getClass(), "SQL details: name="+name+" email="+email+" sp="+servicePlanId+" limit="+limit+" ascending="+ascending);
		LogUtils.info(getClass(), "Number of subs are: "+subscriberQueryResultDTO.getNumberOfRecords());
		LogUtils.info(getClass(), "Number of Actual subs are: "+subscriberQueryResultDTO.getSubscribersList().size());
		return subscriberQueryResultDTO;
	}

	/**
	 * Lists the subscribers whose EXTID starts with name (all subscribers when name is null),
	 * optionally filtered by the host group of a service plan. servicePlanSource chooses which
	 * host group column to match. Rows whose ADMIN is 3 are excluded, and the result is
	 * deduplicated by name.
	 */
	public List<SubscriberDTO> getAllSubscribersByNameEmailServicePlan(
			String name, String email, Integer servicePlanId, String extId,
			boolean ascending,
			DTOConstants.ServicePlanSourceType servicePlanSource)
			throws SubscriberMappingException {
		List<SubscriberDTO> allSubsList = new ArrayList<SubscriberDTO>();
		TopologyHelper topologyHelper = new TopologyHelper();
		Collection<Integer> allSMFIds = getSmpDbList(topologyHelper
				.getTopologySMFsEntriesAndOper(1));
		if (allSMFIds != null) {
			Map<Integer, Integer> hostGroup2ServicePlanMap = getHostGroup2ServicePlanMap();
			Integer hostGroupId = null;
			// If servicePlanId matches no plan, hostGroupId stays null and no host group filter is
			// applied.
			if (servicePlanId != null) {
				if (servicePlanSource == null) {
					servicePlanSource = DTOConstants.ServicePlanSourceType.BASIC;
				}
				ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
				Collection<Integer> servicePlanIds = new ArrayList<Integer>();
				servicePlanIds.add(servicePlanId);
				Collection<ServicePlanEntity> servicePlanDTOs = servicePlanHelper
						.getServicePlansByIds(servicePlanIds);
				if ((servicePlanDTOs != null) && (!servicePlanDTOs.isEmpty())) {
					hostGroupId = servicePlanDTOs.iterator().next()
							.getHostGroupId();
				}
			}

			// Sets the sort direction of EXTID in the SQL.
			String acsDesc = "ASC";
			if (!ascending) {
				acsDesc = "DESC";
			}
			String sqlTemplate = "SELECT * FROM SUBSCR_VIEW WHERE EXTID like ? %s AND ADMIN <> 3 ORDER BY EXTID "
					+ acsDesc;
			String sql = "";

			if (hostGroupId != null) {
				// The "? is not null" clause gives the BASIC and CURRENT forms three placeholders,
				// the same as BOTH, so the binding code below can always set parameters 2 and 3.
				if (servicePlanSource.equals(DTOConstants.ServicePlanSourceType.BASIC)) {
					sql = String.format(sqlTemplate,
							" AND BASIC_HOST_GR_ID = ? and ? is not null");
				} else if (servicePlanSource
						.equals(DTOConstants.ServicePlanSourceType.CURRENT)) {
					sql = String.format(sqlTemplate,
							" AND CURRENT_HOST_GR_ID = ? and ? is not null");
				} else if (servicePlanSource.equals(DTOConstants.ServicePlanSourceType.BOTH)) {
					sql = String
							.format(sqlTemplate,
									" AND (BASIC_HOST_GR_ID = ? OR CURRENT_HOST_GR_ID = ?)");
				}

			} else {
				// Without a host group, the query has only the name placeholder.
				sql = String.format(sqlTemplate, "");
			}

			CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory
					.getInstance();
			for (Integer smfId : allSMFIds) {

				Connection connection = null;
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					CollectorDBCP collectorDBCP = collectorDBCPFactory
							.getCollectorDBCP(new DeviceHelper()
									.getDeviceNetAddrById(smfId),
									CollectorDBCP.Type.SMF);
					connection = collectorDBCP.getConnection();
					pstmt = connection.prepareStatement(sql);

					// A null name becomes "%", which matches every EXTID.
					pstmt.setString(1, Objects.toString(name, "") + "%");
					// the host group parameters exist only when filtering by service plan
					if (hostGroupId != null) {
						// In the BASIC and CURRENT forms, parameter 3 only feeds the "is not null"
						// test.
						pstmt.setInt(2, hostGroupId);
						pstmt.setInt(3, hostGroupId);
					}
					rs = pstmt.executeQuery();
					if (rs.next()) {
						while (!rs.isAfterLast()) {
							SubscriberDTO subscriberDTO = getSubscriberDTO(rs, hostGroup2ServicePlanMap);
							allSubsList.add(subscriberDTO);
						}
					}
				} catch (Exception e) {
					throw new SubscriberMappingException(e);
				} finally {
					DBUtils.closeQuietly(rs);
					DBUtils.closeQuietly(pstmt);
					DBUtils.closeQuietly(connection);
				}
			}

			// Rows from all databases are merged, then sorted and deduplicated through
			// getDistinctNameList.
			allSubsList = getDistinctNameList(allSubsList);

			LogUtils.info(getClass(), "SQL Query=" + sql);

			LogUtils.info(
					getClass(),
					"SQL details: name=" + name + " email=" + email + " sp="
							+ servicePlanId + " ascending=" + ascending);
			LogUtils.info(getClass(),
					"Number of subs are: " + allSubsList.size());
		}

		return allSubsList;
	}

	/**
	 * Reads one subscriber from the cursor. The cursor must already be on a row, which callers
	 * ensure by calling rs.next() first. The DTO takes its name from the first row. LAST_CHANGE,
	 * the local change time and ADMIN take the highest value seen. Each row becomes one
	 * SubscriberIdDTO. Returns null if rs is null or already past the end.
	 */
	private SubscriberDTO getSubscriberDTO(ResultSet rs,
			Map<Integer, Integer> hostGroup2ServicePlanMap) throws SQLException {
		SubscriberDTO subscriberDTO = null;
		if ((rs != null) && ((!rs.isAfterLast()) || (rs.isBeforeFirst()))) {
			subscriberDTO = new SubscriberDTO();
			Collection<SubscriberIdDTO> subscriberIds = new ArrayList<SubscriberIdDTO>();
			// Runs through consecutive rows with the same EXTID. When it ends, the cursor is on
			// the first row of the next name or past the end, which is the position the callers'
			// isAfterLast loops rely on.
			do {
				String name = rs.getString("EXTID");
				if (subscriberDTO.getName() == null) {
					subscriberDTO.setName(name);
				}
				Timestamp lastChange = rs.getTimestamp("LAST_CHANGE");
				Date currLastChange = new Date(lastChange.getTime());
				if ((subscriberDTO.getLastChange() == null)
						|| (currLastChange.getTime() > subscriberDTO
								.getLastChange().getTime())) {
					subscriberDTO.setLastChange(currLastChange);
				}

				// The local time is worked out from the row's timestamp through TimeUtil and kept
				// apart from the raw LAST_CHANGE value.
				long utcTime = TimeUtil.getInstance()
						.createUTCLongForUTCTimestamp(lastChange);
				Date localLastChange = TimeUtil.getInstance()
						.getClientDateForUtcTime(utcTime);
				if ((subscriberDTO.getLocalLastChange() == null)
						|| (localLastChange.getTime() > subscriberDTO
								.getLocalLastChange().getTime())) {
					subscriberDTO.setLocalLastChange(localLastChange);
				}

				// The service plan comes from the first row whose BASIC_HOST_GR_ID maps to a plan.
				// Rows with no host group, or a host group with no plan, leave it unset for later
				// rows to fill.
				if (subscriberDTO.getServicePlanId() == null) {
					Integer servicePlanId = null;
					Integer hostGroupId = (rs.getObject("BASIC_HOST_GR_ID") == null) ? null
							: (Integer) rs.getObject("BASIC_HOST_GR_ID");
					if (hostGroupId != null) {
						servicePlanId = hostGroup2ServicePlanMap
								.get(hostGroupId);
					}
					subscriberDTO.setServicePlanId(servicePlanId);
				}

				// getInt returns 0 for a SQL NULL, so a missing ADMIN counts as 0.
				int admin = rs.getInt("ADMIN");
				if ((subscriberDTO.getAdmin() == null)
						|| (admin > subscriberDTO.getAdmin().intValue())) {
					subscriberDTO.setAdmin(admin);
				}

				Integer allotId = (rs.getObject("ALLOT_ID") == null) ? null
						: (Integer) rs.getObject("ALLOT_ID");
				Integer domainId = (rs.getObject("DOMAIN_ID") == null) ? null
						: (Integer) rs.getObject("DOMAIN_ID");
				Integer currentPlanId = null;
				Integer currentHostGroupId = (rs
						.getObject("CURRENT_HOST_GR_ID") == null) ? null
						: (Integer) rs.getObject("CURRENT_HOST_GR_ID");
				if (currentHostGroupId != null) {
					currentPlanId = hostGroup2ServicePlanMap
							.get(currentHostGroupId);
				}
				// ALLOT_ID, DOMAIN_ID and the current host group are stored for each row, so every
				// SubscriberIdDTO keeps its own routing map id and current plan.
				SubscriberInstance subscriberInstance = new SubscriberInstance(
						allotId);
				SubscriberIdDTO subscriberId = new SubscriberIdDTO();
				subscriberId.setSubscriberInstance(subscriberInstance);
				subscriberId.setIdValue(name);
				subscriberId.setLastChange(currLastChange);
				subscriberId.setRoutingMapId(domainId);
				subscriberId.setCurrentPlanId(currentPlanId);
				subscriberId.setAdmin(admin);
				subscriberIds.add(subscriberId);
			} while ((rs.next())
					&& (rs.getString("EXTID").equals(subscriberDTO.getName())));
			SubscriberIdDTO[] subscriberIdDTOArray = new SubscriberIdDTO[subscriberIds
					.size()];
			subscriberDTO.setSubscriberIds(subscriberIds
					.toArray(subscriberIdDTOArray));
		} else {
			return subscriberDTO;
		}

		return subscriberDTO;
	}

	/**
	 * Sorts the input list in place with SubscriberDTOComparator, then keeps a DTO only when its
	 * name differs from the last one kept. A repeated name is dropped only when the comparator
	 * places the copies next to each other, and the first copy in sorted order is kept.
	 */
	private List<SubscriberDTO> getDistinctNameList(
			List<SubscriberDTO> allSubsList) {
		Comparator comparator = new SubscriberDTOComparator();
		Collections.sort(allSubsList, comparator);
		List<SubscriberDTO> subscriberList = new ArrayList<SubscriberDTO>();
		for (SubscriberDTO subscriberDTO : allSubsList) {
			if (subscriberList.size() == 0) {
				subscriberList.add(subscriberDTO);
			} else {
				SubscriberDTO lastSubscriberDTO = subscriberList
						.get(subscriberList.size() - 1);
				// getName() is called on the kept DTO, so every DTO in the list must have a
				// non-null name.
				if (!lastSubscriberDTO.getName().equals(
						subscriberDTO.getName())) {
					subscriberList.add(subscriberDTO);
				}
			}
		}
		return subscriberList;
	}

	/**
	 * Maps each plan's host group id to the plan id. When two plans share a host group, the one
	 * read later wins.
	 */
	private Map<Integer, Integer> getHostGroup2ServicePlanMap() {
		Map<Integer, Integer> hostGroup2ServicePlan = new HashMap<Integer, Integer>();
		ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
		Collection<ServicePlanEntity> servicePlanDTOs = servicePlanHelper
				.getServicePlanEntries();
		if (servicePlanDTOs != null) {
			for (ServicePlanEntity servicePlanDTO : servicePlanDTOs) {
				hostGroup2ServicePlan.put(servicePlanDTO.getHostGroupId(),
						servicePlanDTO.getId());
			}
		}
		return hostGroup2ServicePlan;
	}

	/**
	 * Returns the SMF ids whose device lacks collectorIPv6Support, in input order, and records for
	 * each of them an address-to-SMF-id entry in smpIpToSmfId. Returns an empty list for null
	 * input.
	 */
	private List<Integer> getSmpDbList(Collection<Integer> allSMFIds) {
		List<Integer> smpNotSupportSubsId = new ArrayList<Integer>();
		if (allSMFIds != null) {
			for (Integer smfId : allSMFIds) {
				if (!DevicePropertyHelper.isPropertySupportedByDevice(Property.collectorIPv6Support, smfId)) {

					smpNotSupportSubsId.add(smfId);

					String vip = null;
					Collection<RedundantUnitDTO> redundentUnits = new RedundantHelper()
							.getRedundantUnitByDevice(smfId);
					if (redundentUnits != null && !redundentUnits.isEmpty()) {
						vip = redundentUnits.iterator().next().getVipNetAddr();
						// Only the first redundant unit of the device is used. Its VIP is
						// preferred as the key, and the device's own address is used only when the
						// VIP is null.
						smpIpToSmfId.put(vip != null ? vip
								: new DeviceHelper().getDeviceNetAddrById(smfId), redundentUnits
								.iterator().next().getSmfId());
					}

				}
			}
		}
		return smpNotSupportSubsId;
	}

	@Override
	public Collection<SubscriberDTO> getSubscribersBySubsInstances(final Collection<SubscriberInstance> subscriberInstances) throws SubscriberMappingException {
		// Instances whose internal id resolves to null are skipped silently. If none resolve, an
		// empty list is returned without any query.
		List<Integer> internalIdsList = new ArrayList<Integer>();
		Collection<SubscriberDTO> subscriberList = new ArrayList<SubscriberDTO>();
		for (SubscriberInstance subscriberInstance : subscriberInstances) {
			Integer internalId = SubscriberUtils.getSubscriberInternalId(subscriberInstance);
			if (internalId != null) {
				internalIdsList.add(internalId);
			}
		}
		if (internalIdsList.size() > 0) {
			// Uses the isSameSmp=true path, so the ids still pass through filterAllotIds.
			subscriberList = getSubscribersByAllotIds(internalIdsList);
		}
		return subscriberList;
	}

	@Override
	public SubscriberDTO getSubscriberBySubsInstance(
			final SubscriberInstance subsInstance) {
		SubscriberDTO subscriber = null;
		Integer internalId = SubscriberUtils.getSubscriberInternalId(subsInstance);
		if (internalId != null) {
			subscriber = getSubscriberByAllotId(internalId);
		}
		return subscriber;
	}

	@Override
	public HashMap<SubscriberInstance, SubscriberName> getSubsNamesBySubsInstanceForAccounting(Collection<SubscriberInstance> subscriberInstances) throws SubscriberMappingException {
		// Returns a name for every instance without an internal id, and for each allot id found in
		// the databases.
		HashMap<SubscriberInstance, SubscriberName> subsMap = new HashMap<SubscriberInstance, SubscriberName>();

		List<Integer> internalIdsList = new ArrayList<Integer>();
		for (SubscriberInstance subscriberInstance : subscriberInstances) {
			Integer internalId = SubscriberUtils.getSubscriberInternalId(subscriberInstance);
			if (internalId != null) {
				internalIdsList.add(internalId);
			} else {
				// An instance without an internal id is mapped to the name "null" under its
				// original key.
				subsMap.put(subscriberInstance, new SubscriberName("null"));
			}
		}
		if (internalIdsList.size() > 0) {
			Map<Integer, String> allotIdToName = getSubscribersByAllotIdsForAccounting(internalIdsList);

			Set<Integer> allotIdSet = allotIdToName.keySet();

			for (Integer allotId : allotIdSet) {
				// Resolved entries are keyed by a new SubscriberInstance built from the allot id,
				// not by the caller's instance object.
				subsMap.put(new SubscriberInstance(allotId),
						new SubscriberName(allotIdToName.get(allotId),SubscriberInstanceType.ALLOTID));
			}
		}

		return subsMap;
	}

	@Override
	public Collection<SubscriberInstance> getSubscriberInstanceByName(
			SubscriberName subName) throws SubscriberMappingException {
		// Like getSubscriberByName, but returns the SubscriberInstance of the first id in the
		// newest DTO, with its SMF id taken from the collector device's first redundant unit. The
		// list always has exactly one element, and that element is null when the name is not
		// found.
		Collection<SubscriberInstance> subsInstanceList = null;
		SubscriberInstance subscriberInstance = null;
		SubscriberDTO subscriberDTO = null;
		Connection connection = null;
		TopologyHelper topologyHelper = new TopologyHelper();
		Collection<Integer> allSMFIds = getSmpDbList(topologyHelper
				.getTopologySMFsEntriesAndOper(1));
		if (allSMFIds != null) {
			Map<Integer, Integer> hostGroup2ServicePlanMap = getHostGroup2ServicePlanMap();
			StringBuffer qry = new StringBuffer();
			qry.append("SELECT * FROM SUBSCR_VIEW WHERE EXTID=? AND ADMIN<>3 ORDER BY EXTID,LAST_CHANGE DESC");
			CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory
					.getInstance();
			for (Integer topologyCollectorId : allSMFIds) {
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					CollectorDBCP collectorDBCP = collectorDBCPFactory
							.getCollectorDBCP(new DeviceHelper()
									.getDeviceNetAddrById(topologyCollectorId),
									CollectorDBCP.Type.SMF);
					connection = collectorDBCP.getConnection();
					pstmt = connection.prepareStatement(qry.toString());
					pstmt.setString(1, subName.getName());
					rs = pstmt.executeQuery();
					if (rs.next()) {
						SubscriberDTO currSubscriberDTO = getSubscriberDTO(rs,
								hostGroup2ServicePlanMap);
						if ((subscriberDTO == null)
								|| (currSubscriberDTO.getLastChange().getTime() > subscriberDTO
										.getLastChange().getTime())) {
							subscriberDTO = currSubscriberDTO;
							// The instance is taken from inside the DTO, so setSmfId below changes
							// the object that the DTO holds as well.
							subscriberInstance = subscriberDTO
									.getSubscriberIds()[0]
									.getSubscriberInstance();
							RedundantHelper redundantHelper = new RedundantHelper();
							Collection<RedundantUnitDTO> redundantUnits = redundantHelper
									.getRedundantUnitByDevice(topologyCollectorId);
							// When the device has no redundant unit, the instance keeps the SMF id
							// it was built with.
							if ((redundantUnits != null)
									&& (redundantUnits.iterator().hasNext())) {
								int smfId = redundantUnits.iterator().next()
										.getSmfId();
								subscriberInstance.setSmfId(smfId);
							}
						}
					}
				} catch (Exception e) {
					throw new SubscriberMappingException(e);
				} finally {
					DBUtils.closeQuietly(rs);
					DBUtils.closeQuietly(pstmt);
					DBUtils.closeQuietly(connection);
				}
			}
		}
		subsInstanceList = new ArrayList<SubscriberInstance>();
		subsInstanceList.add(subscriberInstance);

		return subsInstanceList;
	}

	@Override
	public String getSubscriberNameBySubsInstance(
			SubscriberInstance subscriberInstance)
			throws SubscriberMappingException {
		// Returns null when the instance has no internal id or no subscriber matches it.
		String name = null;
		SubscriberDTO subscriber = getSubscriberBySubsInstance(subscriberInstance);
		if (subscriber != null) {
			name = subscriber.getName();
		}
		return name;
	}
}
