/*
 * Local EJB contract for the COC catalog, which the remote interface extends unchanged. It
 * declares batch read, add, update and delete operations for COC entries, COC groups and virtual
 * services, along with queries on COC servers. It also declares lookups between an entry's id,
 * local id and name, device-scoped queries, and operations for creating or updating an integrated
 * WSP service. Only the declarations are given here; behaviour belongs to the implementing bean.
 */
package com.brivilio.nms.catalog.coc.ejb;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

@Local
public interface CocCatalogControllerInternal {


	/**
	 * Read methods return whole entity collections; callers receive the entities and not copies of
	 * any input.
	 */
	public Collection<CocEntity> getCocCatalogEntries();
	
	public Collection<CocEntity> getActiveVasListByDeviceID(Integer deviceId);
	
	public Collection<CocGroupEntity> getCocGroupCatalogEntries();

	public void deleteCocCatalogEntries(Collection<CocEntity> oldCocs);

	public void deleteCocGroupCatalogEntries(Collection<CocGroupEntity> oldCocGroups);

	/**
	 * Add and update take a batch and return a collection of the same entity type, so one call can
	 * handle many entries.
	 */
	public Collection<CocEntity> addCocCatalogEntries(Collection<CocEntity> addedCocs);

	public Collection<CocGroupEntity> addCocGroupCatalogEntries(Collection<CocGroupEntity> newCocGroups);

	public Collection<CocEntity> updateCocCatalogEntries(Collection<CocEntity> updatedCocs);

	public Collection<CocGroupEntity> updateCocGroupCatalogEntries(Collection<CocGroupEntity> updatedCocGroups);

	public Collection<CocEntity> getCocEntriesByIds(Collection<Integer> idCol);

	public Collection<CocGroupEntity> getCocGroupEntriesByIds(Collection<Integer> groupIds);

	public void deletePrivateCocs(Integer deviceId);

	/**
	 * These lookups translate between three keys for an entry: catalog id, local id and name. Each
	 * returns a single Integer or String.
	 */
	public Integer getCocGroupIdByLocalId(Integer groupLocalId);
	
	public Integer getCocIdByLocalId(Integer cocLocalId);

	public Integer getIDByName(String groupName);
	
	public String getCocNameById(Integer cocId);

	public String getCocNameByLocalId(Integer cocLocalId);

	public Integer getCocIdByName(String cocName);

	public Integer getGroupIDByName(String groupName);
	
	public String getCocGroupNameById(Integer grpId);

	public Collection<CocServerEntity> getCocServersByIds(Collection<Integer> ids);

	public Collection<CocServerEntity> getCocServersByLocalIds(Collection<Integer> localIds);

	public Collection<CocServerEntity> getCocServersByNames(Collection<String> names);

	public Collection<VirtualServiceEntity> addVsCatalogEntries(Collection<VirtualServiceEntity> vsEntries);

	public Collection<VirtualServiceEntity> getVsCatalogEntries();

	public Collection<VirtualServiceEntity> getVsEntriesByIds(Collection<Integer> vsIds);

	public Integer getVsIdByLocalId(Integer vsLocalId);

	public void deleteVsCatalogEntries(Collection<VirtualServiceEntity> oldVirtualServices);

	public Collection<VirtualServiceEntity> updateVsCatalogEntries(Collection<VirtualServiceEntity> updatedVsEntries);

	public Integer getVsIDByName(String vsName);

	/**
	 * Whether no server of the device's entries is attached to the port (first int) of the line
	 * (second int).
	 */
	boolean isPossibleToUpdateInterface(Integer deviceId, int portId, int lineId);
	
	public Collection<String> getCocServerUsedPortIdsPerDevice(Integer deviceId);
	
	public void fixCocByTypeDeviceDowngrade(Integer newLocalId, Integer deviceId);
	
	public Integer getVsServiceType(VirtualServiceEntity vsEntity);
	
	public Collection<CocEntity> getActiveVasListByDeviceIdAndServiceType(Integer deviceId, Integer serviceType);	
	
	/**
	 * Takes limit and offset for paging and returns a map from one Integer key to an Integer value
	 * rather than entities.
	 */
	public Map<Integer, Integer> getActiveVasAndCountListByDeviceIdAndServiceType(Integer deviceId, Integer limit, Integer offset);

	public Collection<Integer> getDeviceIdListByActiveVsId(Integer vsId);
	
	public Collection<Integer> getDeviceIdListByActiveGroupId(Integer cocGroupId);

	public CocEntity mergeCocWithVs(CocEntity cocEntity);
	
	public Integer getLocalId(Integer id);

	public Integer getGroupLocalId(Integer id);
	
	public CocEntity getCocByLocalId(Integer localId);
	
	/**
	 * Returns a list of strings for each server id given, keyed by that id.
	 */
	public Map<Integer, List<String>> findHostsBelongingToCocServer(Collection<Integer> serverIds);
	
	public CocEntity getCocByName(String name);
	
	public Collection<String> isHostBelongToCocServer(Integer id);
	
	public Collection<String> isHostGroupBelongToCocServer(Integer id);

	/**
	 * This overload takes a single id; the next one takes a device id and a policy, and the update
	 * form adds the local id of the entry to change.
	 */
	public Integer createIntegratedServiceWSP(Integer wspId);

	public Integer createIntegratedServiceWSP(Integer deviceId, Integer policy);

	public Integer updateIntegratedServiceWSP(Integer localId, Integer wspId, Integer policy);

	/**
	 * Returns raw Object[] rows, so callers depend on the column order the implementation chooses.
	 */
	public Collection<Object[]> getCocCatalogEntriesByServerType(Integer typeId);

	boolean isDefaultWebsafeServiceEnabled();	
	
}
