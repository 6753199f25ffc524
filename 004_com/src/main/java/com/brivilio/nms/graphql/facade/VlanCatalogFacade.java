/*
 * Declares listing, bulk add, update and delete, and name and id lookups for VLAN entries and VLAN
 * groups. Every method except getVlanGroupIdByName declares CatalogException.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;

import java.util.Collection;
import java.util.Map;

public interface VlanCatalogFacade {
    Collection<VlanEntity> getVlanCatalogEntries() throws CatalogException;

    void deleteVlanCatalogEntries(Collection<VlanEntity> vlanEntityList) throws CatalogException;

    Collection<VlanEntity> addVlanCatalogEntries(Collection<VlanEntity> vlanEntityList) throws CatalogException;

    Collection<VlanEntity> updateVlanCatalogEntries(Collection<VlanEntity> vlanEntityList) throws CatalogException;

    VlanEntity getVlanByName(String name) throws CatalogException;

    /**
     * Both id-to-name lookups accept any Collection and return a Map, so repeated ids yield a
     * single entry.
     */
    Map<Integer, String> getVlanNamesByIds(Collection<Integer> ids) throws CatalogException;

    Map<Integer, String> getVlanGroupNamesByIds(Collection<Integer> ids) throws CatalogException;

    Integer getVlanGroupIdByName(String key);
}
