/*
 * Declares the local contract for reading and changing network domains, their identifiers and
 * routing maps, and for pushing or clearing that data on SMP and a collector for a redundant unit.
 * Lookups go by id, name, redundant unit, device or host, and most methods report failure through
 * DomainException. The exceptions are the identifier, name-to-id, collector and host lookups,
 * which declare no checked exception. Batch methods take and return collections of entities, so
 * callers hand over whole sets rather than single items. The remote interface extends this one, so
 * every method here is reachable remotely too.
 */
package com.brivilio.nms.sms.domain.ejb;

import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.sms.domain.exception.DomainException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface NetworkDomainControllerInternal {
      Collection<NetworkDomainEntity> getAllNetworkDomainEntities() throws DomainException;
      Collection<NetworkDomainIdentifierEntity> getAllNetworkDomainIdentifierEntities() throws DomainException;
      NetworkDomainIdentifierEntity getUserPlaneIdentifier();
      NetworkDomainIdentifierEntity getIdentifierById(Integer identifierID);
      String getIdentifierNameById(Integer networkDomainIdentifierId) throws DomainException;
      /**
       * The returned map has raw List values, so callers must cast the list elements themselves.
       */
      Map<String, List> updateNetworkDomainIdentifierEntities(Collection<NetworkDomainIdentifierEntity> dtos) throws DomainException;
      /**
       * Add and update take the same isBypass flag next to the entities and hand back a collection
       * of entities, while delete returns nothing.
       */
      Collection<NetworkDomainEntity> addNetworkDomainEntities(Collection<NetworkDomainEntity> dtos, boolean isBypass) throws DomainException;
      void deleteNetworkDomainEntities(Collection<NetworkDomainEntity> dtos) throws DomainException;
      Collection<NetworkDomainEntity> updateNetworkDomainEntities(Collection<NetworkDomainEntity> dtos, boolean isBypass) throws DomainException;
      Integer getNetworkDomainIdByName(String networkDomainName);
      Collection<NetworkDomainEntity> getNetworkDomainEntitiesByIds(Collection<Integer> networkDomainIds) throws DomainException;
      Collection<NetworkDomainEntity> getNetworkDomainEntitiesByRedundantUnitId(Integer redundantUnitId) throws DomainException;
      Collection<Integer> getRoutingMapIdsByRedundantUnitId(Integer redundantUnitId) throws DomainException;
      Collection<Integer> getRedundantUnitIdsByDeviceId(Integer deviceId) throws DomainException;
      Collection<Integer> getAllRedundantUnitIdsFromNetworkDomains() throws DomainException;
      Collection<RoutingMapEntity> getRoutingMapsByRedundantUnitId(Integer redundantUnitId) throws DomainException;
      Integer getDeviceIdByRoutingMapToDeviceId(Integer routingMapToDeviceId) throws DomainException;
      /**
       * Takes the redundant unit both as an id and as a RedundantUnitDTO, together with a managed
       * device id.
       */
      void clearAndPutNetworkDomainsAndRoutingDataToSMP(Integer redundantUnitId, Integer managedDeviceId, RedundantUnitDTO redundantUnitDTO) throws DomainException;
      /**
       * Overloaded with the next method: one form identifies the unit by id, the other by its
       * RedundantUnitDTO, and both carry the same force flag.
       */
      void clearNetworkDomainsToSMP (Integer redundantUnitId, boolean force) throws DomainException;
      void clearNetworkDomainsToSMP(RedundantUnitDTO redundantUnit, boolean force) throws DomainException;
      Integer getRoutingMapIdByRangeId(Integer rangeId) throws DomainException;
      Integer getRoutingMapIdByName(String routingMapName) throws DomainException;
      RoutingMapEntity getRoutingMapById(Integer routingMapId) throws DomainException;
      String getRoutingMapNameById(Integer routingMapId) throws DomainException;
      RoutingMapEntity getRoutingMapByName(String routingMapName) throws DomainException;
      Collection<RoutingMapEntity> getAllRoutingMaps() throws DomainException;
      NetworkDomainEntity getNetworkDomainByName(String networkDomainName) throws DomainException;
      void stampUpdateByDeviceId(Integer deviceId) throws DomainException;
      void stampUpdateByRedundantUnitId(Integer redundantUnitId) throws DomainException;
      void clearAndPutNonSoapRouterDataToCollector(Integer redundantUnitId);
      /**
       * Both host lookups take a set of ids and return a map from each id to a set of domain
       * names, so a name repeated for one id appears only once.
       */
      Map<Integer, Set<String>> getDomainNamesByHostIds (Set<Integer> hostIds);
      Map<Integer, Set<String>> getDomainNamesByHostGroupIds (Set<Integer> hostGroupIds);

}
