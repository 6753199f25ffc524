/*
 * Declares the local EJB contract for reading, adding, updating and deleting GRE catalog entries
 * and GRE group catalog entries, plus lookups from names to ids and from ids to names. The GRE
 * half and the group half mirror each other method for method. The remote interface extends this
 * one, so every operation declared here is also reachable remotely.
 */
package com.brivilio.nms.catalog.gre.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.policy.exception.PolicyException;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Local;

@Local
public interface GreCatalogControllerInternal {

    @SuppressWarnings("unchecked")
	public abstract Collection<GreEntity> getGreCatalogEntries()
            throws CatalogException;

    /**
     * Deletion, for both entries and groups, is the only operation here that may raise
     * PolicyException as well as CatalogException.
     */
    @SuppressWarnings("unchecked")
	public abstract void deleteGreCatalogEntries(Collection<GreEntity> catalogs)
            throws PolicyException, CatalogException;

    @SuppressWarnings("unchecked")
	public abstract Collection<GreEntity> addGreCatalogEntries(Collection<GreEntity> catalogs)
            throws CatalogException;

    @SuppressWarnings("unchecked")
	public abstract Collection<GreEntity> updateGreCatalogEntries(
            Collection<GreEntity> catalogs) throws CatalogException;

    public Collection<GreEntity> getGreEntriesByIds(Collection<Integer> greGroupIds) throws CatalogException;
    
    public Integer getIDByName(String departmentName) throws CatalogException;

    public Integer getGroupIDByName(String name) throws CatalogException;

    @SuppressWarnings("unchecked")
	public abstract Collection<GreGroupEntity> getGreGroupCatalogEntries()
            throws CatalogException;

    @SuppressWarnings("unchecked")
	public abstract void deleteGreGroupCatalogEntries(Collection<GreGroupEntity> catalogs)
            throws PolicyException, CatalogException;

    @SuppressWarnings("unchecked")
	public abstract Collection<GreGroupEntity> addGreGroupCatalogEntries(Collection<GreGroupEntity> catalogs)
            throws CatalogException;

    @SuppressWarnings("unchecked")
	public abstract Collection<GreGroupEntity> updateGreGroupCatalogEntries(Collection<GreGroupEntity> catalogs)
            throws CatalogException;

    public Collection<GreGroupEntity> getGreGroupEntriesByIds(Collection<Integer> servicesGroupIds) throws CatalogException;
    
    /**
     * The name-by-id lookups take a primitive int and declare no checked exception, unlike the
     * id-by-name lookups above.
     */
    public abstract String getGreNameById(int id);

    public abstract String getGreGroupNameById(int id);

	/**
	 * Returns names in one batch for the given ids, keyed by id.
	 */
	Map<Integer,String> getGreNamesByIds(Collection<Integer> greIds);
	
	Map<Integer,String> getGreGroupNamesByIds(Collection<Integer> greGroupIds);
}
