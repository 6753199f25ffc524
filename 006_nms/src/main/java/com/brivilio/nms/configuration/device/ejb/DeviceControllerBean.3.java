package com.brivilio.nms.configuration.device.ejb;
import com.brivilio.nms.cache.service.NMSCache;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.common.util.EJBUtils;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceCocDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.util.DeviceConverter;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.sql.DataSource;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class DeviceControllerBean implements DeviceController,DeviceControllerInternal {
	
	@EJB
	private NMSCache nmsCache;
	
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;
	
	
	/**
	 * Get DeviceEventCounterId from Device Id using JDBC call.
	 * @param deviceId
	 * @return the id of the device event counter, or null if none exists
	 */
	private Integer getDeviceEventCounterIdByDeviceId(Integer deviceId) {
		
		Integer result = null;
		String fullStatement = "select c.id from DEVICE_EVENT_COUNTER c where c.device_id=? ";	//native query
                
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			Context ctx = new InitialContext();
			DataSource ds = (DataSource) ctx.lookup("java:/AllotDS");
			
			con = ds.getConnection();
			
			// A scroll-insensitive, read-only cursor is requested even though the rows are only
			// read forward once.
			stmt = con.prepareStatement(fullStatement, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setInt(1, deviceId);
			rs = stmt.executeQuery();
			// Every row is read and only the last one is kept, so with several counters for one
			// device the result depends on row order; with no rows the method returns null.
			while (rs.next()) {
				 result = rs.getInt(1);
			}
		}
		catch (Exception e) {
			// Any lookup or SQL failure, including a JNDI failure for the data source, comes back
			// as a ConfigurationException that wraps the cause.
			throw new ConfigurationException(e);
		}
		finally {			
			// The result set, the statement and the connection are closed in that order on every
			// path, including when the query throws.
			try {
			    DBUtils.closeQuietly(rs);
			    DBUtils.closeQuietly(stmt);
			    DBUtils.closeQuietly(con);
			}
			catch (Exception e) {
				LogUtils.error(getClass(), "error deallocating DB resources", e);
			}
		}
		
		return result;
	}
	
	/**
	 * This method retrieves topology device by specified device id.
	 * @param pk primary key
	 * @return topology device DTO
	 * @throws ConfigurationException
	 */
	public DeviceTopologyDTO findTopologyDeviceByPrimaryKey(Integer pk) throws ConfigurationException{
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceByPrimaryKey);
			query.setParameter(1, pk);
			// The single matching entity is turned into a topology DTO; any failure, including a
			// bad id, is logged and rethrown as a ConfigurationException that includes the id.
			DeviceEntity local = (DeviceEntity) EJBUtils.getSingleResult(query.getResultList(), DeviceEntity.class);
			
			DeviceTopologyDTO dto = getTopologyDeviceDTO(local);
			return dto;
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up device topology for device id "+pk+" due to: "+e.getMessage();
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}
	
	/**
	 * This method retrieves topology devices by device md type
	 * @param mdType device md type
	 * @return Collection of topology devices
	 * @throws ConfigurationException
	 */
	public Collection<DeviceTopologyDTO> findTopologyDevicesByMdType(Integer mdType) throws ConfigurationException{
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDevicesByMdType);
			query.setParameter(1, mdType);
			List<DeviceEntity> selected = query.getResultList();
			// The result list is sized to the number of matched entities, and each entity is
			// converted in query order.
			List<DeviceTopologyDTO> retval = new ArrayList<DeviceTopologyDTO>(selected.size());
			
			Iterator<DeviceEntity> i = selected.iterator();
			while (i.hasNext()) {
			    DeviceEntity local = i.next();
			    DeviceTopologyDTO dto = getTopologyDeviceDTO(local);
			    retval.add(dto);
			}
			return retval;
			
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up topology devices";
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
		
	}
	
	/**
	 * Returns the ids straight from the query, without converting them to DTOs.
	 */
	public Collection<Integer> findDeviceIdsByMdType(Integer mdType) throws ConfigurationException{
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceIdsByMdType);
			query.setParameter(1, mdType);
			Collection<Integer> selected = query.getResultList();
			return selected;
			
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up topology devices";
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
		
	}
	
	/**
	 * Each element is the raw row array returned by the named query.
	 */
	public Collection<Object[]> findDeviceNamesAndIdsByMdType(Integer mdType) throws ConfigurationException{
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceNamesAndIdsByMdType);
			query.setParameter(1, mdType);
			Collection<Object[]> selected = query.getResultList();
			return selected;
			
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up topology devices";
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
		
	}
	
	/**
	 * This method retrieves topology devices by device md type and oper
	 * @param mdType device md type
	 * @param operational operational state
	 * @return Collection of topology devices
	 * @throws ConfigurationException
	 */
	public Collection<DeviceTopologyDTO> findTopologyDevicesByMdTypeAndOper(Integer mdType, Integer operational) throws ConfigurationException{
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDevicesByMdTypeAndOper);
			query.setParameter(1, mdType);
			query.setParameter(2, operational);
			List<DeviceEntity> selected = query.getResultList();
			List<DeviceTopologyDTO> retval = new ArrayList<DeviceTopologyDTO>(selected.size());
			
			Iterator<DeviceEntity> i = selected.iterator();
			while (i.hasNext()) {
			    DeviceEntity local = i.next();
			    DeviceTopologyDTO dto = getTopologyDeviceDTO(local);
			    retval.add(dto);
			}
			return retval;
			
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up all topology devices with operational "+operational;
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
		
	}
	
	/**
	 * This method retrieves device ids by device md type and oper
	 * @param mdType device md type
	 * @param operational operational state
	 * @return Collection of device ids
	 * @throws ConfigurationException
	 */
	public Collection<Integer> findDeviceIdsMdTypeAndOper(Integer mdType, Integer operational) throws ConfigurationException{
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceIdsByMdTypeAndOper);
			query.setParameter(1, mdType);
			query.setParameter(2, operational);
			List<Integer> selected = query.getResultList();
						
			return selected;
			
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up all topology devices with operational "+operational;
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
		
	}
	
	/**
	 * This method retrieves topology device(s) by net address or ui name
	 * @param netAddress net address
	 * @param uiName UI name
	 * @return Collection of topology devices
	 * @throws ConfigurationException
	 */
	public Collection<DeviceTopologyDTO> findTopologyDevicesByNetAddressOrUiName(String netAddress, String uiName) throws ConfigurationException{
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceByNetAddressOrUiName);
			query.setParameter(1, netAddress);
			query.setParameter(2, uiName);
			List<DeviceEntity> selected = query.getResultList();
			List<DeviceTopologyDTO> retval = new ArrayList<DeviceTopologyDTO>(selected.size());
			
			Iterator<DeviceEntity> i = selected.iterator();
			while (i.hasNext()) {
			    DeviceEntity local = i.next();
			    DeviceTopologyDTO dto = getTopologyDeviceDTO(local);
			    retval.add(dto);
			}
			return retval;
			
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up device topology by netAddress for netAddress "+netAddress + " and ui name "+uiName;
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
		
	}
	
	/**
	 * Converts a device entity to a DTO. When loadRef is true it also copies the net,
	 * registration, status, access list and interface references, and skips any that are null;
	 * when it is false only the base device fields are filled.
	 */
	private DeviceDTO getDeviceDTO(DeviceEntity local,boolean loadRef){
		DeviceDTO dto = convertDeviceEntity(local);
		
		if(loadRef){		
			if(local.getDeviceNet() != null){
				DeviceNetEntity localNet = local.getDeviceNet();
				DeviceNetDTO dnet = convertDeviceNetEntity(localNet);
				dto.setDeviceNet(dnet);
			}
			if(local.getDeviceRegistration() != null){
				DeviceRegistrationEntity localDeviceRegistration = local.getDeviceRegistration();
				DeviceRegistrationDTO dRegistration = convertDeviceRegistrationEntity(localDeviceRegistration);
				dto.setDeviceRegistration(dRegistration);
			}
			if(local.getDeviceStatus() != null){
				DeviceStatusEntity localDeviceStatus = local.getDeviceStatus();
				DeviceStatusDTO dStatus = convertDeviceStatusEntity(localDeviceStatus);
				dto.setDeviceStatus(dStatus);
			}
			// The access list and interface collections are copied into new lists of DTOs, so an
			// empty collection gives an empty list rather than null.
			if(local.getDeviceAccessList() != null){
				Collection<DeviceAccessListEntity> deviceAccessListLocalsCollection = local.getDeviceAccessList();
				List<DeviceAccessListDTO> deviceAccessListDTOCollection = new ArrayList<DeviceAccessListDTO>(); 
				Iterator<DeviceAccessListEntity> i = deviceAccessListLocalsCollection.iterator();
	            while (i.hasNext()) {
	            	DeviceAccessListEntity deviceAccessListLocal = i.next();
	            	deviceAccessListDTOCollection.add(convertDeviceAccessListEntity(deviceAccessListLocal));
	            }
				dto.setDeviceAccessList(deviceAccessListDTOCollection);
			}
			if(local.getDeviceInterface() != null){
				Collection<InterfaceEntity> deviceLinkLocalsCollection = local.getDeviceInterface();
				List<InterfaceDTO> deviceLinkDTOCollection = new ArrayList<InterfaceDTO>(); 
				Iterator<InterfaceEntity> i = deviceLinkLocalsCollection.iterator();
	            while (i.hasNext()) {
	            	InterfaceEntity deviceLinkLocal = i.next();
	            	deviceLinkDTOCollection.add(convertInterfaceEntity(deviceLinkLocal));
	            }
	            dto.setDeviceInterface(deviceLinkDTOCollection);
			}
		}
		
		return dto;
	}
	
	@Override
	public DeviceDTO findDeviceByPrimaryKey(Integer pk) throws ConfigurationException{
		// The single-argument form always loads the referenced entities.
		return findDeviceByPrimaryKey(pk,true);
	}
	
	@Override
	public DeviceDTO findDeviceByPrimaryKey(Integer pk,boolean loadRef) throws ConfigurationException{
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceByPrimaryKey);
			query.setParameter(1, pk);
			DeviceEntity local = (DeviceEntity) EJBUtils.getSingleResult(query.getResultList(), DeviceEntity.class);
			DeviceDTO dto = getDeviceDTO(local,loadRef);
			return dto;
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up device by Primary key for device id "+pk+" due to:" +e.getMessage();
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}
	
	/**
	 * This method retrieves device id by it ui name.
	 * @param uiName UI Name
	 * @return Device Id
	 * @throws ConfigurationException
	 */
	@Override
	public Integer findDeviceIdByUiName(String uiName) throws ConfigurationException{
		try {
			// getSingleResult() throws when no device or more than one device matches, and either
			// case is reported as a ConfigurationException; use findDeviceIdOrNullByUiName() when
			// a missing name is expected.
			Integer id = (Integer) manager
					.createNamedQuery(DeviceEntityQuery.findDeviceIdByUiName)
					.setParameter(1, uiName).getSingleResult();
			
			return id;
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up device id by name " + uiName + " due to:" +e.getMessage();
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}
	
	/**
	 * Like findDeviceIdByUiName(), but uses getResultList() instead of getSingleResult():
	 * returns the first matching device id, or null when no device has this name.
	 * @param uiName UI Name
	 * @return Integer:Device Id or null
	 * @throws ConfigurationException
	 */
	public Integer findDeviceIdOrNullByUiName(String uiName) throws ConfigurationException{
		try {
			@SuppressWarnings("unchecked")
		    List<Integer> idList = (List<Integer>) manager
		    		.createNamedQuery(DeviceEntityQuery.findDeviceIdByUiName)
		    		.setParameter(1, uiName).getResultList();
			
			// A null or empty result list means no device has this name, so null is returned
			// instead of throwing; when several ids match, the first one in query order wins.
			if (idList == null || idList.isEmpty()) {
				return null;
			}
			return idList.get(0);
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to look up device id by name " + uiName + " due to:" +e.getMessage();
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}
	
	/**
	 * Unlike the other lookups, this method does not catch anything, so callers receive the raw
	 * exception.
	 */
	public DeviceDTO findDeviceByPrimaryKeyOnly(Integer pk,boolean loadRef) throws Exception
	{
			Query query = manager
					.createNamedQuery(DeviceEntityQuery.findDeviceByPrimaryKeyOnly);
			query.setParameter(1, pk);
			
		
			DeviceEntity local = (DeviceEntity) EJBUtils.getSingleResult(
					query.getResultList(), DeviceEntity.class);
			DeviceDTO dto = getDeviceDTO(local,loadRef);
		
	
		return dto;
	}
	
	@Override
	public DeviceDTO getDeviceDTO(Integer pk) throws ConfigurationException{
		try {
			Query query = manager.createNamedQuery(DeviceEntityQuery.findDeviceByPrimaryKey);
			query.setParameter(1, pk);
			DeviceEntity local = (DeviceEntity) EJBUtils.getSingleResult(query.getResultList(), DeviceEntity.class);
			// Only the base device fields are converted here; the referenced entities are not
			// loaded.
			return convertDeviceEntity(local);
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to get device DTO for device id "+pk ;	
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}
	
	/**
	 * The device ids come from the data mediation configuration rather than the database, and each
	 * matching device is converted without its references.
	 */
	public Collection<DeviceDTO> findDevicesByDataMediationId(Integer dmId) throws ConfigurationException{
		try {
			DmConfigHelper dmHelper = new DmConfigHelper();
			Set<Integer> deviceIds = dmHelper.getDeviceIdsByDm(dmId);
			List<DeviceDTO> retval = new ArrayList<DeviceDTO>(deviceIds.size());
			
			// With an empty id set no query is run and an empty list is returned.
			if (!deviceIds.isEmpty()) {
				
				// The ids are put into a TreeSet so they are passed to the lookup in ascending
				// order.
				Collection<DeviceEntity> selected = findDevicesByIds(new TreeSet<Integer>(deviceIds));
				
				for (DeviceEntity deviceEntity : selected) {				
	                DeviceDTO dto = convertDeviceEntity(deviceEntity);
	                retval.add(dto);
                }
			}		
			return retval;
			
		}catch (Exception e) {
			String errMsg = "ERROR: failed to get devices by datamediation id:"+dmId;
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}
	
	public DeviceNetDTO getDeviceNetByDeviceId(Integer deviceId) throws ConfigurationException{
		try {
			Query query = manager.createNamedQuery(DeviceNetEntityQuery.findDeviceNetByDeviceId);
			query.setParameter(1, deviceId);
			DeviceNetEntity local = (DeviceNetEntity) EJBUtils.getSingleResult(query.getResultList(), DeviceNetEntity.class);
			return convertDeviceNetEntity(local);
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to get deviceNetDTO for device id "+deviceId ;	
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}
	
	@Override
	public DeviceNetDTO getDeviceNetDTO(Integer pk) throws ConfigurationException{
		try {
			DeviceNetDTO dnetDTO = null;
			Query query = manager.createNamedQuery(DeviceNetEntityQuery.findDeviceNetByDeviceId);
			query.setParameter(1, pk);
			
			DeviceNetEntity local =  (DeviceNetEntity)EJBUtils.getSingleResult(query.getResultList(), DeviceNetEntity.class);
			
			// A device with no net row gives null here rather than an exception.
			if (local != null) {
				dnetDTO = convertDeviceNetEntity(local);
			}
			
			return dnetDTO;
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to get deviceNetDTO for device id "+pk ;	
			LogUtils.error(getClass(), errMsg, e);			
			throw new ConfigurationException(errMsg);
		}
	}
	
	public void setDeviceNetDTO(DeviceNetDTO dto) throws ConfigurationException{
		// The device id is taken from the DTO itself, so the DTO must have one set.
		setDeviceNetDTO(dto.getDeviceId(), dto);
	}
	
	
	@Override
	public void setDeviceNetDTO(Integer pk,DeviceNetDTO dto) throws ConfigurationException{
		try {
			// The entity is refreshed from the database before the net settings are applied, so
			// changes are made on current state rather than on a stale copy held in the
			// persistence context.
			DeviceEntity local = manager.find(DeviceEntity.class, pk);
			manager.refresh(local);
			DeviceNetEntity entity = local.getDeviceNet();
			applyDeviceNetDTO(entity, dto);
			// Flushing inside the try makes write errors throw here and come back as a
			// ConfigurationException instead of at commit time.
			manager.flush();
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to get deviceNetDTO for device id "+pk ;	
			LogUtils.error(getClass(), errMsg, e);			
			throw new  ConfigurationException(errMsg);
		}
	}
	
	public DeviceTopologyDTO createTopologyDeviceDTO(DeviceTopologyDTO topologyDeviceDTO) throws ConfigurationException{
		try { 
			
			// The last-change time is stamped on the incoming DTO before conversion so it flows
			// into the new entity.
			topologyDeviceDTO.setLastChange(new Date());
			DeviceDTO deviceDTO = DeviceConverter.setTopologyDeviceDTO(new DeviceDTO(),topologyDeviceDTO);	
			DeviceEntity local = convertDeviceDTO(deviceDTO);
			// The id is cleared so persist() always inserts a new row with a generated id, even if
			// the incoming DTO carried an id.
			local.setId(null);
			manager.persist(local);
			
			// The generated id is read right after persist() and copied into each sub-entity
			// below, so those rows share the parent device's id as their device id.
			topologyDeviceDTO.setId(local.getId());
			
			DeviceNetDTO deviceNetDTO = DeviceConverter.setTopologyDeviceDTO(new DeviceNetDTO(),topologyDeviceDTO);	
			DeviceNetEntity deviceNetEntity = convertDeviceNetDTO(deviceNetDTO);
			deviceNetEntity.setDeviceId(local.getId());
			local.setDeviceNet(deviceNetEntity);
			
			
			DeviceRegistrationDTO deviceRegistrationDTO = DeviceConverter.setTopologyDeviceDTO(new DeviceRegistrationDTO(),topologyDeviceDTO);	
			DeviceRegistrationEntity deviceRegistrationEntity = convertDeviceRegistrationDTO(deviceRegistrationDTO);
			deviceRegistrationEntity.setDeviceId(local.getId());
			local.setDeviceRegistration(deviceRegistrationEntity);
			


			DeviceStatusDTO deviceStatusDTO = DeviceConverter.setTopologyDeviceDTO(new DeviceStatusDTO(),topologyDeviceDTO);	
			DeviceStatusEntity deviceStatusEntity = convertDeviceStatusDTO(deviceStatusDTO);
			deviceStatusEntity.setDeviceId(local.getId());
			local.setDeviceStatus(deviceStatusEntity);
			
			DeviceCocDTO deviceCocDTO = DeviceConverter.setTopologyDeviceCocDTO(new DeviceCocDTO(),topologyDeviceDTO);	
			DeviceCocEntity deviceCocEntity = convertDeviceCocDTO(deviceCocDTO);
			deviceCocEntity.setDeviceId(local.getId());
			local.setDeviceCoc(deviceCocEntity);
			
			
			String resolveIP = topologyDeviceDTO.getResolveIP();
			// The returned DTO is rebuilt from the persisted entity, so it carries the generated
			// id and the attached sub-entities; resolveIP is saved first and put back because the
			// rebuilt DTO would not keep the caller's value.
			topologyDeviceDTO = getTopologyDeviceDTO(local);
			topologyDeviceDTO.setResolveIP(resolveIP);
			
			// Flushing before the cache update makes insert failures surface here and land in the
			// catch block, so the caches are not updated for a device that was never written.
			manager.flush();
			
			//update the device caches with the new device details (SSL: 1 = on, 2 = off)
			setAllDeviceCaches(topologyDeviceDTO.getId(), topologyDeviceDTO.getNetAddress(), topologyDeviceDTO.getSoftVersion(),
					                    null/*Timestamp*/, topologyDeviceDTO.getMdType(), topologyDeviceDTO.getSsl()?1:2, topologyDeviceDTO.getResolveIP());
			
			//Trigger update Of DeviceLink Translation Cache
			if (topologyDeviceDTO.getMdType().intValue() == 0) {
				updateLinkTranslationCache(topologyDeviceDTO.getUiName(),topologyDeviceDTO.getId());
			}
			
			return topologyDeviceDTO;
		}
		catch (Exception e) {
			String errMsg = "ERROR: failed to create device topology";	
			LogUtils.error(getClass(), errMsg, e);			
			throw new  ConfigurationException(errMsg);
		}
	}
	
	/**
	 * Reads the interfaces properties file of the device and stores it in the link translation cache
	 */
	private void updateLinkTranslationCache(String uiName,Integer deviceId){
		// The path is built under the server base directory, for example
		// <base>/nms-tmp/Interfaces/<uiName>.properties.
		StringBuffer filePath = new StringBuffer(System.getProperty("jboss.server.base.dir")+File.separator);
		filePath.append("nms-tmp"+File.separator);
		filePath.append("Interfaces"+ File.separator);
		filePath.append(uiName+".properties");
		
		Properties prop = readLinkProperies(filePath.toString());
		// When the properties file cannot be read, the cache is left unchanged.
		if(prop !=null){
			nmsCache.setDeviceLinkTranslation(deviceId, prop);
			LogUtils.debug(getClass(),"linkTranslationValueCache was updated with properties from file "+filePath.toString());
		}
	}

}
