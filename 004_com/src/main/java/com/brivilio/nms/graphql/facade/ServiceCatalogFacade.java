/*
 * Declares the operations for reading and changing the service catalog: it looks up services and
 * service groups by id or name, maps sets of ids to names, and adds, updates, deletes and reverts
 * whole collections of entities at once. Some methods declare the checked CatalogException and
 * others declare none, so callers need a handler only for the former. The test base class further
 * down registers a mock of this interface through FacadeFactory.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.dto.ServiceThinDTO;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface ServiceCatalogFacade {
    String getServiceNameById(Integer id);

    String getServiceGroupNameById(Integer id);

    ServiceGroupEntity getServiceGroupEntityByName(String name);

    ServiceEntity getServiceEntityByName(String name);

    /**
     * Ids arrive as a Set, so repeats are collapsed before the call, and the returned Map holds at
     * most one name per id.
     */
    Map<Integer, String> getServiceNamesByIds(Set<Integer> ids) throws CatalogException;

    Map<Integer, String> getServiceGroupNamesByIds(Set<Integer> ids) throws CatalogException;

    Collection<ServiceThinDTO> findAllServiceThinDTOs() throws CatalogException;

    Integer getServiceGroupLocalIdByName(String name) throws CatalogException;

    ServiceEntity getServiceEntityById(Integer id);

    Collection<ServiceEntity> getServiceEntities();

    Collection<ServiceEntity> getServiceEntitiesByIds(Collection<Integer> ids) throws CatalogException;

    Collection<ServiceGroupEntity> getServiceGroupEntities() throws CatalogException;

    Collection<ServiceEntity> getServiceEntitiesWithoutGroup() throws CatalogException;

    Collection<ServiceEntity> getServiceEntitiesByNames(Collection<String> names);

    Collection<ServiceGroupEntity> addServiceGroupEntities(Collection<ServiceGroupEntity> serviceGroupEntityList) throws CatalogException;

    Collection<ServiceGroupEntity> updateServiceGroupEntities(Collection<ServiceGroupEntity> serviceGroupEntityList);

    void deleteServiceGroupEntities(Collection<ServiceGroupEntity> serviceGroupEntityList);

    /**
     * Takes no argument and returns the resulting groups, whereas the service-level revert below
     * takes the entities to reset and returns nothing.
     */
    Collection<ServiceGroupEntity> revertAllServiceGroupEntitiesToDefault() throws CatalogException;

    Collection<ServiceEntity> addServiceCatalogEntities(Collection<ServiceEntity> serviceEntities);

    void deleteServiceCatalogEntities(Collection<ServiceEntity> serviceEntities);

    Collection<ServiceEntity> updateServiceCatalogEntities(Collection<ServiceEntity> serviceEntities);

    void revertServiceEntitiesToDefault(Collection<ServiceEntity> serviceEntities) throws CatalogException;

    /**
     * Content values are handled per group name and entity id together, rather than through the
     * bulk add or update calls.
     */
    void manageContentValues(String serviceGroup,
                             Collection<ContentValueEntity> contentValueEntities,
                             Integer entityId) throws CatalogException;
}
