/*
 * Declares the local EJB contract for device configuration data. It covers lookups, creates,
 * updates and deletes for devices and their topology, network, registration, status, event
 * counter, interface, interface stack, board, sensor, access list, link aggregation and collector
 * property records, plus per-device get, set and remove pairs for single values such as network
 * address, software version and last reboot. Most methods return DTOs, but the create methods and
 * a few finders return entity types from this package. Many methods declare the checked
 * ConfigurationException, some declare nothing, and findDeviceByPrimaryKeyOnly declares plain
 * Exception.
 */
package com.brivilio.nms.configuration.device.ejb;

import com.brivilio.nms.collectors.management.ejb.CDCDevicePropEntity;
import com.brivilio.nms.collectors.management.ejb.CsDevicePropEntity;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.device.dto.DeviceCocDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.DeviceNetDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.dto.DeviceStatusDTO;
import com.brivilio.nms.configuration.device.dto.IfStackDTO;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.device.dto.LagDTO;
import com.brivilio.nms.configuration.device.dto.SensorDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.collector.dto.CSecurityConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.dto.LagTopicDTO;
import com.brivilio.nms.events.scheduler.EventSchedulerHelperDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;

import javax.ejb.Local;

import org.apache.commons.collections.keyvalue.MultiKey;

@SuppressWarnings({"unused"})
@Local
public interface DeviceControllerInternal {

    DeviceTopologyDTO findTopologyDeviceByPrimaryKey(Integer device) throws ConfigurationException;

    // Returns full topology DTOs; findDeviceIdsByMdType below takes the same Integer argument but
    // returns only ids.
    Collection<DeviceTopologyDTO> findTopologyDevicesByMdType(Integer mdType) throws ConfigurationException;

    Collection<Integer> findDeviceIdsByMdType(Integer mdType) throws ConfigurationException;

    // mdType comes first and deviceOper second; both are Integer, so swapping them still compiles.
    Collection<DeviceTopologyDTO> findTopologyDevicesByMdTypeAndOper(Integer mdType, Integer deviceOper) throws ConfigurationException;

    Collection<Integer> findDeviceIdsMdTypeAndOper(Integer mdType, Integer deviceOper) throws ConfigurationException;

    // Both parameters are Strings, netAddress then name, so swapping them compiles silently.
    Collection<DeviceTopologyDTO> findTopologyDevicesByNetAddressOrUiName(String netAddress, String name) throws ConfigurationException;

    DeviceDTO findDeviceByPrimaryKey(Integer device) throws ConfigurationException;

    // Overload that adds a refreshCheck flag; the one-argument form above carries no such flag.
    DeviceDTO findDeviceByPrimaryKey(Integer device, boolean refreshCheck) throws ConfigurationException;

    // This is the only lookup here declaring plain Exception, so callers need a broad catch rather
    // than catching ConfigurationException alone.
    DeviceDTO findDeviceByPrimaryKeyOnly(Integer device, boolean refreshCheck) throws Exception;

    DeviceDTO getDeviceDTO(Integer device) throws ConfigurationException;

    DeviceNetDTO getDeviceNetByDeviceId(Integer deviceId) throws ConfigurationException;

    DeviceNetDTO getDeviceNetDTO(Integer deviceId) throws ConfigurationException;

    // One-argument setter that takes the DTO alone; the overload further down also takes an
    // explicit deviceId.
    void setDeviceNetDTO(DeviceNetDTO deviceNetDTO) throws ConfigurationException;

    DeviceTopologyDTO createTopologyDeviceDTO(DeviceTopologyDTO deviceTopologyDTO) throws ConfigurationException;

    // The boolean setUiName is a separate argument, so a caller must pass it on every topology
    // update.
    void modifyTopologyDeviceDTO(DeviceTopologyDTO deviceTopologyDTO, boolean setUiName) throws ConfigurationException;

    void modifyTopologyDeviceUiName(Integer deviceId, String uiName) throws ConfigurationException;

    void removeTopologyDeviceDTO(Integer deviceId) throws ConfigurationException;

    void modifyDevice(DeviceDTO deviceDTO) throws ConfigurationException;

    // Overload of modifyDevice that adds the boolean isCaller.
    void modifyDevice(DeviceDTO deviceDTO, boolean isCaller) throws ConfigurationException;

    void deleteDevice(Integer deviceId) throws ConfigurationException;

    DeviceRegistrationDTO getDeviceRegistrationDTO(Integer deviceId) throws ConfigurationException;

    void setDeviceRegistrationDTO(DeviceRegistrationDTO deviceRegistrationDTO) throws ConfigurationException;

    DeviceStatusDTO getDeviceStatusDTO(Integer deviceId) throws ConfigurationException;

    void setDeviceStatusDTO(DeviceStatusDTO deviceStatusDTO) throws ConfigurationException;

    DeviceCocDTO getDeviceCocDTO(Integer deviceId) throws ConfigurationException;

    void setDeviceCocDTO(DeviceCocDTO deviceCocDTO) throws ConfigurationException;

    // The ip here is an Integer, while findDeviceByIpNewTransaction and findDevicesByIp take the
    // address as a String.
    DeviceDTO findDeviceByOperAndIp(Integer oper, Integer ip) throws ConfigurationException;

    // Yields EventSchedulerHelperDTO objects;
    // getPairActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance further down returns MultiKey
    // tuples instead.
    Collection<EventSchedulerHelperDTO> getActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance() throws ConfigurationException;

    DeviceDTO findDeviceByIpNewTransaction(String ip) throws ConfigurationException;

    // Returns a collection, unlike findDeviceByIpNewTransaction above, which returns a single
    // DeviceDTO for a String address.
    Collection<DeviceDTO> findDevicesByIp(String ip) throws ConfigurationException;

    void createDeviceEventCounterEntry(Integer deviceId) throws ConfigurationException;

    void updateDeviceEventCounterEntry(DeviceEventCounterDTO deviceEventCounterDTO) throws ConfigurationException;

    // Several event counter lookups exist. This one and the NewTR and NotNewTR variants declare
    // ConfigurationException, findByDeviceId returns an Optional with no checked exception, and
    // isDeviceEventCounterExists returns only a boolean.
    DeviceEventCounterDTO findDeviceEventCounterDTOByDeviceId(Integer deviceId) throws ConfigurationException;

    // Optional return; callers must unwrap it and need no catch for ConfigurationException.
    Optional<DeviceEventCounterDTO> findByDeviceId(Integer deviceId);

    DeviceEventCounterDTO findDeviceEventCounterDTOByDeviceIdNewTR(Integer deviceId) throws ConfigurationException;

    boolean isDeviceEventCounterExists(Integer deviceId);

    // Takes the device id first and the sensor id second, both Integer.
    SensorDTO getSensorDTO(Integer deviceId, Integer sensorId) throws ConfigurationException;

    Collection<InterfaceDTO> findInterfaceByDeviceIdAndPortUsage(Integer deviceId, Integer portUsage) throws ConfigurationException;

    void setSensorDTO(SensorDTO sensorDTO) throws ConfigurationException;

    boolean isSensorExist(Integer deviceId, Integer sensorId);

    // The argument order is device, switch, then port. Every parameter is an Integer, so a swapped
    // call still compiles.
    InterfaceDTO getInterfaceBySwitchIdPortIdAndDeviceId(Integer deviceId, Integer switchId, Integer portId) throws ConfigurationException;

    Collection<InterfaceDTO> findAllInterfacesByDeviceId(Integer deviceId) throws ConfigurationException;

    // Returns an Integer and declares no exception.
    Integer getAsymPort(Integer deviceId);

    // ifIndex comes before deviceId, the reverse of the device-first order in
    // getInterfaceBySwitchIdPortIdAndDeviceId.
    InterfaceDTO findInterfaceByIdAndDeviceId(Integer ifIndex, Integer deviceId);

    boolean isEmbeddedSensorEnable(Integer deviceId);

    Collection<DeviceNetDTO> findDeviceNetByHaIP(String haIp);

    Integer getNumActiveCoreControllers(Integer haGroupId);

    // Returns a collection even though it is keyed by one interface id and one device id.
    Collection<InterfaceDTO> findInterfaceForUpdate(Integer interfaceId, Integer deviceId) throws ConfigurationException;

    String getAOSPowerState(Integer deviceId) throws ConfigurationException;

    String getAOSFansState(Integer deviceId) throws ConfigurationException;

    void updateInterface(InterfaceDTO interfaceDTO) throws ConfigurationException;

    // Returns the created InterfaceEntity, not a DTO. createIfStack, createBoard, createSensor,
    // createLag and addAccessList follow the same pattern.
    InterfaceEntity createInterface(InterfaceDTO interfaceDTO) throws ConfigurationException;

    InterfaceDTO findInterfaceByInterfaceIdAndDeviceId(Integer interfaceId, Integer deviceId) throws ConfigurationException;

    Collection<InterfaceDTO> findInterfaceByIanaTypeAndDeviceId(Integer ifType, Integer deviceId) throws ConfigurationException;

    Collection<InterfaceDTO> findInterfaceByIanaTypeAndDeviceIdAndIpNotNull(Integer ifType, Integer deviceId) throws ConfigurationException;

    // The type comes first, then the device id. Both are
    // Integer, so a swapped call compiles silently.
    InterfaceDTO findInterfaceByTypeAndDeviceId(Integer type, Integer deviceId) throws ConfigurationException;

    IfStackEntity createIfStack(IfStackDTO ifStackDTO) throws ConfigurationException;

    void removeAllIfStackFromDevice(Integer deviceId) throws ConfigurationException;

    // Three Integer arguments in the order higherLayer, lowerLayer, deviceId; declares no
    // exception.
    IfStackDTO findIfStackByHigherLayerAndLowerLayerAndDeviceId(Integer higherLayer, Integer lowerLayer, Integer deviceId);

    Collection<IfStackDTO> findIfStackByHigherLayerAndDeviceId(Integer higherLayer, Integer deviceId) throws ConfigurationException;

    BoardEntity createBoard(BoardDTO boardDTO) throws ConfigurationException;

    // Takes deviceId then boardId, and returns the entity. getBoardDtoByDeviceIdandBoardId further
    // down takes the same arguments and returns a BoardDTO.
    BoardEntity findBoardByDeviceIdAndBoardId(Integer deviceId, Integer boardId);

    // Returns void and declares no exception.
    void addUpdateBoard(BoardDTO boardDTO);

    Collection<BoardDTO> getDeviceBoards(Integer deviceId);

    void removeAllBoardsFromDevice(Integer deviceId) throws ConfigurationException;

    SensorEntity createSensor(SensorDTO sensorDTO) throws ConfigurationException;

    void modifyDeviceForDeviceIdentificationTopic(DeviceDTO deviceDTO) throws ConfigurationException;

    void modifyDeviceForSnmpTopic(DeviceDTO deviceDTO) throws ConfigurationException;

    // The String ip comes before the deviceId, unlike most device-scoped methods here.
    void deleteAccessList(String ip, Integer deviceId);

    Collection<DeviceAccessListDTO> getDeviceAccessList(Integer deviceId);

    DeviceAccessListDTO getDeviceAccessListByIp(String ip, Integer deviceId);

    // Takes a CSecurityConfDTO rather than access list DTOs; addDeviceAccessList below takes a
    // collection of DeviceAccessListDTO.
    void setDeviceAccessList(Integer deviceId, CSecurityConfDTO securityDTO);

    void addDeviceAccessList(Integer deviceId, Collection<DeviceAccessListDTO> aclDTOs);

    // Deprecated. findAllInterfacesByDeviceId returns the same collection type and declares
    // ConfigurationException.
    @Deprecated
    Collection<InterfaceDTO> getDeviceInterface(Integer deviceId);

    Collection<SensorDTO> getDeviceSensore(Integer deviceId);

    void modifyDeviceForDateTopic(DeviceDTO deviceDTO);

    DeviceDTO findDeviceDTO(Integer deviceId);

    void removeAllInterfacesFromDevice(Integer deviceId);

    void removeAllDeviceAccessListFromDevice(Integer deviceId);

    void removeAllSensorsFromDevice(Integer deviceId);

    // Overloads that take the deviceId explicitly alongside the DTO. The one-argument setters of
    // the same names take only the DTO.
    void setDeviceStatusDTO(Integer deviceId, DeviceStatusDTO deviceStatusDTO) throws ConfigurationException;

    void setDeviceNetDTO(Integer deviceId, DeviceNetDTO deviceNetDTO) throws ConfigurationException;

    DeviceNetDTO findDeviceNetByDeviceId(Integer deviceId);

    void setDeviceCocDTO(Integer deviceId, DeviceCocDTO deviceCocDTO) throws ConfigurationException;

    // The first parameter, named original, is an Integer; the second is the full collection of LAG
    // topic DTOs.
    void setLagTopicDTO(Integer original, Collection<LagTopicDTO> lagTopicDTOs);

    DeviceAccessListEntity addAccessList(DeviceAccessListDTO accessListDTO);

    LagEntity createLag(LagDTO lagDTO);

    Collection<LagDTO> getLagByIfcAndDeviceId(Integer ifcId, Integer deviceId);

    // Takes a DeviceEntity directly, so the caller must already hold the entity.
    DeviceTopologyDTO getTopologyDeviceDTO(DeviceEntity device);

    // Set in and Set out.
    Set<DeviceTopologyDTO> findTopologyDevicesByPrimaryKeys(Set<Integer> deviceIds) throws ConfigurationException;

    void removeAllLagsFromDevice(Integer deviceId);

    void updateLag(LagDTO lagDTO);

    Collection<DeviceDTO> findDevicesByDataMediationId(Integer collectorId) throws ConfigurationException;

    // Takes the deviceId plus a DTO and returns the created entity.
    CsDevicePropEntity createCsDevicePropEntity(Integer deviceId, CsDevicePropDTO csDevicePropDTO) throws ConfigurationException;

    CsDevicePropDTO getCsDevicePropDTO(Integer deviceId) throws ConfigurationException;

    void updateCsDevicePropEnity(CsDevicePropDTO csDevicePropDTO) throws ConfigurationException;

    // Both the parameter and the return value are CDCDevicePropEntity, despite the parameter's
    // name. The get, update and remove methods below also take or return the entity.
    CDCDevicePropEntity createCDCDevicePropEntity(Integer deviceId, CDCDevicePropEntity cdcDevicePropDTO) throws ConfigurationException;

    CDCDevicePropEntity getCDCDevicePropEntity(Integer deviceId) throws ConfigurationException;

    void updateCDCDevicePropEntity(CDCDevicePropEntity csDevicePropDTO) throws ConfigurationException;

    void removeCDCDevicePropEntity(CDCDevicePropEntity cdcDevicePropDTO) throws ConfigurationException;

    Collection<CDCDevicePropEntity> getAvailableCDCDeviceProperties() throws ConfigurationException;

    BoardDTO getBoardDtoByDeviceIdandBoardId(Integer deviceId, Integer boardId);

    String getSoftVersion(Integer deviceId) throws ConfigurationException;

    String getDeviceIpById(Integer deviceId) throws ConfigurationException;

    Integer getDeviceIdByNetAddr(String address) throws ConfigurationException;

    // Takes a single String that may hold either an IP or a network address; getDeviceIdByNetAddr
    // above takes only an address.
    Integer getDeviceIdByIpOrNetAddr(String ipAddr) throws ConfigurationException;

    String getDeviceNetAddrById(Integer deviceId) throws ConfigurationException;

    // Takes a collection of ids and returns a List of Strings; declares no exception.
    List<String> getDeviceNetAddrsByIds(Collection<Integer> deviceId);

    // Looks up the network address of a device by id, for deleted devices as the name states.
    String getDeletedDeviceNetAddrById(Integer deviceId) throws ConfigurationException;

    Integer getDeviceMdTypeByDeviceId(Integer deviceId);

    // The per-device values are exposed as get, set and remove triples: net address keyed both
    // ways, last reboot and software version. The two net-address setters take their arguments in
    // opposite orders, address then id here and id then address below.
    void setDeviceIdByNetAddr(String address, Integer deviceId) throws ConfigurationException;

    void removeDeviceIdByNetAddr(String address) throws ConfigurationException;

    void setDeviceNetAddrById(Integer deviceId, String address) throws ConfigurationException;

    void removeDeviceNetAddrById(Integer deviceId) throws ConfigurationException;

    Timestamp getDeviceIdLastReboot(Integer deviceId) throws ConfigurationException;

    void setDeviceIdLastReboot(Integer deviceId, Timestamp lastBoot) throws ConfigurationException;

    void removeDeviceIdLastReboot(Integer deviceId) throws ConfigurationException;

    void setDeviceSoftVersion(Integer deviceId, String softVersion) throws ConfigurationException;

    void removeDeviceSoftVersion(Integer deviceId) throws ConfigurationException;

    // Removes all per-device values at once for one id; setAllDeviceCaches below sets them all in
    // one call.
    void removeAllDeviceCaches(Integer deviceId) throws ConfigurationException;

    // Three String and three Integer parameters sit next to each other. Swapping any two of the
    // same type compiles silently, so keep call sites in this exact order: netAddr, softVersion,
    // lastReboot, mdType, ssl, ip.
    void setAllDeviceCaches(Integer deviceId, String netAddr, String softVersion, Timestamp lastReboot, Integer mdType, Integer ssl, String ip) throws ConfigurationException;

    DeviceEventCounterDTO findDeviceEventCounterDTOByDeviceIdNotNewTR(Integer deviceId) throws ConfigurationException;

    // Each MultiKey packs several values into one untyped tuple, so callers must know the
    // positions.
    Collection<MultiKey> getPairActiveAndUnReachableDevicesWithDeviceTypeAllotAppliance() throws ConfigurationException;

    Integer findDeviceIdByUiName(String uiName) throws ConfigurationException;

    // Same argument as findDeviceIdByUiName above; the two differ only by name.
    Integer findDeviceIdOrNullByUiName(String uiName) throws ConfigurationException;

    // Takes a typeId plus a set of selected device ids.
    Collection<String> getAllSerialsByType(Integer typeId, Set<Integer> selectedDevices) throws ConfigurationException;

    // Returns Properties for a file name; declares no exception.
    Properties readLinkProperies(String fileName);

    // Each row is an untyped Object array, so callers must cast by position.
    Collection<Object[]> findDeviceNamesAndIdsByMdType(Integer mdType) throws ConfigurationException;

    // The link-translation methods are registerLinksFiles, getLinkTranslation, getLinkPropToCache
    // and removeLinkTranslation. Note that getLinkPropToCache returns void.
    void registerLinksFiles();

    // Takes an Integer nodeType and a String name and returns the translated String.
    String getLinkTranslation(Integer nodeType, String name);

    void getLinkPropToCache(String linkPropFile);

    void removeLinkTranslation(String fileName);

    // Returns entities rather than DTOs for a set of ids.
    Collection<DeviceEntity> findDevicesByIds(Set<Integer> deviceIds) throws ConfigurationException;

    Collection<DeviceEntity> findNECDCUpdateDevices() throws ConfigurationException;

    String findInterfaceLabelByInterfaceIdAndDeviceId(Integer interfaceId, Integer deviceId);

    // A Set of model types plus one oper value.
    Collection<Integer> findDeviceIDsByMdTypesAndCollectorOper(Set<Integer> mdTypes, Integer oper) throws ConfigurationException;

    void modifyDeviceMdType(Integer deviceId, Integer modelType) throws ConfigurationException;

    // Untyped Object array rows, as in findDeviceNamesAndIdsByMdType.
    Collection<Object[]> findDeviceOperByMdType(Integer mdType) throws ConfigurationException;

    String getDevicePassword(Integer deviceId) throws ConfigurationException;

    // Returns a List of untyped Object array rows, like findDeviceNamesAndIdsByMdType.
    List<Object[]> findDevicesByCollectorId(Integer collectorId) throws ConfigurationException;

    String getUINameById(Integer deviceId) throws ConfigurationException;

    Integer getOperationalById(Integer deviceId) throws ConfigurationException;

    Integer getModelTypeById(Integer deviceId) throws ConfigurationException;

    // Returns a whole-map snapshot with no argument and no checked exception, as does
    // getIpsToNamesMap.
    Map<Integer, String> getIdsToNamesMap();

    Map<String, String> getIpsToNamesMap();

    // The findDeviceIdsAnd... methods each return one Map keyed by device id, and all declare
    // ConfigurationException.
    Map<Integer, String> findDeviceIdsAndSoftVersions() throws ConfigurationException;

    Map<Integer, String> findDeviceIdsAndNetAddresses() throws ConfigurationException;

    Map<Integer, Timestamp> findDeviceIdsAndLastReboots() throws ConfigurationException;

    // Takes a collection of device ids and returns scheduler helper DTOs.
    Collection<EventSchedulerHelperDTO> getEventSchedulersForCollectorDataPoller(Collection<Integer> deviceIds) throws ConfigurationException;

    Map<Integer, Integer> findDeviceIdsAndMdTypes() throws ConfigurationException;

    List<Integer> getDmIdsByDevice(Integer deviceId);

    // Takes the device id together with the address and name being checked.
    boolean areAddressOrNameOccupied(Integer deviceId, String address, String name);

    boolean isEnforceSSLConnectionToDevice(Integer deviceId) throws ConfigurationException;

    Map<Integer, Integer> findDeviceIdsAndSSL() throws ConfigurationException;

    // No arguments; the name indicates a refresh in both directions, from IP to host name and
    // back.
    void refreshDeviceIpByHostNameCacheAndViceVersa() throws ConfigurationException;

    // Keyed by physical address, with the device id as the value.
    Map<String, Integer> findPhysicalAddressesAndDeviceIds();

    boolean isSmp(Integer deviceId);

    boolean isNetenforcer(Integer deviceId);

    // Returns an Optional, so an absent host version needs no exception handling.
    Optional<DeviceHostVersionEntity> findDeviceHostVersion(Integer deviceId);

    // Returns the saved entity.
    DeviceHostVersionEntity saveDeviceHostVersion(DeviceHostVersionEntity deviceHostVersion);

    // Takes no argument.
    void clearDeviceHostVersions();

    // Bulk lookup keyed by a Set of ids, returning id to password.
    Map<Integer, String> findPasswordsByIds(Set<Integer> deviceIds) throws ConfigurationException;

    // Returns the subset of the given ids that are unreachable, as the name states.
    Set<Integer> findUnreachablesByIds(Set<Integer> deviceIds) throws ConfigurationException;
}
