package com.brivilio.nms.webservices.services;

import com.brivilio.nms.admin.license.dto.LicenseAttrDTO;
import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemEntity;
import com.brivilio.nms.catalog.bgp.ejb.BGPCommunityEntity;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplication2ServiceEntity;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlan2ChargingApplicationEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceGroupEntity;
import com.brivilio.nms.catalog.dos.ejb.DosEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupMemberEntity;
import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefEntity;
import com.brivilio.nms.catalog.qos.ejb.QosEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnEntity;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupEntity;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.configuration.asymmetric.dto.AsymGroupDTO;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookRevisionConfigurationDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO;
import com.brivilio.nms.configuration.fbtrafficcontrol.ejb.FacebookRevisionEntity;
import com.brivilio.nms.configuration.logicalgroup.ejb.LogicalGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsAggregationEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsRtFilterEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.datamediation.dto.DmGlobalInputFilteringRuleListDTO;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTO;
import com.brivilio.nms.configuration.management.dto.DateTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceIdentificationTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseExternalServerTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseGeneralTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSPTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseServersTopicDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;
import com.brivilio.nms.configuration.management.dto.PortsTopicDTO;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SGTopicDTO;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;
import com.brivilio.nms.configuration.management.dto.SmpAttributeDTO;
import com.brivilio.nms.configuration.management.dto.SnmpTopicDTO;
import com.brivilio.nms.configuration.management.dto.StatusTopicDTO;
import com.brivilio.nms.configuration.netawr.dto.CellSectorDTO;
import com.brivilio.nms.configuration.netawr.dto.CmtsFilterStatus;
import com.brivilio.nms.configuration.netawr.dto.CmtsInterfaceStatus;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusFilter;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitNameTypePair;
import com.brivilio.nms.configuration.remotenx.ejb.RemoteNxEntity;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.events.quota.dto.QuotaEventDTO;
import com.brivilio.nms.events.quota.dto.QuotaEventWSDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;
import com.brivilio.nms.npp.dto.NppAccountDTO;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleCond2ServicePlanEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleConditionEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.dto.TubeGroupDTO;
import com.brivilio.nms.policy.exception.PolicyException;
import com.brivilio.nms.sms.domain.ejb.ControlPlaneIdentifierNameEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainIdentifierEntity;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;
import com.brivilio.nms.sms.subscriber.dto.SubscriberIdDTO;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroup;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;
import com.brivilio.nms.topology.exception.TopologyException;
import com.brivilio.nms.websafe.dto.BlackListCategoryDTO;
import com.brivilio.nms.websafe.dto.OperatorSource;
import com.brivilio.nms.websafe.dto.WebSafeImportSaveMode;
import com.brivilio.nms.websafe.dto.WebSafeRowDTO;
import com.brivilio.nms.websafe.ejb.WebSafeUserEntity;
import com.brivilio.nms.websafe.ejb.WebsafeFilterEntity;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.activation.DataSource;

/**
 * Remote service contract for the management server: catalogs, policy tubes, topology,
 * configuration topics, quota, charging, websafe lists and users. Only the signatures are fixed
 * here, so each implementation decides how it handles null, empty or duplicate input unless a
 * method's own comment says otherwise. Some groups of methods take arrays and others take
 * collections for the same kind of operation, so callers must match the exact parameter type of
 * each method.
 */
public interface WsNxServices {
    /**
     * Returns a primitive boolean, so the answer is never null.
     */
    boolean isNetAwareness();

    // Network Awareness Hub services

    List<CellSectorDTO> fetchCellSectors(String location, int cellType);

    // AlarmMgmt services

    AlarmClientDTO[] getAllAlarms();

    // FilterMgmt services

    InterfaceDTO[] getRedirectInterfacesByDeviceId(Integer deviceId);

    /**
     * Return true if the following device support the requested property
     *
     * @param deviceId
     * @param property
     * @return true if support
     */
    boolean isSupportedProperty(Integer deviceId, String property);

    /**
     * Returns a DeviceTopologyDTO of a device according to the Database ID.
     * DeviceTopologyDTO contains a subset of TopologyUnitDTO parameters.
     *
     * @param deviceId
     * @return DeviceTopologyDTO
     */
    DeviceTopologyDTO getDeviceById(Integer deviceId);

    // TubeMgmt services

    TubeGroupDTO[] getTubeGroups();

    TubeGroupDTO[] getTubeGroupsByUser(int userId);

    TubeGroupDTO[] getTubeGroupsByIds(Integer[] groupIds);

    /**
     * Deletes tube groups by database id.
     */
    void deleteTubeGroups(Integer[] groupIds);

    /**
     * Returns an array of the added tube groups.
     */
    TubeGroupDTO[] addTubeGroups(TubeGroupDTO[] tubeGroupsDTO);

    /**
     * Returns nothing, unlike addTubeGroups, which returns the added groups.
     */
    void updateTubeGroups(TubeGroupDTO[] tubeGroupsDTO);

    /**
     * Get all Remote NXs
     * 
     * @return a collection of Remote NXs
     * @throws ConfigurationException
     */
    Collection<RemoteNxEntity> getRemoteNxEntities() throws ConfigurationException;

    /**
     * Get a collection of Remote NXs by their names.
     * 
     * @param remoteNxNames the collection of Remote NXs names
     * @return a collection of Remote NXs
     * @throws ConfigurationException
     */
    Collection<RemoteNxEntity> getRemoteNxsByNames(Collection<String> remoteNxNames) throws ConfigurationException;

    /**
     * modify Remote NXs
     * 
     * @param remoteNxs the collection of remote NX to modify
     * @return a collection of the modified Remote NXs
     * @throws ConfigurationException
     */
    Collection<RemoteNxEntity> modifyRemoteNxs(Collection<RemoteNxEntity> remoteNxs) throws ConfigurationException;

    // Tube Services

    /**
     * Returns an array of TubeDTOs belong to the same policy level.
     *
     * @param deviceId - Device Id
     * @param policyId - Policy Id of parent node
     * @param isAdmin  - true: when 'Default Policy' pane is selected,
     *                 False, when 'Policy' pane is selected
     * @return TubeDTO[]
     */
    TubeDTO[] getPolicy(Integer deviceId, Integer policyId, boolean isAdmin);

    /**
     * Returns an array of TubeDTOs belong to the level of pipe.
     *
     * @param deviceId --device
     * @param policyId --policy
     * @param pipeId   --pipe
     * @param isAdmin  - true: when 'Default Policy' pane is selected, False, when
     *                 'Policy' pane is selected
     * @return TubeDTO[]
     */
    TubeDTO[] getPipes(Integer deviceId, Integer policyId, Integer pipeId, boolean isAdmin);

    /**
     * Returns an array of TubeDTOs which are VCs of the pipe according to Device
     * Id, Policy Id and Pipe Id.
     *
     * @param deviceId --device
     * @param policyId --policy
     * @param pipeId   --pipe
     * @param vcId     --vc
     * @param isAdmin  - true: when 'Default Policy' pane is selected, False, when
     *                 'Policy' pane is selected
     * @return TubeDTO[]
     */
    TubeDTO[] getVcs(Integer deviceId, Integer policyId, Integer pipeId, Integer vcId, boolean isAdmin);

    /**
     * Update all the rows inserted to the table by user.
     *
     * @param deviceId --device
     * @param policyId --policy
     *                 - Note: The policy ID of the default policy is 0
     * @param tubeDTOs --array of TubeDTO to be updated
     * @throws PolicyException
     */
    void updatePolicy(Integer deviceId, Integer policyId, TubeDTO[] tubeDTOs) throws PolicyException;

    /**
     * Get a TubeDTO instance according to the tubeId
     * @param tubeId
     * @return a TubeDTO instance
     */
	TubeDTO getTubeDTO(Integer tubeId);

	/**
	 * Get a TubeDTO instance according to the deviceId, policyId, pipeId, vcId
	 *  - Note: The policy ID of the default policy is 0
	 * @param deviceId
	 * @param policyId
	 * @param pipeId
	 * @param vcId
	 * @param isAdmin -- keep it for backward compatibility - not in use
	 * @return a TubeDTO instance
	 */
	TubeDTO getTubeDTO(Integer deviceId, Integer policyId, Integer pipeId, Integer vcId, boolean isAdmin);
	
	/**
	 * Return all tubes with names of this
	 * @param tubeNames
	 * @return a list of all tubes that names equal to this list.
	 */
	List<TubeDTO> getTubesByNames(List<String> tubeNames);

    /**
     * Returns an array of Tube2Alert2ActionDTOs connected to the requested Tube.
     *
     * @param tubeId the tube that holds the table
     * @return Array of Tube2Alert2ActionDTO
     */
    Tube2Alert2ActionDTO[] getTubeTCAs(Integer tubeId);

    /**
     * Update the values of a Tube2Alert2ActionDTO.
     *
     * @param tube2alert2ActionDTO --Tube2Alert2ActionDTO to be updated
     */
    void updateTubeTCA(Tube2Alert2ActionDTO tube2alert2ActionDTO);

    /**
     * Returns an array of Device2Alert2ActionDTOs connected to the requested
     * Device.
     *
     * @param deviceId the device that holds the table
     * @return Array of Device2Alert2ActionDTO
     */
    Device2Alert2ActionDTO[] getDeviceTCAs(Integer deviceId);

    /**
     * Update the values of a Device2Alert2ActionDTO.
     *
     * @param device2alert2ActionDTO --Device2Alert2ActionDTO to be updated
     */
    void updateDeviceTCA(Device2Alert2ActionDTO device2alert2ActionDTO);

    /**
     * Update the values of a Device2Alert2ActionDTO that were configured via
     * Smp device (which considered read only).
     *
     * @param device2alert2ActionDTO --Device2Alert2ActionDTO to be updated
     */
    void updateSmpDeviceTCA(Device2Alert2ActionDTO device2alert2ActionDTO);

    /**
     * Export policy of a netenf device according to device id
     *
     * @param deviceId the named device is netenf device
     */
    void exportPolicy(Integer deviceId);

    /**
     * Export policy of a device according to a specific policy. The policy device
     * may be SMP or ManagerDevice.
     *
     * @param deviceId       the named device is netenf device
     * @param policyDeviceId the named device is a policy device (SMP or Manager)
     */
    void exportPolicy(DeviceTopologyDTO deviceId, DeviceTopologyDTO policyDeviceId);

    /**
     * Export the default policy of a device according to the SMP default rule
     * policy
     *
     * @param deviceId the named device is netenf device
     */
    void exportDefaultPolicy(DeviceTopologyDTO deviceId);

    /**
     * Get MTC Tree of tube
     *
     * @param tubeId the selected Tube
     * @return MTC Tree of tube
     */
    TubeDTO getFullTubeDTO(Integer tubeId);

    /**
     * Get Tube by db ids
     *
     * @param deviceId
     * @param policyId
     * @param pipeId
     * @param vcId
     * @param tubeId
     * @return MTC Tree of tube
     */
    TubeDTO getTubeByNames(Integer deviceId, Integer policyId, String pipeId, String vcId, String tubeId);

    /**
     * Takes an array of CatalogIdentifier and returns an array of CatalogIdentifier
     * with resolved identifiers. Every entry of type CI_RESOLVED by the server.
     * The resolution to be done regarding to the object type.
     * Supported resolve types:
     *     CatalogIdentifierType.CI_Service - NetEnforcer's lookup
     *       or SMS catalog
     *       based on a flag in the CatalogIdentifier
     *     CatalogIdentifierType.CI_TimeCatalogEntry - SMP catalog
     *     CatalogIdentifierType.CI_Host - SMP catalog
     *     CatalogIdentifierType.CI_Vlan - SMP catalog
     *     CatalogIdentifierType.CI_Gre - SMP catalog
     *     CatalogIdentifierType.CI_ServiceGroup - SMP catalog
     * Any objects that need to be resolved together cannot be
     * resolved otherwise.
     * Entries that cannot be resolved will cause critical failure and
     * return an empty array.
     * @param objects array of CatalogIdentifier to be resolved
     * @return CatalogIdentifier array of resolved entries
     */
    CatalogIdentifier[] resolveCatalogNames(CatalogIdentifier[] objects);

    // AlertCatalog services

    /**
     * Get all alerts catalog entries
     *
     * @return AlertEntity[] - array of entries
     */
    AlertEntity[] getAlertCatalogEntries();

    /**
     * Delete AlertEntity[] from SMP DB
     *
     * @param alerts - Array of alerts to be deleted
     */
    void deleteAlertCatalogEntries(AlertEntity[] alerts);

    /**
     * Add AlertEntity[] to SMP DB
     *
     * @param alerts - Array of alerts to be added
     */
    void addAlertCatalogEntries(AlertEntity[] alerts);

    /**
     * Update AlertEntity[] in SMP DB
     *
     * @param alerts Array of alerts for update
     */
    void updateAlertCatalogEntries(Collection<AlertEntity> alerts);

    /**
     * Returns the alert counters by alert name
     *
     * @param trapNames a list of alert names
     * @return the corresponding alert counters
     */
    AlertCounterEntity[] getAlertCounterEntriesByOIds(String[] trapNames);

    /**
     * Returns the alert events entries by ids
     *
     * @param ids a list of alert ids
     * @return the corresponding alert events entries
     */
    AlertEntity[] getAlertEntriesByIds(Integer[] ids);

    // Event Action Catalog service

    EventActionEntity[] getActionCatalogEntries();

    /**
     * Event actions are added and deleted as arrays, but updated as a Collection.
     */
    void deleteEventActionCatalogEntries(EventActionEntity[] actions);

    /**
     * Takes an array of actions, matching the delete method rather than the update method.
     */
    void addEventActionCatalogEntries(EventActionEntity[] actions);

    /**
     * Takes a Collection, unlike the add and delete methods, which take arrays.
     */
    void updateEventActionCatalogEntries(Collection<EventActionEntity> actions);

    /**
     * Looks event actions up by an array of database ids.
     */
    EventActionEntity[] getEventActionEntriesByIds(Integer[] ids);

    // qoe rule defs

    /**
     * Get all qoe rule definitions catalog entries
     *
     * @return Collection<QoeRuleDefEntity>
     */
    Collection<QoeRuleDefEntity> getQoeRuleDefCatalogEntries() throws CatalogException;

    /**
     * Add QoeRuleDefEntity to SMP DB
     *
     * @param qoeRuleDefs - Qoe rule defs to be added
     * @return the added Qoe rule defs collection
     */
    Collection<QoeRuleDefEntity> addQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> qoeRuleDefs) throws CatalogException;

    /**
     * Delete Qoe rule defs entities from SMP DB
     *
     * @param qoeRuleDefs
     */
    void deleteQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> qoeRuleDefs) throws CatalogException;

    /**
     * Update Qoe rule defs entities from SMP DB and return the updated existing entities
     *
     * @param qoeRuleDefs
     * @return
     */
    Collection<QoeRuleDefEntity> updateQoeRuleDefCatalogEntries(Collection<QoeRuleDefEntity> qoeRuleDefs) throws CatalogException;

    /**
     * Get collection of qoe rule def entities by ids
     *
     * @param ids
     * @return qoe rule def entities
     */
    Collection<QoeRuleDefEntity> getQoeRuleDefEntriesByIds(Collection<Integer> ids) throws CatalogException;

    /**
     * Get Qoe rule def id by name
     *
     * @param name
     * @return qoe rule def id
     */
    Integer getQoeRuleDefIdByName(String name) throws CatalogException;

    /**
     * Get Qoe rule def by name
     * @param name
     * @return
     * @throws CatalogException
     */
    QoeRuleDefEntity getByName(String name) throws CatalogException;


    // ApplicationCatalog services

    /**
     * Get all applications catalog entries from SMP DB.
     * According to this returned value user will be able to populate tree and
     * collect needed db ids before adding/deleting them
     *
     * @return Collection of applications
     */
    Collection<ApplicationEntity> getAllApplicationEntities();

    /**
     * Insert new applications to SMP DB
     *
     * @param applications Array of applications to be inserted
     */
    void addApplicationEntities(Collection<ApplicationEntity> applications);

    /**
     * Update ApplicationEntity[] in SMP DB
     *
     * @param applications Array of applications for update
     */
    void updateApplicationEntities(Collection<ApplicationEntity> applications);

    /**
     * Delete applications from SMP DB
     *
     * @param applications Array of applications to be deleted
     */
    void deleteApplicationEntities(Collection<ApplicationEntity> applications);

    /**
     * Return collection of applications by db ids
     *
     * @param ids
     * @return apps according to their db ids
     */
    Collection<ApplicationEntity> getApplicationEntitiesByIds(Integer[] ids);

    /**
     * return content value id. if not exists return 0
     *
     * @param contentKeyId
     * @param contentValueName
     * @param appName
     */
    Integer getContentValueID(Integer contentKeyId, String contentValueName, String appName);

    /**
     * return content key id. if not exists return 0
     *
     * @param appId
     * @param contentKeyName
     */
    Integer getContentKeyID(Integer appId, String contentKeyName);

    /**
     * return content key local id. if not exists return 0
     *
     * @param contentKeyId
     */
    Integer getContentKeyLocalID(Integer contentKeyId);

    // cocCatalog

    CocEntity[] getCocCatalogEntries();

    /**
     * Coc groups are handled in parallel with coc entries. Each has its own get, add, update and
     * delete calls.
     */
    CocGroupEntity[] getCocGroupCatalogEntries();

    /**
     * Deletes the given coc entries, passed as an array.
     */
    void deleteCocCatalogEntries(CocEntity[] cocCatalogEntries);

    /**
     * Deletes the given coc group entries, passed as an array.
     */
    void deleteCocGroupCatalogEntries(CocGroupEntity[] cocGroupCatalogEntries);

    /**
     * Adds the given coc entries, passed as an array.
     */
    void addCocCatalogEntries(CocEntity[] cocCatalogEntries);

    /**
     * Adds the given coc group entries, passed as an array.
     */
    void addCocGroupCatalogEntries(CocGroupEntity[] cocGroupCatalogEntries);

    /**
     * Virtual services are added here next to the coc calls. Their update, delete and lookup
     * methods are found further down this interface.
     */
    void addVsCatalogEntries(VirtualServiceEntity[] vsCatalogEntry);

    /**
     * Updates the given coc entries, passed as an array.
     */
    void updateCocCatalogEntries(CocEntity[] cocCatalogEntries);

    /**
     * Updates the given coc group entries, passed as an array.
     */
    void updateCocGroupCatalogEntries(CocGroupEntity[] cocGroupCatalogEntries);

    /**
     * Looks coc entries up by an array of database ids.
     */
    CocEntity[] getCocEntriesByIds(Integer[] ids);
    
    /**
     * Returns the entity itself. getCocIdByName returns only its id.
     */
    CocEntity getCocEntryByName(String name);

    /**
     * Looks coc group entries up by an array of database ids.
     */
    CocGroupEntity[] getCocGroupEntriesByIds(Integer[] ids);

    // Dos Catalog service

    /**
     * Returns the list of entries in dos catalog
     * 
     * @return DosEntity[] array of entries
     */
    DosEntity[] getDosCatalogEntries();

    
    /**
     * Returns the list of entries in dos catalog according to their Ids
     * 
     * @param ids
     * @return DosEntity[] array of entries
     */
    DosEntity[] getDosEntriesByIds(Integer[] ids);
    /**
     * Delete DosEntity[] from SMP DB
     * 
     * @param DosCatalogEntries
     *            - Array of DosEntities to be deleted
     */
    void deleteDosCatalogEntries(DosEntity[] DosCatalogEntries);

    /**
     * Add DosEntity[] to SMP DB
     * 
     * @param DosCatalogEntries
     *            - Array of DosEntities to be added
     */
    void addDosCatalogEntries(DosEntity[] DosCatalogEntries);

    /**
     * Update DosEntity[] in SMP DB
     * 
     * @param dosCatalogEntries
     *            Array of DosEntities for update
     */
    void updateDosCatalogEntries(DosEntity[] dosCatalogEntries);    

    // HostCatalog services

    /**
     * Get all host catalog entries from SMP DB.
     *
     * @return Array of hosts
     */
    HostEntity[] getHostCatalogEntries();

    /**
     * Delete host from SMP DB
     *
     * @param hosts Array of hosts to be deleted
     */
    void deleteHostCatalogEntries(HostEntity[] hosts);

    /**
     * Insert new hosts to SMP DB
     *
     * @param hosts Array of hosts to be inserted
     */
    void addHostCatalogEntries(HostEntity[] hosts);

    /**
     * Update HostEntity[] in SMP DB
     *
     * @param hosts Array of hosts for update
     */
    void updateHostCatalogEntries(HostEntity[] hosts);

    /**
     * Returns the host Entities by their Ids
     *
     * @param ids
     * @return a list of host entities
     */
    HostEntity[] getHostEntriesByIds(Integer[] ids);

    // HostGroupCatalog services

    /**
     * Get all hostgroups
     *
     * @return Array of hostgroups
     */
    HostGroupEntity[] getHostGroups();

    /**
     * Delete host groups from SMP DB
     *
     * @param hostGroups Array of hostgroups to be deleted
     */
    void deleteHostGroups(HostGroupEntity[] hostGroups);

    /**
     * Insert new host groups to SMP DB
     *
     * @param hostGroups Array of hostgroups to be added
     */
    void addHostGroups(HostGroupEntity[] hostGroups);

    /**
     * Update HostGroupEntity[] in SMP DB
     *
     * @param hostGroups Array of hostgroups for update
     */
    void updateHostGroups(HostGroupEntity[] hostGroups);

    /**
     * Returns Host Groups according to their IDs
     *
     * @param ids
     * @return HostGroupEntity[] - array of entries
     */
    HostGroupEntity[] getHostGroupByIds(Integer[] ids);

    // QOSCatalog services

    /**
     * Returns the list of entries in qos catalog
     *
     * @return QosEntity[] array of entries
     */
    QosEntity[] getQosCatalogEntries();

    /**
     * Delete QosEntity[] from SMP DB
     *
     * @param qosEntries Array of QosEntry to be deleted
     */
    void deleteQosCatalogEntries(QosEntity[] qosEntries) throws CatalogException;

    /**
     * Add QosEntity[] to SMP DB
     *
     * @param qosEntries Array of QosEntities to be added
     */
    void addQosCatalogEntries(QosEntity[] qosEntries) throws CatalogException;

    /**
     * Update QosEntity[] in SMP DB
     *
     * @param qosEntries Array of QosEntities for update
     */
    void updateQosCatalogEntries(Collection<QosEntity> qosEntries) throws CatalogException;

    /**
     * Returns the list of entries in qos catalog according to Database Ids
     *
     * @param ids
     * @return QosEntity[] array of entries
     */
    QosEntity[] getQosEntriesByIds(Integer[] ids);

    /**
     * Returns the list of quota entries according to Database Ids
     *
     * @param ids
     * @return array of quota entities
     */
    QuotaEntity[] getQuotaEntriesByIds(Integer[] ids);

    // ServiceCatalog services
    /**
     * Get all service catalog entries
     *
     * @return Array of services
     */
    Collection<ServiceEntity> getServiceCatalogEntries();

    /**
     * Delete ServiceEntity[] from SMP DB
     *
     * @param services Array of services to be deleted
     */
    void deleteServiceCatalogEntries(Collection<ServiceEntity> services);

    /**
     * Add ServiceEntity[] to SMP DB
     *
     * @param services Array of services to be added
     * @param serviceGroup service group to be added
     */
    void addServiceCatalogEntries(Collection<ServiceEntity> services, ServiceGroupEntity serviceGroup);

    /**
     * Update ServiceEntity[] in SMP DB
     *
     * @param services Array of services for update
     */
    void updateServiceCatalogEntries(Collection<ServiceEntity> services);

    /**
     * Returns service entities according to their Ids.
     *
     * @param ids
     * @return ServiceEntity[] array of entries
     */
    Collection<ServiceEntity> getServiceEntriesByIds(Integer[] ids);

    // ServiceGroupCatalog services
    /**
     * Get all service group catalog entries
     *
     * @return Array of services
     */
    Collection<ServiceGroupEntity> getServiceGroups();

    /**
     * Get all Service Plan entries
     *
     * @return Array of Service plans
     */
    ServicePlanEntity[] getServicePlans();

    /**
     * Delete ServiceGroupEntity[] from SMP DB
     *
     * @param serviceGroups Array of service groups to be deleted
     */
    void deleteServiceGroups(Collection<ServiceGroupEntity> serviceGroups);

    /**
     * Delete ServicePlanEntities[] from SMP DB
     *
     * @param servicePlans Array of Service plans to be deleted
     */
    void deleteServicePlans(ServicePlanEntity[] servicePlans) throws CatalogException;

    /**
     * Add ServiceGroupEntity[] to SMP DB
     *
     * @param serviceGroups Array of service groups to be added
     */
    void addServiceGroups(Collection<ServiceGroupEntity> serviceGroups);

    /**
     * Add ServicePlanEntity[] to SMP DB
     *
     * @param servicePlans Array of service plans to be added
     */
    void addServicePlans(ServicePlanEntity[] servicePlans) throws CatalogException;

    /**
     * Update ServiceGroupEntity[] in SMP DB
     *
     * @param serviceGroups Array of service groups for update
     */
    void updateServiceGroups(Collection<ServiceGroupEntity> serviceGroups);

    /**
     * Update ServicePlanEntity[] in SMP DB
     *
     * @param servicePlans Array of service plans for update
     */
    void updateServicePlans(ServicePlanEntity[] servicePlans) throws CatalogException;

    /**
     * Returns service group entities according to their Ids.
     *
     * @param ids
     * @return ServiceGroupEntity[]
     */
    Collection<ServiceGroupEntity> getServiceGroupsByIds(Integer[] ids);

    /**
     * Returns the service plans according to their ids
     *
     * @param ids
     * @return ServicePlanEntity[] - array of entries
     */
    ServicePlanEntity[] getServicePlansByIds(Integer[] ids);

    // TimeCatalog services
    /**
     * Get all time catalog entries from SMP DB.
     *
     * @return Array of time entries
     */
    TimeCatalogEntryEntity[] getTimeCatalogEntries();

    /**
     * Delete TimeEntity from SMP DB
     *
     * @param timeEntities Array of time entries to be deleted
     */
    void deleteTimeCatalogEntries(TimeCatalogEntryEntity[] timeEntities);

    /**
     * Insert new time entry to SMP DB
     *
     * @param timeEntities Array of time entries to be inserted
     */
    void addTimeCatalogEntries(TimeCatalogEntryEntity[] timeEntities);

    /**
     * Update TimeEntity[] in SMP DB
     *
     * @param timeEntities Array of time entries for update
     */
    void updateTimeCatalogEntries(TimeCatalogEntryEntity[] timeEntities);

    /**
     * Returns a list of visible time catalog entries according to their IDs
     *
     * @param ids
     * @return TimeCatalogEntryEntity[] - array of entries
     */
    TimeCatalogEntryEntity[] getTimeEntriesByIds(Integer[] ids);

    // TOSCatalog services

    /**
     * Returns the list of entries in tos catalog
     *
     * @return TosEntity[] array of entries
     */
    TosEntity[] getTosCatalogEntries();

    /**
     * Delete TosEntity[] from SMP DB
     *
     * @param tosEntries Array of TosEntity to be deleted
     */
    void deleteTosCatalogEntries(TosEntity[] tosEntries);

    /**
     * Add TosEntity[] to SMP DB
     *
     * @param tosEntries Array of TosEntities to be added
     */
    void addTosCatalogEntries(TosEntity[] tosEntries);

    /**
     * Update TosEntity[] in SMP DB
     *
     * @param tosEntries Array of TosEntities for update
     */
    void updateTosCatalogEntries(TosEntity[] tosEntries);

    /**
     * Returns a list of visible tos catalog entries according to their IDs
     *
     * @param ids
     * @return TosEntity[] - array of entries
     */
    TosEntity[] getTosEntriesByIds(Integer[] ids);

    // HHE CATALOG services

    /**
     * Returns the list of entries in http header enrichment catalog
     *
     * @return HttpHeaderEnrichmentEntity[] array of entries
     */
    HttpHeaderEnrichmentEntity[] getHheCatalogEntries();

    /**
     * Delete HttpHeaderEnrichmentEntity[] from SMP DB
     *
     * @param hheEntries Array of HttpHeaderEnrichmentEntity to be deleted
     */
    void deleteHheCatalogEntries(HttpHeaderEnrichmentEntity[] hheEntries);

    /**
     * Add HttpHeaderEnrichmentEntity[] to SMP DB
     *
     * @param hheEntries Array of HttpHeaderEnrichmentEntity to be added
     */
    void addHheCatalogEntries(HttpHeaderEnrichmentEntity[] hheEntries);

    /**
     * Update HttpHeaderEnrichmentEntity[] in SMP DB
     *
     * @param hheEntries Array of HttpHeaderEnrichmentEntity for update
     */
    void updateHheCatalogEntries(HttpHeaderEnrichmentEntity[] hheEntries);

    /**
     * Returns a list of http header enrichment catalog entries according to their
     * IDs
     *
     * @param ids
     * @return HttpHeaderEnrichmentEntity[] - array of entries
     */
    HttpHeaderEnrichmentEntity[] getHheEntriesByIds(Integer[] ids);

    /**
     * Lookup by name returns a boxed Integer id. The other get...IdByName methods in this
     * interface follow the same shape.
     */
    Integer getHheIdByName(String name);

    /**
     * The add, delete and update calls take Collections, while lookup by id takes an array and
     * returns one.
     */
    ServicePlanAddOnEntity[] getServicePlanAddOnEntriesByIds(Integer[] ids);

    /**
     * Adds the given service plan add-ons, passed as a Collection.
     */
    void addServicePlanAddOnEntries(Collection<ServicePlanAddOnEntity> servicePlanAddOns);

    /**
     * Deletes the given service plan add-ons, passed as a Collection.
     */
    void deleteServicePlanAddOnEntries(Collection<ServicePlanAddOnEntity> servicePlanAddOns);

    /**
     * Updates the given service plan add-ons, passed as a Collection.
     */
    void updateServicePlanAddOnEntries(Collection<ServicePlanAddOnEntity> servicePlanAddOns);

    /**
     * Returns all service plan add-ons as a Collection.
     */
    Collection<ServicePlanAddOnEntity> getServicePlanAddOnEntries();

    /**
     * Lookup by ids takes a Collection here, unlike most catalogs in this interface, which take
     * Integer[].
     */
    MonitoredServiceGroupEntity[] getMonitoredServiceGroupEntriesByIds(Collection<Integer> ids);

    /**
     * Adds the given monitored service groups, passed as a Collection.
     */
    void addMonitoredServiceGroupEntries(Collection<MonitoredServiceGroupEntity> monitoredServiceGroups);

    /**
     * Deletes the given monitored service groups, passed as a Collection.
     */
    void deleteMonitoredServiceGroupEntries(Collection<MonitoredServiceGroupEntity> monitoredServiceGroups);

    /**
     * Updates the given monitored service groups, passed as a Collection.
     */
    void updateMonitoredServiceGroupEntries(Collection<MonitoredServiceGroupEntity> monitoredServiceGroups);

    /**
     * Returns all monitored service groups as a Collection.
     */
    Collection<MonitoredServiceGroupEntity> getMonitoredServiceGroupEntries();

    /**
     * Maps a service id to the id of its monitored group member entry.
     */
    Integer getGroupMemberIdByServiceId(Integer serviceId);

    /**
     * Takes an array of service ids.
     */
    Collection<ServiceEntity> getServiceDataByIds(Integer[] serviceIds);

    /**
     * Reverts every monitored service group. The next method reverts only the given members.
     */
    void revertAllMonitoredServiceGroupToDefault();

    /**
     * Reverts only the listed member entities, not whole groups.
     */
    void revertMonitoredServiceMembersToDefault(Collection<MonitoredServiceGroupMemberEntity> memberEntities);

    /**
     * Client device entries offer no add, update or delete methods here. Only the device groups
     * can be changed.
     */
    ClientDeviceEntity[] getClientDeviceEntriesByIds(Collection<Integer> ids);

    /**
     * Returns all client device entries as a Collection.
     */
    Collection<ClientDeviceEntity> getClientDeviceEntries();

    /**
     * Looks up a client device id by its name.
     */
    Integer getClientDeviceIdByName(String name);

    /**
     * Returns all client device group entries as a Collection.
     */
    Collection<ClientDeviceGroupEntity> getClientDeviceGroupEntries();

    /**
     * Looks client device groups up by a Collection of ids.
     */
    ClientDeviceGroupEntity[] getClientDeviceGroupEntriesByIds(Collection<Integer> ids);

    /**
     * The client device group add, delete and update methods all take Collections.
     */
    void addClientDeviceGroupEntries(Collection<ClientDeviceGroupEntity> clientDeviceGroups);

    /**
     * Deletes the given client device groups, passed as a Collection.
     */
    void deleteClientDeviceGroupEntries(Collection<ClientDeviceGroupEntity> clientDeviceGroups);

    /**
     * Updates the given client device groups, passed as a Collection.
     */
    void updateClientDeviceGroupEntries(Collection<ClientDeviceGroupEntity> clientDeviceGroups);

    /**
     * Returns only the id of the named client device group.
     */
    Integer getClientDeviceGroupIdByName(String name);

    // //////////////// L2L3 Catalog dto ///////////////////
    /**
     * Get all vlans
     *
     * @return Array of vlans
     */
    VlanEntity[] getvlanCatalogEntries();

    /**
     * Delete vlans from SMP DB
     *
     * @param vlanCatalogEntries Array of vlans to be deleted
     */
    void deleteVlanCatalogEntries(VlanEntity[] vlanCatalogEntries);

    /**
     * Insert new vlans to SMP DB
     *
     * @param vlanCatalogEntries Array of vlans to be inserted
     */
    void addVlanCatalogEntries(VlanEntity[] vlanCatalogEntries);

    /**
     * Update VlanEntity[] in SMP DB
     *
     * @param vlanCatalogEntries Array of VlanEntity for update
     */
    void updateVlanCatalogEntries(VlanEntity[] vlanCatalogEntries);

    /**
     * Get all Vlans according to db ids.
     *
     * @return Array of vlans
     */
    VlanEntity[] getVlanEntriesByIds(Integer[] ids);

    /**
     * Get all Gres
     *
     * @return Array of gres
     */
    GreEntity[] getGreCatalogEntries();

    /**
     * Delete Gres from SMP DB
     *
     * @param greCatalogEntries Array of gres to be deleted
     */
    void deleteGreCatalogEntries(GreEntity[] greCatalogEntries);

    /**
     * Insert new Gres to SMP DB
     *
     * @param greCatalogEntries Array of Gres to be inserted
     */
    void addGreCatalogEntries(GreEntity[] greCatalogEntries);

    /**
     * Update GreEntity[] in SMP DB
     *
     * @param greCatalogEntries Array of GreEntity[] for update
     */
    void updateGreCatalogEntries(GreEntity[] greCatalogEntries);

    /**
     * Get all Gres according to db ids.
     *
     * @return Array of gres
     */
    GreEntity[] getGreEntriesByIds(Integer[] ids);

    /**
     * Get all VlanGroups
     *
     * @return Array of vlan groups
     */
    VlanGroupEntity[] getVlanGroupCatalogEntries();

    /**
     * Delete vlanGroups from SMP DB
     *
     * @param vlanGroupCatalogEntries Array of vlan Groups to be deleted
     */
    void deleteVlanGroupCatalogEntries(VlanGroupEntity[] vlanGroupCatalogEntries);

    /**
     * Insert new vlanGroups to SMP DB
     *
     * @param vlanGroupCatalogEntries Array of vlanGroups to be inserted
     */
    void addVlanGroupCatalogEntries(VlanGroupEntity[] vlanGroupCatalogEntries);

    /**
     * Update VlanGroupEntity[] in SMP DB
     *
     * @param vlanGroupCatalogEntries Array of VlanGroupEntity for update
     */
    void updateVlanGroupCatalogEntries(VlanGroupEntity[] vlanGroupCatalogEntries);

    /**
     * Get all VlanGroups according to db ids.
     *
     * @return Array of vlan groups
     */
    VlanGroupEntity[] getVlanGroupEntriesByIds(Integer[] ids);

    /**
     * Get all GreGroups
     *
     * @return Array of gre groups
     */
    GreGroupEntity[] getGreGroupCatalogEntries();

    /**
     * Delete GreGroups from SMP DB
     *
     * @param greGroupCatalogEntries Array of gre groups to be deleted
     */
    void deleteGreGroupCatalogEntries(GreGroupEntity[] greGroupCatalogEntries);

    /**
     * Insert new GreGroups to SMP DB
     *
     * @param greGroupCatalogEntries Array of GreGroups to be inserted
     */
    void addGreGroupCatalogEntries(GreGroupEntity[] greGroupCatalogEntries);

    /**
     * Update GreGroupEntity[] in SMP DB
     *
     * @param greGroupCatalogEntries Array of GreGroupEntity[] for update
     */
    void updateGreGroupCatalogEntries(GreGroupEntity[] greGroupCatalogEntries);

    /**
     * Get all GreGroups according to db ids.
     *
     * @return Array of gre groups
     */
    GreGroupEntity[] getGreGroupEntriesByIds(Integer[] ids);

    // WubiCatalog

    /**
     * @param mobiles
     */
    void updateMobileDeviceDB(MobileEntity[] mobiles);

    /**
     * Looks a device up by its name. getDeviceById is the id-based form of the same lookup.
     */
    DeviceTopologyDTO getDeviceByName(String deviceName);

    /**
     * create device in DB
     * @param device
     * @return
     */
    DeviceTopologyDTO addDevice(DeviceTopologyDTO device);

    /**
     * connect automatically in import devices flow
     * @param device
     */
    void importDevice(DeviceTopologyDTO device);

    /**
     * error in import devices flow
     * @param device
     */
    void deleteDevice(DeviceTopologyDTO device);

    /**
     * Takes every field of a subscriber id as a separate boxed value, so any of them may be passed
     * as null. addSubscribers takes whole DTOs for bulk loading instead.
     */
    void addSubscriberId(Integer id, String subscriberId, Integer productKeyId, Integer msisdntype, Integer smfId, Integer status);

    void addSubscribers(SubscriberIdDTO[] subscribersList);

    /**
     * Changes only the smf id and the status of an existing subscriber id row, which is looked up
     * by its database id.
     */
    void updateSubscriberIdFromSmf(Integer id, Integer smfId, Integer status);

    /**
     * WUBI methods **
     */

    public void insertQuotaEvent(List<QuotaEventWSDTO> quotaEventWSDTOList);

    /**
     * Takes no arguments and returns nothing.
     */
    public void updateWuServer();

    /**
     * The upgrade flag is a primitive boolean, so it can never be null.
     */
    public void updateWuDevice(Integer id, Integer deviceId, boolean isUpgrade);

    /**
     * Takes no arguments, like updateWuServer.
     */
    public void rollbackWuServer();

    /**
     * Rolls back a single device entry, identified by id.
     */
    public void rollbackWuDevice(Integer id);

    /**
     * Takes a device name together with a List of device ids.
     */
    public List<WuDeviceInfoDTO> prepareToRedistribute(String deviceName, List<Integer> deviceIds);

    // WebServer management
    Integer getCocIdByName(String cocName);

    /**
     * Returns only the id of the named coc group.
     */
    Integer getCocGroupIdByName(String cocGroupName);

    /**
     * Returns only the id of the named virtual service.
     */
    Integer getVsIdByName(String vs);

    /**
     * Returns only the id of the named dos entry.
     */
    Integer getDosIdByName(String dos);

    /**
     * Returns only the id of the named qos entry.
     */
    Integer getQosIdByName(String qos);

    /**
     * Returns only the id of the named tos entry.
     */
    Integer getTosIdByName(String tos);

    /**
     * Returns all quota entries as an array. getQuotaEntriesByIds narrows the result by id.
     */
    QuotaEntity[] getQuotaEntries();

    /**
     * Returns only the id of the named service group.
     */
    Integer getServiceGroupIdByName(String serviceGroupName);

    /**
     * Returns only the id of the named service.
     */
    Integer getServiceIdByName(String serviceName);

    /**
     * Resolves a batch of service names in a single call.
     */
    Collection<ServiceEntity> getServicesByNames(Collection<String> serviceNames);

    /**
     * Returns only the id of the named host.
     */
    Integer getHostIdByName(String hostName);

    /**
     * Returns only the id of the named host group.
     */
    Integer getHostGroupIdByName(String hostGroupName);

    /**
     * Returns only the id of the named time catalog entry.
     */
    Integer getTimeIdByName(String timeName);

    /**
     * Returns only the id of the named vlan.
     */
    Integer getVlanIdByName(String vlanName);

    /**
     * Returns only the id of the named gre.
     */
    Integer getGreIdByName(String greName);

    /**
     * Returns only the id of the named vlan group.
     */
    Integer getVlanGroupIdByName(String vlanGroupName);

    /**
     * Returns only the id of the named gre group.
     */
    Integer getGreGroupIdByName(String greGroupName);

    /**
     * Returns the id. getServicePlanByName returns the whole entity.
     */
    Integer getServicePlanIdByName(String servicePlanName);

    /**
     * Returns the whole service plan entity for the given name.
     */
    ServicePlanEntity getServicePlanByName(String name);

    /**
     * The tubes are paired with a single device and policy id, so every tube in the array belongs
     * to that one policy.
     */
    void updateTubesQos(TubeDTO[] tubesToUpdate, Integer deviceId, Integer policyId);

    /**
     * Returns the local id for the named service, as opposed to its database id.
     */
    Integer getServiceCatLocalIdByName(String name);

    /**
     * Updates virtual service entries. They are added through addVsCatalogEntries in the coc
     * section.
     */
    void updateVsCatalogEntries(VirtualServiceEntity[] vsCatalogEntry);

    /**
     * Deletes virtual service entries, passed as an array.
     */
    void deleteVsCatalogEntries(VirtualServiceEntity[] vsCatalogEntry);

    /**
     * Returns all virtual service entries
     * 
     * @return array of virtualService entities
     */
    VirtualServiceEntity[] getVsCatalogEntries();

    /**
     * Returns the virtualServices according to their IDs
     *
     * @param ids
     * @return array of virtualService entities
     */
    VirtualServiceEntity[] getVsEntriesByIds(Integer[] ids);

    /**
     * Ifc port entries follow the same id-by-name, add, update, delete and list pattern as ifc
     * groups.
     */
    Integer getIfcPortIdByName(String name);

    /**
     * Adds the given ifc port entries, passed as an array.
     */
    void addIfcPortCatalogEntries(IfcPortEntity[] ifcPort);

    /**
     * Updates the given ifc port entries, passed as an array.
     */
    void updateIfcPortCatalogEntries(IfcPortEntity[] ifcPort);

    /**
     * Deletes the given ifc port entries, passed as an array.
     */
    void deleteIfcPortCatalogEntries(IfcPortEntity[] ifcPort);

    /**
     * Returns all ifc port entries as an array.
     */
    IfcPortEntity[] getIfcPortCatalogEntries();

    /**
     * Returns the ifcPorts according to their IDs
     * 
     * @param ids
     * @return array of IfcPort entities
     */
    IfcPortEntity[] getIfcPortEntriesByIds(Integer[] ids);

    /**
     * Returns only the id of the named ifc group.
     */
    Integer getIfcGroupIdByName(String name);

    /**
     * Adds the given ifc group entries, passed as an array.
     */
    void addIfcGroupCatalogEntries(IfcGroupEntity[] ifcGroup);

    /**
     * Updates the given ifc group entries, passed as an array.
     */
    void updateIfcGroupCatalogEntries(IfcGroupEntity[] ifcGroup);

    /**
     * Deletes the given ifc group entries, passed as an array.
     */
    void deleteIfcGroupCatalogEntries(IfcGroupEntity[] ifcGroup);

    /**
     * Returns all ifc group entries as an array.
     */
    IfcGroupEntity[] getIfcGroupCatalogEntries();

    /**
     * Returns the ifcGroups according to their IDs
     * 
     * @param ids
     * @return array of IfcGroup entities
     */
    IfcGroupEntity[] getIfcGroupEntriesByIds(Integer[] ids);

    /**
     * Returns the interfaces of a device as an array of InterfaceDTO.
     */
    InterfaceDTO[] getPorts(Integer deviceId);

    /**
     * Set new configuration for Enterprise ADDED SERVICES topic command.
     * 
     * @param enterpriseAddedServicesTopicDTO
     *            - new values for configuration.
     * @throws ConfigurationException
     */
    public void setEnterpriseAddedServicesTopicDTO(EnterpriseAddedServicesTopicDTO enterpriseAddedServicesTopicDTO)
            throws ConfigurationException;

    /**
     * Get original "EnterpriseAddedServicesTopicDTO" object.
     * 
     * @return configuration object
     */
    public EnterpriseAddedServicesTopicDTO getEnterpriseAddedServicesTopicDTO();

    /**
     * get and set New Features package
     */
    void installUpdatesFromLocalDisk(String dir);

    /**
     * The getter and setter use the same DTO type, so a read, modify and write cycle is possible.
     */
    public EnterpriseNetAwarnessTopicDTO getNetAwarenessTopic();

    /**
     * Takes the whole topic DTO, so every field it holds is written back.
     */
    public void setNetAwarenessTopic(EnterpriseNetAwarnessTopicDTO netAwarenessTopicDTO);

    /**
     * check if there are redundant units
     */
    boolean checkRedundantUnits();

    /**
     * This DTO is paired with the attribute and session update arguments of setSmpTopic.
     */
    EnterpriseMobileTopicDTO getSmpTopic();

    /**
     * Get original "SMP CLASS ATTRIBUTE" objects.
     * 
     * @return configuration object
     */
    SmpAttributeDTO[] getSmpAttributeTopic();

    /**
     * Set new values ('SMP Topic','Introduction' and 'SMP Radius Authentication' pages).
     * 
     * @param enterpriseSMPTopicDTO
     *            - new values for configuration first 2 pages.
     * @param attributeTopic
     *            - new values for 'SMP Radius Authentication' pages.
     * @param sessionUpdateAttributes
     */
    public void setSmpTopic(EnterpriseMobileTopicDTO enterpriseSMPTopicDTO, SmpAttributeDTO[] attributeTopic,
                            Collection<SmpSessionUpdatesAttributeEntity> sessionUpdateAttributes);

    /**
     * Resolves the name within the default network domain only.
     */
    Integer getRoutingMapIdByNameFromDefaultNetworkDomain(String name);

    /**
     * Checks the given id against the default network domain only.
     */
    boolean isRoutingMapBelongToDefaultNetworkDomain(Integer id);

    /**
     * Charging applications are written as arrays and read either by name or as full arrays.
     */
    void addChargingApplicationEntries(ChargingApplicationEntity[] chargingApplications);

    /**
     * Returns the charging application entity with the given name.
     */
    ChargingApplicationEntity getChargingApplicationEntityByName(String name);

    /**
     * Returns the service links of the named charging application as an array.
     */
    ChargingApplication2ServiceEntity[] getChargingApp2ServiceEntitiesByName(String name);

    /**
     * Returns all charging application to service links as an array.
     */
    ChargingApplication2ServiceEntity[] getChargingApp2ServiceEntities();

    /**
     * Returns all charging application entries as an array.
     */
    ChargingApplicationEntity[] getChargingApplicationEntries();

    /**
     * Deletes the given charging applications, passed as an array.
     */
    void deleteChargingApplicationEntries(ChargingApplicationEntity[] chargingApplications);

    /**
     * Updates the given charging applications, passed as an array.
     */
    void updateChargingApplicationEntries(ChargingApplicationEntity[] chargingApplications);

    /**
     * Charging plans follow the same array-based pattern as charging applications.
     */
    void addChargingPlanEntries(ChargingPlanEntity[] chargingPlans);

    /**
     * Returns all charging plan entries as an array.
     */
    ChargingPlanEntity[] getChargingPlanEntries();

    /**
     * Deletes the given charging plans, passed as an array.
     */
    void deleteChargingPlanEntries(ChargingPlanEntity[] chargingPlans);

    /**
     * Updates the given charging plans, passed as an array.
     */
    void updateChargingPlanEntries(ChargingPlanEntity[] chargingPlans);

    /**
     * Returns the charging plan entity with the given name.
     */
    ChargingPlanEntity getChargingPlanEntityByName(String name);

    /**
     * Returns the application links of the named charging plan as an array.
     */
    ChargingPlan2ChargingApplicationEntity[] getChargingPlan2AppEntitieaByName(String name);

    /**
     * Returns all charging plan to application links as an array.
     */
    ChargingPlan2ChargingApplicationEntity[] getChargingPlan2AppEntities();

    /**
     * Returns only the id of the named charging application.
     */
    Integer getChargingAppIdByName(String name);

    /**
     * Quota entries are written as arrays.
     */
    void addQuotaEntries(QuotaEntity[] quotaEntries);

    /**
     * Deletes the given quota entries, passed as an array.
     */
    void deleteQuotaCatalogEntries(QuotaEntity[] quotaEntries);

    /**
     * Updates the given quota entries, passed as an array.
     */
    void updateQuotaCatalogEntries(QuotaEntity[] quotaEntries);

    /**
     * Returns a primitive boolean, so the answer is never null.
     */
    boolean isQuotaAvilable();

    /**
     * Looks a charging policy up by its name.
     */
    ChargingPolicyEntity getChargingPolicy(String name);

    /**
     * Returns every rule of the named policy as an array.
     */
    ChargingPolicyRuleEntity[] getAllChargingRuleByPolicy(String policyName);

    /**
     * The rule and its service plan conditions are passed together, so a single call covers both.
     * updateChargingRule uses the same pair of arguments.
     */
    void addChargingRule(ChargingPolicyRuleEntity rule_, CPRuleCond2ServicePlanEntity[] conditions);

    /**
     * Deletes by primitive int id, so a null id cannot be passed to this method.
     */
    void deleteChargingRule(int ruleId);

    /**
     * Applies to every rule in the array for the charging policy with the given name.
     */
    void updateAllChargingRuleForCost(ChargingPolicyRuleEntity[] array, String name);

    /**
     * Returns every condition of the named policy as an array.
     */
    CPRuleConditionEntity[] getAllChargingConditionsByPolicy(String name);

    /**
     * Returns the condition to service plan links of the named policy.
     */
    CPRuleCond2ServicePlanEntity[] getAllChargingConditions2SPByPolicy(String policyName);

    /**
     * Takes the same rule and conditions pair as addChargingRule.
     */
    void updateChargingRule(ChargingPolicyRuleEntity rule_, CPRuleCond2ServicePlanEntity[] conditions);

    /**
     * Add, delete and lookup by name throw TopologyException, but update does not declare it.
     */
    void addMdDevice(CollectorTopologyDTO mdDTO) throws TopologyException;

    /**
     * Does not declare TopologyException, unlike the add and delete methods.
     */
    void updateMdDevice(CollectorTopologyDTO mdDTO);

    /**
     * Like addMdDevice, this method declares TopologyException, unlike updateMdDevice.
     */
    void deleteMdDevice(CollectorTopologyDTO mdDTO) throws TopologyException;

    /**
     * Declares TopologyException for the lookup by name.
     */
    CollectorTopologyDTO getMdDeviceByName(String deviceName) throws TopologyException;

    /**
     * The SMP group add, delete and update methods all take a TopologyUnitDTO and return nothing.
     */
    void addSmpGroup(TopologyUnitDTO topologyUnitDTO);

    /**
     * Deletes the given SMP group unit.
     */
    void deleteSmpGroup(TopologyUnitDTO topologyUnitDTO);

    /**
     * Updates the given SMP group unit.
     */
    void updateSmpGroup(TopologyUnitDTO topologyUnitDTO);

    /**
     * Attaches the given country codes to one host entry. The countries are passed as a String
     * array.
     */
    void addCountryClassification(HostEntity host, String[] countries);

    /**
     * Returns the license attributes as a List.
     */
    public List<LicenseAttrDTO> getLicense();

    /**
     * Returns the license version as a boxed Integer.
     */
    Integer getLicenseVersion();

    /**
     * Declares ConfigurationException.
     */
    public List<RedundantUnitDTO> getAllRedundantUnits() throws ConfigurationException;

    /**
     * Takes no arguments and returns nothing.
     */
    void reloadProductCapabilities();

    /**
     * Returns the NE devices as a List of DeviceTopologyDTO.
     */
    List<DeviceTopologyDTO> getAllNeDevice();

    /**
     * Returns a String, unlike setNELicense, which returns a boolean for a single device.
     */
    String setNxLicense(String nxLicense);

    /**
     * Returns the license as a String.
     */
    String getNxLicense();

    /**
     * Looks up a parameter by its name within a section.
     */
    ParameterDTO getParameter(String parameterName, String section);

    /**
     * The value is looked up by section only, unlike getParameter, which takes both a name and a
     * section.
     */
    String getSecretKey(String section);

    /**
     * Returns every parameter as a List.
     */
    List<ParameterDTO> getAllParameters();

    /**
     * Takes a single ParameterDTO that carries the new values.
     */
    void setParameters(ParameterDTO newValues);

    /**
     * Autonomous systems are written as Lists.
     */
    void deleteAutonomousSystemEntries(List<AutonomousSystemEntity> systems);

    /**
     * Adds the given autonomous systems, passed as a List.
     */
    void addAutonomousSystemEntries(List<AutonomousSystemEntity> systems);

    /**
     * Updates the given autonomous systems, passed as a List.
     */
    void updateAutonomousSystemEntries(List<AutonomousSystemEntity> systems);

    /**
     * Returns all autonomous system entries as a List.
     */
    List<AutonomousSystemEntity> getAllAutonomousSystemEntries();

    /**
     * Returns the autonomous system entity with the given name.
     */
    AutonomousSystemEntity getAutonomousSystemEntryByName(String name);

    /**
     * Returns only the id of the named autonomous system.
     */
    Integer getAutonomousSystemIdByName(String name);

    /**
     * The file content is passed as a javax.activation DataSource together with a separate name.
     * deleteAutonomousSystemFile uses that name alone to identify the file.
     */
    void updateAutonomousSystemFile(DataSource file, String fileName);

    /**
     * Identifies the file by the same name given to updateAutonomousSystemFile.
     */
    void deleteAutonomousSystemFile(String fileName);

    /**
     * Returns the SG topic for a single device.
     */
    SGTopicDTO getSGTopic(Integer deviceId);

    /*
    Get DeviceCOCTopic
     */
    DeviceCOCTopicDTO getDeviceCOCTopic(Integer deviceId);

    /**
     * Checks if a feature management feature is enabled.
     * 
     * @param deviceId
     * @param property
     * @param attrType
     * @return
     */
    boolean isFeatureEnabled(Integer deviceId, Property property, EnforcerAttrTypes attrType);

    // DataMediationConfig

    /**
     * Change escape escape character for which the field escaping is done
     **/
    void setDmProfileEscapeChar(String escapingCharacter, String dmProfileName);

    /**
     * Reverts every service group. The next method reverts only the given services.
     */
    void revertAllServiceGroupsToDefault();

    /**
     * Reverts only the given service entities.
     */
    void revertServiceEntryToDefault(Collection<ServiceEntity> serviceEntities);

    /**
     * Resolves a List of host names in a single call.
     */
    Collection<HostEntity> getHostsByNames(List<String> hostNames);

    /**
     * Resolves a List of host group names in a single call.
     */
    Collection<HostGroupEntity> getHostGroupsByNames(List<String> hostNames);

    /**
     * A policy name is resolved only within the given device.
     */
    Integer getPolicyIdByName(Integer deviceId, String name);

    /**
     * The getter and setter use the same DTO type, so a read, modify and write cycle is possible.
     */
    EnterpriseGeneralTopicDTO getEnterpriseGeneralTopicDTO();

    /**
     * Takes the whole topic DTO.
     */
    void setEnterpriseGeneralTopicDTO(EnterpriseGeneralTopicDTO enterpriseGeneralTopicDTO);

    /**
     * Returns only the id of the named user specific service.
     */
    Integer getUserSpecificServiceIdByName(String name);

    /**
     * Returns all user specific service entities as a Collection.
     */
    Collection<UserSpecificServiceEntity> getUserSpecificServiceEntities();

    /**
     * Returns the user specific service entity with the given name.
     */
    UserSpecificServiceEntity getUserSpecificServiceByName(String name);

    /**
     * Returns the interface statuses that match the given filter.
     */
    Collection<CmtsInterfaceStatus> getCmtasReportStatus(CmtsFilterStatus cmtsFilterStatus);

    /**
     * Looks up an id by a node id string.
     */
    Integer getCmtsIdByName(String nodeId);

    /**
     * Set filter manager server configuration
     * 
     * @param server
     *            WorkServerDTO, the new server
     */
    void setProxyServer(WorkServerDTO server);

    /**
     * Returns the server that setProxyServer stores.
     */
    WorkServerDTO getProxyServer();

    /*
     * Add credentials to proxy server
     * 
     */
    void addWorkServer(WorkServerDTO server);

    /*
     * get All FM Servers
     * 
     */
    Collection<WorkServerDTO> getAllWorkServer();

    /**
     * Takes the same DTO type as the md device methods.
     */
    void assignSmpRouterToSmpGroup(CollectorTopologyDTO mdDTO);

    /**
     * Returns a concrete ArrayList, which can be passed straight into the subscriber filter of
     * getQuotaEvents without copying.
     */
    ArrayList<SubscriberInstance> getSubscriberInstances(String[] subscriberIds);

    /**
     * Both time bounds are primitive longs, so they can never be null and callers must always
     * supply a range. Offset and limit are boxed Integers, so paging may be left unset by passing
     * null. The user group and subscriber filters are declared as ArrayList rather than List, so
     * callers must build that concrete type.
     */
    List<QuotaEventDTO> getQuotaEvents(List<Integer> filteredservicePlanIds, ArrayList<Integer> filteredUserGroupIds,
            ArrayList<SubscriberInstance> subscriberIds, long start, long end, Integer offset, Integer limit);

    /**
     * The getter returns a ParameterDTO, while the setter takes a boxed Integer, so a null timeout
     * can be passed.
     */
    ParameterDTO getDmGlobalTriggerTimeout();

    /**
     * Takes a boxed Integer, so null can be passed as the timeout.
     */
    void setDmGlobalTriggerTimeout(Integer timeout);

    /**
     * Returns the field extension parameter as a ParameterDTO.
     */
    ParameterDTO getDmFieldExtension();

    /**
     * Takes the field extension as a String.
     */
    void setDmFieldExtension(String extension);

    /**
     * Takes a List of servers, while the getter returns a Collection.
     */
    void setSyslogConnections(List<WorkServerDTO> servers);

    /**
     * Returns the syslog connections as a Collection.
     */
    Collection<WorkServerDTO> getSyslogConnections();

    /**
     * Looks a policy distribution group up by its name.
     */
    PolicyDistributionGroupEntity getPolicyDistributionGroupByName(String name);

    /**
     * Returns all policy distribution groups as a Collection.
     */
    Collection<PolicyDistributionGroupEntity> getPolicyDistributionGroups();

    /**
     * Checks a single feature type and returns a primitive boolean.
     */
    boolean isNxFeatureEnabled(NMSAttrTypes nmsAttrType);

    /**
     * The setter takes a primitive boolean, so the flag can never be null.
     */
    ParameterDTO getSyslogEnabled();

    /**
     * Takes a primitive boolean, so the flag can never be null.
     */
    void setSyslogEnabled(boolean enabled);
    
    /**
     * The getter returns the stored parameter as a ParameterDTO, while the setter takes a plain
     * String.
     */
    ParameterDTO getDmEncryptionKey();

    /**
     * Takes the key as a String.
     */
    void setDmEncryptionKey(String key);

    // Data Mediation Accounting Output
    /**
     * Get all DM output records
     * 
     * @return
     */
    Collection<DmOutputBucketEntity> getAllDMOutputRecords();

    /**
     * Get record by its name
     * 
     * @param name
     * @return the dm output record
     */
    DmOutputBucketEntity getDMOutputRecordByName(String name);

    /**
     * Update DmOutputBucketEntity
     * 
     * @param record
     */
    void updateDMOutputRecord(DmOutputBucketEntity record);

    /* DmOutputProfile */

    /**
     * @return Collection of all DmOutputProfileEntities in DB
     */
    Collection<DmOutputProfileEntity> getAllDmOutputProfileEntities();

    /**
     * Get DmOutputProfileEntity by type and name
     * 
     * @return DmOutputProfileEntity
     */
    DmOutputProfileEntity getDmOutputProfileByTypeAndName(Integer dmOutputProfileType, String name) throws ConfigurationException;

    /**
     * Save profile in SMP DB
     * 
     * @param dmOutputProfileEntity
     *            - DmOutputProfileEntity to be updated
     */
    void updateDmOutputProfile(DmOutputProfileEntity dmOutputProfileEntity, boolean upd);

    /**
     * Add and delete operate on the topology unit DTO. No update method is offered for this kind
     * of group.
     */
    void addBiHaGroup(TopologyUnitDTO unit);

    /**
     * Deletes the given unit.
     */
    void deleteBiHaGroup(TopologyUnitDTO unit);
    // CS services
    /**
     * @return collection of default system aggregations
     */
    public Collection<CsAggregationEntity> getDefaultAggregations() throws ConfigurationException;

    /**
     * Declares ConfigurationException.
     */
    public void setEnterpriseCsTopicDTO(EnterpriseCsTopicDTO enterpriseTopicDTO) throws ConfigurationException;

    /**
     * Declares ConfigurationException.
     */
    Collection<CsSystemEntity> getAllCSSystems() throws ConfigurationException;

    /**
     * Returns all collectors as a Collection of CollectorDTO.
     */
    public Collection<CollectorDTO> getAllCollectors();

    /**
     * Returns a primitive int count.
     */
    public int findCsEtlCountByCollectorId(Integer collectorId);

    /**
     * Returns the redundant units for the given id as a Collection.
     */
    public Collection<RedundantUnitDTO> getRedundantUnitByDevice(Integer redundantId);

    /**
     * Get all collectors from TopologyDAO
     * 
     * @return Collection of the collectors
     */
    Collection<CollectorTopologyDTO> getAllTopologyCollectors();

    // *********************************** DataMediationConfig
    // methods***************************************

    DmGlobalInputFilteringRuleListDTO getInputFilteringRuleListFromXML(String xmlStr);

    /**
     * Takes the rule entities as a Collection.
     */
    void updateDmGlobalInputFilteringRuleEntities(Collection<DmInputFilteringRuleEntity> inFilteringRules);

    /**
     * Get DmInputFilteringRuleEntity by name
     * 
     * @param name
     * @return DmInputFilteringRuleEntity
     */
    DmInputFilteringRuleEntity getDmInputFilteringRuleEntity(String name);

    /**
     * Returns the rules of the named entry as an XML string.
     */
    String getDmGlobalInputFilteringRuleXML(String name);

    /**
     * Turns a rule list DTO into an XML string.
     */
    String getDmInputFilteringRileListXML(DmGlobalInputFilteringRuleListDTO list);

    /**
     * Returns the data export configuration as a ParameterDTO.
     */
    ParameterDTO getDataExportConfig();

    /**
     * Takes the new values as a single ParameterDTO.
     */
    void setDataExportConfig(ParameterDTO newValues);

    // **************************** SMP Credit Radius Target DB ****************************
    void addSmpRadiusTargets(Set<SmpRadiusTargetEntity> radiusTargets);

    /**
     * Radius targets are passed as a Set, so equal entries are collapsed to one.
     */
    void updateSmpRadiusTargets(Set<SmpRadiusTargetEntity> radiusTargets);

    /**
     * Returns the radius targets as a Set.
     */
    Set<SmpRadiusTargetEntity> getSmpRadiusTargets();

    /**
     * Returns only the id of the named alert.
     */
    Integer getAlertIdByName(String alertName);

    /**
     * Returns the session update attributes that belong to the topic.
     */
    Collection<SmpSessionUpdatesAttributeEntity> getSmpSessionUpdatesAttributesFromTopic();

    // //////////////// CS dto ///////////////////
    /**
     * delete RTFilters
     * @param aggregationName
     * @param lst
     * @return
     */
    Integer removeRtFilters(String aggregationName, Collection<Integer> lst);

    /**
     * add RTFilters
     * @param aggregationName
     * @param lst
     * @return
     */
    Integer addRtFilters(String aggregationName, Collection<CsRtFilterEntity> lst);

    /**
     * Debug operation Delete Netenf device configuration and than write configuration for
     * a given Netenf device
     * 
     * @param deviceName
     */
    void removeAndSetDeviceConfiguration(String deviceName);

    /**
     * Takes no arguments and returns nothing.
     */
    void dumpCache();

    /**
     * Creates a full setup
     * @param s
     * @param s1
     * @param s2
     * @param s3
     * @param s4
     * @param s5
     * @param s6
     */
    void createFullSetup(String s, String s1, String s2, String s3, String s4, String s5, String s6);

    /**
     * Edge cases handling for Active Subscribers operation validations 
     * @param subscriberNumber
     * @param operation
     * @param addonArrayString
     * @return
     */
    Integer sendASGeoBackupEvent(String subscriberNumber, String operation, String addonArrayString);

    //QuotaRule

    Collection<QuotaRuleEntity> getQuotaRulesByIds(Integer[] ids);

    /**
     * Quota rules are written as Collections.
     */
    void addQuotaRules(Collection<QuotaRuleEntity> rules);

    /**
     * Updates the given quota rules, passed as a Collection.
     */
    void updateQuotaRules(Collection<QuotaRuleEntity> rules);

    /**
     * Deletes the given quota rules, passed as a Collection.
     */
    void deleteQuotaRules(Collection<QuotaRuleEntity> rules);

    /**
     * Returns all quota rules as a Collection.
     */
    Collection<QuotaRuleEntity> getQuotaRules();

    /**
     * Returns all quota plans as a Collection.
     */
    Collection<QuotaPlanEntity> getQuotaPlans();

    /**
     * Looks quota plans up by an array of database ids.
     */
    Collection<QuotaPlanEntity> getQuotaPlansByIds(Integer[] ids);

    /**
     * Adds the given quota plans, passed as a Collection.
     */
    void addQuotaPlans(Collection<QuotaPlanEntity> quotaPlans);

    /**
     * Updates the given quota plans, passed as a Collection.
     */
    void updateQuotaPlans(Collection<QuotaPlanEntity> quotaPlans);

    /**
     * Deletes the given quota plans, passed as a Collection.
     */
    void deleteQuotaPlans(Collection<QuotaPlanEntity> quotaPlans);

    /**
     * Both arguments are plain strings, and the result is a primitive boolean.
     */
    boolean validateSSGExistence(String smpIpAddress, String serviceGroupName);

    /**
     * Takes no arguments and returns nothing.
     */
    void poll();

    /**
     * Uses for set and get facebook traffic control configuration
     * 
     * @return
     */
    FacebookTrafficControlDTO getFacebookTrafficControlDTO();

    /**
     * Takes the whole traffic control DTO.
     */
    void updateFacebookTrafficControlDTO(FacebookTrafficControlDTO tcDTO);

    /**
     * Looks a revision configuration up by the revision name.
     */
    FacebookRevisionConfigurationDTO getFacebookRevisionConfiguration(String revisionName);

    /**
     * this revision will be take as live
     * 
     * @param revisionDeployed
     * @return
     */
    FacebookRevisionEntity updateDeployedFacebookRevision(FacebookRevisionEntity revisionDeployed);

    /**
     * set the facebook polling time interval
     * @param facebookPollingTimerInterval
     */
    void setFacebookPollingTimeInterval(Integer facebookPollingTimerInterval);    
    
    /**
     * get status management monitoring report status
     */
    Collection<NetUnitStatusDTO> getNetUnitInterfaceStatus(NetUnitStatusFilter filter);

    /**
     * Modify Lite Collector
     * @param collector
     */
    void modifyTopologyCollector(CollectorTopologyDTO collector);

    /**
     * Get original SNMP topic object.
     * 
     * @return configuration object
     */
    EnterpriseSnmpTopicDTO getEnterpriseSnmpTopicDTO();

    /**
     * Set new configuration for SNMP topic command.
     * 
     * @param config
     *            - new values for SNMP configuration.
     */
    void setEnterpriseSnmpTopicDTO(EnterpriseSnmpTopicDTO config);

    /**
     * Get original servers topic object.
     * 
     * @return configuration object
     */
    EnterpriseServersTopicDTO getEnterpriseServersTopicDTO();

    /**
     * Set new configuration for servers topic command.
     * 
     * @param serversTopicDTO
     *            - new values for servers configuration.
     */
    void setEnterpriseServersTopicDTO(EnterpriseServersTopicDTO serversTopicDTO);

    /**
     * Delete Filter Manager Server configuration
     * 
     * @param server
     *            the server to delete
     */
    public void deleteWorkServer(WorkServerDTO server);

    /**
     * return device security topic
     * 
     * @param deviceId
     * @return
     */
    SecurityTopicDTO getDeviceSecurityTopic(Integer deviceId);

    /**
     * The DTO parameter is final.
     */
    void setDeviceSecurityTopic(Integer deviceId, final SecurityTopicDTO securityTopicDTO);

    /*
     * Remove NPP accounts
     * 
     * @param accountsToRemove
     */
    void removeNppAccounts(ArrayList<NppAccountDTO> accountsToRemove);

    /**
     * Update Npp Account
     * 
     * @param npp
     * @return the updated account
     */
    NppAccountDTO updateNppAccount(NppAccountDTO npp);

    /*
     * @return the added account
     */
    NppAccountDTO addNppAccount(NppAccountDTO accountToAdd);

    /**
     * Get one account by name
     * 
     * @param accountName
     * @return the npp dto
     */
    NppAccountDTO getNppAccountByName(String accountName);

    /**
     * Returns a SystemUserDTO. deleteUser takes an id instead.
     */
    SystemUserDTO addUser(SystemUserDTO user);

    /**
     * Deletes a user by id.
     */
    void deleteUser(Integer userId);

    /**
     * Returns all users as a Collection.
     */
    Collection<SystemUserDTO> getUsers();

    /**
     * Takes the whole user DTO.
     */
    void updateUser(SystemUserDTO user);

    /**
     * Returns only the id of the named user.
     */
    Integer getUserIdByName(String userName);

    /**
     * Returns the user DTO with the given name.
     */
    SystemUserDTO getUserByName(String name);

    /**
     * Looks an asym group up by its name.
     */
    AsymGroupDTO getGroupByName(String name);

    /**
     * Deletes the given asym groups, passed as a Collection.
     */
    void deleteGroups(Collection<AsymGroupDTO> groups);

    /**
     * Returns all asym groups as a Collection.
     */
    Collection<AsymGroupDTO> getAsymGroups();

    /**
     * Creates the given asym groups, passed as a Collection.
     */
    void createAsymGroups(Collection<AsymGroupDTO> groups);

    /**
     * Returns a primitive int, so this method cannot signal "no id" with null. Callers should take
     * the id here before building the groups they pass to createAsymGroups.
     */
    int getNextAsymGroupId();

    /**
     * Load websafe users info from SMP DB
     * 
     * @return users arrays
     */
    Collection<WebSafeUserEntity> getWebSafeUsers();

    /**
     * Deletes a websafe user by id. The id parameter is final.
     */
    void deleteWebSafeUser(final Integer userId);

    /**
     * Returns only the id of the named websafe user.
     */
    Integer getWebSafeUserIdByName(final String userName);

    /**
     * Returns the websafe user entity with the given name.
     */
    WebSafeUserEntity getWebSafeUserByName(String name);

    /**
     * Takes the whole websafe user entity.
     */
    void updateWebSafeUser(WebSafeUserEntity user);

    /**
     * Returns the added websafe user entity.
     */
    WebSafeUserEntity addWebSafeUser(WebSafeUserEntity user);

    /**
     * validate that userName and password is a valid websafe user, returns the user dto
     * if a match found, otherwise returns null
     * 
     * @param userName
     * @param password
     * @return
     */
    WebSafeUserEntity getWebSafeAuthenticatedUser(final String userName, String password);

    /**
     * Load the blacklists categories
     * 
     * @return categories array
     */
    Collection<BlackListCategoryDTO> getBlackListCategories();

    /**
     * Save blacklist categories.
     * 
     * @param aCategories
     *            the categories array
     * @return the saved categories array
     */
    Collection<BlackListCategoryDTO> saveBlackListCategories(final Collection<BlackListCategoryDTO> aCategories);

    /**
     * Load and check white list import file
     * 
     * @param importFile
     *            the import file, from the client
     * @param importId
     * @param operatorSource
     *            the source of the file, SMP or web safe.
     * @return the whitelist rows that is in the file.
     */
    Collection<WebSafeRowDTO> loadWebSafeImportFile(final Collection<String> importFile, final long importId,
            final OperatorSource operatorSource);

    /**
     * Loads a blacklist active lists from SMP DB, and translates them into WebSafe field objects.
     * 
     * @param listName
     *            active site or application list
     * @return web safe entities collection
     */
    Collection<WebSafeRowDTO> getBlackList(String listName);

    /**
     * Loads a whitelist active lists from SMP DB, and translates them into WebSafe field objects.
     * 
     * @param aListName
     *            active site or application list
     * @return web safe entities collection
     */
    Collection<WebSafeRowDTO> getWhiteList(final String aListName);

    /**
     * Saves a blacklist row collection, into SMP DB blacklist tables.
     * 
     * @param rows
     *            web safe fields collection
     * @param listName
     *            limit save to one active list. can be one of a application or site list.
     * @return
     */
    Collection<WebSafeRowDTO> saveBlackList(final Collection<WebSafeRowDTO> rows, String listName);

    /**
     * Saves a whitelist row collection, into SMP DB whitelist tables.
     * 
     * @param rows
     *            web safe fields collection
     * @param aListName
     *            limit save to one active list. can be one of a application or site list.
     * @return
     */
    Collection<WebSafeRowDTO> saveWhiteList(final Collection<WebSafeRowDTO> rows, final String aListName);

    /**
     * Sets the configuration of a single device.
     */
    void setConfiguration(Integer deviceId, ConfigurationDTO configurationDto);

    /**
     * Returns the ports topic for a single device.
     */
    PortsTopicDTO getPortsTopicDTO(Integer deviceId);

    /**
     * Sets the ports topic for a single device.
     */
    void setPortsTopicDTO(Integer deviceId, PortsTopicDTO portsTopicDTO);

    /**
     * Both parameters are final.
     */
    void sendGenericEvent(final String eventName, final Integer eventId);

    /**
     * save or update network domain identifiers in SMP DB
     * @param origIdentifiers
     * @param updateIdentifiers
     * @return
     */
    @Deprecated
    List<String> saveControlPlaneIdentifierNames(List<String> origIdentifiers, List<String> updateIdentifiers);

    /**
     * Load network domain identifier from SMP DB
     * 
     * @return array of network domain identifier
     */
    @Deprecated
    Collection<ControlPlaneIdentifierNameEntity> getControlPlaneIdentifierNames();

    /**
     * save or update network domain identifiers in SMP DB
     * @param origIdentifiers the original identifiers
     * @param updateIdentifiers the new identifiers
     * @return
     */
    List<String> saveNetworkDomainIdentifierNames(List<String> origIdentifiers, List<String> updateIdentifiers);

    /**
     * Load network domain identifier from SMP DB
     * 
     * @return array of network domain identifier
     */
    Collection<NetworkDomainIdentifierEntity> getNetworkDomainIdentifierNames();

    /**
     * Returns the network domains according to their IDs
     * 
     * @param ids
     * @return array of NetworkDomain entities
     */
    Collection<NetworkDomainEntity> getNetworkDomainsByIds(Integer[] ids);

    /**
     * Returns all network domains as a Collection.
     */
    Collection<NetworkDomainEntity> getAllNetworkDomains();

    /**
     * Adds the given network domains, passed as a Collection.
     */
    void addNetworkDomains(Collection<NetworkDomainEntity> networkDomains);

    /**
     * Updates the given network domains, passed as a Collection.
     */
    void updateNetworkDomains(Collection<NetworkDomainEntity> networkDomains);

    /**
     * Deletes the given network domains, passed as a Collection.
     */
    void deleteNetworkDomains(Collection<NetworkDomainEntity> networkDomains);

    /**
     * The code is a primitive int and the result is the matching enum value.
     */
    NMSReturnCodeEnum getNMSReturnCode(int returnCode);


    /**
     * Returns an Integer result for the subnet map upload rather than throwing a checked
     * exception.
     */
    Integer updateSubnetMapFile(DataSource file);

    /**
     * The getter and setter use the same DTO type.
     */
    EnterpriseExternalServerTopicDTO getEnterpriseExternalServerTopicDTO();

    /**
     * Takes the whole topic DTO.
     */
    void setEnterpriseExternalServerTopicDTO(EnterpriseExternalServerTopicDTO externalServersTopicDTO);

    /**
     * The system is named by a String and the password is passed as plain text to this call.
     */
    void setEncryptedDatabasePassword(String systemName, String password);
    // *********************** CollectorDTO **********************************

    CollectorTopologyDTO getTopologyCollector(Integer id);

    /**
     * The key is a boxed Integer, and the result is a primitive boolean.
     */
    boolean isSmp(Integer key);

    /**
     * The key is a boxed Integer, and the result is a primitive boolean.
     */
    boolean isNetenforcer(Integer key);    

    /**
     * Get Web Safe Filters
     * @return
     */
    Set<WebsafeFilterEntity> getWebsafeFilters();

    /**
     * Returns a single websafe filter by name. getWebsafeFilters returns them all as a Set.
     */
    WebsafeFilterEntity getWebsafeFilter(String name);

    /**
     * Create a Web Safe Filter entity in SMP DB
     * 
     * @param filter
     * @return
     */
    WebsafeFilterEntity addWebsafeFilter(WebsafeFilterEntity filter);

    /**
     * Returns the websafe filter entity after the update.
     */
    WebsafeFilterEntity updateWebsafeFilter(WebsafeFilterEntity filter);

    /**
     * Deletes a websafe filter by its name.
     */
    void deleteWebsafeFilter(String name);

    /**
     * Declares TopologyException.
     */
    Set<SGGroup> getSGGroups() throws TopologyException;

    /**
     * Overloaded by name and by id in the same way as isDeviceInSGGroup, so a literal null
     * argument must be cast to pick one overload.
     */
    SGGroup getSGGroup(String name) throws TopologyException;

    /**
     * This is the id overload of getSGGroup.
     */
    SGGroup getSGGroup(Integer id) throws TopologyException;

    /**
     * The devices are given by name as a Set, so a device named twice is collapsed to a single
     * entry. The type is given as a plain String.
     */
    SGGroup addSGGroup(String sgGroupName, String sgGroupDesc, Set<String> device, String type) throws TopologyException;

    /**
     * The Boolean flag is boxed, so a caller may pass null here.
     */
    void deleteSGGroup(String sgGroupName, Boolean isSsg) throws TopologyException;

    /**
     * Groups are addressed by their old name, so a rename passes both names. The map is keyed by
     * device name and holds a Boolean flag for each device that is being removed.
     */
    SGGroup updateSGGroup(String oldSgGroupName, String newSgGroupName, String sgGroupDesc, Set<String> newDevSet, 
                          Map<String, Boolean> delDevBaseHaSetupMap, String type) throws TopologyException;

    /**
     * Replaces the policy of an SG group with the given tubes. This method throws PolicyException,
     * while the other SG group methods throw TopologyException.
     */
    void updateSGGroupPolicy(Integer sgGroupId, TubeDTO[] policy) throws PolicyException;

    /**
     * Overloaded by device name and by device id. With a null argument, the call is ambiguous at
     * compile time unless the caller casts it to String or Integer.
     */
    boolean isDeviceInSGGroup(String name) throws TopologyException;

    /**
     * This is the id overload of isDeviceInSGGroup.
     */
    boolean isDeviceInSGGroup(Integer id) throws TopologyException;

    /**
     * Declares TopologyException.
     */
    Integer getSGGroupIdByDeviceId(Integer id) throws TopologyException;

    /**
     * Returns a boolean that reports the result of the call. The device is given both by id and by
     * name.
     */
    boolean setNELicense(Integer deviceId, String name, String nxLicense);
    
    /**
     * Load and save whitelist file into SMP DB. Supports replace/append save modes.
     * @param importFile        the whitelist file, as collection of strings.
     * @param importId          handler id.
     * @param operatorSource    the whitelist source, SMP or Web Safe .
     * @param listName          the list to save the items into.
     * @param saveMode          either replace/append/internalRequest
     */
    void loadAndSaveWebSafeImportFile(Collection<String> importFile, final long importId,
            final OperatorSource operatorSource, String listName, WebSafeImportSaveMode saveMode);

    /**
     * Load and save whitelist file into SMP DB. Supports replace/append save modes.
     * @param importFile        the whitelist file data source.
     * @param importId          handler id.
     * @param operatorSource    the whitelist source, SMP or Web Safe .
     * @param listName          the list to save the items into.
     * @param saveMode          either replace/append/internalRequest
     */
    void loadAndSaveWebSafeImportFile(DataSource importFile, final long importId,
                final OperatorSource operatorSource, String listName, WebSafeImportSaveMode saveMode);

    /**
     * API to start distribute of file to filter managers
     * 
     * @param operatorSource
     * @param category
     */
    void distributeFile(OperatorSource operatorSource, String category);

    /**
     * BGP communities are written as Lists.
     */
    void deleteBGPCommunityEntries(List<BGPCommunityEntity> communities);

    /**
     * Adds the given BGP communities, passed as a List.
     */
    void addBGPCommunityEntries(List<BGPCommunityEntity> communities);

    /**
     * Updates the given BGP communities, passed as a List.
     */
    void updateBGPCommunityEntries(List<BGPCommunityEntity> communities);

    /**
     * Returns all BGP community entries as a List.
     */
    List<BGPCommunityEntity> getAllBGPCommunityEntries();

    /**
     * Returns the BGP community entity with the given name.
     */
    BGPCommunityEntity getBGPCommunityEntryByName(String name);

    /**
     * Returns only the id of the named BGP community.
     */
    Integer getBGPCommunityIdByName(String name);

    /**
     * Each topic getter below takes the collector id, except getEnterpriseSPTopicDTO.
     */
    ProductIDKeyTopicDTO getProductIDKeyTopicDTO(Integer collectorID);

    /**
     * Returns the status topic for the given collector.
     */
    StatusTopicDTO getStatusTopicDTO(Integer collectorID);

    /**
     * Returns the date topic for the given collector.
     */
    DateTopicDTO getDateTopicDTO(Integer collectorID);

    /**
     * Returns the device identification topic for the given collector.
     */
    DeviceIdentificationTopicDTO getDeviceIdentificationTopicDTO(Integer collectorID);

    /**
     * Returns the SNMP topic for the given collector.
     */
    SnmpTopicDTO getSnmpTopicDTO(Integer collectorID);

    /**
     * Takes no collector id, unlike the topic getters around it.
     */
    EnterpriseSPTopicDTO getEnterpriseSPTopicDTO();

    /**
     * Returns the networking topic for the given collector.
     */
    NetworkingTopicDTO getNetworkingTopicDTO(Integer collectorID);

    /**
     * Declares ConfigurationException.
     */
    Collection<LogicalGroupEntity> getLogicalGroups() throws ConfigurationException;

    /*
    to find LogicalGroup by groupName
     */
    LogicalGroupEntity getLogicalGroupByName(String name) throws ConfigurationException;

    /*
    to add a Logical Group
     */
    void addLogicalGroup(String name, String description, List<String> devices, List<RedundantUnitNameTypePair> units, List<String> tags) throws ConfigurationException;

    /*
    to update a Logical Group
     */
    void updateLogicalGroup(String name, String description, String oldName, List<String> devicesToAdd, List<RedundantUnitNameTypePair> unitsToAdd, List<String> tagsToAdd, List<String> devicesToRemove, List<RedundantUnitNameTypePair> unitsToRemove, List<String> tagsToRemove) throws ConfigurationException;

    /*
    to delete a Logical Group by name
     */
    void deleteLogicalGroup(String name) throws ConfigurationException;

    /*
    to find name of device by id
     */
    String getDeviceUINameById(Integer id) throws ConfigurationException;

    /*
    to find a Redundant Unit by id
     */
    RedundantUnitDTO getRedundantUnitById(Integer id) throws ConfigurationException;

    /*
    to find name of service group by id
     */
    String getSGGroupNameById(Integer id) throws ConfigurationException;
}
