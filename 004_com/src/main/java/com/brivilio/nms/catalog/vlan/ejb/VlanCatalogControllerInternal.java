package com.brivilio.nms.catalog.vlan.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.policy.exception.PolicyException;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Local;

/**
 * For backend use
 * 
 */
@Local
public interface VlanCatalogControllerInternal {

    /**
     * Returns every vlan whose admin value is not 3, so rows with admin 3 are never listed.
     */
    Collection<VlanEntity> getVlanCatalogEntries() throws CatalogException;

    /**
     * @param toDelete
     *            the vlans to delete
     * @throws PolicyException
     * @throws CatalogException
     */
    void deleteVlanCatalogEntries(Collection<VlanEntity> toDelete) throws PolicyException, CatalogException;

    /**
     * Returns the added entries so callers can read back values set on insert, such as generated
     * ids.
     */
    Collection<VlanEntity> addVlanCatalogEntries(Collection<VlanEntity> toAdd) throws CatalogException;

    /**
     * Returns the entries as they stand after the update.
     */
    Collection<VlanEntity> updateVlanCatalogEntries(Collection<VlanEntity> toUpdate) throws CatalogException;

    /**
     * Ids of entries with admin 3 are left out of the result rather than reported.
     */
    Collection<VlanEntity> getVlanEntriesByIds(Collection<Integer> ids) throws CatalogException;

    /**
     * The entity query takes the excluded admin value as a second parameter, so the implementation
     * chooses which admin value to skip.
     */
    Integer getIDByName(String name) throws CatalogException;

    Integer getGroupIDByName(String name) throws CatalogException;

    Collection<VlanGroupEntity> getVlanGroupCatalogEntries() throws CatalogException;

    void deleteVlanGroupCatalogEntries(Collection<VlanGroupEntity> toDelete) throws PolicyException, CatalogException;

    Collection<VlanGroupEntity> addVlanGroupCatalogEntries(Collection<VlanGroupEntity> toAdd) throws CatalogException;

    Collection<VlanGroupEntity> updateVlanGroupCatalogEntries(Collection<VlanGroupEntity> toUpdate)
            throws CatalogException;

    Collection<VlanGroupEntity> getVlanGroupEntriesByIds(Collection<Integer> ids) throws CatalogException;

    /**
     * Looks up groups by their local id, not by their catalog id.
     */
    Collection<VlanGroupEntity> getVlanGroupEntriesByLocalIds(Collection<Integer> localIds) throws CatalogException;

    /**
     * Returns the name of the vlan with the given id. If there is no vlan with the given id -
     * returns null
     * 
     * @param vlanId
     *            The vlan's id
     * @return The vlan's name or null if there is no such vlan id
     */
    String getVlanNameById(int vlanId);

    /**
     * Returns the name of the vlangroup with the given id. If there is no vlangroup with the given
     * id - returns null
     * 
     * @param vlanGroupId
     *            The vlan group's id
     * @return The vlan group's name or null if there is no such vlan group id
     */
    String getVlanGroupNameById(int vlanGroupId);

    /**
     * Returns the vlanEntity according to the given Vlan name.
     * 
     * @param vlanName
     * @return vlanEntity or null
     */
    VlanEntity getVlanByName(String vlanName);

    /**
     * Returns the vlans map <Id, name> by the given vlans ids
     * 
     * @param ids
     * @return the vlans map <Id, name>
     */
    Map<Integer, String> getVlanNamesByIds(Collection<Integer> ids);

    /**
     * Returns the vlan groups map <Id, name> by the given vlan group ids
     * 
     * @param ids
     * @return the vlan group map <Id, name>
     */
    Map<Integer, String> getVlanGroupNamesByIds(Collection<Integer> ids);

}
