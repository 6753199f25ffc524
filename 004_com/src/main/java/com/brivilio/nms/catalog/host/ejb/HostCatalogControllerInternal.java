/*
 * Local EJB view of the host catalog operations: adding, updating, deleting and reading hosts and
 * host groups, private per-owner hosts, file-sourced and dynamic hosts, country groups, and maps
 * between ids, local ids and names. HostCatalogController extends it as the remote view, so local
 * and remote callers share exactly this method set.
 */
package com.brivilio.nms.catalog.host.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.events.dto.EntityEventDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

@Local
public interface HostCatalogControllerInternal  {
   Collection<HostEntity> addHostCatalogEntries(Collection<HostEntity> hostCatalogEntries);

   /**
    * Group add, update and delete each take a confirm flag alongside the collection, while the
    * host-entry counterparts take none.
    */
   Collection<HostGroupEntity> 		addHostGroups(Collection<HostGroupEntity> hostGroups, boolean confirm);

   void 	deleteHostCatalogEntries(Collection<HostEntity> hostCatalogEntries);

   void deletePrivateHosts(Integer ownerId);

   void removePrivateBulkHostFromServices(Integer ownerId);

   void 	deleteHostGroups(Collection<HostGroupEntity> hostGroupEntries, boolean confirm);

   Collection<HostEntity> getHostCatalogEntries();

   Collection<HostGroupEntity> getHostGroups();

   Collection<HostGroupEntity> getHostGroupsByIds(Collection<Integer> ids);

   Collection<HostEntity> getHostsByIds(Collection<Integer> ids);

   Collection<HostEntity> getHostsByLocalOrNormalIds(Collection<Integer> ids, Integer flavorTypeId);

   void synchDeviceAction(EntityEventDTO eventDTO);

   Collection<HostEntity> updateHostCatalogEntries(Collection<HostEntity> hostCatalogEntries);

   void                   stampHostGroups(Collection<HostGroupEntity> hostGroups);

   Collection<HostGroupEntity> 		updateHostGroups(Collection<HostGroupEntity> hostGroups, boolean confirm);

   Collection<HostEntity> getGlobalAndPrivateHostsById(Integer customerID);

   Collection<HostGroupEntity> getGlobalAndPrivateHostGroupsById(Integer customerID);

   boolean privateHostsExist(Integer customerID);

   /**
    * Receives both the old and the new host, a nameChange flag and the affected group, so an
    * implementation can compare the before and after states in one call.
    */
   void handleFileHostCatalogChange(HostEntity oldHost, HostEntity host, boolean nameChange, HostGroupEntity group);

   void handleFileHostGroupChange(HostGroupEntity group,  Collection<HostEntity> hosts);

   Collection<HostGroupEntity> getHostGroupSubscriberServicePlan();

    String[] getAllCountriesNames();

    Collection<HostEntity> addMultipleCountriesGroup(HostEntity hostEntity, String[] items);

    void readAndParseCountryGroups();

    Collection<HostEntity> getFileSourceHosts();

    Collection<HostGroupEntity> getFileSourceHostGroups();

    void updateCountryClassificationFile();

    /**
     * The three dynamic-host methods below are each keyed only by a device id.
     */
    void updateEventDeviceWithDynamicHosts(Integer deviceId);

    void updateDeviceWithDynamicHosts(Integer deviceId);

    void addDynamicHostsToDevice(Integer deviceId);

    Collection<HostGroupEntity> getNonExternalServicePlanpDynamicHostGroups();

    Collection<HostEntity> getHostsCatalogByNames(Collection<String> names);

    Collection<HostGroupEntity> getHostGroupsCatalogByNames(Collection<String> names);

    Integer mapHostIdToLocalId(Integer hostId);

    Integer mapHostGroupIdToLocalId(Integer hostGroupId);

    HostEntity findHostByName(String name);

    HostGroupEntity findGroupByName(String name);

    void checkHostValidityForAdd(HostEntity host);

    void checkHostValidityForUpdate (HostEntity host);

    CommonDTO addCatalog (CommonDTO newCatalog);

    String getHostNameById(Integer id);

    String getHostGroupNameById(Integer id);

    HostEntity getFileSourceHostByPath (String path);

    Collection<HostGroupEntity> getFileSourceHostGroupsByPath (String path);

    void initializeHostMaps();

    /**
     * Takes domain strings and returns a map from each string to an Integer id.
     */
    Map<String, Integer> createHosts(Collection<String> domains);

    /**
     * Lookup by a name prefix, returning all matches as a collection rather than a single host.
     */
    Collection<HostEntity> findHostByNamePrefix(String base);

    Map<Integer, String> getHostGroupLocalIdsToNamesMap();

    Map<Integer, String> getHostLocalIdsToNamesMap();

    Map<Integer, String> getHostNamesByIds(Collection<Integer> ids);

    Map<Integer, String> getHostGroupNamesByIds(Collection<Integer> ids);

    /**
     * HostCatalogSGClientImpl gets its per-device host list from a HostCatalogHelper method with
     * this same name and signature.
     */
    List<HostEntity> findBulkHostsByDeviceId(Integer deviceId);

    List<HostEntity> findBulkHosts();

}
