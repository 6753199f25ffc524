/*
 * Stores the network-domain catalog through the injected EntityManager and pushes the result to
 * SMP devices. Add, update and delete calls validate each changed domain, link children to
 * parents, then persist, merge or remove rows. They then adjust extended collectors per redundant
 * unit, log the change and bump the catalog counter. Last, they group domains by redundant unit
 * and hand delivery to the shared "collectors" thread pool. Units whose first SMP supports the
 * domain SOAP interface receive domains through SMPConfigHandler; others get DOMAIN, SMP-to-domain
 * and FUP rows written into the SMP database, with ids counted up from its current MAX(ID).
 */
package com.brivilio.nms.sms.domain.ejb;

import com.googlecode.ipv6.IPv6Address;
import com.googlecode.ipv6.IPv6Network;

import com.brivilio.nms.admin.license.utils.LicenseFeatureTypes;
import com.brivilio.nms.admin.license.utils.NetEnforcerLicenseAssist;
import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CommonCatalogDTOManager;
import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupMemberEntity;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.DBUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.management.dto.MobileTopicConstants;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitToRouterDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;
import com.brivilio.nms.sms.domain.client.NetworkDomainHelper;
import com.brivilio.nms.sms.domain.exception.DomainException;
import com.brivilio.nms.sms.domain.utils.SmfDistributer;
import com.brivilio.nms.sms.subscriber.smfclient.utils.SubscriberUtils;
import com.brivilio.nms.topology.dto.TopologyCollectorDTOManager;
import com.brivilio.nms.topology.util.NxToSmfConverter;
import com.brivilio.nms.topology.util.TopologyUtil;
import com.brivilio.nms.topology.util.smfdto.Fup;
import com.brivilio.nms.topology.util.smfdto.FupToDomain;
import com.brivilio.nms.topology.util.smfdto.SMPToDomain;
import com.brivilio.nms.topology.util.smfdto.SmfParameter;
import com.brivilio.nms.topology.util.smfdto.distributer.DistributerManager;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcess;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcessHandler;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;

/*
 * class NetworkDomainControllerBean provides DB access for the NetworkDomain catalog.
 * It extends CommonCatalogDTOManager.
 *
 */
@Stateless
public class NetworkDomainControllerBean extends CommonCatalogDTOManager implements NetworkDomainControllerInternal, NetworkDomainController {

    @Resource(mappedName = "java:/AllotDS")
    private DataSource dataSource;

    /**
     * Container-injected persistence context for unit "nms". findAll, addCatalog and getIDByName
     * test it for null and fall back to NetworkDomainHelper; every other query method uses it
     * directly.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * Written into the ADMIN column of every DOMAIN row built by createAddRangeSql and
     * createAddDefaultRangeSql.
     */
    public static final Integer ADMIN_ENABLED = 1;
    /**
     * Same value as the literal 3 in the UPDATE issued by clearNonSoapSMPDomains, which sets ADMIN
     * to 3 on every DOMAIN row whose ADMIN is not already 3.
     */
    public static final Integer ADMIN_DELETED = 3;
    /**
     * Selects what reaches SMPs and extended collectors: ADD and UPDATE both call
     * putNetworkDomains on SOAP SMPs, while DELETE calls deleteNetworkDomains there and skips the
     * FUP rows on non-SOAP SMPs; updateExtendedCollectors creates STC entries for ADD, deletes
     * them for DELETE and only logs for UPDATE.
     */
    private enum Actions { ADD, UPDATE, DELETE }

    /**
     * Used by key validation to turn built-in host ids into names and to load host groups together
     * with their members.
     */
    private final HostCatalogHelper hostHelper = new HostCatalogHelper();

    /*
     *  NetworkDomainEntity Interface methods
     */

    @Override
    public Collection<NetworkDomainEntity> getAllNetworkDomainEntities() throws DomainException {

        // The identifier list is queried once and the same collection object is set on every
        // domain, so all returned domains share it; when there are no domains the second query is
        // skipped.
        List<NetworkDomainEntity> list = manager.createNamedQuery("NetworkDomainEntity.findAll").getResultList();
        if(list!=null && list.size()>0) {
            Collection<NetworkDomainIdentifierEntity> availableIdentifiers = getAllNetworkDomainIdentifierEntities();
            for(NetworkDomainEntity networkDomainEntity : list) {
                networkDomainEntity.setAvailableIdentifiers(availableIdentifiers);
            }
        }
        return list;
    }

    @Override
    public Collection<NetworkDomainIdentifierEntity> getAllNetworkDomainIdentifierEntities() throws DomainException {

        List<NetworkDomainIdentifierEntity> list = manager.createNamedQuery("NetworkDomainIdentifierEntity.findAll").getResultList();
        return list;
    }

    @Override
    public NetworkDomainIdentifierEntity getUserPlaneIdentifier() {

         // getSingleResult makes the named query answer exactly one row; with none or several it
         // throws NoResultException or NonUniqueResultException instead of returning null.
         return manager.createNamedQuery(
                "NetworkDomainIdentifierEntity.getUserPlaneIdentifier", NetworkDomainIdentifierEntity.class)
                .getSingleResult();
    }

    @Override
    public NetworkDomainIdentifierEntity getIdentifierById(Integer id) {
        // Same single-row rule: an unknown id ends in NoResultException, unlike
        // getIdentifierNameById, which returns null for an unknown id.
        return manager.createNamedQuery("NetworkDomainIdentifierEntity.getById", NetworkDomainIdentifierEntity.class)
                .setParameter("id", id)
                .getSingleResult();
    }

    @Override
    public String getIdentifierNameById(Integer id) throws DomainException {
        // Returns the first name the query yields, or null when the id matches nothing.
        List<String> list = manager.createNamedQuery("NetworkDomainIdentifierEntity.getNameById").setParameter(1, id).getResultList();
        if(list!=null && list.size()!=0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public Map<String, List> updateNetworkDomainIdentifierEntities(Collection<NetworkDomainIdentifierEntity> dtos) throws DomainException {

        // Sorts the incoming DTOs into deleted, untouched and new lists; a DTO with any other
        // change status, such as updated, lands in none of them and is neither written nor
        // returned.
        List<NetworkDomainIdentifierEntity> deletedEntities = new ArrayList<>(dtos.size());
        List<NetworkDomainIdentifierEntity> untouchedEntities = new ArrayList<>(dtos.size());
        List<NetworkDomainIdentifierEntity> addedEntities = new ArrayList<>(dtos.size());

        for (NetworkDomainIdentifierEntity dto : dtos) {
            if (DTOConstants.CHANGE_STATUS_DELETED.equals(dto.getChangeStatus())) {
                deletedEntities.add(dto);
            } else if (DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(dto.getChangeStatus())) {
                untouchedEntities.add(dto);
            } else if (DTOConstants.CHANGE_STATUS_NEW.equals(dto.getChangeStatus())) {
                addedEntities.add(dto);
            }
        }

        // Rebuilds the work list in the order deleted, untouched, new, so that every name kept by
        // a refused deletion or by an untouched identifier is already in nameSet before any new
        // identifier is checked against it.
        List<NetworkDomainIdentifierEntity> resultEntities = new ArrayList<>(dtos.size());
        resultEntities.addAll(deletedEntities);
        resultEntities.addAll(untouchedEntities);
        resultEntities.addAll(addedEntities);

        Map<String, List> resultMap = new HashMap<>();
        List<String> exceptionList = new ArrayList<>();

        // nameSet collects names that stay in the catalog; assignedIdentifilerIDsSet holds
        // identifier ids already referenced by a network domain key, and builtInIds the ids that
        // may never be removed.
        Set<String> nameSet = new HashSet<>(dtos.size());
        List<Integer> assignedIdentifilerIDs = manager.createNamedQuery("NetworkDomainKeyEntity.identifierNameIDs").getResultList();
        Set<Integer> assignedIdentifilerIDsSet = new HashSet<>(assignedIdentifilerIDs);
        Set<Integer> builtInIds = manager.createNamedQuery(
                "NetworkDomainIdentifierEntity.getBuiltInIds", Integer.class
        ).getResultList().stream().collect(Collectors.toCollection(HashSet::new));

        // Walks the ordered list and removes rejected or deleted entries through the iterator, so
        // resultEntities ends up holding what the client should keep. Example: [new "A", untouched
        // "A", deleted "B" that is assigned] is ordered B, A untouched, A new; B is refused but
        // stays and reserves its name, the untouched A registers "A", and the new A is refused as
        // a duplicate and dropped, leaving [B, A] with two messages.
        for (Iterator<NetworkDomainIdentifierEntity> iterator = resultEntities.iterator(); iterator.hasNext(); ) {
            NetworkDomainIdentifierEntity dto = iterator.next();
            if (DTOConstants.CHANGE_STATUS_DELETED.equals(dto.getChangeStatus())) {
                // A refused built-in identifier stays in the result; unlike the assigned case, its
                // name is not added to nameSet.
                if (builtInIds.contains(dto.getId())) {
                    exceptionList.add("Network Domain identifier with name '" + dto.getName() + "' is built-in and can't be deleted.");
                } else if (assignedIdentifilerIDsSet.contains(dto.getId())) {
                    exceptionList.add("Control plane identifier with name '" + dto.getName() + "' already assigned to Network Domain catalog and can't be deleted.");
                    nameSet.add(dto.getName());
                } else {
                    // Only identifiers that are neither built-in nor referenced are removed;
                    // getReference avoids loading the row before removal, and the entry leaves the
                    // returned list.
                    NetworkDomainIdentifierEntity reference = manager.getReference(NetworkDomainIdentifierEntity.class, dto.getId());
                    manager.remove(reference);
                    iterator.remove();
                }
                continue;
            }
            // Missing or empty names are refused for untouched and new entries alike, and those
            // entries are dropped from the result.
            if (dto.getName() == null || dto.getName().length() == 0) {
                exceptionList.add("Name must be defined for control plane identifier.");
                iterator.remove();
                continue;
            }
            if (nameSet.contains(dto.getName())) {
                exceptionList.add("Control plane identifier with name '" + dto.getName() + "' already exists.");
                iterator.remove();
                continue;
            }
            nameSet.add(dto.getName());
            // Only new entries are persisted; untouched ones just reserve their name.
            if (DTOConstants.CHANGE_STATUS_NEW.equals(dto.getChangeStatus())) {
                manager.persist(dto);
            }
        }

        // The "exceptions" key is present only when something was refused, while "entities" is
        // always present, so callers can tell full success by the missing key.
        if(!exceptionList.isEmpty()) {
            resultMap.put("exceptions", exceptionList);
        }
        resultMap.put("entities", resultEntities);
        return resultMap;
    }

    @Override
    public Collection<NetworkDomainEntity> addNetworkDomainEntities(Collection<NetworkDomainEntity> dtos, boolean fillIdentifiersList) throws DomainException {

        List<NetworkDomainEntity> result = new ArrayList<>(dtos.size());
        Collection<NetworkDomainEntity> allNetworkDomains = findAll();
        for (NetworkDomainEntity dto : dtos) {
            if (DTOConstants.CHANGE_STATUS_NEW.equals(dto.getChangeStatus())) {
                // Validation runs before setFathers and persist, so a DomainException leaves this
                // domain unwritten, while domains persisted earlier in the same loop are already
                // in the persistence context.
                validateNetworkDomain(dto, allNetworkDomains);
                setFathers(dto);
                manager.persist(dto);
                allNetworkDomains.add(dto);
                result.add(dto);

                //Update extended collectors of new network domain
                Map<Integer, Set<Integer>> unitToDevicesMap = getUnitToDevicesMap(dto);
                // The unit-to-devices map comes from the DTO's own routing maps; gateways whose
                // collector device has md type 7 or 10 get an STC entry for each unit.
                updateExtendedCollectors(unitToDevicesMap, Actions.ADD);
            }
        }
        // Logs every input DTO in the catalog change log, not only the new ones, and triggers the
        // event scheduler.
        updateDevices(dtos);

        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_NETWORK_DOMAIN_CATALOG);

        // Sends only the new domains; each goes to every redundant unit referenced by one of its
        // routing maps.
        sendNetworkDomainsToSmps(result, Actions.ADD);

        // Identifiers are attached only on request; addCatalog passes false.
        if(fillIdentifiersList) {
            Collection<NetworkDomainIdentifierEntity> availableIdentifiers = getAllNetworkDomainIdentifierEntities();
            for(NetworkDomainEntity networkDomainEntity : result) {
                networkDomainEntity.setAvailableIdentifiers(availableIdentifiers);
            }
        }
        return result;
    }

    /**
     * Sets the parent reference on each routing map, IP range, routing-map-to-device link, key and
     * key value of the domain graph received from the client, so that persist and merge see
     * children pointing to their actual parents. updateNetworkDomainKeyEntity relies on this
     * having run, since it persists the incoming key values with the key they point to. Null child
     * collections are skipped at every level.
     */
    private void setFathers(NetworkDomainEntity networkDomainEntity) throws DomainException {
        if (networkDomainEntity.getRoutingMaps() != null) {
            for (RoutingMapEntity routingMapEntity : networkDomainEntity.getRoutingMaps()) {
                routingMapEntity.setNetworkDomainEntity(networkDomainEntity);
                if (routingMapEntity.getIpRanges() != null) {
                    for (IpRangeEntity ipRangeEntity : routingMapEntity.getIpRanges()) {
                        ipRangeEntity.setRoutingMapEntity(routingMapEntity);
                    }
                }
                if (routingMapEntity.getDeviceList() != null) {
                    for (RoutingMapToDeviceEntity routingMapToDeviceEntity : routingMapEntity.getDeviceList()) {
                        routingMapToDeviceEntity.setRoutingMapEntity(routingMapEntity);
                    }
                }
            }
        }

        if (networkDomainEntity.getKeys() != null) {
            for (NetworkDomainKeyEntity key : networkDomainEntity.getKeys()) {
                key.setDomain(networkDomainEntity);
                setFathers(key.getTextValues(), NetworkDomainTextValueEntity::setKey, key);
                setFathers(key.getHostValues(), NetworkDomainHostValueEntity::setKey, key);
                setFathers(key.getHostGroupValues(), NetworkDomainHostGroupValueEntity::setKey, key);
            }
        }
    }

    /**
     * Applies the given setter to each value with the owning key; a null set is a no-op, which is
     * why the three key-value collections are handed over without checks.
     */
    private <V> void setFathers(Set<V> values, BiConsumer<V, NetworkDomainKeyEntity> setKey, NetworkDomainKeyEntity key) {
        if (values != null) {
            values.forEach(value -> setKey.accept(value, key));
        }
    }

    @Override
    public void deleteNetworkDomainEntities(Collection<NetworkDomainEntity> dtos) throws DomainException {

        List<NetworkDomainEntity> result = new ArrayList<>(dtos.size());
        for (NetworkDomainEntity dto : dtos) {
            if (DTOConstants.CHANGE_STATUS_DELETED.equals(dto.getChangeStatus())) {
                if(dto.getName().equals("Default")) {
                    throwDomainException("'Default' Network Domain Catalog can't be deleted.");
                }
                NetworkDomainEntity reference = manager.getReference(NetworkDomainEntity.class, dto.getId());
                manager.remove(reference);
                result.add(dto);

                //Update extended collectors of deleted network domain
                Map<Integer, Set<Integer>> unitToDevicesMap = getUnitToDevicesMap(dto);
                updateExtendedCollectors(unitToDevicesMap, Actions.DELETE);
            }
        }
        updateDevices(dtos);
        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_NETWORK_DOMAIN_CATALOG);

        // Sends DELETE for the removed domains to each unit their routing maps name; on non-SOAP
        // units this clears the SMP and rewrites router data from the routing maps of the domain
        // passed in.
        sendNetworkDomainsToSmps(result, Actions.DELETE);
    }

    @Override
    public Collection<NetworkDomainEntity> updateNetworkDomainEntities(Collection<NetworkDomainEntity> dtos, boolean fillIdentifiersList) throws DomainException {
        List<NetworkDomainEntity> result = new ArrayList<>(dtos.size());
        Map<Integer, Set<NetworkDomainEntity>> previousRedundantUnitToNetworkDomainMap = new HashMap<>();
        Map<Integer, Set<NetworkDomainEntity>> takenRedundantUnitIDToNetworkDomainMap = new HashMap<>();
        Collection<NetworkDomainEntity> dbNetworkDomains = findAll();
        // list is what every UPDATED domain in this call is validated against.
        Collection<NetworkDomainEntity> list = mergeNetworkDomains(dbNetworkDomains, dtos);
        for (NetworkDomainEntity networkDomainEntity : dtos) {
            if (DTOConstants.CHANGE_STATUS_UPDATED.equals(networkDomainEntity.getChangeStatus())) {
                validateNetworkDomain(networkDomainEntity, list);
                setFathers(networkDomainEntity);
                // Per domain, devices of removed or replaced routing maps go to
                // unitToRemovedDevicesMap and devices of new, updated and untouched maps to
                // unitToAddedDevicesMap; both feed updateExtendedCollectors after the merge.
                Map<Integer, Set<Integer>> unitToRemovedDevicesMap = new HashMap<>();
                Map<Integer, Set<Integer>> unitToAddedDevicesMap = new HashMap<>();
                if (networkDomainEntity.getRoutingMaps() != null) {
                    networkDomainEntity.setRoutingMaps(networkDomainEntity.getRoutingMaps());
                    for (Iterator<RoutingMapEntity> iterator = networkDomainEntity.getRoutingMaps().iterator(); iterator.hasNext(); ) {
                        RoutingMapEntity routingMapEntity = iterator.next();
                        // A deleted map is removed from the database and from the domain's
                        // collection through the iterator, so the later merge does not carry it;
                        // its stored unit id is read from the reference before removal and
                        // recorded as a unit the domain may have left.
                        if (DTOConstants.CHANGE_STATUS_DELETED.equals(routingMapEntity.getChangeStatus())) {
                            RoutingMapEntity dbRoutingMapEntity = manager.getReference(RoutingMapEntity.class, routingMapEntity.getId());
                            Integer previousUnitId = dbRoutingMapEntity.getUnitId();
                            manager.remove(dbRoutingMapEntity);
                            iterator.remove();

                            setNetworkDomainToRedundantUnitInMap(previousUnitId, previousRedundantUnitToNetworkDomainMap, networkDomainEntity);
                            updateUnitToDevicesMap(unitToRemovedDevicesMap, routingMapEntity);
                        } else if (DTOConstants.CHANGE_STATUS_NEW.equals(routingMapEntity.getChangeStatus())) {
                            manager.persist(routingMapEntity);
                            setNetworkDomainToRedundantUnitInMap(routingMapEntity.getUnitId(), takenRedundantUnitIDToNetworkDomainMap, networkDomainEntity);
                            updateUnitToDevicesMap(unitToAddedDevicesMap, routingMapEntity);
                        } else if (DTOConstants.CHANGE_STATUS_UPDATED.equals(routingMapEntity.getChangeStatus())) {
                            // The stored copy is loaded first, so the devices and unit it had
                            // before this edit are recorded as removed and previous;
                            // updateRoutingMap then writes the range and device changes, and the
                            // new devices are recorded as added. A device present before and after
                            // is therefore deleted and then re-added on its extended collector.
                            RoutingMapEntity dbRoutingMapEntity = manager.find(RoutingMapEntity.class, routingMapEntity.getId());
                            updateUnitToDevicesMap(unitToRemovedDevicesMap, dbRoutingMapEntity);
                            Integer previousUnitId = dbRoutingMapEntity.getUnitId();
                            updateRoutingMap(routingMapEntity);
                            routingMapEntity.setLastChange(new Timestamp(System.currentTimeMillis()));
                            // When the unit changed only the old unit is recorded, as previous;
                            // when it stayed the same, the unit is recorded as still used.
                            // Example: a map moved from unit 5 to unit 7 records 5 as previous,
                            // and 7 receives the domain later through the UPDATE send, which
                            // groups by the maps' current units.
                            if (!previousUnitId.equals(routingMapEntity.getUnitId())) {
                                setNetworkDomainToRedundantUnitInMap(previousUnitId, previousRedundantUnitToNetworkDomainMap, networkDomainEntity);
                            } else {
                                setNetworkDomainToRedundantUnitInMap(routingMapEntity.getUnitId(), takenRedundantUnitIDToNetworkDomainMap, networkDomainEntity);
                            }
                            updateUnitToDevicesMap(unitToAddedDevicesMap, routingMapEntity);
                        } else {
                            setNetworkDomainToRedundantUnitInMap(routingMapEntity.getUnitId(), takenRedundantUnitIDToNetworkDomainMap, networkDomainEntity);
                            updateUnitToDevicesMap(unitToAddedDevicesMap, routingMapEntity);
                        }
                    }
                }

                if (networkDomainEntity.getKeys() != null) {
                    networkDomainEntity.setKeys(networkDomainEntity.getKeys());

                    // Groups keys by change status; a status with no keys has no entry, hence the
                    // null checks below. Untouched keys are neither persisted nor rewritten and
                    // only stay in the set.
                    Map<Integer, List<NetworkDomainKeyEntity>> changeStatusToKeys = networkDomainEntity.getKeys().stream()
                            .collect(Collectors.groupingBy(CommonEntity::getChangeStatus));

                    List<NetworkDomainKeyEntity> newKeys = changeStatusToKeys.get(DTOConstants.CHANGE_STATUS_NEW);
                    List<NetworkDomainKeyEntity> updatedKeys = changeStatusToKeys.get(DTOConstants.CHANGE_STATUS_UPDATED);
                    List<NetworkDomainKeyEntity> deletedKeys = changeStatusToKeys.get(DTOConstants.CHANGE_STATUS_DELETED);

                    if (newKeys != null) {
                        newKeys.forEach(manager::persist);
                    }

                    if (updatedKeys != null) {
                        // Updated keys have all their stored values replaced by the incoming ones.
                        updatedKeys.forEach(this::updateNetworkDomainKeyEntity);
                    }

                    if (deletedKeys != null) {
                        // Deleted keys are removed by id through references, without loading them.
                        deletedKeys.stream()
                                .map(CommonEntity::getId)
                                .forEach(id -> {
                                    NetworkDomainKeyEntity key = manager.getReference(NetworkDomainKeyEntity.class, id);
                                    manager.remove(key);
                                });
                    }

                    // Leaves only keys that were not deleted on the domain, so the merged domain
                    // refers only to keys that still exist.
                    Set<NetworkDomainKeyEntity> remainingKeys = networkDomainEntity.getKeys().stream()
                            .filter(key -> !DTOConstants.CHANGE_STATUS_DELETED.equals(key.getChangeStatus()))
                            .collect(Collectors.toCollection(HashSet::new));
                    networkDomainEntity.setKeys(remainingKeys);
                }
                networkDomainEntity.setLastChange(new Timestamp(System.currentTimeMillis()));
                // merge copies the detached DTO onto its managed instance; result keeps the DTO
                // itself, which is what callers receive and what the SMP send reads.
                manager.merge(networkDomainEntity);
                result.add(networkDomainEntity);

                //Update extended collectors of updated network domain
                updateExtendedCollectors(unitToRemovedDevicesMap, Actions.DELETE);
                updateExtendedCollectors(unitToAddedDevicesMap, Actions.ADD);
            }
        }
        // All input DTOs, updated or not, are written to the change log.
        updateDevices(dtos);
        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_NETWORK_DOMAIN_CATALOG);

        //Remove from the previous redundant units the domains that still take them.
        //Units left with an empty set are removed from the map.
        for (Map.Entry<Integer, Set<NetworkDomainEntity>> takenEntry : takenRedundantUnitIDToNetworkDomainMap.entrySet()) {
            Set<NetworkDomainEntity> takenSet = takenEntry.getValue();
            // Example: domain D left unit 5 through one map but still has another map on unit 5;
            // unit 5 then appears in both maps, D is taken out of its previous set, the set
            // empties and unit 5 gets no DELETE.
            Set<NetworkDomainEntity> previousSet = previousRedundantUnitToNetworkDomainMap.get(takenEntry.getKey());
            if (previousSet != null) {
                for (NetworkDomainEntity takenNetworkDomainEntity : takenSet) {
                    previousSet.remove(takenNetworkDomainEntity);
                }
                if (previousSet.isEmpty()) {
                    previousRedundantUnitToNetworkDomainMap.remove(takenEntry.getKey());
                }
            }
        }

        // Remaining units really lost the listed domains and get a DELETE queued before the
        // UPDATE; both sends only queue tasks, so this call does not fix the order in which they
        // finish on the pool.
        if (previousRedundantUnitToNetworkDomainMap.size() > 0) {
            sendNetworkDomainsToSmps(previousRedundantUnitToNetworkDomainMap, Actions.DELETE);
        }
        // UPDATE regroups the updated domains by the units their remaining routing maps reference,
        // so a unit gained through a move is covered here.
        sendNetworkDomainsToSmps(result, Actions.UPDATE);

        if (fillIdentifiersList) {
            Collection<NetworkDomainIdentifierEntity> availableIdentifiers = getAllNetworkDomainIdentifierEntities();
            for(NetworkDomainEntity networkDomainEntity : result) {
                networkDomainEntity.setAvailableIdentifiers(availableIdentifiers);
            }
        }

        return result;
    }

    /**
     * Writes the IP-range and device-link changes of one updated routing map. For a default map
     * every stored range found by routing map id is removed and the range collection cleared, so a
     * default map keeps no ranges. For other maps deleted ranges are removed from the database and
     * the collection and new ones persisted; updated and untouched ranges are left to the merge of
     * the domain. Device links follow the same deleted-and-new rule for both kinds.
     */
    private void updateRoutingMap(RoutingMapEntity routingMapEntity) {
        if (routingMapEntity.getIsDefault()) {
            List<Integer> rangeIdsList = getRangeIdsByRoutingMapId(routingMapEntity.getId());
            if (rangeIdsList != null) {
                for (Integer rangeId : rangeIdsList) {
                    IpRangeEntity ipRangeEntity = manager.getReference(IpRangeEntity.class, rangeId);
                    manager.remove(ipRangeEntity);
                }
            }
            routingMapEntity.setIpRanges(null);
        } else {
            routingMapEntity.setIpRanges(routingMapEntity.getIpRanges());
            if (routingMapEntity.getIpRanges() != null) {
                for (Iterator<IpRangeEntity> iterator = routingMapEntity.getIpRanges().iterator(); iterator.hasNext(); ) {
                    IpRangeEntity ipRangeEntity = iterator.next();
                    if (DTOConstants.CHANGE_STATUS_DELETED.equals(ipRangeEntity.getChangeStatus())) {
                        ipRangeEntity = manager.getReference(IpRangeEntity.class, ipRangeEntity.getId());
                        manager.remove(ipRangeEntity);
                        iterator.remove();
                    } else if (DTOConstants.CHANGE_STATUS_NEW.equals(ipRangeEntity.getChangeStatus())) {
                        manager.persist(ipRangeEntity);
                    }
                }
            }
        }

        routingMapEntity.setDeviceList(routingMapEntity.getDeviceList());
        if (routingMapEntity.getDeviceList() != null) {
            for (Iterator<RoutingMapToDeviceEntity> iterator = routingMapEntity.getDeviceList().iterator(); iterator.hasNext(); ) {
                RoutingMapToDeviceEntity routingMapToDeviceEntity = iterator.next();
                if (DTOConstants.CHANGE_STATUS_DELETED.equals(routingMapToDeviceEntity.getChangeStatus())) {
                    routingMapToDeviceEntity = manager.getReference(RoutingMapToDeviceEntity.class, routingMapToDeviceEntity.getId());
                    manager.remove(routingMapToDeviceEntity);
                    iterator.remove();
                } else if (DTOConstants.CHANGE_STATUS_NEW.equals(routingMapToDeviceEntity.getChangeStatus())) {
                    manager.persist(routingMapToDeviceEntity);
                }
            }
        }
    }

    /**
     * Replaces the values of an updated key wholesale instead of comparing them: every stored
     * text, host and host-group value is removed, the stored collections are reset, and each
     * incoming value is persisted as a new row. Example: stored text values with ids 1 and 2 and
     * incoming values {id 2, new} end with rows 1 and 2 removed and two fresh rows inserted. The
     * incoming values must already point to their key, which setFathers sets before this runs.
     */
    private void updateNetworkDomainKeyEntity(NetworkDomainKeyEntity key) {
        NetworkDomainKeyEntity dbKey = manager.find(NetworkDomainKeyEntity.class, key.getId());

        Stream.of(dbKey.getTextValues(), dbKey.getHostValues(), dbKey.getHostGroupValues())
                .flatMap(Collection::stream)
                .forEach(manager::remove);

        dbKey.setTextValues(new HashSet<>());
        dbKey.setHostValues(new HashSet<>());
        dbKey.setHostGroupValues(new HashSet<>());

        persistNetworkDomainValues(key.getTextValues(), CommonDTO::setId);
        persistNetworkDomainValues(key.getHostValues(), NetworkDomainHostValueEntity::setId);
        persistNetworkDomainValues(key.getHostGroupValues(), NetworkDomainHostGroupValueEntity::setId);
    }

    /**
     * Clears each id before persist so the value is inserted as a new entity rather than treated
     * as the existing row it was read from.
     */
    private <T> void persistNetworkDomainValues(Set<T> values, BiConsumer<T, Integer> setId) {
        values.forEach(value -> {
            setId.accept(value, null);
            manager.persist(value);
        });
    }

    /**
     * Groups domains by the redundant unit of each routing map, so a domain with maps on units 3
     * and 8 is sent to both, and a domain without routing maps is sent nowhere.
     */
    private void sendNetworkDomainsToSmps(Collection<NetworkDomainEntity> list, Actions action) {
        final Map<Integer, Set<NetworkDomainEntity>> redundantUnitToNetworkDomainsMap = new HashMap<>();
        for (NetworkDomainEntity networkDomainEntity : list) {
            if (networkDomainEntity.getRoutingMaps() != null && networkDomainEntity.getRoutingMaps().size() > 0) {
                for (RoutingMapEntity routingMapEntity : networkDomainEntity.getRoutingMaps()) {
                    setNetworkDomainToRedundantUnitInMap(routingMapEntity.getUnitId(), redundantUnitToNetworkDomainsMap, networkDomainEntity);
                }
            }
        }

        sendNetworkDomainsToSmps(redundantUnitToNetworkDomainsMap, action);
    }

    /**
     * Get-or-create of the set for a unit; the same domain object is listed once per unit however
     * many of its maps use that unit, and a null unit id becomes a null key.
     */
    private void setNetworkDomainToRedundantUnitInMap(Integer unitId, Map<Integer, Set<NetworkDomainEntity>> redundantUnitToNetworkDomainsMap, NetworkDomainEntity networkDomainEntity) {
        Set<NetworkDomainEntity> set = redundantUnitToNetworkDomainsMap.get(unitId);
        if (set == null) {
            set = new HashSet<NetworkDomainEntity>();
            redundantUnitToNetworkDomainsMap.put(unitId, set);
        }
        set.add(networkDomainEntity);
    }

    /**
     * Queues delivery per unit on the shared pool and returns without waiting. A unit that no
     * longer exists is skipped. Only the first device of a unit is checked for the domain SOAP
     * interface, and that answer decides the path for the whole unit. Failures inside tasks and
     * when queuing are only logged, so callers never see them.
     */
    private void sendNetworkDomainsToSmps(Map<Integer, Set<NetworkDomainEntity>> redundantUnitToNetworkDomainsMap, Actions action) {
        final DeviceHelper deviceHelper = new DeviceHelper();
        final RedundantHelper redundantHelper = new RedundantHelper();
        final ThreadPool pool = ThreadPoolFactory.getInstance().getPool("collectors");
        for (final Map.Entry<Integer, Set<NetworkDomainEntity>> entry : redundantUnitToNetworkDomainsMap.entrySet()) {
            final RedundantUnitDTO redundantUnitDTO = redundantHelper.getRedundantUnitByPrimaryKey(entry.getKey());
            if (Objects.isNull(redundantUnitDTO)) continue;
            RedundantToDeviceDTO firstSMP = redundantUnitDTO.getUnitToDevices().iterator().next();
            // SOAP path: one task per SMP device, each sending the unit's whole domain set; ADD
            // and UPDATE both use putNetworkDomains.
            if (isSMPSupportDomainSOAPInterface(firstSMP.getDeviceId())) {
                for (final RedundantToDeviceDTO collectorRtd : redundantUnitDTO.getUnitToDevices()) {
                    final String ipAddress = deviceHelper.getDeviceNetAddrById(collectorRtd.getDeviceId());
                    Runnable task = new Runnable() {
                        public void run() {
                            // The handler is built inside the task, so the SSL setting is looked
                            // up on the pool thread when the task runs.
                            SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ipAddress, deviceHelper.isEnforceSSLConnectionToDevice(collectorRtd.getDeviceId()));
                            try {
                                if (action == Actions.ADD || action == Actions.UPDATE) {
                                    smpConfigHandler.putNetworkDomains(entry.getValue());
                                } else if (action == Actions.DELETE) {
                                    smpConfigHandler.deleteNetworkDomains(entry.getValue());
                                }
                            } catch (Exception e) {
                                LogUtils.error(getClass(), "method:sendToSmp failed to send network domains, Error connecting SMP with url:" + ipAddress + " , message:" + e.getMessage(), e);
                            }
                        }
                    };
                    // A rejected task is logged and the loop continues with the next device.
                    try {
                        pool.execute(task);
                    } catch (Exception e) {
                        LogUtils.error(this.getClass(), "problem in method of send Network Domains could not distribute data to SMP=" + ipAddress + ", message: " + e.getMessage(), e);
                    }
                }
            } else {
                // Non-SOAP path: validation allows only the Default domain on such units, so the
                // first domain of the set is the one written. This first task clears and rewrites
                // the unit's own SMPs; the second refreshes father routers whose collectors are
                // outside the unit.
                Runnable task = new Runnable() {
                    public void run() {
                        try {
                            NetworkDomainEntity unitDomain = entry.getValue().iterator().next();
                            // Both tasks of this unit lock the same entity object, so their
                            // clear-and-rewrite steps, which assign SMP ids onto its routing maps
                            // and ranges, do not interleave.
                            synchronized (unitDomain) {
                                sendNonSoapNetworkDomainsToSmps(redundantUnitDTO, unitDomain, action);
                            }
                        } catch (Exception e) {
                            LogUtils.error(getClass(), e.getMessage(), e);
                        }
                    }
                };
                try {
                    pool.execute(task);
                } catch (Exception e) {
                    LogUtils.error(this.getClass(), e.getMessage(), e);
                }

                task = new Runnable() {
                    public void run() {
                        try {
                            CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
                            Set<Integer> redundantUnitCollectorIdSet = new HashSet<>();
                            for (RedundantToDeviceDTO collectorRtd : redundantUnitDTO.getUnitToDevices()) {
                                redundantUnitCollectorIdSet.add(collectorManagerHelper.findCollectorIdByDeviceId(collectorRtd.getDeviceId()));
                            }
                            // Routers whose collector is one of the unit's own SMP collectors are
                            // skipped, because the first task already rewrote those.
                            Collection<RedundantUnitToRouterDTO> fatherRouterList = redundantHelper.getRedundantUnitToRouterDTOsBySmpUnitId(redundantUnitDTO.getId());
                            for (RedundantUnitToRouterDTO fatherRouterDTO : fatherRouterList) {
                                if (!redundantUnitCollectorIdSet.contains(fatherRouterDTO.getRouterCollectorId())) {
                                    NetworkDomainEntity unitDomain = entry.getValue().iterator().next();
                                    synchronized (unitDomain) {
                                        clearAndPutNonSoapRouterDataToCollector(fatherRouterDTO.getRouterCollectorId(), unitDomain, redundantUnitDTO);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.error(getClass(), e.getMessage(), e);
                        }
                    }
                };
                try {
                    pool.execute(task);
                } catch (Exception e) {
                    LogUtils.error(this.getClass(), e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Works serially per SMP device of the unit. It clears all non-SOAP domain data, then rewrites
     * DOMAIN and SMP-to-domain rows through clearAndPutNonSoapRouterDataToCollector, which also
     * stores the new SMP ids on the domain's ranges and default maps. It then builds FUP rows that
     * point to those ids. That order is required, because getFupTableProcesses reads the ids
     * assigned in the previous step. For DELETE the clear and the rewrite still run; only the FUP
     * rows are skipped.
     */
    private void sendNonSoapNetworkDomainsToSmps(RedundantUnitDTO redundantUnitDTO, NetworkDomainEntity defaultNetworkDomain, Actions action) {
        final CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
        final DeviceHelper deviceHelper = new DeviceHelper();
        for (final RedundantToDeviceDTO collectorRtd : redundantUnitDTO.getUnitToDevices()) {
            String ipAddress = deviceHelper.getDeviceNetAddrById(collectorRtd.getDeviceId());
            clearNonSoapNetworkDomainsToSMP(ipAddress, collectorRtd.getDeviceId(), true);
            Integer collectorId = collectorManagerHelper.findCollectorIdByDeviceId(collectorRtd.getDeviceId());
            clearAndPutNonSoapRouterDataToCollector(collectorId, defaultNetworkDomain, redundantUnitDTO);
            if (action != Actions.DELETE) {
                LogUtils.debug(this.getClass(), "Set non-soap network domain '" + defaultNetworkDomain.getName() + "' to SMP: " + ipAddress);
                final Collection<SmfTableProcess> fupTableProcesses = getFupTableProcesses(ipAddress, SmfProcess.Process.CREATE,
                        defaultNetworkDomain, collectorRtd.getDeviceId(), redundantUnitDTO);
                if (fupTableProcesses != null && fupTableProcesses.size() > 0) {
                    List<SmfProcess> smfCreateProcesses = new ArrayList<>();
                    smfCreateProcesses.addAll(fupTableProcesses);
                    SmfProcessHandler smfCreateProcessHandler = new SmfProcessHandler(ipAddress, smfCreateProcesses);
                    DistributerManager distributerManager = new DistributerManager(smfCreateProcessHandler);
                    distributerManager.distribute(true);
                }
            }
        }
    }

    /**
     * Marks every DOMAIN row whose ADMIN is not 3 with ADMIN 3 and a fresh timestamp instead of
     * deleting it, then removes all SMP-to-domain rows and resets the Default_Domain parameter to
     * a null string. With isSerial the UPDATE runs on the calling thread, otherwise on the pool,
     * and the same flag is passed to distribute.
     */
    private void clearNonSoapSMPDomains(String ipAddress, Integer smpDeviceId, boolean isSerial) {
        LogUtils.debug(this.getClass(), "Clear all non-soap SMP domains from SMP: " + ipAddress);
        SmfDistributer distributer = new SmfDistributer("UPDATE DOMAIN SET ADMIN = 3, LAST_CHANGE = CURRENT UTC TIMESTAMP WHERE ADMIN <> 3", smpDeviceId);
        if (isSerial) {
            distributer.run();
        } else {
            ThreadPool pool = ThreadPoolFactory.getInstance().getPool("collectors");
            try {
                pool.execute(distributer);
            } catch (Exception e) {
                LogUtils.error(this.getClass(), e.getMessage(), e);
            }
        }

        List<SmfProcess> smfRemoveProcesses = new ArrayList<>();
        SMPToDomain smpToDomain = new SMPToDomain();
        smfRemoveProcesses.add(new SmfTableProcess(SmfProcess.Process.REMOVE_ALL, smpToDomain));

        // reset default domain on SMP
        SmfParameter defaultDomainParam = new SmfParameter();
        defaultDomainParam.setName("Domain");
        defaultDomainParam.setSubName(MobileTopicConstants.DOMAIN_SUBNAMES_ENUM.Default_Domain.name());
        defaultDomainParam.setDateVal(null);
        defaultDomainParam.setStrVal(null);

        smfRemoveProcesses.add(new SmfTableProcess(SmfProcess.Process.MODIFY, defaultDomainParam));

        SmfProcessHandler smfRemoveProcessHandler = new SmfProcessHandler(ipAddress, smfRemoveProcesses);
        DistributerManager distributerManager = new DistributerManager(smfRemoveProcessHandler);
        distributerManager.distribute(isSerial);
    }

    /**
     * Runs the domain clear and then removes all FUP rows, leaving no SMP-to-domain or FUP rows
     * and every DOMAIN row marked 3.
     */
    private void clearNonSoapNetworkDomainsToSMP(String ipAddress, Integer smpDeviceId, boolean isSerial) {
        LogUtils.debug(this.getClass(), "Start clear all non-soap network domains from SMP: " + ipAddress);

        clearNonSoapSMPDomains(ipAddress, smpDeviceId, isSerial);

        List<SmfProcess> smfRemoveProcesses = new ArrayList<>();
        Fup fup = new Fup();
        smfRemoveProcesses.add(new SmfTableProcess(SmfProcess.Process.REMOVE_ALL, fup));

        SmfProcessHandler smfRemoveProcessHandler = new SmfProcessHandler(ipAddress, smfRemoveProcesses);
        DistributerManager distributerManager = new DistributerManager(smfRemoveProcessHandler);
        distributerManager.distribute(isSerial);
        LogUtils.debug(this.getClass(), "End clear all non-soap network domains from SMP: " + ipAddress);
    }

    /**
     * Pairs one generated INSERT with its address family so buildSQLQuery can leave out IPv6 rows
     * for SMPs without IPv6 support.
     */
    private class IpRangeStatement {
        public static final int TYPE_OTHER = 0;
        public static final int TYPE_IPV4 = 1;
        public static final int TYPE_IPV6 = 2;

        private int type;
        private String sqlSt;

        public IpRangeStatement(int type, String sqlSt) {
            this.type = type;
            this.sqlSt = sqlSt;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSqlSt() {
            return sqlSt;
        }

        public void setSqlSt(String sqlSt) {
            this.sqlSt = sqlSt;
        }
    }

    /**
     * Rebuilds the non-SOAP domain data on the SMP behind one collector. The collector's first
     * device gives the address; its domains are cleared serially, then new DOMAIN ids are counted
     * up from MAX(ID). Routing maps count when their unit is the given unit or one this router
     * collector manages. For managed units an SMP-to-domain row is added per collector on the
     * unit's devices and per range. The assigned ids are stored on the domain's maps and ranges,
     * which is why callers hold the domain's lock.
     */
    private void clearAndPutNonSoapRouterDataToCollector(Integer collectorId, NetworkDomainEntity defaultNetworkDomain, RedundantUnitDTO redundantUnitDTO) {
        CollectorManagerHelper collectorHelper = new CollectorManagerHelper();
        Set<Integer> set = new HashSet<>();
        set.add(collectorId);
        // Maps the collector to its device ids and uses the first one returned.
        Integer deviceId = collectorHelper.findDeviceIdsByCollectorIds(set).iterator().next();
        DeviceHelper deviceHelper = new DeviceHelper();
        String ipAddress = deviceHelper.getDeviceNetAddrById(deviceId);
        LogUtils.debug(this.getClass(), "Clear and put non-soap routing data to SMP: " + ipAddress);
        clearNonSoapSMPDomains(ipAddress, deviceId, true);

        RedundantHelper redundantHelper = new RedundantHelper();
        // Units in which this collector acts as router; routing maps of these units also get
        // SMP-to-domain rows.
        Collection<RedundantUnitToRouterDTO> unitToRouterList = redundantHelper.getRedundantUnitToRouterDTOsByRouterCollectorId(collectorId);
        Set<Integer> managedRedundantUnitIDsSet = new HashSet<>();
        if (unitToRouterList != null && unitToRouterList.size() > 0) {
            for (RedundantUnitToRouterDTO redundantUnitToRouterDTO : unitToRouterList) {
                managedRedundantUnitIDsSet.add(redundantUnitToRouterDTO.getUnitId());
            }
        }

        List<IpRangeStatement> ipRangeStatements = new ArrayList<>();
        Collection<SMPToDomain> smp2DomainList = new ArrayList<>();
        // With no unit given, as in the public overload, the device's own SMP unit is looked up
        // when the device belongs to one.
        if (redundantUnitDTO == null && redundantHelper.isInUnit(deviceId)) {
            redundantUnitDTO = redundantHelper.getRedundantUnitByDeviceAndUnitType(deviceId, RedundantUnitType.SMP.getId());
        }
        DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
        // The clear only marks DOMAIN rows, so MAX(ID) still counts them and new ids go above
        // every existing row; a missing result or failed query starts from 0. Example: with
        // MAX(ID) 10, a default map and then a map with two ranges get ids 11, 12 and 13.
        Integer lastSMPRangeId = getMaxIDFromSMFDB(ipAddress, "DOMAIN");
        lastSMPRangeId = lastSMPRangeId == null ? 0 : lastSMPRangeId;
        String defaultRoutingMapName = null;
        for (RoutingMapEntity routingMapEntity : defaultNetworkDomain.getRoutingMaps()) {
            // Skips maps of units this SMP neither belongs to nor manages.
            if ((redundantUnitDTO != null && routingMapEntity.getUnitId().equals(redundantUnitDTO.getId())) || managedRedundantUnitIDsSet.contains(routingMapEntity.getUnitId())) {
                Collection<CollectorDTO> managedSMPCollectorList = new ArrayList<>();
                RedundantUnitDTO managedRedundantUnitDTO = null;
                // Collectors are gathered only for managed units, reusing the given unit object
                // when its id matches; a map of the own unit alone produces DOMAIN rows but no
                // SMP-to-domain rows.
                if (managedRedundantUnitIDsSet.contains(routingMapEntity.getUnitId())) {
                    if (redundantUnitDTO != null && routingMapEntity.getUnitId().equals(redundantUnitDTO.getId())) {
                        managedRedundantUnitDTO = redundantUnitDTO;
                    } else {
                        managedRedundantUnitDTO = redundantHelper.getRedundantUnitByPrimaryKey(routingMapEntity.getUnitId());
                    }
                    for (RedundantToDeviceDTO managedRedundantToDeviceDTO : managedRedundantUnitDTO.getUnitToDevices()) {
                        managedSMPCollectorList.addAll(collectorHelper.getCollectorsByDeviceId(managedRedundantToDeviceDTO.getDeviceId(), false));
                    }
                }
                // A default map produces one DOMAIN row without addresses, records its id on the
                // map for FUP links, and its name becomes the SMP's Default_Domain parameter; if
                // several match, the last one iterated wins.
                if (routingMapEntity.getIsDefault()) {
                    routingMapEntity.setOldSMPDefaultRangeId(++lastSMPRangeId);
                    defaultRoutingMapName = routingMapEntity.getName();

                    IpRangeStatement st = new IpRangeStatement(IpRangeStatement.TYPE_IPV4, createAddDefaultRangeSql(routingMapEntity.getName(), lastSMPRangeId));
                    ipRangeStatements.add(st);
                    if (managedRedundantUnitDTO != null) {
                        for (CollectorDTO managedCollectorDTO : managedSMPCollectorList) {
                            SMPToDomain smpToDomain = new SMPToDomain();
                            smpToDomain.setSmpId(managedCollectorDTO.getId());
                            smpToDomain.setDomainId(lastSMPRangeId);
                            smpToDomain.setAdministrator(TopologyUtil.toSMPAdministrator(managedRedundantUnitDTO.getAdministrator()));
                            smp2DomainList.add(smpToDomain);
                        }
                    }
                } else {
                    // Each range of a non-default map consumes one id, even an IPv6 range that
                    // buildSQLQuery later drops for an SMP without IPv6 support, so the written
                    // ids can skip numbers.
                    for (IpRangeEntity ipRangeEntity : routingMapEntity.getIpRanges()) {
                        int type;
                        if (ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE)) {
                            type = IpRangeStatement.TYPE_IPV6;
                        } else {
                            type = IpRangeStatement.TYPE_IPV4;
                        }
                        ipRangeEntity.setOldSMPId(++lastSMPRangeId);
                        IpRangeStatement st = new IpRangeStatement(type, createAddRangeSql(routingMapEntity.getName(), ipRangeEntity, lastSMPRangeId));
                        ipRangeStatements.add(st);
                        if (managedRedundantUnitDTO != null) {
                            for (CollectorDTO managedCollectorDTO : managedSMPCollectorList) {
                                // SMP-to-domain rows for IPv6 ranges are only added when this
                                // device has the IPv6 capability; all other range types are always
                                // linked.
                                boolean isSmpIPv6Support = devicePropertyHelper.isSupported(deviceId, Property.smpIPv6Support);
                                if ((ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE) && isSmpIPv6Support) || !ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE)) {
                                    SMPToDomain smpToDomain = new SMPToDomain();
                                    smpToDomain.setSmpId(managedCollectorDTO.getId());
                                    smpToDomain.setDomainId(lastSMPRangeId);
                                    smpToDomain.setAdministrator(TopologyUtil.toSMPAdministrator(managedRedundantUnitDTO.getAdministrator()));
                                    smp2DomainList.add(smpToDomain);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Nothing is written when no map matched. Otherwise the INSERTs run on this thread, the
        // Default_Domain parameter is set to the default map name, or null if none matched, and
        // the SMP-to-domain rows are created, all distributed with the serial flag before this
        // method returns.
        if (ipRangeStatements.size() > 0) {
            List<SmfProcess> smfCreateProcesses = new ArrayList<>();
            String ipRangeSQL = buildSQLQuery(deviceId, ipRangeStatements);
            SmfDistributer distributer = new SmfDistributer(ipRangeSQL, deviceId);
            distributer.run();

            // add new default domain to SMP
            SmfParameter defaultDomainParam = new SmfParameter();
            defaultDomainParam.setName("Domain");
            defaultDomainParam.setSubName(MobileTopicConstants.DOMAIN_SUBNAMES_ENUM.Default_Domain.name());
            defaultDomainParam.setDateVal(null);
            defaultDomainParam.setStrVal(defaultRoutingMapName);

            smfCreateProcesses.add(new SmfTableProcess(SmfProcess.Process.MODIFY, defaultDomainParam));
            if (smp2DomainList != null && smp2DomainList.size() > 0) {
                SmfTableProcess smpToDomainTableProcess = new SmfTableProcess(SmfProcess.Process.CREATE, smp2DomainList);
                smfCreateProcesses.add(smpToDomainTableProcess);
            }

            SmfProcessHandler smfCreateProcessHandler = new SmfProcessHandler(ipAddress, smfCreateProcesses);
            DistributerManager distributerManager = new DistributerManager(smfCreateProcessHandler);
            distributerManager.distribute(true);
        }
    }

    /**
     * Entry point that uses the stored Default domain: refresh reloads its state from the database
     * before use, and passing a null unit lets the device's own SMP unit be found.
     */
    public void clearAndPutNonSoapRouterDataToCollector(Integer collectorId) {
        NetworkDomainEntity defaultNetworkDomain = getNetworkDomainByName("Default");
        manager.refresh(defaultNetworkDomain);
        clearAndPutNonSoapRouterDataToCollector(collectorId, defaultNetworkDomain, null);
    }

    /**
     * Clears all domains from one SMP. A SOAP SMP gets deleteNetworkDomains without arguments, on
     * the calling thread when isSerial is true and on the pool otherwise, with any Throwable
     * logged. A non-SOAP SMP has its DOMAIN rows marked, its SMP-to-domain and FUP rows removed
     * and its default-domain parameter reset.
     */
    public void clearNetworkDomainsToSMP(final Integer smpDeviceId, final boolean isSerial) throws DomainException {
        final DeviceHelper deviceHelper = new DeviceHelper();
        final String ipAddress = deviceHelper.getDeviceNetAddrById(smpDeviceId);
        if (isSMPSupportDomainSOAPInterface(smpDeviceId)) {
            Runnable task = new Runnable() {
                public void run() {
                    try {
                        SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ipAddress, deviceHelper.isEnforceSSLConnectionToDevice(smpDeviceId));
                        smpConfigHandler.deleteNetworkDomains();
                    } catch (Throwable e) {
                        LogUtils.error(getClass(), "deleteNetworkDomains, deleteSMPs: Error connecting SMP with url:" + ipAddress + " , message:" + e.getMessage(), e);
                    }
                }
            };
            if (isSerial) {
                task.run();
            } else {
                ThreadPool pool = ThreadPoolFactory.getInstance().getPool("collectors");
                try {
                    pool.execute(task);
                } catch (Exception e) {
                    LogUtils.error(this.getClass(), e.getMessage(), e);
                }
            }
        } else {
            clearNonSoapNetworkDomainsToSMP(ipAddress, smpDeviceId, isSerial);
        }
    }

    /**
     * Clears every SMP of the unit in turn, each one handled by its own SOAP capability.
     */
    public void clearNetworkDomainsToSMP(RedundantUnitDTO redundantUnitDTO, boolean isSerial) throws DomainException {
        for (final RedundantToDeviceDTO collectorRtd : redundantUnitDTO.getUnitToDevices()) {
            clearNetworkDomainsToSMP(collectorRtd.getDeviceId(), isSerial);
        }
    }

    /**
     * Resends everything a redundant unit should hold, one pool task per device. SOAP SMPs get the
     * whole domain list, or a full delete when the unit has no domains. Non-SOAP SMPs are cleared,
     * then refilled from the first domain, which validation only allows to be Default. If the
     * given device is in the unit and supports SOAP, its router data is also refreshed
     * synchronously once all tasks are queued.
     */
    public void clearAndPutNetworkDomainsAndRoutingDataToSMP(Integer deviceId, Integer collectorId, RedundantUnitDTO redundantUnitDTO) throws DomainException {
        Collection<NetworkDomainEntity> networkDomainList = getNetworkDomainEntitiesByRedundantUnitId(redundantUnitDTO.getId());

        final ThreadPool pool = ThreadPoolFactory.getInstance().getPool("collectors");
        final DeviceHelper deviceHelper = new DeviceHelper();
        final CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();
        boolean collectorSupportDomainSOAPInterface = false;
        for (final RedundantToDeviceDTO collectorRtd : redundantUnitDTO.getUnitToDevices()) {
            final String ipAddress = deviceHelper.getDeviceNetAddrById(collectorRtd.getDeviceId());
            if (isSMPSupportDomainSOAPInterface(collectorRtd.getDeviceId())) {
                if (deviceId.equals(collectorRtd.getDeviceId())) {
                    collectorSupportDomainSOAPInterface = true;
                }
                Runnable task = new Runnable() {
                    public void run() {
                        try {
                            SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ipAddress, deviceHelper.isEnforceSSLConnectionToDevice(collectorRtd.getDeviceId()));
                            if (networkDomainList == null || networkDomainList.size() == 0) {
                                smpConfigHandler.deleteNetworkDomains();
                            } else {
                                smpConfigHandler.clearAndPutNetworkDomains(networkDomainList);
                            }
                        } catch (Throwable e) {
                            LogUtils.error(getClass(), "refreshNetworkDomainsBySOAP: Error connecting SMP with url:" + ipAddress + " , message:" + e.getMessage(), e);
                        }
                    }
                };
                try {
                    pool.execute(task);
                } catch (Exception e) {
                    LogUtils.error(this.getClass(), "problem in method of send Network Domains could not distribute data to SMP=" + ipAddress + ", message: " + e.getMessage(), e);
                }
            } else {
                Runnable task = new Runnable() {
                    public void run() {
                        try {
                            clearNonSoapNetworkDomainsToSMP(ipAddress, collectorRtd.getDeviceId(), true);
                            if (networkDomainList != null && networkDomainList.size() > 0) {
                                // Shadows the method's collectorId with the collector of this SMP
                                // device; the else branch still uses the method argument.
                                final Integer collectorId = collectorManagerHelper.findCollectorIdByDeviceId(collectorRtd.getDeviceId());
                                NetworkDomainEntity defaultNetworkDomain = networkDomainList.iterator().next();
                                final Collection<SmfTableProcess> fupTableProcesses;
                                // The lock covers the id assignment and the FUP build that reads
                                // those ids, so tasks on the same entity cannot renumber ranges in
                                // between; distribution of the FUP rows happens outside it.
                                synchronized (defaultNetworkDomain) {
                                    clearAndPutNonSoapRouterDataToCollector(collectorId, defaultNetworkDomain, redundantUnitDTO);
                                    LogUtils.debug(getClass(), "Set non-soap network domain '" + defaultNetworkDomain.getName() + "' to SMP: " + ipAddress);

                                    fupTableProcesses = getFupTableProcesses(ipAddress, SmfProcess.Process.CREATE,
                                            defaultNetworkDomain, collectorRtd.getDeviceId(), redundantUnitDTO);
                                }
                                if (fupTableProcesses != null && fupTableProcesses.size() > 0) {
                                    List<SmfProcess> smfCreateProcesses = new ArrayList<>();
                                    smfCreateProcesses.addAll(fupTableProcesses);
                                    SmfProcessHandler smfCreateProcessHandler = new SmfProcessHandler(ipAddress, smfCreateProcesses);
                                    DistributerManager distributerManager = new DistributerManager(smfCreateProcessHandler);
                                    distributerManager.distribute(true);
                                }
                            } else {
                                // With no domains, the router data is rebuilt through
                                // NetworkDomainHelper for the collector passed to this method.
                                NetworkDomainHelper networkDomainHelper = new NetworkDomainHelper();
                                networkDomainHelper.clearAndPutNonSoapRouterDataToCollector(collectorId);
                            }
                        } catch (Exception e) {
                            LogUtils.error(getClass(), e.getMessage(), e);
                        }
                    }
                };
                try {
                    pool.execute(task);
                } catch (Exception e) {
                    LogUtils.error(this.getClass(), e.getMessage(), e);
                }
            }
        }
        // Set only when the given deviceId is one of the unit's devices and supports SOAP.
        if (collectorSupportDomainSOAPInterface) {
            TopologyCollectorDTOManager.clearAndPutSoapRouterDataToCollector(Arrays.asList(deviceId));
        }
    }

    /**
     * Concatenates the INSERTs in their given order, keeping IPv6 ones only when the device has an
     * smpIPv6Support property entry at all; the property's value is not read.
     */
    private String buildSQLQuery(Integer deviceId, List<IpRangeStatement> ipRangeStatements) {
        boolean isSmpIPv6Support = false;
        DevicePropertyHelper dph = new DevicePropertyHelper();
        ProductCapabilityDTO pcDto = dph.getProperty(deviceId, Property.smpIPv6Support);
        if (pcDto != null) {
            isSmpIPv6Support = true;
        }

        StringBuilder sqlStr = new StringBuilder();
        for (IpRangeStatement stat : ipRangeStatements) {
            if (stat.getType() == IpRangeStatement.TYPE_IPV6) {
                if (isSmpIPv6Support) {
                    sqlStr.append(stat.getSqlSt());
                }
            } else {
                sqlStr.append(stat.getSqlSt());
            }
        }
        return sqlStr.toString();
    }

    /**
     * Builds one FUP row per service gateway of each routing map of the given unit, with ids
     * counted up from MAX(ID) of the FUP table. Each row links to DOMAIN ids read from the map:
     * one link per range, IPv6 ranges only when the SMP supports IPv6, or the default-range id
     * when the map has no ranges. Those ids must already be set by
     * clearAndPutNonSoapRouterDataToCollector on the same objects. Example: FUP MAX(ID) 4 and
     * gateways g1, g2 on a map with range ids 12 and 13 give FUPs 5 and 6 with four links.
     */
    private Collection<SmfTableProcess> getFupTableProcesses(String ipAddress, SmfProcess.Process process, NetworkDomainEntity defaultNetworkDomain, Integer smpDeviceId, RedundantUnitDTO redundantUnitDTO) {
        Collection<SmfTableProcess> result = new ArrayList<>();
        DeviceHelper deviceHelper = new DeviceHelper();
        DevicePropertyHelper dph = new DevicePropertyHelper();
        ProductCapabilityDTO pcDto = dph.getProperty(smpDeviceId, Property.smpIPv6Support);
        boolean isSmpIPv6Support = pcDto != null;
        Integer lastFupDBId = getMaxIDFromSMFDB(ipAddress, "FUP");
        lastFupDBId = lastFupDBId == null ? 0 : lastFupDBId;
        for (RoutingMapEntity routingMapEntity : defaultNetworkDomain.getRoutingMaps()) {
            if (routingMapEntity.getUnitId().equals(redundantUnitDTO.getId()) && routingMapEntity.getDeviceList() != null) {
                for (RoutingMapToDeviceEntity routingMapToDeviceEntity : routingMapEntity.getDeviceList()) {
                    Fup fup = new Fup();
                    fup.setId(++lastFupDBId);
                    fup.setPrimaryNeId(routingMapToDeviceEntity.getDeviceId());
                    String netAddress = deviceHelper.getDeviceNetAddrById(routingMapToDeviceEntity.getDeviceId());
                    // The gateway address is stored as an IPv4 integer; validateRoutingMapToDevice
                    // accepts only IPv4 gateways on units without the SOAP interface.
                    fup.setPrimaryNeIP(NetAddr.toIntIpv4(netAddress));
                    fup.setPrimaryNeName(deviceHelper.getUINameById(routingMapToDeviceEntity.getDeviceId()));
                    boolean isMobReports = false, isStatExport = false;
                    // The gateway's license state sets the mobile-reports and statistics-export
                    // flags to 1 or 0.
                    NetEnforcerLicenseAssist assist = new NetEnforcerLicenseAssist(routingMapToDeviceEntity.getDeviceId());
                    isMobReports = assist.isActiveFeature(LicenseFeatureTypes.MobileReportsFeature);
                    isStatExport = assist.isActiveFeature(LicenseFeatureTypes.StatisticsExportFeature);
                    fup.setMobileReports(isMobReports ? 1 : 0);
                    fup.setStatisticsExport(isStatExport ? 1 : 0);

                    // The data source version written is the one NxToSmfConverter prefers for this
                    // SMP given the gateway's own version.
                    Integer primaryDsVersion = NxToSmfConverter.getDataSourceVersion(routingMapToDeviceEntity.getDeviceId());
                    fup.setDsVersion(NxToSmfConverter.getPreferredDataSourceVersion(smpDeviceId, primaryDsVersion));
                    fup.setAdministrator(TopologyUtil.toFupAdministrator(redundantUnitDTO.getAdministrator()));
                    Collection<FupToDomain> fupToDomains = new ArrayList<>();
                    fup.setFupToDomains(fupToDomains);
                    if (routingMapEntity.getIpRanges() != null && routingMapEntity.getIpRanges().size() > 0) {
                        for (IpRangeEntity ipRangeEntity : routingMapEntity.getIpRanges()) {
                            if (isSmpIPv6Support || !ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE)) {
                                FupToDomain fupToDomain = new FupToDomain();
                                fupToDomain.setFupId(fup.getId());
                                fupToDomain.setDomainId(ipRangeEntity.getOldSMPId());
                                fupToDomain.setAdministrator(TopologyUtil.toFupAdministrator(redundantUnitDTO.getAdministrator()));
                                fupToDomains.add(fupToDomain);
                            }
                        }
                    } else {
                        FupToDomain fupToDomain = new FupToDomain();
                        fupToDomain.setFupId(fup.getId());
                        fupToDomain.setDomainId(routingMapEntity.getOldSMPDefaultRangeId());
                        fupToDomain.setAdministrator(TopologyUtil.toFupAdministrator(redundantUnitDTO.getAdministrator()));
                        fupToDomains.add(fupToDomain);
                    }
                    result.add(new SmfTableProcess(process, fup));
                }
            }
        }
        return result;
    }

    /* Common Manager stuff ==================================== */

    protected Collection<NetworkDomainEntity> findAll() {
        if (manager != null) {
            return getAllNetworkDomainEntities();
        } else {
            NetworkDomainHelper helper = new NetworkDomainHelper();
            return helper.findAll();
        }
    }

    /**
     * Builds the view that updates are validated against: stored domains keyed by id, with each
     * UPDATED DTO replacing the stored one of the same id. Example: stored {1: "A", 2: "B"} and an
     * update renaming 2 to "A" give two domains named "A" with different ids, which
     * validateNetworkDomain refuses. The result is the values view of a HashMap, in no set order.
     */
    private Collection<NetworkDomainEntity> mergeNetworkDomains(Collection<NetworkDomainEntity> dbNetworkDomains, Collection<NetworkDomainEntity> updateNetworkDomains) {
        Map<Integer, NetworkDomainEntity> map = new HashMap<>(dbNetworkDomains.size());
        for (NetworkDomainEntity networkDomainEntity : dbNetworkDomains) {
            map.put(networkDomainEntity.getId(), networkDomainEntity);
        }
        for (NetworkDomainEntity networkDomainEntity : updateNetworkDomains) {
            if (DTOConstants.CHANGE_STATUS_UPDATED.equals(networkDomainEntity.getChangeStatus())) {
                map.put(networkDomainEntity.getId(), networkDomainEntity);
            }
        }
        return map.values();
    }

    @Override
    protected CommonDTO addCatalog(CommonDTO dto) {
        List list = new ArrayList<CommonDTO>();
        list.add(dto);
        Collection<NetworkDomainEntity> result = null;
        if (manager != null) {
            result = addNetworkDomainEntities(list, false);
        } else {
            NetworkDomainHelper networkDomainHelper = new NetworkDomainHelper();
            result = networkDomainHelper.addNetworkDomainEntities(list, false);
        }
        return result.iterator().next();
    }

    @Override
    public Integer getIDByName(String name) {
        if (manager != null) {
            return getNetworkDomainIdByName(name);
        } else {
            NetworkDomainHelper networkDomainHelper = new NetworkDomainHelper();
            return networkDomainHelper.getNetworkDomainIdByName(name);
        }
    }

    public Integer getNetworkDomainIdByName(String name) {
        // First id the query returns, or null.
        List<Integer> list = manager.createNamedQuery("NetworkDomainEntity.getIdByName").setParameter(1, name).getResultList();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public Collection<NetworkDomainEntity> getNetworkDomainEntitiesByIds(Collection<Integer> ids) throws DomainException {
        List<NetworkDomainEntity> list = manager.createNamedQuery("NetworkDomainEntity.findByIds").setParameter("idList", ids).getResultList();
        return list;
    }

    @Override
    public Collection<NetworkDomainEntity> getNetworkDomainEntitiesByRedundantUnitId(Integer redundantUnitId) throws DomainException {
        // Also feeds stampUpdateByRedundantUnitId and
        // clearAndPutNetworkDomainsAndRoutingDataToSMP, which writes the first returned domain to
        // non-SOAP SMPs.
        List<NetworkDomainEntity> list = manager.createNamedQuery("NetworkDomainEntity.findByRedundantUnitId").setParameter(1, redundantUnitId).getResultList();
        return list;
    }

    @Override
    public Collection<Integer> getRoutingMapIdsByRedundantUnitId(Integer redundantUnitId) throws DomainException {
        List<Integer> list = manager.createNamedQuery("RoutingMapEntity.getIdsByUnitId").setParameter(1, redundantUnitId).getResultList();
        return list;
    }

    @Override
    public Collection<Integer> getRedundantUnitIdsByDeviceId(Integer deviceId) throws DomainException {
        List<Integer> list = manager.createNamedQuery("RoutingMapEntity.getUnitIdsByDeviceId").setParameter(1, deviceId).getResultList();
        return list;
    }

    @Override
    public Collection<Integer> getAllRedundantUnitIdsFromNetworkDomains() throws DomainException {
        List<Integer> list = manager.createNamedQuery("RoutingMapEntity.getAllUnitIds").getResultList();
        return list;
    }

    @Override
    public Collection<RoutingMapEntity> getRoutingMapsByRedundantUnitId(Integer redundantUnitId) throws DomainException {
        List<RoutingMapEntity> list = manager.createNamedQuery("RoutingMapEntity.getRoutingMapsByUnitId").setParameter(1, redundantUnitId).getResultList();
        return list;
    }

    /**
     * Reads the smpDomainSOAPInterface capability of one device. Several callers pass the first
     * device of a unit, and the answer chooses between SMPConfigHandler and the SQL and
     * table-process path.
     */
    public static boolean isSMPSupportDomainSOAPInterface(Integer deviceId) {
        boolean isSupported = false;
        DevicePropertyHelper helper = new DevicePropertyHelper();
        isSupported = helper.isSupported(deviceId, Property.smpDomainSOAPInterface);
        return isSupported;
    }

    @Override
    public Integer getDeviceIdByRoutingMapToDeviceId(Integer routingMapToDeviceId) throws DomainException {

        List<Integer> list = manager.createNamedQuery("RoutingMapToDeviceEntity.getDeviceIdById").setParameter(1, routingMapToDeviceId).getResultList();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public Integer getRoutingMapIdByRangeId(Integer ipRangeId) throws DomainException {

        List<Integer> list = manager.createNamedQuery("RoutingMapEntity.getIdByRangeId").setParameter(1, ipRangeId).getResultList();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public Integer getRoutingMapIdByName(String routingMapName) throws DomainException {

        List<Integer> list = manager.createNamedQuery("RoutingMapEntity.getIdByName").setParameter(1, routingMapName).getResultList();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public String getRoutingMapNameById(Integer routingMapId) throws DomainException {

        List<String> list = manager.createNamedQuery("RoutingMapEntity.getNameById").setParameter(1, routingMapId).getResultList();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * The container runs this lookup in a new transaction, suspending any caller transaction, when
     * it is invoked through the bean's business interface.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @Override
    public RoutingMapEntity getRoutingMapById(Integer routingMapId) throws DomainException {
        return manager.find(RoutingMapEntity.class, routingMapId);
    }

    @Override
    public RoutingMapEntity getRoutingMapByName(String routingMapName) throws DomainException {

        List<RoutingMapEntity> list = manager.createNamedQuery("RoutingMapEntity.findByName").setParameter(1, routingMapName).getResultList();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public Collection<RoutingMapEntity> getAllRoutingMaps() throws DomainException {

        List<RoutingMapEntity> list = manager.createNamedQuery("RoutingMapEntity.findAll").getResultList();
        return list;
    }

    @Override
    public NetworkDomainEntity getNetworkDomainByName(String name) throws DomainException {

        List<NetworkDomainEntity> list = manager.createNamedQuery("NetworkDomainEntity.findByName").setParameter(1, name).getResultList();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    private List<Integer> getRangeIdsByRoutingMapId(Integer routingMapId) {

        // Ids of the stored ranges of a routing map; updateRoutingMap removes each of them when
        // the map is default.
        return manager.createNamedQuery("IpRangeEntity.getIdsByRoutingMapId").setParameter(1, routingMapId).getResultList();
    }

    /* Validation stuff methods ================*/

    private void validateIpRange(IpRangeEntity ipRangeEntity, Integer domainType) throws DomainException {
        checkAddressValidation(ipRangeEntity, domainType);
        String addr1, addr2;
        addr1 = addr2 = null;
        if (ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_RANGE)) {
            addr1 = NetAddr.toIpv4Addr(ipRangeEntity.getIp1());
            addr2 = NetAddr.toIpv4Addr(ipRangeEntity.getIp2());

            if (ipRangeEntity.getIp2() > 0 && ipRangeEntity.getIp1() > 0 || ipRangeEntity.getIp2() < 0 && ipRangeEntity.getIp1() < 0) {
                if ((ipRangeEntity.getIp1().intValue() > ipRangeEntity.getIp2().intValue()))
                    throwDomainException("The IP " + addr1 + " is greater than " + addr2 + ", which causes an illegal range.");
            } else {
                if (ipRangeEntity.getIp1() < 0 && ipRangeEntity.getIp2() > 0)
                    throwDomainException("The IP " + addr1 + " is greater than " + addr2 + ", which causes an illegal range.");
            }
        } else if (ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_SUBNET)) {
            // The all-ones mask is refused outright; then the mask must be contiguous and valid
            // for the network address according to NetAddr.
            addr1 = NetAddr.toIpv4Addr(ipRangeEntity.getIp1());
            addr2 = NetAddr.toIpv4Addr(ipRangeEntity.getNetMask());
            final String LAST_IP = "255.255.255.255";
            if (addr2.equals(LAST_IP)) {
                throwDomainException("The subnet mask for the network IP is not valid: " + addr2);
            }
            if (!NetAddr.isIpAddressContiguous(addr2)) {
                throwDomainException("The subnet mask is not valid: " + addr2 + ", The subnet mask has to be continguous.");
            }

            if (!NetAddr.isValidMaskForSubnet(ipRangeEntity.getNetMask(), ipRangeEntity.getIp1())) {
                throwDomainException("The subnet mask " + addr2 + " is not valid for the network IP " + addr1);
            }
        } else if (ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE)) {
            // Both IPv6 ends must have the same prefix length; identical strings count as a
            // one-address range, otherwise To must compare above From, and any compareTo result
            // other than 1 is refused.
            IPv6Network fromIp = IPv6Network.fromString(ipRangeEntity.getIpv6From());
            IPv6Network toIp = IPv6Network.fromString(ipRangeEntity.getIpv6To());
            if (fromIp.getNetmask().asPrefixLength() != toIp.getNetmask().asPrefixLength()) {
                throwDomainException(ipRangeEntity.getIpv6From() + " and " + ipRangeEntity.getIpv6To() + " don't have the same prefix length.");
            }
            if (ipRangeEntity.getIpv6From().equals(ipRangeEntity.getIpv6To())) { // same IP
                return;
            }
            int comparison = toIp.compareTo(fromIp);
            if (comparison != 1) { // To > From;
                throwDomainException("IPv6 range is not legal: " + ipRangeEntity.getIpv6To() + " is not bigger than " + ipRangeEntity.getIpv6From());
            }
        } else if (ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_LABEL)) {
            // A label range needs a non-empty label.
            if (ipRangeEntity.getLabel() == null || ipRangeEntity.getLabel().length() == 0) {
                throwDomainException("'Label' must be entered for IP Range.");
            }
        }
    }

    /**
     * Matches the range type against the global domain type: a non-IP domain type refuses Single,
     * IPv4 range, IPv4 subnet and IPv6 ranges, and an IP domain type refuses labels; unlisted
     * types pass. For the address types it also checks that the stored addresses are valid.
     */
    private void checkAddressValidation(IpRangeEntity ipRangeEntity, Integer domainType) {
        Integer addressType = ipRangeEntity.getType();
        if (addressType.equals(IpRangeEntity.ADDRESS_TYPE_SINGLE)) {
            if (domainType.equals(SubscriberUtils.DOMAIN_TYPE_NON_IP)) {
                throwDomainException("Range type 'Single' is not supported for type '" + domainTypeToString(domainType) + "'");
            }
            if (!NetAddr.isIpAddress(ipRangeEntity.getIp1())) {
                throwDomainException("Illegal IP address supplied: " + NetAddr.toIpv4Addr(ipRangeEntity.getIp1().intValue()));
            }
        } else if (addressType.equals(IpRangeEntity.ADDRESS_TYPE_RANGE)) {
            if (domainType.equals(SubscriberUtils.DOMAIN_TYPE_NON_IP)) {
                throwDomainException("Range type 'IPv4' is not supported for type '" + domainTypeToString(domainType) + "'");
            }
            if (!NetAddr.isIpAddress(ipRangeEntity.getIp1())) {
                throwDomainException("Illegal 'From' IP address supplied: " + NetAddr.toIpv4Addr(ipRangeEntity.getIp1().intValue()));
            }
            if (!NetAddr.isIpAddress(ipRangeEntity.getIp2())) {
                throwDomainException("Illegal 'To' IP address supplied: " + NetAddr.toIpv4Addr(ipRangeEntity.getIp2().intValue()));
            }
        } else if (addressType.equals(IpRangeEntity.ADDRESS_TYPE_SUBNET)) {
            if (domainType.equals(SubscriberUtils.DOMAIN_TYPE_NON_IP)) {
                throwDomainException("Range type 'IPv4 Subnet' is not supported for type '" + domainTypeToString(domainType) + "'");
            }
            if (!NetAddr.isIpAddress(ipRangeEntity.getIp1())) {
                throwDomainException("Illegal Net Address supplied: " + NetAddr.toIpv4Addr(ipRangeEntity.getIp1().intValue()));
            }
        } else if (addressType.equals(IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE)) {
            if (domainType.equals(SubscriberUtils.DOMAIN_TYPE_NON_IP)) {
                throwDomainException("Range type 'IPv6 Subnet' is not supported for type '" + domainTypeToString(domainType) + "'");
            }
            if (!NetAddr.isIpv6AddressWithPrefix(ipRangeEntity.getIpv6From())) {
                throwDomainException("Illegal 'Ipv6From' address supplied: " + ipRangeEntity.getIpv6From());
            }
            if (!NetAddr.isIpv6AddressWithPrefix(ipRangeEntity.getIpv6To())) {
                throwDomainException("Illegal 'Ipv6To' address supplied: " + ipRangeEntity.getIpv6To());
            }
        } else if (addressType.equals(IpRangeEntity.ADDRESS_TYPE_LABEL)) {
            if (domainType.equals(SubscriberUtils.DOMAIN_TYPE_IP)) {
                throwDomainException("Range type 'Label' is not supported for type '" + domainTypeToString(domainType) + "'");
            }
        }
    }

    /**
     * Any value other than DOMAIN_TYPE_IP reads as "Subscriber Domain".
     */
    private String domainTypeToString(Integer domainType) {
        if (domainType.equals(SubscriberUtils.DOMAIN_TYPE_IP)) {
            return "IP Domain";
        }
        return "Subscriber Domain";
    }

    /**
     * Enforces catalog rules on a NEW or UPDATED domain against list, which holds the stored
     * domains with updates merged in. Names must be non-null and unique; an UPDATED domain may
     * match only itself by id, while a NEW domain matches nothing because it joins the list only
     * after validation. The Default domain may hold no keys. Routing maps are checked when the
     * domain is new, or when it is updated and the map is new or updated; keys are checked every
     * time.
     */
    private void validateNetworkDomain(NetworkDomainEntity networkDomainEntity, Collection<NetworkDomainEntity> list) throws DomainException {

        if (networkDomainEntity.getName() == null) {
            throwDomainException("Name of Network Domain can't be empty.");
        }

        for (NetworkDomainEntity currNetworkDomainEntity : list) {
            if (currNetworkDomainEntity.getName().equals(networkDomainEntity.getName())) {
                if (networkDomainEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                    if (!networkDomainEntity.getId().equals(currNetworkDomainEntity.getId())) {
                        throwDomainException("Network Domain with name '" + currNetworkDomainEntity.getName() + "' already exists.");
                    }
                } else {
                    throwDomainException("Network Domain with name '" + currNetworkDomainEntity.getName() + "' already exists.");
                }
            }
        }

        if (networkDomainEntity.getName().equals("Default")) {
            if (networkDomainEntity.getKeys() != null && networkDomainEntity.getKeys().size() > 0) {
                throwDomainException("Default network domain can't have control plane identifiers.");
            }
        }

        final RedundantHelper redundantHelper = new RedundantHelper();
        // The global domain type is a system parameter; non-default maps must share it and each
        // range's type must fit it.
        ParameterDTO paramDto = ParameterHelper.getInstance().getParameter("Domain", "Type");
        Integer domainType = paramDto.getIntVal();

        if (networkDomainEntity.getRoutingMaps() != null) {
            for (final RoutingMapEntity routingMapEntity : networkDomainEntity.getRoutingMaps()) {
                if (networkDomainEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)
                        || (networkDomainEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)
                        && (routingMapEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW) || routingMapEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)))) {
                    validateRoutingMapName(routingMapEntity, networkDomainEntity, list);

                    // A map without a unit is refused before its unit is looked up.
                    if (routingMapEntity.getUnitId() == null) {
                        throwDomainException("SMP Group doesn't exist in Session Map '" + routingMapEntity.getName() + "'.");
                    }

                    // A unit whose first SMP lacks the SOAP interface may serve only the Default
                    // domain; the SMP send paths rely on that when they take the first domain of
                    // such a unit.
                    final RedundantUnitDTO redundantUnitDTO = redundantHelper.getRedundantUnitByPrimaryKey(routingMapEntity.getUnitId());
                    final RedundantToDeviceDTO firstSMP = redundantUnitDTO.getUnitToDevices().iterator().next();
                    if (!isSMPSupportDomainSOAPInterface(firstSMP.getDeviceId()) && !networkDomainEntity.getName().equals("Default")) {
                        throwDomainException("SMP Group of Session Map '" + routingMapEntity.getName() + "' running legacy software release. It can associated only with the Default Network Domain catalog.");
                    }

                    // A default map needs no ranges but must be the only non-deleted default map
                    // of the domain.
                    if (routingMapEntity.getIsDefault()) {
                        validateDoubleDefaultRoutingMap(routingMapEntity, networkDomainEntity);
                    } else {
                        // Non-default maps must have the global domain type; the empty-ranges
                        // message is only reached when the type matches.
                        if (!routingMapEntity.getType().equals(domainType)) {
                            throwDomainException("Session Map with '" + routingMapEntity.getName() + "' has type '" + domainTypeToString(routingMapEntity.getType()) + "'. NX supports only '" + domainTypeToString(domainType) + "' type.");
                        } else if (routingMapEntity.getIpRanges() == null || routingMapEntity.getIpRanges().size() == 0) {
                            throwDomainException("Session Map '" + routingMapEntity.getName() + "' is not default inside network domain. It must have at least one IP Range.");
                        }

                        // Counts non-deleted ranges, so a map whose ranges are all deleted is
                        // refused like an empty one; ranges are only re-validated when they or
                        // their parents are new or updated.
                        int i = 0;
                        for (IpRangeEntity ipRangeEntity : routingMapEntity.getIpRanges()) {
                            if (!ipRangeEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                                i++;
                            } else {
                                continue;
                            }

                            if (networkDomainEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)
                                    || routingMapEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)
                                    || ipRangeEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)
                                    || ipRangeEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                                validateIpRange(ipRangeEntity, domainType);
                                if (ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_LABEL)) {
                                    validateIPRangeLabel(ipRangeEntity, networkDomainEntity, list);
                                }
                            }
                        }
                        if (i == 0) {
                            throwDomainException("Session Map '" + routingMapEntity.getName() + "' is not default inside network domain. It must have at least one IP Range.");
                        }
                    }

                    // Gateways follow the same pattern: at least one non-deleted device link, and
                    // each new or changed link is checked.
                    if (routingMapEntity.getDeviceList() == null || routingMapEntity.getDeviceList().size() == 0) {
                        throwDomainException("Session Map '" + routingMapEntity.getName() + "' must have at least one service gateway.");
                    }
                    int i = 0;
                    for (RoutingMapToDeviceEntity routingMapToDeviceEntity : routingMapEntity.getDeviceList()) {
                        if (!routingMapToDeviceEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                            i++;
                        } else {
                            continue;
                        }
                        if (networkDomainEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)
                                || routingMapEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)
                                || routingMapToDeviceEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)
                                || routingMapToDeviceEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED)) {
                            validateRoutingMapToDevice(routingMapToDeviceEntity, routingMapEntity, networkDomainEntity, list);
                        }
                    }
                    if (i == 0) {
                        throwDomainException("Session Map '" + routingMapEntity.getName() + "' must have at least one service gateway.");
                    }
                }
            }
        }

        // Keys are checked for every validated domain, whatever the change status of its maps.
        validateKeys(networkDomainEntity);
    }

    /**
     * Session map names are unique across all domains, not only inside the owner. A NEW owner is
     * added to the search because it is not in list yet; maps are compared by identity so a map
     * never clashes with itself, and deleted maps are ignored.
     */
    private void validateRoutingMapName(RoutingMapEntity routingMapEntity, NetworkDomainEntity ownerNetworkDomainEntity, Collection<NetworkDomainEntity> list) throws DomainException {
        if (routingMapEntity.getName() == null) {
            throwDomainException("Name of Session Map can't be empty.");
        }

        Collection<NetworkDomainEntity> result = new ArrayList<NetworkDomainEntity>();
        result.addAll(list);
        if (ownerNetworkDomainEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            result.add(ownerNetworkDomainEntity);
        }
        for (NetworkDomainEntity networkDomainEntity : result) {
            if (networkDomainEntity.getRoutingMaps() != null) {
                for (RoutingMapEntity currRoutingMapEntity : networkDomainEntity.getRoutingMaps()) {
                    if (routingMapEntity != currRoutingMapEntity
                            && !currRoutingMapEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)
                            && currRoutingMapEntity.getName() != null
                            && routingMapEntity.getName().equals(currRoutingMapEntity.getName())) {
                        throwDomainException("Session Map with name '" + routingMapEntity.getName() + "' already exists.");
                    }
                }
            }
        }
    }

    /**
     * Only the owner's maps are searched; identity excludes the map itself, and deleted maps don't
     * count.
     */
    private void validateDoubleDefaultRoutingMap(RoutingMapEntity routingMapEntity, NetworkDomainEntity ownerNetworkDomainEntity) throws DomainException {
        for (RoutingMapEntity currRoutingMapEntity : ownerNetworkDomainEntity.getRoutingMaps()) {
            if (routingMapEntity != currRoutingMapEntity
                    && !currRoutingMapEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)
                    && currRoutingMapEntity.getIsDefault()) {
                throwDomainException("Network Domain '" + ownerNetworkDomainEntity.getName() + "' can't have more than one default session maps.");
            }
        }
    }

    /**
     * Labels are unique across every non-deleted range of every non-deleted map in all domains,
     * including a NEW owner.
     */
    private void validateIPRangeLabel(IpRangeEntity ipRangeEntity, NetworkDomainEntity ownerNetworkDomainEntity, Collection<NetworkDomainEntity> list) throws DomainException {
        Collection<NetworkDomainEntity> result = new ArrayList<NetworkDomainEntity>();
        result.addAll(list);
        if (ownerNetworkDomainEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            result.add(ownerNetworkDomainEntity);
        }
        for (NetworkDomainEntity networkDomainEntity : result) {
            if (networkDomainEntity.getRoutingMaps() != null) {
                for (RoutingMapEntity routingMapEntity : networkDomainEntity.getRoutingMaps()) {
                    if (!routingMapEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)
                            && routingMapEntity.getIpRanges() != null && routingMapEntity.getIpRanges().size() > 0) {
                        for (IpRangeEntity currIpRangeEntity : routingMapEntity.getIpRanges()) {
                            if (ipRangeEntity != currIpRangeEntity
                                    && !currIpRangeEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)
                                    && currIpRangeEntity.getLabel() != null && currIpRangeEntity.getLabel().equals(ipRangeEntity.getLabel())) {
                                throwDomainException("IP Range with label '" + ipRangeEntity.getLabel() + "' already exists");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A gateway behind a unit without the SOAP interface must have an IPv4 address, since the FUP
     * row stores it as an IPv4 integer. The duplicate search walks all domains but only reports a
     * match inside the owner map, so the same gateway may appear in different session maps.
     */
    private void validateRoutingMapToDevice(RoutingMapToDeviceEntity routingMapToDeviceEntity, RoutingMapEntity ownerRoutingMapEntity,
                                            NetworkDomainEntity ownerNetworkDomainEntity, Collection<NetworkDomainEntity> list) throws DomainException {
        final RedundantHelper redundantHelper = new RedundantHelper();
        final RedundantUnitDTO redundantUnitDTO = redundantHelper.getRedundantUnitByPrimaryKey(ownerRoutingMapEntity.getUnitId());
        final RedundantToDeviceDTO collectorRtd = redundantUnitDTO.getUnitToDevices().iterator().next();

        if (!isSMPSupportDomainSOAPInterface(collectorRtd.getDeviceId())) {
            DeviceHelper deviceHelper = new DeviceHelper();
            String deviceNetAddress = deviceHelper.getDeviceNetAddrById(routingMapToDeviceEntity.getDeviceId());
            boolean isIPv4Address = NetAddr.isIPv4Address(deviceNetAddress, false);
            if (!isIPv4Address) {
                throwDomainException("SMPs from SMP Group '" + redundantUnitDTO.getName() + "' support only IPv4 devices. Can't assign device "
                        + deviceNetAddress + " to Session Map '" + ownerRoutingMapEntity.getName() + "'.");
            }
        }
        Collection<NetworkDomainEntity> result = new ArrayList<NetworkDomainEntity>();
        result.addAll(list);
        if (ownerNetworkDomainEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            result.add(ownerNetworkDomainEntity);
        }
        DeviceHelper deviceHelper = new DeviceHelper();

        for (NetworkDomainEntity networkDomainEntity : result) {
            if (networkDomainEntity.getRoutingMaps() != null) {
                for (RoutingMapEntity routingMapEntity : networkDomainEntity.getRoutingMaps()) {
                    if (!routingMapEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)
                            && routingMapEntity.getDeviceList() != null && routingMapEntity.getDeviceList().size() > 0) {
                        for (RoutingMapToDeviceEntity currRoutingMapToDeviceEntity : routingMapEntity.getDeviceList()) {
                            if (routingMapToDeviceEntity.getDeviceId().equals(currRoutingMapToDeviceEntity.getDeviceId())
                                    && routingMapToDeviceEntity != currRoutingMapToDeviceEntity
                                    && !currRoutingMapToDeviceEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)
                                    && routingMapEntity == ownerRoutingMapEntity) {
                                throwDomainException("Service Gateway '" + deviceHelper.getUINameById(routingMapToDeviceEntity.getDeviceId())
                                        + "' appears more than one time in Session Map '" + routingMapEntity.getName()
                                        + "' in Network Domain Catalog '" + networkDomainEntity.getName() + "'.");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Host keys may not point at built-in hosts, and host-group keys may not point at groups that
     * contain one.
     */
    private void validateKeys(NetworkDomainEntity domain) {
        validateHostKeys(domain.getHostKeys());
        validateHostGroupKeys(domain.getHostGroupKeys());
    }

    /**
     * Collects the host ids of keys that name a built-in host and, if there are any, reports all
     * their names in a single error.
     */
    private void validateHostKeys(Set<NetworkDomainKeyEntity> keys) {
        if (!keys.isEmpty()) {
            Set<Integer> builtInHostIds = keys.stream()
                    .map(NetworkDomainKeyEntity::getHostId).filter(Optional::isPresent).map(Optional::get)
                    .filter(HostCatalogHelper.builtInHostIds::contains)
                    .collect(Collectors.toSet());
            if (!builtInHostIds.isEmpty()) {
                Collection<String> builtInHostNames = hostHelper.getHostNamesByIds(builtInHostIds).values();
                throwDomainException(String.format("Host entries: %s are built-in and cannot be assigned to a Network Domain", builtInHostNames));
            }
        }
    }

    /**
     * Loads the groups named by keys and throws on the first group with a built-in member, listing
     * that group's built-in host names.
     */
    private void validateHostGroupKeys(Set<NetworkDomainKeyEntity> keys) {
        if (!keys.isEmpty()) {
            Set<Integer> hostGroupIds = keys.stream()
                    .map(NetworkDomainKeyEntity::getHostGroupId).filter(Optional::isPresent).map(Optional::get)
                    .collect(Collectors.toSet());
            Collection<HostGroupEntity> hostGroups = hostHelper.getHostGroupsByIds(hostGroupIds);
            hostGroups.forEach(hostGroup -> {
                Set<String> builtInHostNames = hostGroup.getHostGroupMembers().stream()
                        .map(HostGroupMemberEntity::getHostEntity)
                        .filter(host -> HostCatalogHelper.builtInHostIds.contains(host.getId()))
                        .map(HostEntity::getName)
                        .collect(Collectors.toSet());
                if (!builtInHostNames.isEmpty()) {
                    throwDomainException(
                            String.format(
                                    "%s contains built-in Host entries: %s and cannot be assigned to a Network Domain",
                                    hostGroup.getName(),
                                    builtInHostNames
                            )
                    );
                }
            });
        }
    }

    /**
     * Logs the message and throws DomainException. Methods without a throws clause and lambdas
     * call it, so the exception is unchecked, and each validation failure stops the calling
     * operation at that point.
     */
    private void throwDomainException(String message) throws DomainException {
        DomainException exception = new DomainException(message);
        LogUtils.error(this.getClass(), message);
        throw exception;
    }

    /**
     * Builds one DOMAIN INSERT. Single quotes in name and label are doubled, so East's becomes
     * 'East''s', and a null name or label is appended as the bare word null, which SQL reads as
     * NULL. Subnet rows store the netmask in IP_LAST, single addresses are refused, and IPv6 rows
     * store the 64-bit high and low halves of both ends plus the prefix length of From. Label rows
     * keep whatever ip1 and ip2 hold.
     */
    private String createAddRangeSql(String routingMapName, IpRangeEntity ipRangeEntity, Integer dbId) {
        boolean isIpv6Range = false;
        String name = routingMapName == null ? null : "'" + routingMapName.replace("'", "''") + "'";
        int type = ipRangeEntity.getType();
        String label = ipRangeEntity.getLabel() == null ? null : "'" + ipRangeEntity.getLabel().replace("'", "''") + "'";
        Integer ip1 = ipRangeEntity.getIp1();
        Integer ip2 = ipRangeEntity.getIp2();
        long ipv6FromHigh = 0;
        long ipv6FromLow = 0;
        long ipv6ToHigh = 0;
        long ipv6ToLow = 0;
        int ipv6Len = 0;
        if (ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_RANGE)) {
            ip2 = ipRangeEntity.getIp2();
        } else if (ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_SUBNET)) {
            ip2 = ipRangeEntity.getNetMask();
        } else if (ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_SINGLE)) {
            throwDomainException("Illegal domain type");
        } else if (ipRangeEntity.getType().equals(IpRangeEntity.ADDRESS_TYPE_IPV6_RANGE)) {
            isIpv6Range = true;
            String ipv6From = ipRangeEntity.getIpv6From();
            String ipv6To = ipRangeEntity.getIpv6To();
            IPv6Network network = IPv6Network.fromString(ipv6From);
            ipv6Len = network.getNetmask().asPrefixLength();
            // The prefix is cut off before each end is parsed as a plain address.
            String splitted[] = ipv6From.split("/");
            IPv6Address iPv6Address = IPv6Address.fromString(splitted[0]);
            ipv6FromHigh = iPv6Address.getHighBits();
            ipv6FromLow = iPv6Address.getLowBits();
            splitted = ipv6To.split("/");
            iPv6Address = IPv6Address.fromString(splitted[0]);
            ipv6ToHigh = iPv6Address.getHighBits();
            ipv6ToLow = iPv6Address.getLowBits();
        }
        final String sql = " INSERT INTO DOMAIN (ID,NAME,TYPE,LABEL,IP,IP_LAST,ADMIN,LAST_CHANGE ) VALUES(";
        final String sqlIpv6 = " INSERT INTO DOMAIN (ID,NAME,TYPE,LABEL,IPV6_MSB,IPV6_LSB,IPV6_LEN,IPV6_MSB_LAST,IPV6_LSB_LAST,ADMIN,LAST_CHANGE) VALUES(";
        StringBuilder insertSQL = new StringBuilder();
        if (!isIpv6Range) {
            insertSQL.append(sql);
            insertSQL.append(new StringBuilder().append(dbId).append(",").append(name).append(",").append(type).append(",").append(label).append(",").append(ip1).append(",").append(ip2).append(",").append(ADMIN_ENABLED).append(",").append("CURRENT UTC TIMESTAMP").append(")").toString());
        } else {
            insertSQL.append(sqlIpv6);
            insertSQL.append(new StringBuilder().append(dbId).append(",").append(name).append(",").append(type).append(",").append(label).append(",").append(ipv6FromHigh).append(",").append(ipv6FromLow).append(",").append(ipv6Len).append(",").append(ipv6ToHigh).append(",").append(ipv6ToLow).append(",").append(ADMIN_ENABLED).append(",").append("CURRENT UTC TIMESTAMP").append(")").toString());
        }
        return insertSQL.toString();
    }

    /**
     * Builds the DOMAIN INSERT for a default map with only id, name, global domain type, ADMIN and
     * timestamp. The quotes sit outside the null check, so a null name is written as the quoted
     * text 'null' rather than NULL.
     */
    private String createAddDefaultRangeSql(String routingMapName, Integer dbId) {
        ParameterDTO paramDto = ParameterHelper.getInstance().getParameter("Domain", "Type");
        Integer domainType = paramDto.getIntVal();
        final String sql = " INSERT INTO DOMAIN (ID,NAME,TYPE,ADMIN,LAST_CHANGE ) VALUES(";
        StringBuilder insertSQL = new StringBuilder();
        insertSQL.append(sql);
        insertSQL.append(new StringBuilder().append(dbId).append(",'").append(routingMapName == null ? null : routingMapName.replace("'", "''")).append("',").append(domainType).append(",").append(ADMIN_ENABLED).append(",").append("CURRENT UTC TIMESTAMP").append(")").toString());
        return insertSQL.toString();
    }

    /* Stamp updates methods ===========================*/

    @Override
    public void stampUpdateByDeviceId(Integer deviceId) throws DomainException {
        Collection<NetworkDomainEntity> list = manager.createNamedQuery("RoutingMapEntity.getNetworkDomainsByDeviceId").setParameter(1, deviceId).getResultList();
        if (list != null && list.size() > 0) {
            stampUpdate(list);
        }
    }

    @Override
    public void stampUpdateByRedundantUnitId(Integer redundantUnitId) throws DomainException {
        Collection<NetworkDomainEntity> list = getNetworkDomainEntitiesByRedundantUnitId(redundantUnitId);
        if (list != null && list.size() > 0) {
            stampUpdate(list);
        }
    }

    /**
     * Stamps each domain and bumps the catalog change counter once, whatever the list size.
     */
    private void stampUpdate(Collection<NetworkDomainEntity> list) {
        for (NetworkDomainEntity networkDomainEntity : list) {
            networkDomainEntity.setLastChange(new Timestamp(System.currentTimeMillis()));
        }
        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(Catalogs.ID_NETWORK_DOMAIN_CATALOG);
    }

    /**
     * Records the domains in the catalog change log and runs the event scheduler with 1; an
     * EventException is rethrown as CatalogException.
     */
    private void updateDevices(Collection<NetworkDomainEntity> domains) {
        new CatalogsHelper().addToCatalogChangeLog(domains);
        try {
            new EventHelper().runEventScheduler(1);
        }
        catch (EventException e) {
            throw new CatalogException(e);
        }
    }

    /**
     * Maps each unit of the domain's routing maps to the union of their gateway device ids.
     */
    private Map<Integer, Set<Integer>> getUnitToDevicesMap(NetworkDomainEntity networkDomainEntity) {
        Map<Integer, Set<Integer>> result = new HashMap<>();

        if (networkDomainEntity.getRoutingMaps() != null && networkDomainEntity.getRoutingMaps().size() > 0) {
            for (RoutingMapEntity routingMapEntity : networkDomainEntity.getRoutingMaps()) {
                updateUnitToDevicesMap(result, routingMapEntity);
            }
        }
        return result;
    }

    /**
     * Adds a map's gateways to the set of its unit; the device list must not be null, which
     * validation requires of new and updated maps.
     */
    private void updateUnitToDevicesMap(Map<Integer, Set<Integer>> result, RoutingMapEntity routingMapEntity) {
        Set<Integer> devicesSet = result.get(routingMapEntity.getUnitId());
        if (devicesSet == null) {
            devicesSet = new HashSet<>();
            result.put(routingMapEntity.getUnitId(), devicesSet);
        }

        for (RoutingMapToDeviceEntity routingMapToDeviceEntity : routingMapEntity.getDeviceList()) {
            devicesSet.add(routingMapToDeviceEntity.getDeviceId());
        }
    }

    /**
     * For every gateway that has a collector, the collector's own device md type is read. Only
     * types 7 and 10 get their STC entry for the unit created on ADD or deleted on DELETE.
     * Gateways without a collector are skipped.
     */
    private void updateExtendedCollectors(Map<Integer, Set<Integer>> unitToDevicesMap, Actions action) {
        final RedundantHelper redundantHelper = new RedundantHelper();
        final DeviceHelper deviceHelper = new DeviceHelper();
        final CollectorManagerHelper collectorManagerHelper = new CollectorManagerHelper();

        for (Map.Entry<Integer, Set<Integer>> entry : unitToDevicesMap.entrySet()) {
            RedundantUnitDTO redundantUnitDTO = redundantHelper.getRedundantUnitByPrimaryKey(entry.getKey());
            for (Integer deviceId : entry.getValue()) {
                DeviceDTO neDevice = deviceHelper.getDevice(deviceId, false);
                if (neDevice.getCollectorId() != null) {
                    CollectorDTO collector = collectorManagerHelper.findCollectorByPk(neDevice.getCollectorId(), false);
                    Integer mdType = deviceHelper.getDeviceMdTypeByDeviceId(collector.getDevice_id());
                    if (mdType.equals(7) || mdType.equals(10)) {
                        LogUtils.debug(this.getClass(), "Update ETC on collector:" + collector.getName());
                        if (action == Actions.ADD) {
                            collectorManagerHelper.createStcInEtc(collector.getId(), redundantUnitDTO);
                        } else if (action == Actions.DELETE) {
                            collectorManagerHelper.deleteStcInEtc(collector.getId(), redundantUnitDTO);
                        } else {
                            LogUtils.debug(this.getClass(), "Unknown change status for collector:" + collector.getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads MAX(ID) of a table in the SMF database at the given address through its collector
     * connection pool. An empty table yields SQL NULL, which getInt turns into 0; any exception is
     * logged and gives null, which callers also treat as 0. Result set, statement and connection
     * are closed quietly in that order.
     */
    private Integer getMaxIDFromSMFDB(String smfIp, String tableName) {
        final CollectorDBCPFactory collectorDBCPFactory = CollectorDBCPFactory.getInstance();
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;

        try {
            CollectorDBCP collectorDBCP = collectorDBCPFactory.getCollectorDBCP(smfIp, CollectorDBCP.Type.SMF);
            connection = collectorDBCP.getConnection();
            statement = connection.prepareStatement("SELECT MAX(ID) FROM " + tableName);
            rs = statement.executeQuery();
            if (!rs.next())
                return null;
            return rs.getInt(1);
        } catch (Exception e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            return null;
        } finally {
            if (rs != null) {
                DBUtils.closeQuietly(rs);
            }
            if (statement != null) {
                DBUtils.closeQuietly(statement);
            }
            if (connection != null) {
                DBUtils.closeQuietly(connection);
            }
        }
    }

    @Override
    public Map<Integer, Set<String>> getDomainNamesByHostIds(Set<Integer> hostIds) {
        return getDomainNamesByCatalogIds(
                hostIds,
                "NetworkDomainHostValue.getByHostIds",
                NetworkDomainHostValueEntity.class,
                NetworkDomainHostValueEntity::getHostId,
                NetworkDomainHostValueEntity::getKey
        );
    }

    @Override
    public Map<Integer, Set<String>> getDomainNamesByHostGroupIds(Set<Integer> hostGroupIds) {
        return getDomainNamesByCatalogIds(
                hostGroupIds,
                "NetworkDomainHostGroupValue.getByHostGroupIds",
                NetworkDomainHostGroupValueEntity.class,
                NetworkDomainHostGroupValueEntity::getHostGroupId,
                NetworkDomainHostGroupValueEntity::getKey
        );
    }

    /**
     * Shared lookup behind the host and host-group variants. An empty id set returns an immutable
     * empty map without querying. Otherwise each returned key value is grouped by its catalog id,
     * and the value's key leads to the domain whose name is collected into a set. Example: host 4
     * referenced by keys of domains A and B, twice by A, gives {4: {A, B}}; ids with no reference
     * are absent.
     */
    public <T> Map<Integer, Set<String>> getDomainNamesByCatalogIds(
            Set<Integer> ids,
            String namedQuery,
            Class<T> valueType,
            Function<T, Integer> getCatalogId,
            Function<T, NetworkDomainKeyEntity> getKeyByValue
    ) {
        Map<Integer, Set<String>> idsToDomainNames = Collections.emptyMap();
        if (!ids.isEmpty()) {
            Function<T, String> getDomainNameByValue = getKeyByValue.andThen(key -> key.getDomain().getName());
            idsToDomainNames = DBUtils.getQueryResults(manager, namedQuery, valueType, ids)
                    .stream()
                    .collect(
                            Collectors.groupingBy(
                                    getCatalogId,
                                    Collectors.mapping(getDomainNameByValue, Collectors.toSet())
                            )
                    );
        }

        return idsToDomainNames;
    }

}
