package com.brivilio.nms.configuration.redundant.ejb;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitToRouterDTO;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.ejb.Local;

/**
 * Local business view of the redundancy controller. RedundantController exposes exactly these
 * methods remotely. Integer unit type arguments are RedundantUnitType ids: DEVICE 0, COLLECTOR 1,
 * SMP 2, BI 3. RedundantUnitType.getById maps any other value to null. The boolean checks (the two
 * isInUnit overloads, isInDeviceUnit, isInCollectorUnit and isRedundantUnitActive) declare no
 * checked exception. Every lookup, create, modify and remove method reports failure as
 * ConfigurationException. Single-result finders return one RedundantUnitDTO, and collection
 * finders return a Collection. modifyRedundantUnitToRouters is documented to replace the unit's
 * whole set of router links with the given collection rather than merge into it.
 */
@Local
public interface RedundantControllerInternal {

	/**
	 * Check if a DeviceEntity object ID 'deviceId' belong to Redundancy unit ( exists in RedundantToDeviceEntity )
	 * 
	 * @param deviceId Device Id
	 * 
	 * @return boolean - true if unit found, false if not exist
	 */
	public boolean isInUnit(Integer deviceId);

	/**
	 * Check if a DeviceEntity object ID is unique in RedundantToDeviceEntity or not.
	 * 
	 * @param deviceId Device Id
	 * @param unitID Device Unit ID
	 * 
	 * @return boolean - true if unique, false if not unique
	 */
	public boolean isInUnit(Integer deviceId, Integer unitID);

	/**
	 * Check if a DeviceEntity object ID exist in RedundantToDeviceEntity.
	 * 
	 * @param deviceId Device Id
	 * 
	 * @return boolean - true if exist, false if not exist
	 */
	public boolean isInDeviceUnit(Integer deviceId);

	/**
	 * Check if a DeviceEntity object ID is a Collector 
	 * 
	 * @param deviceId Device Id
	 * 
	 * @return boolean - true if object is Collector, false if not
	 */
	public boolean isInCollectorUnit(Integer deviceId);

	/**
	 * Get RedundantUnit DTO object for RedundantUnitEntity id
	 * 
	 * @param redundantUnitId Redundant Unit ID
	 * 
	 * @return RedundantUnitDTO - found RedundantUnit object
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public RedundantUnitDTO findRedundantUnitByPrimaryKey(Integer redundantUnitId) throws ConfigurationException;

	/**
	 * Get RedundantUnit DTO object for RedundantUnitEntity id for Cache
	 * 
	 * @param redundantUnitId Redundant Unit ID
	 * 
	 * @return RedundantUnitDTO - found RedundantUnit object with specific feilds for cache
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public RedundantUnitDTO findRedundantUnitByPrimaryKeyForCache(Integer redundantUnitId) throws ConfigurationException;

	/**
	 * Get RedundantUnit DTO objects that include Device ID inside
	 * 
	 * @param deviceId Device Id
	 * 
	 * @return Collection filled RedundantUnitDTO objects
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<RedundantUnitDTO> findRedundantUnitByDevice(Integer deviceId) throws ConfigurationException;

	/**
	 * Get RedundantUnit DTO object that include Device ID inside and have unitType parameter
	 * 
	 * @param deviceId Device Id
	 * @param unitType Redundant Unit Type
	 * 
	 * @return RedundantUnitDTO - RedundantUnit object found
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public RedundantUnitDTO findRedundantUnitByDeviceAndUnitType(Integer deviceId, Integer unitType) throws ConfigurationException;

	/**
	 * Get all RedundantUnitDTO objects from DB
	 * 
	 * @return Collection filled RedundantUnitDTO objects
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<RedundantUnitDTO> findAllRedundantUnits() throws ConfigurationException;

	/**
	 * Get all RedundantUnitDTO objects from DB for Cache
	 * 
	 * @return Collection filled RedundantUnitDTO objects with specific feilds for cache
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<RedundantUnitDTO> findAllRedundantUnitsForCache() throws ConfigurationException;

	/**
	 * Get all RedundantUnitDTO objects from DB that have Redundant Unit Type specified in unitType of range 0-3
	 * DEVICE = 0;
	 * COLLECTOR = 1;
	 * SMP = 2;
	 * BI = 3;
	 * 
	 * @param unitType Redundant Unit Type
	 * 
	 * @return Collection filled RedundantUnitDTO objects
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<RedundantUnitDTO> findRedundantUnitsByType(Integer unitType) throws ConfigurationException;

	/**
	 * Get all RedundantUnitDTO objects from DB that have Redundant Unit Type specified in unitType of range 0-3
	 * DEVICE = 0;
	 * COLLECTOR = 1;
	 * SMP = 2;
	 * BI = 3;
	 * 
	 * 
	 * @param unitTypeList Redundant Unit Type list
	 * 
	 * @return Collection filled RedundantUnitDTO objects
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<RedundantUnitDTO> findRedundantUnitsByTypeList(Set<Integer> unitTypeList) throws ConfigurationException;

	/**
	 * Get RedundantUnitEntity object that include smfId in RedundantUnitEntity
	 * 
	 * @param smfId Received Smf Id for return object
	 * 
	 * @return RedundantUnitDTO object
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public RedundantUnitDTO findRedundantUnitBySmfId(Integer smfId) throws ConfigurationException;

	/**
	 * Get RedundantUnitEntity object that include vipNetAddr in RedundantUnitEntity
	 * 
	 * @param vipNetAddr Received virtual network address for return object
	 * 
	 * @return RedundantUnitDTO object
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public RedundantUnitDTO findRedundantUnitByVip(String vipNetAddr) throws ConfigurationException;
	
	/**
	 * Get RedundantUnitEntity object that include smfId in RedundantUnitEntity
	 * 
	 * @param smfId Received Smf Id for return object
	 * 
	 * @return RedundantUnitDTO object
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public RedundantUnitDTO findRedundantUnitBySmfIdNewTR(Integer smfId) throws ConfigurationException;

	/**
	 * Get all RedundantUnitEntity objects that have DeviceUnitId in RedundantUnitEntity
	 * 
	 * @param deviceUnitId Received device unit id
	 * 
	 * @return Collection filled RedundantUnitDTO objects
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<RedundantUnitDTO> findRedundantUnitsByDeviceUnitId(Integer deviceUnitId) throws ConfigurationException;

	/**
	 * Get all RedundantToDeviceEntity objects that have Redundant Unit ID
	 * 
	 * @param redundantUnitId Received Redundant Unit ID
	 * 
	 * @return Collection filled RedundantToDeviceDTO objects
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<RedundantToDeviceDTO> findRedundantToDeviceByRedundantId(Integer redundantUnitId) throws ConfigurationException;

	/**
	 * Get all RedundantUnitToRouterEntity objects that have SMP Unit ID
	 * 
	 * @param smpUnitId Received SMP Unit ID
	 * 
	 * @return Collection filled RedundantUnitToRouterDTO objects
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<RedundantUnitToRouterDTO> findRedundantUnitToRouterDTOsBySmpUnitId(Integer smpUnitId) throws ConfigurationException;

	/**
	 * Get all RedundantUnitToRouterEntity objects that have Collector ID
	 * 
	 * @param routerCollectorId Received Collector ID
	 * 
	 * @return Collection filled RedundantUnitToRouterDTO objects
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<RedundantUnitToRouterDTO> findRedundantUnitToRouterDTOsByRouterCollectorId(Integer routerCollectorId)
			throws ConfigurationException;

	/**
	 * Get input RedundantUnitDTO object and create it in DB
	 * 
	 * @param dtoObj Received RedundantUnitDTO object to create
	 * 
	 * @return RedundantUnitDTO object after creation
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public RedundantUnitDTO createRedundantUnit(RedundantUnitDTO dtoObj) throws ConfigurationException;

	/**
	 * Get input RedundantUnitToRouterDTO object and create it in DB
	 * 
	 * @param dtoObj Received RedundantUnitToRouterDTO object to create
	 * 
	 * @return RedundantUnitToRouterDTO object after creation
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public RedundantUnitToRouterDTO createRedundantUnitToRouterDTO(RedundantUnitToRouterDTO dtoObj) throws ConfigurationException;

	/**
	 * Get RedundantUnitDTO object and modify it in DB
	 * 
	 * @param dtoObj RedundantUnitDTO object to modify
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public void modifyRedundantUnit(RedundantUnitDTO dtoObj) throws ConfigurationException;

	/**
	 * Get Collection filled RedundantUnitToRouterDTO objects and replace all RedundantUnitToRouterDTO objects to this Collection
	 * 
	 * @param redundantUnitId Received Redundant Unit Id
	 * @param redundantUnitToRouters Received RedundantUnitToRouterDTO Collection
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public void modifyRedundantUnitToRouters(Integer redundantUnitId, Collection<RedundantUnitToRouterDTO> redundantUnitToRouters)
			throws ConfigurationException;

	/**
	 * Remove RedundantUnitEntity with specific id in db Table
	 * 
	 * @param redundantUnitId Redundant Unit Id received for removing
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public void removeRedundantUnit(Integer redundantUnitId) throws ConfigurationException;

	/**
	 * Remove RedundantUnitToRouter with specific id in db Table
	 * 
	 * @param redundantUnitToRouterId RedundantUnitToRouter Id received for removing
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public void removeRedundantUnitToRouterDTO(Integer redundantUnitToRouterId) throws ConfigurationException;

	/**
	 * Return first smfId free for use
	 * 
	 * @return Next free smf id
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Integer getNextFreeSmfId() throws ConfigurationException;

	/**
	 * Return Integer List of existing smfIds in use
	 * 
	 * @return Existing smf ids list
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public List<Integer> getExistingSmfIds() throws ConfigurationException;

	/**
	 * Return range list of possible smf Ids that can be in HA device
	 * 
	 * @return range list of possible smf Ids that can be in HA device
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public List<Integer> getPossibleSmfIds() throws ConfigurationException;

	/**
	 * Return list of RedundantUnitDTO(s) that is configured on Data Mediation
	 * 
	 * @param dataMediationId Data Mediation Id
	 * 
	 * @return list of RedundantUnitDTO(s) that is configured on Data Mediation
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<RedundantUnitDTO> findRedundantUnitsByDataMediation(Integer dataMediationId) throws ConfigurationException;

	/**
	 * Return all RedundantUnitToRouterDTO objects in db Table
	 * 
	 * @return Collection filled RedundantUnitToRouterDTO objects
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<RedundantUnitToRouterDTO> findAllRedundantUnitToRouters() throws ConfigurationException;

	/**
	 * Return all RedundantUnitToRouterDTO objects in db Table for Cache
	 * 
	 * @return Collection filled RedundantUnitToRouterDTO objects with specific fildes for cache
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<RedundantUnitToRouterDTO> findAllRedundantUnitToRoutersForCache() throws ConfigurationException;

	/**
	 * Return ids of all Devices that is configured in Redundant Table
	 * 
	 * @return Collection Integer devices in redundancy list
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public Collection<Integer> findDeviceIds() throws ConfigurationException;

	/**
	 * Return RedundantUnitDTO object with specific Name and Type
	 * 
	 * @param name Received Redundant Unit name
	 * @param type Received Redundant Unit type
	 * 
	 * @return RedundantUnitDTO object
	 * 
	 * @exception ConfigurationException in case of error 
	 */
	public RedundantUnitDTO findRedundantUnitByNameAndType(String name, Integer type) throws ConfigurationException;

	/**
	 * Check if the Redundant Unit entry is active
	 * 
	 * @param dto Redundant Unit received for check entry
	 * 
	 * @return true if entry is active, false otherwise
	 */
	public boolean isRedundantUnitActive(RedundantUnitDTO dto);
}
