package com.brivilio.nms.configuration.device.ejb;

import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.events.scheduler.EventSchedulerHelperDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.util.TopologyUtil;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class DeviceControllerBean implements DeviceController, DeviceControllerInternal {
	

	@EJB
	private NMSCache nmsCache;
	
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	/**
	 * Returns the password for one device, or whatever EJBUtils.getSingleResult yields when there
	 * is no row. Any failure is logged and rethrown as ConfigurationException, keeping only the
	 * message.
	 */
	public String getDevicePassword(Integer pk)
			throws ConfigurationException {
		
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDevicePasswordByPrimaryKey);
			query.setParameter(1,pk);
			String pass = EJBUtils.getSingleResult(query.getResultList(), String.class);
			return pass;
	    }
	    catch (Exception e)
	    {
			String errMsg = "ERROR: failed to look up device password for device id "+pk+" due to: "+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
	    }

	}

	public List<Object[]> findDevicesByCollectorId(Integer collectorId)
			throws ConfigurationException {
		
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDevicesByCollectorId);
			query.setParameter(1,collectorId);
			return query.getResultList();
	    }
	    catch (Exception e)
	    {
			String errMsg = "ERROR: failed to look up device id collectorId "+collectorId+" due to:"+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
	    }
	}

	 /**
	  * Unlike the password lookup, failures here are only logged. The method then returns null, so
	  * callers cannot tell "no such device" from a query error.
	  */
	 @Override
	 @SuppressWarnings({ "unchecked" })
	public String getUINameById(Integer id) throws ConfigurationException
	 {
		 String name = null;

		 try
		 {
			 Query query = manager.createNamedQuery("Device.getUINameById").setParameter(1, id);

			 name = EJBUtils.getSingleResult(query.getResultList(), String.class);
		 }
		 catch (Exception ex) {

			 LogUtils.error(getClass(),"ERROR: in getUINameById deviceId="+id+" due to:"+ex.getMessage());
		 }
		 return name;
	 }

	 /**
	  * On any failure this logs and returns null instead of throwing.
	  */
	 @Override
	 public Integer getOperationalById(Integer id) throws ConfigurationException
	 {
		 Integer operational = null;

		 try
		 {
			 Query query = manager.createNamedQuery("Device.getOperationalById").setParameter(1, id);

			 operational = EJBUtils.getSingleResult(query.getResultList(), Integer.class);
			 
		 }
		 catch (Exception ex) {

			 LogUtils.error(getClass(),"ERROR: in getOperationalById deviceId="+id+" due to:"+ex.getMessage(),ex);
		 }
		 return operational;
	 }

	/**
	 * On any failure this logs and returns null. The log text names getOperationalById even though
	 * this is the model type lookup.
	 */
	public Integer getModelTypeById(Integer id) throws ConfigurationException
	 {
		 Integer modelType = null;

		 try
		 {
			 Query query = manager.createNamedQuery("Device.getModelTypeById").setParameter(1, id);

			 modelType = EJBUtils.getSingleResult(query.getResultList(),Integer .class);
			 
		 }
		 catch (Exception ex) {

			 LogUtils.error(getClass(),"ERROR: in getOperationalById deviceId="+id+" due to:"+ex.getMessage(),ex);
		 }
		 return modelType;
	 }

	 /**
	  * Builds an id-to-name map. If two rows share an id, the later row overwrites the earlier
	  * one.
	  */
	 @Override
	 public Map<Integer, String> getIdsToNamesMap()
	 {
		Collection<Object[]> idsAndNames = manager.createNamedQuery("Device.findNamesAndIds").getResultList();
		Map<Integer, String> ids2Names = new HashMap<Integer, String>();
		Iterator<Object[]> iter = idsAndNames.iterator();
		while (iter.hasNext())
		 {
		 Object[] id2name = iter.next();
		ids2Names.put((Integer) id2name[0], (String) id2name[1]);
		}
		 return ids2Names;
	 }

	 /**
	  * Builds an address-to-name map keyed by the raw address string. Addresses spelled
	  * differently are kept as separate keys.
	  */
	 @Override
	 public Map<String, String> getIpsToNamesMap()
	 {
		Collection<Object[]> ipsAndNames = manager.createNamedQuery(DeviceNetEntityQuery.findNamesAndIps).getResultList();         
		Map<String, String> ips2Names = new HashMap<String, String>();
		Iterator<Object[]> iter = ipsAndNames.iterator();
		while (iter.hasNext())
		 {
		 Object[] ip2name = iter.next();
		ips2Names.put((String) ip2name[0],
		 (String) ip2name[1]);
		 }
		 return ips2Names;
	 }

	/**
	 * Returns an empty map, never null, when there are no rows.
	 */
	public Map<Integer, String>  findDeviceIdsAndSoftVersions()throws ConfigurationException{
		try {
			Map<Integer, String> map = new HashMap<Integer, String>();
			 Collection<Object[]> list = manager.createNamedQuery(DeviceRegistrationEntityQuery.findDeviceIdsAndSoftVersions).getResultList();
			 if (list != null && list.size() > 0){
				 Iterator<Object[]> iter = list.iterator();
					while (iter.hasNext()) {
						Object[] arr = (Object[]) iter.next();
						map.put((Integer)arr[0],(String)arr[1]);
						
					}
			 }
			 return map;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up DeviceIds and SoftVersions due to:"+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
		}
		
	}

	public Map<Integer, String> findDeviceIdsAndNetAddresses()
			throws ConfigurationException {
		try {
			Map<Integer, String> map = new HashMap<Integer, String>();
			 Collection<Object[]> list = manager.createNamedQuery(DeviceNetEntityQuery.findDeviceIdsAndNetAddresses).getResultList();
			 if (list != null && list.size() > 0){
				 Iterator<Object[]> iter = list.iterator();
					while (iter.hasNext()) {
						Object[] arr = (Object[]) iter.next();
						map.put((Integer)arr[0],(String)arr[1]);
						
					}
			 }
			 return map;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up DeviceIds and Net addresses due to:"+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
		}
		
	}

	public Map<Integer, Integer> findDeviceIdsAndSSL()
			throws ConfigurationException {
		try {
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			 Collection<Object[]> list = manager.createNamedQuery(DeviceNetEntityQuery.findDeviceIdsAndSsl).getResultList();
			 if (list != null && list.size() > 0){
				 Iterator<Object[]> iter = list.iterator();
					while (iter.hasNext()) {
						Object[] arr = (Object[]) iter.next();
						map.put((Integer)arr[0],(Integer)arr[1]);
						
					}
			 }
			 return map;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up DeviceIds and SSLs due to:"+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
		}
		
	}

	/**
	 * Returns an empty map when there are no rows. A device whose timestamp column is null keeps
	 * its key with a null value.
	 */
	public Map<Integer, Timestamp> findDeviceIdsAndLastReboots()
			throws ConfigurationException {
		try {
			Map<Integer, Timestamp> map = new HashMap<Integer, Timestamp>();
			 Collection<Object[]> list = manager.createNamedQuery("Device.findIdsAndLastReboots").getResultList();
			 if (list != null && list.size() > 0){
				 Iterator<Object[]> iter = list.iterator();
					while (iter.hasNext()) {
						Object[] arr = (Object[]) iter.next();
						map.put((Integer)arr[0],(Timestamp)arr[1]);
						
					}
			 }
			 return map;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up DeviceIds and Last reboots due to:"+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
		}
		
		
	}

	public Map<Integer, Integer> findDeviceIdsAndMdTypes()
			throws ConfigurationException {
		try {
			Map<Integer, Integer> map = new HashMap<Integer, Integer>();
			 Collection<Object[]> list = manager.createNamedQuery("Device.findIdsAndMdTypes").getResultList();
			 if (list != null && list.size() > 0){
				 Iterator<Object[]> iter = list.iterator();
					while (iter.hasNext()) {
						Object[] arr = (Object[]) iter.next();
						map.put((Integer)arr[0],(Integer)arr[1]);
						
					}
			 }
			 return map;
		} catch (Exception e) {
			String errMsg = "ERROR: failed to look up DeviceIds and md types due to:"+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
		}
		
		
	}

	public Collection<EventSchedulerHelperDTO> getEventSchedulersForCollectorDataPoller(Collection<Integer> types) throws ConfigurationException {
		try
		{
			
			
			CollectorManagerHelper colHelper = new CollectorManagerHelper();
			
			Collection<Object[]> devsCols = colHelper.findAllCollectorsAndDevicesByTypes(types);
			// A fresh DTO is created after each row is added. Every result element is then a
			// distinct object, and reusing one instance would leave all entries pointing at the
			// last row.
			EventSchedulerHelperDTO helperDTO = new EventSchedulerHelperDTO();
			Collection<EventSchedulerHelperDTO> result = new ArrayList<EventSchedulerHelperDTO>();
			Iterator i = devsCols.iterator();
			while (i.hasNext()) {
				// Row layout: 0 is the device entity, 1 the collector id, 2 the collector device
				// id, 3 the collector type, 4 the name, 5 oper, 6 the description.
				Object[] dc = (Object[]) i.next();
				DeviceEntity device = (DeviceEntity)dc[0];
				helperDTO.setDeviceDto(convertDeviceEntity(device));
				helperDTO.getDeviceDto().setDeviceStatus(convertDeviceStatusEntity(device.getDeviceStatus()));
				helperDTO.getDeviceDto().setDeviceRegistration(convertDeviceRegistrationEntity(device.getDeviceRegistration()));
				// Assumes every device returned has a DeviceNet. A missing one throws here, and
				// the whole call fails with ConfigurationException.
				helperDTO.setDeviceNetAddr(device.getDeviceNet().getNetAddress());
				helperDTO.setDeviceEventCounter(convertDeviceEventCounterEntity(device.getDeviceEventCounter()));
				Integer collectorDeviceId = (Integer)dc[2];
				Integer collectorType = (Integer)dc[3];
				CollectorDTO tmpColl = new CollectorDTO();
				tmpColl.setId((Integer)dc[1]);
				tmpColl.setDevice_id(collectorDeviceId);
				tmpColl.setType(collectorType);
				tmpColl.setName((String)dc[4]);
				tmpColl.setOper((Integer)dc[5]);
				tmpColl.setDescription((String)dc[6]);
				// Only collector types 5 and 6 get CS device properties attached, looked up by the
				// collector's own device id rather than the polled device's.
				if (collectorType.equals(5) || collectorType.equals(6)) {
					CsDevicePropDTO csPropDto = new DeviceHelper().getCsDevicePropDTO(collectorDeviceId);
					tmpColl.setCsDevicePropDto(csPropDto);
				}
				helperDTO.setCollectorDto(tmpColl);
				result.add(helperDTO);
				helperDTO = new EventSchedulerHelperDTO();
			}
			
			return result;
		}
		catch (Exception e)
		{
			String errMsg = "ERROR: failed to get Device For Collector Data Poller";
			LogUtils.error(getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	@Override
	public List<Integer> getDmIdsByDevice(Integer deviceId) {
		DmConfigHelper dmHelper = new DmConfigHelper();
		
		List<Integer> dmIds = dmHelper.getDmIdsByDevice(deviceId)
		.stream()
		.collect(Collectors.<Integer>toList());
		
		return dmIds;
	}
	
	public boolean areAddressOrNameOccupied(Integer deviceId, String netaddress, String name){
		List<Integer> occupiedIds = null;

		// Device id 1 skips address expansion and normalization: it is checked against the single
		// address as given, and at most one match is fetched. Every other id has all of its
		// addresses expanded first.
		if (deviceId.intValue() != 1){
			
			// The address string can yield several addresses. Each one is checked, so a clash on
			// any of them counts as occupied.
			ArrayList<String> addrs = NetAddr.getAllNetAddr(netaddress);
			
			// IPv6 addresses are compared in their normalized form
			ArrayList<String> addrsFixed  = new ArrayList<>(); 
			for (String addr: addrs){
				IPAddress.IPAddressType type = NetAddr.getIPAddressType(addr, false);
				if (type == IPAddress.IPAddressType.IPV6){
					String normAddr = NetAddr.normalizeInetAddress(addr);
					// Duplicates are dropped after normalization. Two spellings of the same IPv6
					// address then add only one entry to the parameter list.
					if (!addrsFixed.contains(normAddr)){
						addrsFixed.add(normAddr);
					}
				}
				else {
					if (!addrsFixed.contains(addr)){
						addrsFixed.add(addr);	
					}
				}
				
			}

			// The query gets this device's own id, presumably to leave its own row out. Without
			// it, saving an unchanged device would always report a clash.
			Query query = manager.createNamedQuery("Device.findDuplicatesByNetAddrsAndUIName");
			query.setParameter("id", deviceId);
			query.setParameter("uiName", name);
			query.setParameter("netAdrrList", addrsFixed).getResultList();
			
			// Only whether the result is empty matters. One matching id is enough to report the
			// address or name as occupied.
			occupiedIds = query.getResultList();
			
		} else {

			occupiedIds = 
					DBUtils.getQuery(manager, "Device.findDuplicates", Integer.class, 
							deviceId, 
							netaddress, 
							name)
					.setMaxResults(1)
					.getResultList();

		}

		return !occupiedIds.isEmpty();
	}

	/**
	 * Only an SSL value of exactly 1 enforces SSL. A null cache entry or any other value counts as
	 * not enforced.
	 */
	public boolean isEnforceSSLConnectionToDevice(Integer deviceId) throws ConfigurationException {
		Integer ssl = nmsCache.getSslByDeviceId(deviceId);
		if( ssl == null){
			return false;
		}else{
			return ssl.equals(1);
		}
	}

	public void refreshDeviceIpByHostNameCacheAndViceVersa() throws ConfigurationException{
		nmsCache.refreshDeviceIpByHostNameCacheAndViceVersa();
	}

	/**
	 * Each device may contribute up to two physical addresses, and null ones are skipped. If two
	 * devices share an address, the device processed later owns the key.
	 */
	public Map<String, Integer> findPhysicalAddressesAndDeviceIds() {
		List<Object[]> deviceIdsAndPhysicalAddresses =
				manager.createNamedQuery("DeviceNet.findDeviceIdsAndPhysicalAddresses", Object[].class)
				.getResultList();
		Map<String, Integer> physicalAddressesToDeviceIds = new HashMap<>();
		deviceIdsAndPhysicalAddresses.forEach((deviceIdAndPhysicalAddresses) -> {
			Integer deviceId = (Integer)deviceIdAndPhysicalAddresses[0];
			String firstPhysicalAddress = (String)deviceIdAndPhysicalAddresses[1];
			String secondPhysicalAddress = (String)deviceIdAndPhysicalAddresses[2];
			
			Stream.of(firstPhysicalAddress, secondPhysicalAddress)
			.filter(Objects::nonNull)
			.forEach((physicalAddress) -> physicalAddressesToDeviceIds.put(physicalAddress, deviceId));
		});

		return physicalAddressesToDeviceIds;
	}

	/**
	 * check if a device is smp.
	 * @param deviceId
	 * @return - true if the device is smp
	 */
	public boolean isSmp(Integer deviceId){
		// Reads the device without detail (false flag). A device that is not found or has a null
		// md type throws here.
		DeviceDTO dd = new DeviceHelper().getDevice(deviceId, false);
		boolean isSMP = TopologyUtil.isMdTypeIncludesSMF(dd.getMdType());
		return isSMP;
	}

	/**
	 * check if is a netenforcer
	 * @param deviceId
	 * @return true if it is a netenforcer device 
	 */
	public boolean isNetenforcer(Integer deviceId){
		DeviceDTO dd = new DeviceHelper().getDevice(deviceId, false);
		// Md type 0 is what marks a device as a NetEnforcer. A null md type throws a
		// NullPointerException on unboxing.
		boolean isNetenforcer = 0 == dd.getMdType().intValue();
		return isNetenforcer;
	}	
	
	/**
	 * If several rows match, only the first one returned by the query is used.
	 */
	public Optional<DeviceHostVersionEntity> findDeviceHostVersion(Integer deviceId) {
		TypedQuery<DeviceHostVersionEntity> query = manager.createQuery("SELECT e FROM DeviceHostVersionEntity e WHERE e.deviceId = :deviceId", DeviceHostVersionEntity.class);
		query.setParameter("deviceId", deviceId);
		return query.getResultList().stream().findFirst();
	}
	
	/**
	 * Merges the entity and returns the managed copy. The argument itself is not attached to the
	 * persistence context.
	 */
	public DeviceHostVersionEntity saveDeviceHostVersion(DeviceHostVersionEntity entity) {
		return manager.merge(entity);
	}
	
	public void clearDeviceHostVersions(){
		// Bulk delete of every row in the table. This bypasses the persistence context, so
		// entities already loaded in this transaction are not updated.
		manager.createQuery("DELETE FROM DeviceHostVersionEntity").executeUpdate();
	}

	/**
	 * Returns null rather than an empty set when no device matches. Callers must check for null.
	 */
	public Set<DeviceTopologyDTO> findTopologyDevicesByPrimaryKeys(
			Set<Integer> pks) throws ConfigurationException {
		try
		{
			
			List<DeviceEntity> devList = 
	    			manager.createNamedQuery(DeviceEntityQuery.findDevicesByIds).
	    			setParameter("idList", pks).
	    			getResultList();
	    	if (devList == null || devList.isEmpty()){
	    		return null;
	    	}
	    	
	    	// The results are collected into a set, so devices whose DTOs compare equal collapse
	    	// into one entry.
	    	Set<DeviceTopologyDTO> results = devList.stream()
	    			.map(ent -> getTopologyDeviceDTO(ent))
	    			.collect(Collectors.<DeviceTopologyDTO>toSet());
			return !results.isEmpty() ? results : null;
	    }
	    catch (Exception e)
	    {
			String errMsg = "ERROR: failed to look up device topology for device ids "+pks+" due to: "+e.getMessage();
			LogUtils.error(getClass(),errMsg,e);
			throw new ConfigurationException(errMsg);
	    }
	}
	
	/**
	 * Returns null when no id matches. Otherwise it maps each found id to its password.
	 */
	public Map<Integer, String> findPasswordsByIds(Set<Integer> pks)
			throws ConfigurationException {
		 try
		 {
			 Map<Integer, String> results = new HashMap<>();
			 
			 Collection<Object[]> list = 
					 manager.createNamedQuery(
							 DeviceEntityQuery.findPasswordsByIds).
					 setParameter("idList", pks).
					 getResultList();
			 
			 if (list != null && list.size() > 0){
				 Iterator<Object[]> iter = list.iterator();
					while (iter.hasNext()) {
						Object[] arr = (Object[]) iter.next();
						results.put((Integer)arr[0],(String)arr[1]);
						
					}
			 }
			 
			 return !results.isEmpty() ? results : null;
		    }
		    catch (Exception e)
		    {
				String errMsg = "ERROR: failed to look up passwords by device ids "+pks+" due to: "+e.getMessage();
				LogUtils.error(getClass(),errMsg,e);
				throw new ConfigurationException(errMsg);
		    }
	}
	
	/**
	 * Returns only the unreachable ids among the given ones, or null when there are none. The
	 * error text mentions passwords but refers to this lookup.
	 */
	public Set<Integer> findUnreachablesByIds(Set<Integer> pks)
			throws ConfigurationException {
		 try
		 {
			 Set<Integer> results = new HashSet<>();
			 
			 List<Integer> list = 
					 manager.createNamedQuery(
							 DeviceEntityQuery.findUnreachablesByIds).
					 setParameter("idList", pks).
					 getResultList();
			 
			 if (list != null && list.size() > 0){
					results = list.stream().collect(Collectors.<Integer>toSet());
			 }
			 
			 return !results.isEmpty() ? results : null;
		    }
		    catch (Exception e)
		    {
				String errMsg = "ERROR: failed to look up passwords by device ids "+pks+" due to: "+e.getMessage();
				LogUtils.error(getClass(),errMsg,e);
				throw new ConfigurationException(errMsg);
		    }
	}	
}
