/*
 * Reads and changes host catalog entries and host groups as HostEntity and HostGroupEntity
 * objects, looked up by id, by name, in id batches or all at once. Writes take whole collections
 * and may throw CatalogException; the plain listings and find-by-name methods declare no checked
 * exception.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;

import java.util.Collection;
import java.util.Map;

public interface HostCatalogFacade {

    String getHostNameById(Integer id) throws CatalogException;

    Collection<HostEntity> getHostCatalogEntries();


    HostEntity findHostByName(String name);

    Collection<HostEntity> addHostCatalogEntries(Collection<HostEntity> entries) throws CatalogException;

    Collection<HostEntity> updateHostCatalogEntries(Collection<HostEntity> entries) throws CatalogException;

    HostGroupEntity findGroupByName(String name);

    Map<Integer, String> getHostNamesByIds(Collection<Integer> ids) throws CatalogException;

    Map<Integer, String> getHostGroupNamesByIds(Collection<Integer> ids) throws CatalogException;

    String getHostGroupNameById(Integer id) throws CatalogException;

    Collection<HostGroupEntity> getHostGroupCatalogs();

    void deleteHostCatalogEntries(Collection<HostEntity> entries) throws CatalogException;

    /**
     * The isSystem flag comes with every group write here (add, update and delete), while
     * host-entry writes take no such flag.
     */
    Collection<HostGroupEntity> addHostGroups(Collection<HostGroupEntity> entries, boolean isSystem) throws CatalogException;

    Collection<HostGroupEntity> updateHostGroups(Collection<HostGroupEntity> entries, boolean isSystem) throws CatalogException;

    void deleteHostGroups(Collection<HostGroupEntity> entries, boolean isSystem) throws CatalogException;
}
