/*
 * Declares the local EJB business view for reading and writing device and enterprise
 * configuration. It is organised mostly as get/set pairs of topic DTOs keyed by an Integer device
 * id, plus enterprise-wide topics that take no id. It also covers named parameters looked up by
 * name and subName, SNMP table registration, software and hardware version checks, collector,
 * filter and remote NX operations, and device license queries. The remote ConfigurationController
 * extends this interface, so any method added here also becomes part of that remote contract. Most
 * methods report failure through the checked ConfigurationException; some also declare
 * CollectorException, EventException, SNMP exceptions, IOException or plain Exception, and several
 * declare none at all.
 */
package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.collectors.exception.CollectorException;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.exception.DeviceUnReachableException;
import com.brivilio.nms.common.net.snmp.exception.ReportException;
import com.brivilio.nms.configuration.attribute.dto.SmpAvpAttributeDTO;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;
import com.brivilio.nms.configuration.device.dto.BoardDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.device.dto.LicenseMonitoringDTO;
import com.brivilio.nms.configuration.device.subnetmap.SubnetMapException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookRevisionConfigurationDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsRtFilterEntity;
import com.brivilio.nms.configuration.management.collector.dto.CollectorConfBase;
import com.brivilio.nms.configuration.management.collector.dto.CollectorConfDTO;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAccountingTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseExternalServerTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileReportsTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSPTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.NicTopicDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.RedirectionTopicDTO;
import com.brivilio.nms.configuration.management.dto.SGTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.StatusTopicDTO;
import com.brivilio.nms.configuration.management.dto.SystemLimitsTopicDTO;
import com.brivilio.nms.configuration.management.dto.SystemPropertyTopicDTO;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.dto.WuConfDTO;
import com.brivilio.nms.configuration.management.enumeration.AllotAppliance;
import com.brivilio.nms.configuration.management.enumeration.ConfTopicType;
import com.brivilio.nms.configuration.management.enumeration.ConfigWarningType;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusFilter;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

/**
 * Interface for accessing the ConfigurationController interfaces
 * to fetch and store objects.
 */
@Local
public interface ConfigurationControllerInternal {

	/**
	 * Applies a whole ConfigurationDTO to one device. Besides ConfigurationException it also
	 * declares CollectorException, so callers must handle both checked types.
	 */
	void setConfiguration(Integer deviceId, ConfigurationDTO conf) throws ConfigurationException, CollectorException; 

	String getSecretKey(String name);
	
    /**
     * The getter declares ConfigurationException while the matching setter below declares nothing,
     * so any failure on write can reach the caller only as an unchecked exception.
     */
    ProductIDKeyTopicDTO getProductIDKeyTopicDTO(Integer deviceId) throws ConfigurationException;

    void setProductIDKeyTopicDTO(Integer deviceId, ProductIDKeyTopicDTO productIDKeyTopicDTO);

    SecurityTopicDTO getSecurityTopicDTO(Integer deviceId) throws ConfigurationException;

    void setSecurityTopicDTO(Integer deviceId, SecurityTopicDTO securityTopicDTO);
    
    /**
     * Unlike most topic getters, this one declares no checked exception.
     */
    SnmpTopicDTO getSnmpTopicDTO(Integer deviceId);

    void setSnmpTopicDTO(Integer deviceId, SnmpTopicDTO snmpTopicDTO);

    /**
     * Returns a collection, one element per NIC entry, and this interface declares no matching
     * setter for it.
     */
    Collection<NicTopicDTO> getNicTopicDTO(Integer deviceId);

    NetworkingTopicDTO getNetworkingTopicDTO(Integer deviceId) throws ConfigurationException;
    void setNetworkingTopicDTO(Integer deviceId, NetworkingTopicDTO networkingTopicDTO);

    DeviceIdentificationTopicDTO getDeviceIdentificationTopicDTO(Integer deviceId) throws ConfigurationException;
    /**
     * This is the only per-device topic setter here that also declares CollectorException, so code
     * that switches to it from another setter must add that handler.
     */
    void setDeviceIdentificationTopicDTO(Integer deviceId, DeviceIdentificationTopicDTO deviceIdentificationTopicDTO) throws ConfigurationException, CollectorException;

    DateTopicDTO getDateTopicDTO(Integer deviceId) throws ConfigurationException;
    void setDateTopicDTO(Integer deviceId, DateTopicDTO dateTopicDTO) throws ConfigurationException;

    DeviceCOCTopicDTO getDeviceCOCTopicDTO(Integer deviceId) throws ConfigurationException;
    void setDeviceCOCTopicDTO(Integer deviceId, DeviceCOCTopicDTO dateTopicDTO) throws ConfigurationException;

    /**
     * Read-only in this interface: there is no setSGTopicDTO.
     */
    SGTopicDTO getSGTopicDTO(Integer deviceId) throws ConfigurationException;

    RedirectionTopicDTO getRedirectionTopicDTO(Integer deviceId);

    void setRedirectionTopicDTO(Integer deviceId, RedirectionTopicDTO redirectionTopicDTO);

    /**
     * The enterprise topic methods take no device id, so each one reads or writes a single
     * system-wide value.
     */
    EnterpriseSnmpTopicDTO getEnterpriseSnmpTopicDTO();

    EnterpriseServersTopicDTO getEnterpriseServersTopicDTO() throws ConfigurationException;

    EnterpriseNetAwarnessTopicDTO getEnterpriseNetAwarnessTopicDTO() throws ConfigurationException;

    EnterpriseMobileReportsTopicDTO getEnterpriseMobileReportsTopicDTO() throws ConfigurationException;

    void setEnterpriseMobileReportsTopicDTO(EnterpriseMobileReportsTopicDTO deviceTopicDTO) throws ConfigurationException;

    SystemLimitsTopicDTO getSystemLimitsTopicDTO(Integer deviceId) throws ConfigurationException;

    /**
     * Parameters are addressed by a name plus subName pair; both are plain Strings, so a swapped
     * argument order still compiles.
     */
    ParameterDTO getParameterDTO(String name, String subName) throws ConfigurationException;
    /**
     * Returns a String-keyed map for one group name and, unlike the single lookups beside it,
     * declares no checked exception.
     */
    Map<String,ParameterDTO> getParameters(String groupName);
    /**
     * Has the same signature as getParameterDTO, so the two differ only by method name.
     */
    ParameterDTO getParameterDTONewTR(String name, String subName) throws ConfigurationException;
    
    /**
     * Lets a caller test for a name/subName pair as a boolean before fetching it.
     */
    boolean isParameterExistByNameAndSubname(String name, String subName) throws ConfigurationException;

    void setEnterpriseSnmpTopicDTO(EnterpriseSnmpTopicDTO enterpriseSnmpTopicDTO);

    /**
     * Takes only the device id and no DTO, unlike every other topic setter here, so its only input
     * is that id.
     */
    void setSystemLimitsTopicDTO(Integer deviceId);
    
    StatusTopicDTO getStatusTopicDTO(Integer deviceId);
    
    void setStatusTopicDTO(Integer deviceId, StatusTopicDTO statusTopicDTO);
    
    /**
     * Both topology lookups take the collector's device id; the second is the native variant and
     * has the same signature.
     */
    Collection<DeviceTopologyDTO> findAllCollectorTopologyDevices(Integer deviceCollectorId) throws ConfigurationException;
    Collection<DeviceTopologyDTO> findAllCollectorNativeTopologyDevices(Integer deviceCollectorId) throws ConfigurationException;
    
    Collection<SmpAvpAttributeDTO> findAllSmpAvpAttributes() throws ConfigurationException;
	
	void deleteDevice(Integer deviceId) throws ConfigurationException;
	
    /**
     * Here mode is a plain int, so the compiler does not restrict the values passed; the
     * removeAndSet variants take the same arguments as their set counterparts.
     */
    void setConfigurationFromDeviceToDB(Integer deviceId, int mode) throws ConfigurationException;
    void removeAndSetConfigurationFromDeviceToDB(Integer deviceId, int mode) throws ConfigurationException;
    void setConfigurationFromVideoDeviceToDB(Integer deviceId, int mode) throws ConfigurationException;
    void removeAndsetConfFromVideoDeviceToDB(Integer deviceId, int mode) throws ConfigurationException;
    /**
     * Keyed by collector id plus device IP string, whereas removeAndSetConfFromCollectorToDB on
     * the next line is keyed by a device id alone.
     */
    void setConfFromCollectorToDB(Integer collectorId, String deviceIpAddress, int mode) throws ConfigurationException;
    void removeAndSetConfFromCollectorToDB(Integer deviceId, int mode) throws ConfigurationException;
    /**
     * Returns the base type CollectorConfBase for the requested ConfTopicType, so a caller that
     * needs topic-specific fields must cast to the concrete subtype.
     */
    CollectorConfBase getCollectorConf(Integer id, ConfTopicType topicType) throws ConfigurationException;
    void setCollectorConf(Integer collectorId, CollectorConfDTO collectorConfDTO) throws ConfigurationException, CollectorException;
    /**
     * Works in the direction opposite to the setConfigurationFromDeviceToDB family and takes no
     * mode argument.
     */
    void setConfigurationFromDBToDevice(Integer deviceId) throws ConfigurationException;

    /**
     * Update DTOs arrive with the full DeviceDTO; the collector counterpart,
     * insertVarsUpdatesFromCollector, takes a CollectorDTO instead.
     */
    void insertVarsUpdatesFromDevice(DeviceDataUpdatesDTO varsUpdatesDTO, DeviceDTO deviceDTO) throws ConfigurationException;
    void refreshDeviceEventCountersFromDevice(Integer deviceId, int deviceCounterMode) throws ConfigurationException;
    void performDeviceAction(Integer deviceId, int actionType) throws ConfigurationException;

    /**
     * The only method here that declares EventException, alongside ConfigurationException.
     */
    void handleEvent(EntityEventDTO eventDTO) throws ConfigurationException, EventException;

    /**
     * These four registrations form an overload set: one keyed by device id, and three collector
     * forms keyed by device id, by collector id plus device IP, and by collector id plus device IP
     * plus a new AS IP. The first Integer means a device id in one overload and a collector id in
     * the others, and the compiler cannot tell them apart.
     */
    void registerASToSnmpTables(Integer deviceId) throws ConfigurationException;
    void registerASToCollectorSnmpTables(Integer deviceId) throws ConfigurationException;
	void registerASToCollectorSnmpTables(Integer collectorId, String deviceIpAddress) throws ConfigurationException;
	void registerASToCollectorSnmpTables(Integer collectorId, String deviceIpAddress, String newAsIP) throws ConfigurationException;

	/**
	 * Picks from an address map keyed by IPAddressType; the isStrict flag is passed straight
	 * through, and no checked exception is declared.
	 */
	String resolveDeviceIpByNetAddress(Map<IPAddress.IPAddressType, String> addressList, String netAdress, boolean isStrict);
	void removeASRegistrationFromSnmpTables(Integer deviceId) throws ConfigurationException;

    void removeNTPRegistrationFromSMP(Integer deviceCollectorId) throws ConfigurationException;

    boolean checkCorrectASIpInTrapTable(DeviceDTO deviceDTO, String asIPAddress) throws ConfigurationException;

    /**
     * Version support can be checked by device id or by the separate appliance type, major, minor
     * and short version parts; checkDeviceSoftwareVersionSupported offers the same by id or by one
     * version string.
     */
    boolean isDeviceSoftwareVersionSupported(Integer deviceId) throws ConfigurationException;
    boolean isDeviceSoftwareVersionSupported(String applianceType, Integer majorVersion, String minorVersion, String shortVersion) throws ConfigurationException;
    boolean checkDeviceSoftwareVersionSupported(Integer deviceId) throws ConfigurationException;
    boolean checkDeviceSoftwareVersionSupported(String version) throws ConfigurationException;
	/**
	 * Turns a version string into a VersionDTO and signals bad input through
	 * ConfigurationException.
	 */
	VersionDTO parseVersion(String input) throws ConfigurationException;
    /**
     * Both hardware checks compare a hardware type string against an AllotAppliance value and
     * declare no checked exception.
     */
    boolean checkDeviceHardwareAppliance(String deviceHardwareType, AllotAppliance appliance);
    boolean checkCollectorHardwareAppliance(String collectorHardwareType, AllotAppliance appliance);
	/**
	 * Returns AS addresses keyed by IPAddressType, the same map shape that the resolveASIP4Device
	 * overloads take as input.
	 */
	Map<IPAddress.IPAddressType, String> getASIP() throws ConfigurationException;
    String resolveASIP4Device(Map<IPAddress.IPAddressType, String> addressList, Integer deviceId, boolean isStrict) throws ConfigurationException;
    /**
     * Identical to the overload above except for the extra localhost string.
     */
    String resolveASIP4Device(Map<IPAddress.IPAddressType, String> addressList, Integer deviceId, String localhost, boolean isStrict) throws ConfigurationException;

    /**
     * Takes a raw List, so the element type is not checked at compile time, and declares plain
     * Exception, so callers must catch Exception itself.
     */
    void setConfigurationToDeviceWithSNMP(Integer managementSDeviceID, java.util.List  objConf) throws Exception;

    /**
     * Returns the same WuConfDTO type as getEnterpriseWuTopicDTO further down, but only this one
     * declares ConfigurationException.
     */
    WuConfDTO getEnterpriseWuConfDTO() throws ConfigurationException;    

    EnterpriseSPTopicDTO getEnterpriseSPDTO() throws ConfigurationException;    

    EnterpriseAccountingTopicDTO getEnterpriseAccountingTopicDTO() throws ConfigurationException;    

    EnterpriseMobileTopicDTO getMobileTopicDTO() throws ConfigurationException;

    EnterpriseAddedServicesTopicDTO getEnterpriseAddedServicesTopicDTO();

    void setEnterpriseAddedServicesTopicDTO(EnterpriseAddedServicesTopicDTO topicDTO);

    /**
     * Both distribute methods take a single Integer named ne and declare no checked exception.
     */
    void distributeEnterpriseAddedServicesTopicDTO2Device(Integer ne);

    void distributeEnterpriseAddedServices2Device(Integer ne);

    void setMobileTopicDTO(EnterpriseMobileTopicDTO topicDTO) throws ConfigurationException;

    /**
     * Targets its receiver by an IP string rather than by id.
     */
    void distributeMobileTopicDTO2SMP(String ip, EnterpriseMobileTopicDTO mobileTopicDTO) throws ConfigurationException;

    void modifyParameter(ParameterDTO dto) throws ConfigurationException;
    

    /**
     * Batch form of modifyParameter, taking a collection of ParameterDTOs with the same checked
     * exception.
     */
    void modifyParameters(Collection<ParameterDTO> dtos) throws ConfigurationException;

    void checkCorrectASIpInCollectorTrapTable(Integer deviceId, String asIpStr) throws ConfigurationException;
    void insertVarsUpdatesFromCollector(DeviceDataUpdatesDTO varsUpdatesDTO, CollectorDTO collectorDTO) throws ConfigurationException;

    /**
     * clear dynamic bypass on nx
     * @param id
     * @throws ConfigurationException
     */
    void clearSelectiveBypass(Integer id) throws ConfigurationException;

    Integer getSgccDynamicCount(Integer deviceId) throws ConfigurationException;
    /**
     * Board-and-interfaces and interfaces-only variants take just the device id, with no mode
     * argument.
     */
    void removeAndSetBoardAndInterfacesConfigurationFromDeviceToDB(Integer deviceId)  throws ConfigurationException;
    void removeAndSetInterfacesConfigurationFromDeviceToDB(Integer deviceId)  throws ConfigurationException;

    void updateMobileReportsAndStatisticsExport(Integer deviceId, boolean mobileReports, boolean statisticsExport);

	EnterpriseExternalServerTopicDTO getEnterpriseExternalServerTopicDTO() throws ConfigurationException;
	void setEnterpriseExternalServerTopicDTO(EnterpriseExternalServerTopicDTO externalServerTopicDTO) throws ConfigurationException;

    /**
     * Takes a counter DTO and a device id and returns a DeviceEventCounterDTO, with no checked
     * exception.
     */
    DeviceEventCounterDTO setWuCounterUpdate(DeviceEventCounterDTO dto, Integer wuDeviceId);

    /**
     * License info can be fetched by address string, by id, or for the whole NX table; all three
     * return collections of LicenseMonitoringDTO.
     */
    Collection<LicenseMonitoringDTO> getLicenseInfoByIp(String address) throws ConfigurationException;

    Collection<LicenseMonitoringDTO> getLicenseInfoById(Integer id) throws ConfigurationException;

    Collection<LicenseMonitoringDTO> getNxLicenseInfoTable() throws ConfigurationException;

    PortsTopicDTO getPortsTopicDTO(Integer id);

    Collection<ParameterDTO>  getAllParameters() throws ConfigurationException;
    /**
     * Has the same signature as getAllParameters; only the name sets them apart.
     */
    Collection<ParameterDTO>  getAllParametersForCache() throws ConfigurationException;
    
    WuConfDTO getEnterpriseWuTopicDTO();

    Boolean getWuKeyEnabled(Integer deviceId);

    /**
     * Reads board entries given a device id, an address and a community string, and declares no
     * checked exception.
     */
    List<BoardDTO> readBoardsFromSnmpTable(Integer deviceId, String address, String community);

    /**
     * Both update methods declare plain Exception, so callers must handle any checked exception.
     */
    void updateFupEntry(String smfIp,Integer fupId,boolean isMobileReports,boolean isStatisticsExport) throws Exception;
    void updateSTCInETCDeviceEntry(String collectorIp,Integer neId,Integer statisticsExportStatus) throws Exception;
    
    void setMultiPolicyDataFromDeviceToDB(Integer deviceId) throws ConfigurationException;
    /**
     * The enable flag is an Integer rather than a boolean, so null and values other than 0 or 1
     * still compile.
     */
    void setMultiPolicyGlobalEnable(Integer deviceId, Integer enable) throws ConfigurationException;

    EnterpriseGeneralTopicDTO getEnterpriseGeneralTopicDTO() throws ConfigurationException;

	void setProxyServer(WorkServerDTO dto) throws ConfigurationException;


    void createCsDeviceProp(Integer deviceId, CsDevicePropDTO dto) throws ConfigurationException;

    /**
     * Get CS Server prov workflow
     * @return
     * @throws ConfigurationException
     */
    EnterpriseCsTopicDTO getEnterpriseCsTopicDTO() throws ConfigurationException;

    /**
     * Set CS Server prov workflow
     * @param dto
     * @throws ConfigurationException
     */
    public void setEnterpriseCsTopicDTO(EnterpriseCsTopicDTO dto) throws ConfigurationException;



    /**
     * Retrieves and updates new ClearSee BI MD type by NX IP
     * @param nxIpAddress - NX IP address
     * @return - ClearSee BI MD type
     * @throws ConfigurationException
     */
    public Integer getCsDeviceMdType(String nxIpAddress) throws ConfigurationException;
  
    /**
     * Validates provided MD type by specified NX IP address with new MD type from NX via SNMP 
     * @param nxIpAddress - NX IP address
     * @param csBiMdType  - ClearSee BI MD type
     * @throws ConfigurationException
     */
    public void validateDeviceMdTypeBySNMP(String nxIpAddress, Integer csBiMdType) throws ConfigurationException;

    /**
     * Each element is an Object array, so the position and type of each column are not checked by
     * the compiler.
     */
    public Collection<Object[]> getCsBiInClearSeeSystemIps() throws ConfigurationException;

    void distributeNxLicenseToNe(Collection<Integer> ids, boolean enablePerTenantEnforcement);

    /**
     * The three NX counters return boxed Long values, so a caller that unboxes them must handle
     * null.
     */
    Long getNxActiveVc() throws ConfigurationException;

	Long getNxActiveSubscribers() throws ConfigurationException;

    Long getNxActiveIpSessions() throws ConfigurationException;

    /**
     * Both global switches take an Integer value rather than a boolean.
     */
    void setDynamicRulesGlobalEnable(Integer value) throws ConfigurationException;

    void setInternalDQosDisable(Integer value) throws ConfigurationException;

    Collection<SmpRadiusTargetEntity> getSmpRadiusTargets() throws ConfigurationException;

    void updateSmpRadiusTargets(Collection<SmpRadiusTargetEntity> entities) throws ConfigurationException;

    Collection<SmpSessionUpdatesAttributeEntity> findAllSmpSessionUpdatesAttributes();

    SystemPropertyTopicDTO getSystemPropertyTopicDTO(Integer deviceId) throws ConfigurationException;

    /**
     * Filters are added by system name, removed by system name plus filter ids, and updated by NE
     * id with a template id.
     */
    void addRtFilters(String systemName, Collection<CsRtFilterEntity> entities) throws ConfigurationException;

    void removeRtFilters(String systemName, Collection<Integer> filtersIds) throws ConfigurationException;

    void updateRtFilters(Integer neId, Collection<CsRtFilterEntity> entities, Integer templateId) throws ConfigurationException;

    /**
     * Filters can be read per NE id or per DM id.
     */
    Collection<CsRtFilterEntity> getRtFiltersByNeId(Integer neId) throws ConfigurationException;

    Collection<CsRtFilterEntity> getRtFiltersByDmId(Integer dmId) throws ConfigurationException;

    boolean isNeInCsSystem(Integer neId) throws ConfigurationException;

    List<Integer> getNeIdsForFilter(String systemName);


    /**
     * Takes an Integer named neId although the method name refers to a DM collector id.
     */
    Collection<Integer> getNeIdsByDmCollId(Integer neId) throws ConfigurationException;

    /**
     * Takes an int target and a raw Collection, so the entry type is unchecked, and declares no
     * checked exception.
     */
    void sendToDevice(int target, Collection entries, Integer deviceId);
	
	void removeAndSetDeviceConfigurationViaCli(String neIp);

	void dumpCache() throws Exception;

	/**
	 * All seven arguments are Strings, so the compiler cannot catch a change in their order.
	 */
	void createFullSetup(String neName, String neAddress, String deviceClass,
						 String hardWarePlatform, String collectorName, String dmName, String SBVersion) throws Exception;

	boolean validateSSGExistence(String neName, String neAddress) throws Exception;

	void poll() throws Exception;

    /**
     * Traffic control and revision configuration come as a DTO getter and updater; only the
     * revision entity update declares IOException.
     */
    FacebookTrafficControlDTO getFacebookTrafficControlDTO();
    void updateFacebookTrafficControlDTO(FacebookTrafficControlDTO updatedFacebookTrafficControlDTO);
    FacebookRevisionConfigurationDTO getFacebookRevisionConfigurationDTO(String consNetRevision);
    FacebookRevisionEntity updateDeployedFacebookRevisionEntity(FacebookRevisionEntity facebookRevisionEntity) throws IOException;
    void setFacebookPollingTimeInterval(Integer interval);

	Collection<NetUnitStatusDTO> getNetUnitInterfaceStatus(NetUnitStatusFilter filter);

	void validateCollectorSnmpTables(Integer collectorId) throws ConfigurationException;

	/**
	 * Reads from a file Path and reports failure through its own SubnetMapException rather than
	 * ConfigurationException.
	 */
	void updateSubnetMap(Path path) throws SubnetMapException;

	/**
	 * Maps a raw int code to an NMSReturnCodeEnum value.
	 */
	NMSReturnCodeEnum getNMSReturnCode(int code);

	/**
	 * The context is typed as Object, so the warning type decides what a caller should pass.
	 */
	String getConfigWarning(ConfigWarningType warningType, Object context) throws ConfigurationException;

	String getSrvRootDir() throws ConfigurationException;

	Collection<RemoteNxEntity> getRemoteNxEntities();

	/**
	 * Remote NX entities can be listed in full, looked up by a collection of names, or modified in
	 * bulk, and each returns a collection.
	 */
	Collection<RemoteNxEntity> getRemoteNxsByNames(Collection<String> names);

	Collection<RemoteNxEntity> modifyRemoteNxs(Collection<RemoteNxEntity> remoteNxs);

	String getSoftwareVersionBySNMP(String deviceIpAddress) throws ConfigurationException;

	/**
	 * Declares four checked exceptions, three of them from the SNMP layer, so callers must handle
	 * each or a common supertype.
	 */
	String getDeviceIpDynamicallyFromEncTable(Integer deviceId) throws ConfigurationException, SNMPManagerException, DeviceUnReachableException, ReportException;

	/**
	 * Of the two default-change callbacks, only the websafe filter one declares
	 * ConfigurationException.
	 */
	void onDefaultWebsafeFilterChange(WebsafeFilterEntity newDefaultWebsafeFilterEntity) throws ConfigurationException;

	void onDefaultWebsafeServiceChange(CocEntity newDefaultWebsafeService);

    String extractIpFromOid(String oid);
    
    String getValueFromVault(String key);

    /**
     * Counterpart by name to getConfigurationBeforeAuthentication in
     * PublicConfigurationControllerInternal; both return String-to-String maps.
     */
    Map<String, String> getConfigurationAfterAuthentication() throws ConfigurationException;

}
