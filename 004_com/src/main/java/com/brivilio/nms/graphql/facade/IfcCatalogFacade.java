/*
 * Reads and edits the Ifc port and Ifc group catalogs through name lookups by id or by a batch of
 * ids, entity lookup by name, full listings, and bulk add, update and delete. Only the two
 * single-port lookups, by id and by name, declare no CatalogException.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface IfcCatalogFacade {

    String getIfcPortNameById(Integer id);

    IfcPortEntity getIfcPortEntryByName(String name);

    Map<Integer, String> getIfcNamesByIds(Collection<Integer> ids) throws CatalogException;

    Map<Integer, String> getIfcGroupNamesByIds(Collection<Integer> ids) throws CatalogException;

    IfcGroupEntity getIfcGroupByName(String name) throws CatalogException;

    Set<IfcGroupEntity> getIfcGroupCatalogEntries() throws CatalogException;

    Collection<IfcPortEntity> getIfcPortCatalogEntries() throws CatalogException;

    /**
     * These bulk methods use raw Collection types, so the compiler checks neither the element type
     * passed in nor the one returned. Ports and groups have separate methods.
     */
    Collection addIfcPortCatalogEntries(Collection entries) throws CatalogException;

    Collection addIfcGroupCatalogEntries(Collection entries) throws CatalogException;

    Collection updateIfcPortCatalogEntries(Collection entries) throws CatalogException;

    Collection updateIfcGroupCatalogEntries(Collection entries) throws CatalogException;

    void deleteIfcPortCatalogEntries(Collection entries) throws CatalogException;

    void deleteIfcGroupEntries(Collection entries) throws CatalogException;

    Collection getIfcPortEntriesByIds(Collection ids) throws CatalogException;
}
