package com.brivilio.nms.catalog.time.ejb;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Local;

/**
 * Time catalog
 */
@Local
public interface TimeCatalogControllerInternal {

	/**
	 * Returns time catalog DTOs.
	 * 
	 * @return Time catalog DTOs.
	 */
	Collection<TimeCatalogEntryEntity> getTimeCatalogEntries();

	/**
	 * Deletes time catalog DTOs.
	 * 
	 * @param dtos
	 *            The time catalog DTOs to delete.
	 */
	public void deleteTimeCatalogEntries(Collection<TimeCatalogEntryEntity> dtos);

	/**
	 * Adds time catalog DTOs.
	 * 
	 * @param dtos
	 *            The time catalog DTOs to add.
	 */
	public Collection<TimeCatalogEntryEntity> addTimeCatalogEntries(Collection<TimeCatalogEntryEntity> dtos);

	/**
	 * Updates time catalog DTOs.
	 * 
	 * @param dtos
	 *            The time catalog DTOs to update.
	 * @return The updated time catalog DTOs.
	 */
	public Collection<TimeCatalogEntryEntity> updateTimeCatalogEntries(Collection<TimeCatalogEntryEntity> dtos);

	/**
	 * Returns time catalog DTOs by IDs.
	 * 
	 * @param ids
	 *            The IDs of requested time catalog entries.
	 * @return Time catalog DTOs of specified IDs.
	 */
	public Collection<TimeCatalogEntryEntity> getTimeEntriesByIds(Collection<Integer> ids);
	
	/**
	 * Returns Time ID by name
	 * 
	 * @param name
	 *            The name of requested time catalog entry.
	 * @return ID of the time catalog entry with the specified name.
	 */
	public Integer getIDByName(String name);

	/**
	 * Returns Time by name
	 * 
	 * @param name
	 *            The name of requested time catalog entry.
	 * @return Time catalog DTO of specified name.
	 */
	public TimeCatalogEntryEntity getByName(String name);
	
	/**
	 * Takes a primitive int, so a remote caller passing a null Integer fails on unboxing before
	 * the call is made.
	 */
	String getNameById(int id);

	/**
	 * Returns a map from id to name for the entries found among the given ids.
	 */
	public Map<Integer, String> getTimeNamesByIds(Collection<Integer> ids);
}
