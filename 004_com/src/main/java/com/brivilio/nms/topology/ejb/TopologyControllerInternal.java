package com.brivilio.nms.topology.ejb;

import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.ImportedDeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroup;
import com.brivilio.nms.topology.dto.SGGroupChanges;
import com.brivilio.nms.topology.dto.SGGroupState;
import com.brivilio.nms.topology.dto.SourceUnitData;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import com.brivilio.nms.topology.exception.TopologyException;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;

/**
 * Local view of the topology controller; the remote TopologyController only adds MODULE_NAME, so
 * every business method a remote caller can use is declared here and must stay in step with both
 * views.
 */
@Local
public interface TopologyControllerInternal {

    /**
     * Get all topology devices (Topology records of type Device)
     *
     * @return devices topology
     * @throws TopologyException
     */
    Collection<DeviceTopologyDTO> getDeviceTopologyEntries() throws TopologyException;

    /**
     * Returns the devices whose operational status matches the given code; the companion method
     * returns only their ids, so callers needing no DTO data can skip building them.
     */
    Collection<DeviceTopologyDTO> getTopologyDeviceEntriesByOperational(Integer operational) throws TopologyException;

    Collection<Integer> getTopologyDeviceIdsByOperational(Integer operational) throws TopologyException;

    /**
     * Looks the device up by topology id; the overload taking a String looks it up by name
     * instead, so a null argument must be cast to pick one of them.
     */
    DeviceTopologyDTO getTopologyDevice(Integer topologyId) throws TopologyException;

    Collection<DeviceTopologyDTO> getTopologyDevices(Set<Integer> deviceIds) throws TopologyException;

    /**
     * Get TopologyDevice business object by its name (Topology record of Device
     * type)
     *
     * @param name Topology device name
     * @return TopologyDevice business object
     * @throws TopologyException
     */
    DeviceTopologyDTO getTopologyDevice(String name) throws TopologyException;

    /**
     * Get list of all topology devices that affected by resource management
     * verifier return DeviceBO list
     *
     * @return
     */
    Collection<DeviceTopologyDTO> getTopologyDeviceEntriesByProductProperty(Property prop);

    /**
     * Get list of all topology device ids that affected by resource management
     * verifier return DeviceBO list
     *
     * @return
     */
    Collection<Integer> getTopologyDeviceIdsByProductProperty(Property prop);

    /**
     * Get all collectors (Topology records of type Collector)
     *
     * @return Collectors topology entries
     * @throws TopologyException
     */
    Collection<CollectorTopologyDTO> getTopologyCollectorEntries() throws TopologyException;

    /**
     * Get all collectors (Topology records of type Collector)
     *
     * @param loadDevices indicates whether load related devices
     * @return Collectors topology entries
     * @throws TopologyException
     */
    Collection<CollectorTopologyDTO> getTopologyCollectorEntries(boolean loadDevices) throws TopologyException;

    /**
     * Get TopologyCollector business object by its ID (Topology record of Del)
     *
     * @param topologyId id
     * @return TopologyCollector business object
     * @throws TopologyException
     */
    CollectorTopologyDTO getTopologyCollector(Integer topologyId) throws TopologyException;

    /**
     * The device is identified by name while the status is passed as a code, so the caller
     * supplies the status to test rather than this method reading it.
     */
    boolean isOperationalStatusActive(String deviceName, Integer operationalStatus);

    /**
     * Get all collectors (Topology records of type Collector) filtered by MD
     * type of the related Devices
     *
     * @param mdType one of the MD_* types defined in {@link CollectorConstants
     * } <code>0</code> indicate all MDs types
     * @return
     * @throws TopologyException
     */
    Collection<CollectorTopologyDTO> getTopologyCollectorEntriesByMDType(Integer mdType) throws TopologyException;

    /**
     * Get partial data related to all SMFs. Entry 0 - SMF device id, 1 - operational
     * status of its collector
     */
    Collection<Object[]> getLightTopologySMFsEntries() throws TopologyException;
    
    /**
     * Topology units are the generic form of topology records; the lookups below filter them by
     * type set, collector id, name and type, device id, or collector unit type.
     */
    TopologyUnitDTO getTopologyUnitDTO(Integer topologyId) throws TopologyException;
    
    Collection<TopologyUnitDTO> getTopologyUnitsByTypeList(Set<Integer> typeIds) throws TopologyException;
    
    TopologyUnitDTO getTopologyUnitByCollectorId(Integer collectorId) throws TopologyException;
    
    TopologyUnitDTO getTopologyUnitByNameAndType(String name, Integer topologyType) throws TopologyException;
    
    Collection<TopologyUnitDTO> getTopologyUnitsByDeviceId(Integer deviceId) throws TopologyException;
    
    Collection<TopologyUnitDTO> getTopologyUnitsByCollectorUnitType(Integer collectorType) throws TopologyException;
    
    Collection<TopologyUnitDTO> getTopologyUnitsByDeviceIdAndCollectorUnitType(Integer deviceId, Integer collectorType)
            throws TopologyException;

    /**
     * Get all collector device ids
     * @param collectorId
     * @return slot device ids
     */
    Collection<Integer> getCollectorDeviceIds(Integer collectorId) throws TopologyException;

    /**
     * Returns the created DTO, so callers should use the returned object rather than the one
     * passed in.
     */
    DeviceTopologyDTO createTopologyDevice(DeviceTopologyDTO topologyDTO) throws TopologyException;

    /**
     * Create topology collector business object which is based on the product
     * version specified in the be. FullExportRequired is set based on operation
     * requirements
     *
     * @param topologyCollectorDTO business objects to create
     * @param fullExportRequired   full export indication
     * @throws TopologyException if creation of the object fails
     */
    CollectorTopologyDTO createTopologyCollector(CollectorTopologyDTO topologyCollectorDTO, boolean fullExportRequired) throws TopologyException;
    
    /**
     * The flag has the same meaning as in createTopologyCollector: whether a full export is run
     * after the change.
     */
    TopologyUnitDTO createTopologyUnitDTO(TopologyUnitDTO topologyDTO, boolean fullExportRequired) throws TopologyException;

    /**
     * Modify topology device business object which is based on the product
     * version specified in the be. FullExportRequired is set based on operation
     * requirements
     *
     * @param topologyDeviceDTO business object to modify
     * @param fullExportRequired full export indication
     * @return TopologyDevice DTO
     * @throws TopologyException
     */
    DeviceTopologyDTO modifyTopologyDevice(DeviceTopologyDTO topologyDeviceDTO, boolean fullExportRequired)
            throws TopologyException;

    /**
     * Unlike modifyTopologyDevice this takes no fullExportRequired flag, so the implementation
     * decides on export by itself.
     */
    CollectorTopologyDTO modifyTopologyCollector(CollectorTopologyDTO topologyCollectorDTO) throws TopologyException;
    
    TopologyUnitDTO modifyTopologyUnitDTO(TopologyUnitDTO topologyDTO) throws TopologyException;

    /**
     * The provider argument is an int code; fullExportNewTransaction takes the same code and, by
     * its name, runs the export in a separate transaction, so a failure there need not roll back
     * the caller's work.
     */
    void fullExport(int provider) throws TopologyException;

    void fullExportNewTransaction(int provider) throws TopologyException;

    /**
     * Only device removal and SG group deletion let the caller choose whether to run a full
     * export; collector and unit removal take no flag.
     */
    void removeTopologyDevice(DeviceTopologyDTO topologyDTO, boolean fullExportRequired) throws TopologyException;

    void removeTopologyCollector(CollectorTopologyDTO topologyCollector) throws TopologyException;
    
    void removeTopologyUnitDTO(TopologyUnitDTO topologyCollector) throws TopologyException;

    /**
     * Import device topology using discovery. The {@code DeviceTopologyDTO}
     * gets an accurate id if the device is updated already and the renaming
     * failed, Null if deleted and new Device endpoint name if all is ok
     *
     * @param deviceDTO The external device topology to import
     * @return {@code DeviceTopologyDTO} container the update
     * {@code DeviceTopologyDTO} endpoint name and {@code DeviceBO}.
     * @throws TopologyException
     */
    ImportedDeviceTopologyDTO importDevice(DeviceTopologyDTO deviceDTO) throws TopologyException;

    /**
     * Sync mediator devices to mediator SMF
     *
     * @param mediatorId
     */
    void syncMediatorDomains(Integer mediatorId) throws TopologyException;

    /**
     * Sync all mediator configuration.<br/> 1. Send mediator configuration.
     * <br/> 2. Configure Data mediation cartridge or sync OSS configuration
     * <br/> 3. Sync mediator devices to mediator SMF
     *
     * @param mediatorId
     */
    void syncMediator(Integer mediatorId) throws TopologyException;

    /**
     * A variant of syncMediator used when the mediator's devices have changed rather than its own
     * configuration.
     */
    void syncMediatorDueToDeviceChanges(Integer mediatorId) throws TopologyException;

    /**
     * Retrieves active CollectorTopologyDTO related to redundantUnit. 
     *
     * @param redundantUnit redundanUnit
     * @return CollectorTopologyDTO has in READY operational status, when
     * redundantUnit has communication initiated by collector CollectorTopologyDTO has in
     * ALLOW_COMMUNICATION operational status, when redundantUnit has
     * communication initiated by smf
     * @throws TopologyException
     */
    CollectorTopologyDTO getActiveTopologyCollector(RedundantUnitDTO redundantUnit) throws TopologyException;

    /**
     * Get collectors of a specific mediator device type and all their connected
     * devices. This functionality is required on MM for DataMediation and Cap
     * types
     *
     * @param mdTypes
     * @return collectors and their connected devices
     * @throws TopologyException
     */
    Collection<CollectorTopologyDTO> getTopologyCollectorEntriesByMDType(Integer... mdTypes) throws TopologyException;

    /**
     * Get a map of collectors and their connected devices of an MD of type Enc.
     *
     * @return
     * @throws TopologyException
     */
    HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> getTopologyCollectorEntriesEnc() throws TopologyException;

    /**
     * Get collectors that belong to a topology group
     *
     * @param groupId
     * @return collectors that belong to the topology group.
     * @throws TopologyException
     */
    Collection<TopologyUnitDTO> getCollectorsGroups(Integer groupId) throws TopologyException;

    /**
     * Get the collectors that belong to a topology group and the mediator type
     * of the collector related devices.
     *
     * @param groupId
     * @param collectorModelType
     * @return collectors that belong to the topology group and the mediator type of enc.
     * @throws TopologyException
     */
    HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> getGroupCollectors(Integer groupId, Integer collectorModelType) throws TopologyException;

    /**
     * get all collectors for a specific group divided by collector mediator device types
     * @param groupId 
     * @return collectors for specific group divided by mediator devices types
     * @throws com.brivilio.nms.topology.exception.TopologyException 
     */
    HashMap<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>> getGroupCollectors(Integer groupId) throws TopologyException;

    /**
     * get mediators list for a specific group
     * @param groupId
     * @return list of mediators for a specific group
     * @throws com.brivilio.nms.topology.exception.TopologyException
     */ 
    HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> getGroupMediators(Integer groupId) throws TopologyException;
    

    /**
     * get all collectors for all groups divided by mediator type and group
     * @return group mediators for all groups divided by Group and type
     * @throws com.brivilio.nms.topology.exception.TopologyException
     */
    Map<Integer, HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>>> getAllGroupMediators() throws TopologyException;

    /**
     * Returns a plain collection, unlike the other group lookups, which return maps from collector
     * to its devices.
     */
    Collection<CollectorTopologyDTO> getBiGroupCollectors(Integer groupId) throws TopologyException;
    
	/**
	 * The only sync method that declares no TopologyException, so failures reach the caller as
	 * unchecked exceptions.
	 */
	void syncMediator(Integer mediatorId, SyncSmfParamsEntity smfParams);

    /**
     * This overload declares no TopologyException, unlike the one-argument form, and adds the
     * fullExportRequired choice.
     */
    TopologyUnitDTO modifyTopologyUnitDTO(TopologyUnitDTO unitDTO, boolean fullExportRequired);

    List<SourceUnitData> findSourceUnitsByDataMediation(Integer collectorId);

    /**
     * Get TopologyCollector that has device with deviceId
     *
     * @param deviceId id
     * @return TopologyCollector business object
     * @throws TopologyException
     */
    CollectorTopologyDTO getTopologyCollectorByDeviceId(Integer deviceId) throws TopologyException;

    /**
     * Registers a listener for file changes; the name gives no sign of any guard against
     * registering twice.
     */
    void registerSmartEngageFileChangeListener();

    Collection<CollectorTopologyDTO> getTopologyCollectorEntriesByTypes(Collection<Integer> types)
            throws TopologyException;


    /**
     * Same registration pattern as registerSmartEngageFileChangeListener, for a different file.
     */
    void registerSgSubnetMapFileChangeListener();

    /**
     * SGGroup topology management
     */

    SGGroup addSGGroup(SGGroupState state) throws TopologyException;
    /**
     * Overloads with a userId record the acting user; the forms without one take only the state or
     * the changes.
     */
    SGGroup addSGGroup(SGGroupState state, Integer userId) throws TopologyException;

    SGGroup updateSGGroup(Integer groupId, SGGroupChanges changes) throws TopologyException;
    SGGroup updateSGGroup(Integer groupId, SGGroupChanges changes, Integer userId) throws TopologyException;

    void deleteSGGroup(Integer groupId, boolean fullExportRequired) throws TopologyException;

    Set<SGGroup> getSGGroups() throws TopologyException;

    SGGroup getSGGroup(Integer groupId) throws TopologyException;

    SGGroup getSGGroupByName(String groupName) throws TopologyException;

    /**
     * Both overloads answer the same question, one keyed by device name and one by device id.
     */
    boolean isDeviceInSGGroup(String deviceName);

    boolean isDeviceInSGGroup(Integer deviceId);

    /**
     * Declares no checked exception; how a device in no group is reported is left to the
     * implementation.
     */
    Integer getSGGroupIdByDeviceId(Integer deviceId);

}
