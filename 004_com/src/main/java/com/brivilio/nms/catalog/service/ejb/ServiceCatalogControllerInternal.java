/*
 * Declares the local EJB business contract of the service catalog. It covers lookups, additions,
 * updates, deletions and validity checks for services, service groups, group members, the protocol
 * library, and content keys and values. ServiceCatalogController extends it under @Remote, so
 * every method here is also offered to remote clients. For those clients, arguments and results
 * are passed by value, and a change to a returned entity reaches the server only when it is sent
 * back through an update method. Most write methods take an updateToBll or updateToBllAndReports
 * flag and an OperationSource along with the entities.
 */
package com.brivilio.nms.catalog.service.ejb;

import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.service.dto.ServiceAction;
import com.brivilio.nms.catalog.service.dto.ServiceThinDTO;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.util.OperationSource;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface ServiceCatalogControllerInternal {

    /**
     * Retrieves all services
     * 
     * @return A collection of the services
     */
    Collection<ServiceEntity> getServiceEntities();

    Collection<ProtocolLibEntity> getProtocolLibrary();

    void initializeProtocolLibrary();

    void deleteServiceEntities(Collection<ServiceEntity> serviceEntities, boolean updateToBllAndReports, OperationSource operationSource);

    /**
     * Overload of the method above that selects what to delete by a device id instead of by a
     * collection of entities.
     */
    void deleteServiceEntities(Integer deviceId, boolean updateToBllAndReports, OperationSource operationSource);

    void updateServiceControl(ServiceEntity serviceEntity, Integer ctrlServId);

    public Collection<ServiceEntity> addServiceEntities(Collection<ServiceEntity> serviceEntities, ServiceGroupEntity servGroupEntity, boolean updateToBll,
            OperationSource operationSource);

    public Collection<ServiceEntity> updateServiceEntities(Collection<ServiceEntity> toUpdate, boolean updateToBllAndReports, OperationSource operationSource);

    Collection<ServiceGroupEntity> getServiceGroupEntities();

    void deleteServiceGroupEntities(Collection<ServiceGroupEntity> serviceGroupsCollection, boolean updateToBllAndReports, OperationSource operationSource);

    void deleteServiceGroupMemberEntity(ServiceGroupMemberEntity serviceGroupMemberEntity, OperationSource operationSource, Integer id,
            String deviceName);

    Collection<ServiceGroupEntity> addServiceGroupEntities(Collection<ServiceGroupEntity> serviceGroupsCollection, boolean updateToBllAndReports,
            OperationSource operationSource);

    /**
     * The raw Collection parameter means element types are not checked at compile time.
     */
    void moveServiceEntities(Collection services, ServiceGroupEntity targetServiceGroup);

    Collection<ServiceGroupEntity> updateServiceGroupEntities(Collection<ServiceGroupEntity> serviceGroups, boolean updateToBllAndReports,
            OperationSource operationSource);

    Collection<ServiceEntity> getServiceEntitiesByNames(Collection<String> serviceNames);
    
    Collection<ServiceEntity> getServiceEntitiesByIds(Collection<Integer> serviceIds);
    
    ServiceEntity getServiceEntityById(Integer serviceId);

    Collection<ServiceEntity> getServiceEntitiesByIdsSupportNonExistingIds(Collection<Integer> serviceIds);
    
    Collection<ServiceEntity> getServiceEntitiesByLocalIds(Collection<Integer> serviceIds);

    Collection<ServiceGroupEntity> getServiceGroupEntitiesByLocalIds(Collection<Integer> serviceGroupSvgdIds);
    
    Collection<ServiceGroupEntity> getServiceGroupEntitiesByNames(Collection<String> serviceGroupNames);
    
    Collection<ServiceGroupEntity> getServiceGroupEntitiesByIds(Collection<Integer> serviceGroupIds);
    
    ServiceGroupMemberEntity getServiceGroupMemberEntityByServiceAndGroup(Integer serviceId, Integer serviceGroupId);
    
    ProtocolLibEntity getProtocolByNetworkProtocol(Integer networkProtocolNumber);
    
    ProtocolLibEntity getProtocolByTransportProtocolAndPort(Integer transportProtocolNumber, Integer port);
    
    Integer getContentValueID(Integer cttId, String strValue, String delimiter);
    
    Integer getContentKeyID(Integer cttKeyId, String contetntKeyName);

    /** The local id of the content key; 0 when the key does not exist. */
    Integer getContentKeyLocalID(Integer contentKeyId);
    
    Collection<ProblemsDTO> checkProblemsInServices(Collection<ServiceEntity> serviceCollection, Integer deviceId);
  
    Set<String> validatePortRangeForWu(Collection<ServiceEntity> toAdd, ServiceAction action);
    /**
     * Raw Collection as well, so the compiler accepts any element type here.
     */
    void validateDtosCollection(Collection dtosToCheck);
    void checkServiceValidityForAdd(ServiceEntity serviceToCheck);
    void checkServiceValidityForUpdate(ServiceEntity serviceToCheck);
    void checkServiceGroupValidity(ServiceGroupEntity serviceGroupToCheck);
    /**
     * Returns a String rather than a boolean. ServiceGroupDeleteChecker uses a non-null result of
     * ServiceCatalogHelper's method with this name as its problem text.
     */
    String checkServiceGroupUsedInPolicy(ServiceGroupEntity group, Integer deviceId);
  
    ServiceGroupEntity getServiceGroupEntityById(Integer serviceId);
  
    Collection<ProblemsDTO> checkProblemsInServiceGroups(Collection<ServiceGroupEntity> serviceGroupCollection, Integer deviceId);
    
    String checkServiceUsedInPolicy(Integer serviceId, Integer deviceId);
    
    void revertServiceEntitiesToDefault(Collection<ServiceEntity> toUpdate);
    
    Collection<ServiceGroupEntity> revertAllServiceGroupEntitiesToDefault();

    Collection<ServiceEntity> findServiceEntitiesByHost(Collection<Integer> hostIds);

    Collection<ServiceEntity> findServiceEntitiesByHostGroups(Collection<Integer> hostGroupIds);

    void validatePortRange(Collection<ServiceEntity> serviceCollection, ServiceAction action);
    
    /**
     * The Collection<?> result carries no element type, so callers must check or cast each
     * element.
     */
    public Collection<?> getAllServicesAndServiceGroupsEntities();
    
    public ServiceEntity getServiceEntityByLocalId(Integer localId);

    public ServiceGroupEntity getServiceGroupEntityByLocalId(Integer svcgdId);
    
    public ServiceGroupEntity getServiceGroupEntityByName(String name);
    
    public ServiceEntity getServiceEntityByName(String serviceName);
  
    public Collection<ServiceEntity> getServiceEntitiesByApplicationId(Integer mappingId);
    
    public Collection<Integer> getServiceIdsByApplicationId(Integer mappingId);
    
    public Integer getServiceIdByLocalId(Integer bllId);
  
    public Integer getServiceLocalIdById(Integer serviceId);
    
    public String getServiceNameById(Integer serviceId);
 
    public String getServiceGroupNameById(Integer serviceGroupId);

    public ServiceGroupEntity getServiceGroupEntityByServiceId(Integer ServiceId);

    public ServiceEntity findOverlapping(Collection<ServiceEntity> toAdd, ServiceAction serviceAction);

	Integer getServiceGroupIdByLocalId(Integer bllGroupId);

	Integer getServiceGroupLocalIdById(Integer serviceGroupId);

	Integer getServiceGroupIdByName(String serviceGroupName); // Get only Service Group IDs

    Integer getServiceIdByName(String serviceName); // Get only Service IDs

    List<ServiceThinDTO> getServiceThinDTOsByApplicationId(Integer mappingId);

    ServiceThinDTO getServiceThinDTOById(Integer bllServiceId);

	Collection<Integer> getServiceLocalIdsByIds(Set<Integer> serviceIds);
	
	Map<Integer, String> getServiceNamesByIds (Set<Integer> serviceIds);
    
	/**
	 * Rows come back as untyped Object[] arrays, so every caller depends on the column order of
	 * the implementation's query.
	 */
	Collection<Object[]> findNamesAndIdsByIds (Set<Integer> serviceIds);

	/**
	 * Same untyped Object[] rows as findNamesAndIdsByIds, with no filter on ids.
	 */
	Collection<Object[]> findAllIdsAndNames();

    Map<Integer, String> getServiceLocalIdsToNamesMap();
    
    ContentValueEntity getContentValueEntityById(Integer serviceId);
    
    Collection<ServiceThinDTO> findAllServiceThinDTOsForCache();
    
    Collection<ServiceThinDTO> findAllServiceThinDTOs();

    Map<Integer, String> getServiceGroupNamesByIds(Set<Integer> serviceGroupIds);

    Integer getServiceGroupLocalIdByName(String name);

    Collection<ServiceEntity> getServiceEntitiesWithoutGroup();
    
    List<ServiceEntity> findByHostIds(List<Integer> hostIds);

    public void deleteServicePortsByHostId(Integer hostId);

    void manageContentValues(String type, Collection<ContentValueEntity> contentValues, Integer applicationId);
}
