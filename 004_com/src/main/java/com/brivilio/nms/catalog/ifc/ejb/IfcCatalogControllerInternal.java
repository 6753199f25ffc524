package com.brivilio.nms.catalog.ifc.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;

/**
 * Local view of the IFC port and IFC group catalog operations.
 */
@Local
public interface IfcCatalogControllerInternal {

	/**
	 * Interface methods carry no per-method contract here; the implementing bean defines null and
	 * not-found behaviour.
	 */
	Set<IfcGroupEntity> getIfcGroupCatalogEntries() throws CatalogException;

	Collection<IfcPortEntity> getIfcPortCatalogEntries() throws CatalogException;

	IfcGroupEntity getIfcGroupByLocalId(Integer localId) throws CatalogException;

	IfcPortEntity getIfcPortEntryByName(String name) throws CatalogException;

	Map<Integer, String> getIfcNamesByIds(Collection<Integer> ids) throws CatalogException;

	Map<Integer, String> getIfcGroupNamesByIds(Collection<Integer> ids) throws CatalogException;

	IfcPortEntity getIfcCatalogEntry(Integer id) throws CatalogException;

	IfcGroupEntity getIfcGroupCatalogEntry(Integer ifcGroupId) throws CatalogException;

	IfcGroupEntity getIfcGroupByName(String name) throws CatalogException;

	IfcPortEntity getIfcCatalogEntryByLocalId(Integer ifcLocalId) throws CatalogException;

	/**
	 * Raw Collection in and out: the compiler does not check element types, so callers and the
	 * implementation must agree on them.
	 */
	Collection getIfcPortEntriesByIds(Collection ids) throws CatalogException;

	Collection getIfcGroupEntriesByIds(Collection ids) throws CatalogException;

	/**
	 * Raw collections of DTOs; the element type is not checked at compile time, unlike the typed
	 * lookups above.
	 */
	Collection addIfcPortCatalogEntries(Collection dtos) throws CatalogException;

	Collection addIfcGroupCatalogEntries(Collection dtos) throws CatalogException;

	void deleteIfcPortCatalogEntries(Collection dtos) throws CatalogException;

	void deleteIfcGroupEntries(Collection dtos) throws CatalogException;

	Collection updateIfcPortCatalogEntries(Collection dtos) throws CatalogException;

	Collection updateIfcGroupCatalogEntries(Collection dtos) throws CatalogException;

	/**
	 * Deletes every IFC port of the given device.
	 */
	void deleteIfcPorts(Integer deviceId) throws CatalogException;

	/**
	 * Ids of the group members whose port belongs to the device, among groups whose admin is not
	 * the given value.
	 */
	Collection getGroupMemberIdsByDevice(Integer deviceId, Integer admin) throws CatalogException;

	/**
	 * The admin value is an exclusion filter, as in getGroupMemberIdsByDevice, not a value to
	 * match.
	 */
	Collection getGroupMemberIdsByDeviceAndGroupId(Integer deviceId, Integer groupId, Integer admin) throws CatalogException;

	/**
	 * False when the port of the device's switch is a member of an IFC group.
	 */
	boolean isPossibleToUpdateInterface(Integer deviceId, Integer portId, Integer switchId) throws CatalogException;

	String getIfcGroupNameById(Integer id) throws CatalogException;

	String getIfcPortNameById(Integer id) throws CatalogException;
}
