/*
 * Keeps the collector rows of the "nms" persistence unit and converts them to and from
 * CollectorDTO with convertCollectorEntity and setCollectorEntity. Lookups go through named
 * queries, run by findByQuery with positional parameters. As a stateless bean with REQUIRED
 * transactions, each public method runs in the caller's container transaction. Entities found
 * through the manager stay managed, so the modify methods only call setters, and the changes are
 * written when that transaction commits. Statements against a collector's own database go through
 * executeInCollectorDB instead. That method takes a pool for the collector device's net address
 * and type, and commits each statement before it returns.
 */
package com.brivilio.nms.collectors.management.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.collectors.exception.CollectorException;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPFactory;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCPTerminationHandler;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.ejb.DeviceEntity;
import com.brivilio.nms.configuration.device.ejb.HostAllowedEntity;
import com.brivilio.nms.configuration.device.ejb.HostAllowedEntityQuery;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.events.scheduler.collector.CollectorPollerData;
import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * The collectors of the topology: the COLLECTOR rows, the assignment of network elements to them
 * (DEVICE.COLLECTOR_ID), their state, and the few tables kept in a collector's own database (its
 * PARAM and DEVICE tables), which are reached through the collector connection pools.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class CollectorManagerControllerBean implements CollectorManagerController, CollectorManagerControllerInternal {

    /** MD types of the devices that run a subscriber mapping (SMF) */
    private static final List<Integer> SMF_MD_TYPES = Arrays.asList(2, 3, 4, 6);

    /**
     * A container-managed persistence context. An entity returned by find or by a query is
     * managed, so a setter called on it is saved without a merge.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * Copies every scalar field, the id included. The profile entities are copied into a new set
     * only when deepRetrieve is true and the entity has them. Otherwise the DTO's set is left
     * unset, which keeps shallow reads from loading the collection.
     */
    private CollectorDTO convertCollectorEntity(CollectorEntity entity, boolean deepRetrieve) {
        CollectorDTO dto = new CollectorDTO();
        dto.setId(entity.getId());
        dto.setDevice_id(entity.getDeviceId());
        dto.setType(entity.getType());
        dto.setName(entity.getName());
        dto.setProfileName(entity.getProfileName());
        dto.setLt_collector_id(entity.getLtCollectorId());
        dto.setBackup_collector_id(entity.getBackupCollectorId());
        dto.setOper(entity.getOper());
        dto.setDescription(entity.getDescription());
        dto.setAdmin(entity.getAdmin());
        dto.setCollectMode(entity.getCollectMode());
        dto.setRoutingEn(entity.getRoutingEn());
        dto.setBucketTypesForCollectionStr(entity.getBucketTypesForCollection());
        dto.setHaMode(entity.getHaMode());
        dto.setDmProfileEntity(entity.getDmProfileEntity());
        dto.setWidebandEnabled(entity.getWidebandEnabled());
        if (deepRetrieve && entity.getDmProfileEntities() != null) {
            dto.setDmProfileEntities(new HashSet<>(entity.getDmProfileEntities()));
        }
        return dto;
    }

    /**
     * Copies every field except the id, so a null scalar in the DTO overwrites the entity's value
     * with null. For example, a DTO with a null description clears the description. A null
     * profile-entities set is the one exception: it leaves the entity's set as it was.
     */
    private void setCollectorEntity(CollectorEntity entity, CollectorDTO dto) {
        entity.setDeviceId(dto.getDevice_id());
        entity.setType(dto.getType());
        entity.setName(dto.getName());
        entity.setProfileName(dto.getProfileName());
        entity.setLtCollectorId(dto.getLt_collector_id());
        entity.setBackupCollectorId(dto.getBackup_collector_id());
        entity.setOper(dto.getOper());
        entity.setDescription(dto.getDescription());
        entity.setAdmin(dto.getAdmin());
        entity.setCollectMode(dto.getCollectMode());
        entity.setRoutingEn(dto.getRoutingEn());
        entity.setBucketTypesForCollection(dto.getBucketTypesForCollectionStr());
        entity.setHaMode(dto.getHaMode());
        entity.setDmProfileEntity(dto.getDmProfileEntity());
        entity.setWidebandEnabled(dto.getWidebandEnabled());
        if (dto.getDmProfileEntities() != null) {
            entity.setDmProfileEntities(dto.getDmProfileEntities());
        }
    }

    /**
     * Binds the values in the order given, as ?1, ?2 and so on. The named query must therefore use
     * positional parameters in that order. With no values, nothing is bound.
     */
    private List<?> findByQuery(String queryName, Object... params) {
        Query query = manager.createNamedQuery(queryName);
        for (int i = 0; i < params.length; i++) {
            query.setParameter(i + 1, params[i]);
        }
        return query.getResultList();
    }

    @SuppressWarnings("unchecked")
    private Collection<CollectorDTO> findCollectors(boolean deepRetrieve, String queryName, Object... params) {
        Collection<CollectorDTO> ret = new ArrayList<CollectorDTO>();
        // The named query must return CollectorEntity rows; any other row type fails the cast
        // while the loop iterates.
        for (CollectorEntity entity : (List<CollectorEntity>) findByQuery(queryName, params)) {
            ret.add(convertCollectorEntity(entity, deepRetrieve));
        }
        return ret;
    }

    /**
     * Loads and converts every matching row, then returns the first in the named query's order;
     * null when none match.
     */
    private CollectorDTO findFirstCollector(boolean deepRetrieve, String queryName, Object... params) {
        Collection<CollectorDTO> collectors = findCollectors(deepRetrieve, queryName, params);
        return collectors.isEmpty() ? null : collectors.iterator().next();
    }

    /**
     * Returns the first row whatever its type, or null when there are none. A first row that is
     * itself null also gives null.
     */
    private Object findFirst(String queryName, Object... params) {
        List<?> list = findByQuery(queryName, params);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Methods declared without a throws clause, such as getIpByCollectorId, call this, so
     * CollectorException is unchecked.
     */
    private CollectorEntity getCollectorEntity(Integer id) throws CollectorException {
        CollectorEntity entity = manager.find(CollectorEntity.class, id);
        if (entity == null) {
            throw new CollectorException("Collector " + id + " does not exist");
        }
        return entity;
    }

    private DeviceEntity getDeviceEntity(Integer deviceId) throws CollectorException {
        DeviceEntity device = manager.find(DeviceEntity.class, deviceId);
        if (device == null) {
            throw new CollectorException("Device " + deviceId + " does not exist");
        }
        return device;
    }

    /**
     * Throws when the device row is missing. Returns null when the device has no DeviceNet.
     */
    private String getDeviceNetAddress(Integer deviceId) throws CollectorException {
        DeviceEntity device = getDeviceEntity(deviceId);
        return device.getDeviceNet() == null ? null : device.getDeviceNet().getNetAddress();
    }

    /**
     * Runs one statement, with its values as parameters, in the database of the collector at the
     * given address and commits it; returns the number of rows changed.
     */
    private int executeInCollectorDB(String collectorIp, CollectorDBCP.Type type, String sql, Object... params)
            throws Exception {
        // The pool is looked up on every call from the collector device's address and the database
        // type.
        CollectorDBCP collectorDBCP = CollectorDBCPFactory.getInstance().getCollectorDBCP(collectorIp, type);
        Connection connection = collectorDBCP.getConnection();
        try {
            PreparedStatement pstmt = connection.prepareStatement(sql);
            try {
                for (int i = 0; i < params.length; i++) {
                    pstmt.setObject(i + 1, params[i]);
                }
                int ret = pstmt.executeUpdate();
                // With auto-commit off, the statement is committed here. Either way it is
                // committed by the time this method returns, before the container transaction
                // ends.
                if (!connection.getAutoCommit()) {
                    connection.commit();
                }
                return ret;
            } finally {
                // The statement is closed before the connection, even when executeUpdate throws.
                pstmt.close();
            }
        } finally {
            connection.close();
        }
    }

    @Override
    public boolean modifyParamInStc(Integer deviceId, String flag, String cstype, Integer backup) throws CollectorException {
        try {
            return executeInCollectorDB(getDeviceNetAddress(deviceId), CollectorDBCP.Type.STC,
                    "UPDATE PARAM SET INT_VAL=? WHERE NAME=? AND SUBNAME=?", backup, flag, cstype) > 0;
        } catch (Exception e) {
            // The catch also takes the CollectorException thrown for a missing device and wraps it
            // as the cause.
            throw new CollectorException("Cannot set parameter " + flag + "." + cstype + " in the collector of device " + deviceId, e);
        }
    }

    @Override
    public CollectorDTO findCollectorByPk(Integer id, boolean deepRetrieve) throws CollectorException {
        // Unlike getCollectorEntity, a missing collector gives null here, not an exception.
        CollectorEntity entity = manager.find(CollectorEntity.class, id);
        return entity == null ? null : convertCollectorEntity(entity, deepRetrieve);
    }

    /**
     * Enters the devices of the unit in the DEVICE table of the extended collector; false when any
     * of them could not be entered.
     */
    @Override
    public boolean createStcInEtc(Integer deviceId, RedundantUnitDTO redundantDTO) {
        try {
            // The value passed as deviceId is looked up as a collector key. The inserts go to the
            // database at the address of the device that collector runs on.
            String etcIp = getDeviceNetAddress(getCollectorEntity(deviceId).getDeviceId());
            for (RedundantToDeviceDTO unitToDevice : redundantDTO.getUnitToDevices()) {
                DeviceEntity device = getDeviceEntity(unitToDevice.getDeviceId());
                // Each insert is committed on its own. If a unit of three devices fails at the
                // second, the first stays in the table and the method returns false.
                executeInCollectorDB(etcIp, CollectorDBCP.Type.STC, "INSERT INTO DEVICE (ID, UI_NAME) VALUES (?, ?)",
                        device.getId(), device.getUiName());
            }
            return true;
        } catch (Exception e) {
            LogUtils.error(getClass(), "Cannot add the devices of unit " + redundantDTO.getName() + " to collector " + deviceId, e);
            return false;
        }
    }

    @Override
    public boolean deleteStcInEtc(Integer deviceId, RedundantUnitDTO redundantDTO) {
        try {
            // Looks up the collector the same way as createStcInEtc. A device that has no row is
            // not an error, because the count of deleted rows is not checked.
            String etcIp = getDeviceNetAddress(getCollectorEntity(deviceId).getDeviceId());
            for (RedundantToDeviceDTO unitToDevice : redundantDTO.getUnitToDevices()) {
                executeInCollectorDB(etcIp, CollectorDBCP.Type.STC, "DELETE FROM DEVICE WHERE ID=?", unitToDevice.getDeviceId());
            }
            return true;
        } catch (Exception e) {
            LogUtils.error(getClass(), "Cannot remove the devices of unit " + redundantDTO.getName() + " from collector " + deviceId, e);
            return false;
        }
    }

    @Override
    public Collection<CollectorDTO> findAllCollectors(boolean deepRetrieve) throws CollectorException {
        return findCollectors(deepRetrieve, "Collector.findAllCollectors");
    }

    @Override
    public Collection<CollectorDTO> findAllCollectorsByType(int collectorType, boolean deepRetrieve) throws CollectorException {
        // Gives one DTO for each collector of the type, in the named query's order.
        return findCollectors(deepRetrieve, "Collector.findAllCollectorsByType", collectorType);
    }

    @Override
    public Collection<CollectorDTO> findCollectorsByBackup(Integer backupCollectorId, boolean deepRetrieve) throws CollectorException {
        return findCollectors(deepRetrieve, "Collector.findCollectorsByBackup", backupCollectorId);
    }

    @Override
    public Collection<Integer> findAllCollectorsDeviceIdsByType(int type) throws CollectorException {
        // Has one entry per collector, so a device that runs two collectors of the type appears
        // twice.
        Collection<Integer> ret = new ArrayList<Integer>();
        for (CollectorDTO collector : findAllCollectorsByType(type, false)) {
            ret.add(collector.getDevice_id());
        }
        return ret;
    }

    @Override
    public CollectorDTO findAllCollectorByTypeAndDeviceId(Integer collectorType, Integer deviceId, boolean deepRetrieve)
            throws CollectorException {
        // Returns only the first match, in query order; findCollectorsByTypeAndDeviceId returns
        // all of them.
        return findFirstCollector(deepRetrieve, "Collector.findAllCollectorByTypeAndDeviceId", collectorType, deviceId);
    }

    @Override
    public CollectorDTO findAllCollectorByDeviceId(Integer deviceId, boolean deepRetrieve) throws CollectorException {
        return findFirstCollector(deepRetrieve, "Collector.findAllCollectorByDeviceId", deviceId);
    }

    @Override
    public Collection<CollectorDTO> findCollectorsByTypeAndDeviceId(Integer collectorType, Integer deviceId, boolean deepRetrieve)
            throws CollectorException {
        return findCollectors(deepRetrieve, "Collector.findCollectorsByTypeAndDeviceId", collectorType, deviceId);
    }

    @Override
    public Collection<CollectorDTO> findCollectorsByDeviceId(Integer deviceId, boolean deepRetrieve) throws CollectorException {
        return findCollectors(deepRetrieve, "Collector.findCollectorsByDeviceId", deviceId);
    }

    /**
     * The system default collector of a type is the first one created of that type; null when
     * there is none.
     */
    @Override
    public CollectorDTO getDefaultCollector(Integer collectorType, boolean deepRetrieve) throws CollectorException {
        // Compares ids and ignores the query order. For example, collectors 7, 3 and 5 give 3.
        // With deepRetrieve, every candidate is converted deeply, not only the one returned.
        CollectorDTO ret = null;
        for (CollectorDTO collector : findCollectors(deepRetrieve, "Collector.findAllCollectorsByType", collectorType)) {
            if (ret == null || collector.getId().intValue() < ret.getId().intValue()) {
                ret = collector;
            }
        }
        return ret;
    }

    /**
     * The row is kept and marked deleted; the network elements assigned to the collector lose
     * their assignment, and collectors it backed up lose their backup.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void deleteCollector(Integer id) throws CollectorException {
        CollectorEntity entity = getCollectorEntity(id);
        // The collector is marked as deleted rather than removed, so it can still come back from
        // queries that do not filter on admin.
        entity.setAdmin(CollectorDTO.COLLECTOR_ADMIN_STATUS_DELETED);
        // Clears DEVICE.COLLECTOR_ID for every device assigned to this collector.
        for (DeviceEntity device : (List<DeviceEntity>) findByQuery("Device.findAllCollectorDevices", id)) {
            device.setCollectorId(null);
        }
        // Clears the backup reference of every collector that pointed at this one as its backup.
        for (CollectorEntity backedUp : (List<CollectorEntity>) findByQuery("Collector.findCollectorsByBackup", id)) {
            backedUp.setBackupCollectorId(null);
        }
    }

    @Override
    public void modifyCollector(CollectorDTO collectorDTO) throws CollectorException {
        // Throws when the id does not exist. Otherwise every field is overwritten from the DTO,
        // nulls included.
        setCollectorEntity(getCollectorEntity(collectorDTO.getId()), collectorDTO);
    }

    @Override
    public CollectorDTO addCollector(CollectorDTO collectorDTO) throws CollectorException {
        CollectorEntity entity = new CollectorEntity();
        setCollectorEntity(entity, collectorDTO);
        // A new collector is administratively up unless the DTO sets the admin state.
        if (entity.getAdmin() == null) {
            entity.setAdmin(CollectorDTO.COLLECTOR_ADMIN_STATUS_UP);
        }
        // the event scheduler's poll sets the state it finds
        if (entity.getOper() == null) {
            entity.setOper(DTOConstants.OPERATION_UNKNOWN);
        }
        manager.persist(entity);
        // Flushing writes the row now, so the generated id is set before convertCollectorEntity
        // copies it into the returned DTO.
        manager.flush();
        return convertCollectorEntity(entity, true);
    }

    @Override
    public void assignDeviceToCollector(Integer deviceId, Integer collectorId) throws CollectorException {
        // The collector id is not checked against the COLLECTOR table, and null clears the
        // assignment.
        getDeviceEntity(deviceId).setCollectorId(collectorId);
    }

    /**
     * Every network element of the unit is assigned to the collector.
     */
    @Override
    public void assignDeviceToTopologyUnit(TopologyUnitDTO topologyUnitDTO, Integer collectorId) throws CollectorException {
        // A missing device throws partway through; the devices before it have already had their
        // new collector set.
        for (Integer deviceId : getNeDeviceIds(topologyUnitDTO)) {
            assignDeviceToCollector(deviceId, collectorId);
        }
    }

    /**
     * The set merges device ids that appear in several NE units. A null unit, a null NE list or a
     * null device list adds nothing.
     */
    private Set<Integer> getNeDeviceIds(TopologyUnitDTO topologyUnitDTO) {
        Set<Integer> deviceIds = new HashSet<Integer>();
        if (topologyUnitDTO == null || topologyUnitDTO.getNeUnits() == null) {
            return deviceIds;
        }
        for (RedundantUnitDTO neUnit : topologyUnitDTO.getNeUnits()) {
            if (neUnit.getUnitToDevices() != null) {
                for (RedundantToDeviceDTO unitToDevice : neUnit.getUnitToDevices()) {
                    deviceIds.add(unitToDevice.getDeviceId());
                }
            }
        }
        return deviceIds;
    }

    /**
     * The net enforcer is assigned to the collector running on the first of its collector devices;
     * with no collector devices left it has no collector.
     */
    @Override
    public void assignDevice(Integer netEnforcerId, Collection<Integer> newDevicesId, Collection<Integer> allDevicesId)
            throws CollectorException {
        // Walks allDevicesId in iteration order, and the first device that runs a collector wins.
        // For example, with [10, 11], where 10 runs none and 11 runs collector 5, the result is 5.
        // newDevicesId is only logged.
        Integer collectorId = null;
        if (allDevicesId != null) {
            for (Integer collectorDeviceId : allDevicesId) {
                collectorId = findCollectorIdByDeviceId(collectorDeviceId);
                if (collectorId != null) {
                    break;
                }
            }
        }
        LogUtils.debug(getClass(), "Net enforcer " + netEnforcerId + " assigned to collector " + collectorId
                + ", new collector devices " + newDevicesId);
        // A null or empty allDevicesId leaves collectorId null, which clears the assignment.
        assignDeviceToCollector(netEnforcerId, collectorId);
    }

    /**
     * The collector of the net enforcer; with the flag set (the helper passes whether the long term
     * collector is wanted), the long term collector that one reports to.
     */
    @Override
    public CollectorTopologyDTO getNetEnforcerCollector(Integer id, boolean deepRetrieve) throws CollectorException {
        Integer collectorId = getDeviceEntity(id).getCollectorId();
        // A net enforcer with no collector gives null.
        if (collectorId == null) {
            return null;
        }
        // A stale collector id finds nothing, and the method then returns null.
        CollectorEntity collector = manager.find(CollectorEntity.class, collectorId);
        // Here deepRetrieve chooses the long term collector; it does not choose a deep conversion.
        // The conversion below always passes false. A long term id with no row gives null.
        if (collector != null && deepRetrieve && collector.getLtCollectorId() != null) {
            collector = manager.find(CollectorEntity.class, collector.getLtCollectorId());
        }
        return collector == null ? null : CollectorTopologyDTOFactory.toCollectorTopologyDTO(manager, collector, false);
    }

    /**
     * Null and unknown collector types give null, and callers skip those collectors.
     */
    private static CollectorDBCP.Type getCollectorDBCPType(Integer collectorType) {
        if (collectorType == null) {
            return null;
        }
        switch (collectorType.intValue()) {
            case CollectorDTO.TYPE_SHORT_TERM_COLLECTOR:
                return CollectorDBCP.Type.STC;
            case CollectorDTO.TYPE_LONG_TERM_COLLECTOR:
                return CollectorDBCP.Type.LTC;
            case CollectorDTO.TYPE_SMF:
                return CollectorDBCP.Type.SMF;
            default:
                return null;
        }
    }

    /**
     * Tries the database of every collector that has one and records whether it answered.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void checkEvents() throws CollectorException {
        // Only the types getCollectorDBCPType maps are tried; the other collectors keep their
        // oper.
        for (CollectorEntity collector : (List<CollectorEntity>) findByQuery("Collector.findAll")) {
            CollectorDBCP.Type type = getCollectorDBCPType(collector.getType());
            if (type == null) {
                continue;
            }
            // A collector counts as answering unless opening a connection throws. A device that is
            // missing or has no address lands in the catch too and gives OFF.
            Integer oper = DTOConstants.OPERATION_ON;
            try {
                Connection connection = CollectorDBCPFactory.getInstance()
                        .getCollectorDBCP(getDeviceNetAddress(collector.getDeviceId()), type, true).getConnection();
                // The connection is closed at once, because only reachability is tested.
                connection.close();
            } catch (Exception e) {
                LogUtils.debug(getClass(), "Collector " + collector.getName() + " does not answer", e);
                oper = DTOConstants.OPERATION_OFF;
            }
            // The state is written for each collector tried, whether or not it changed.
            collector.setOper(oper);
        }
    }

    /**
     * A collector (or its database) going down or up sets its operational state; a collector that
     * went down also loses its connection pools.
     */
    @Override
    public void handleEvent(EntityEventDTO dto) throws CollectorException {
        Integer eventType = dto.getEventType();
        // Events with no type, and any type other than the four below, change nothing.
        if (eventType == null) {
            return;
        }
        Integer oper;
        switch (eventType.intValue()) {
            case EntityEventDTO.COLLECTOR_IS_DOWN:
            case EntityEventDTO.COLLECTOR_DB_IS_DOWN:
                oper = DTOConstants.OPERATION_OFF;
                break;
            case EntityEventDTO.COLLECTOR_IS_UP:
            case EntityEventDTO.COLLECTOR_DB_IS_UP:
                oper = DTOConstants.OPERATION_ON;
                break;
            default:
                return;
        }
        Collection<CollectorEntity> collectors = new ArrayList<CollectorEntity>();
        // An Integer collector id in the event picks that collector alone, and throws if it does
        // not exist. Otherwise every collector on the event's device is changed.
        Object collectorId = dto.getVarFromMap(EntityEventDTO.PARAM_COLLECTOR_ID);
        if (collectorId instanceof Integer) {
            collectors.add(getCollectorEntity((Integer) collectorId));
        } else {
            for (Object entity : findByQuery("Collector.findCollectorsByDeviceId", dto.getDeviceId())) {
                collectors.add((CollectorEntity) entity);
            }
        }
        for (CollectorEntity collector : collectors) {
            collector.setOper(oper);
            if (DTOConstants.OPERATION_OFF.equals(oper)) {
                // Drops every pool type at the collector device's address, so the next use opens
                // new connections. Up events keep the pools.
                terminateCollectorDBCP(collector.getDeviceId(), null);
            }
        }
    }

    @Override
    public void removeDeviceAssignment(Integer deviceId) throws CollectorException {
        getDeviceEntity(deviceId).setCollectorId(null);
    }

    /**
     * The collectors running on the device take its name, and their connection pools are dropped
     * so that the next use connects to the device's current address.
     */
    @Override
    public void deviceChanged(Integer deviceId) throws CollectorException {
        DeviceEntity device = getDeviceEntity(deviceId);
        // Each collector running on the device takes the device's current UI name.
        for (Object entity : findByQuery("Collector.findCollectorsByDeviceId", deviceId)) {
            ((CollectorEntity) entity).setName(device.getUiName());
        }
        // Drops every pool type at the device's address. Nothing is dropped when the device has no
        // address.
        terminateCollectorDBCP(deviceId, device.getMdType());
    }

    /**
     * The collectors running on the given devices are enabled when licensed and disabled when not.
     */
    @Override
    public void licenseChanged(boolean isLicensed, Collection<Integer> selectedDevicesIds) throws CollectorException {
        // Every collector on each given device gets the same admin state. A device that runs no
        // collector is left alone.
        Integer admin = isLicensed ? CollectorDTO.COLLECTOR_ADMIN_STATUS_UP : CollectorDTO.COLLECTOR_ADMIN_STATUS_DOWN;
        for (Integer deviceId : selectedDevicesIds) {
            for (Object entity : findByQuery("Collector.findCollectorsByDeviceId", deviceId)) {
                ((CollectorEntity) entity).setAdmin(admin);
            }
        }
    }

    /**
     * Removes the device from the DEVICE table of the collector it is assigned to.
     */
    @Override
    public void cleanCollectorDB(Integer deviceId) throws CollectorException {
        Integer collectorId = getDeviceEntity(deviceId).getCollectorId();
        // A device that is not assigned to a collector needs no cleanup.
        if (collectorId == null) {
            return;
        }
        try {
            // Uses the STC database whatever the collector's type. DEVICE.COLLECTOR_ID in the nms
            // database is left as it is.
            executeInCollectorDB(getDeviceNetAddress(getCollectorEntity(collectorId).getDeviceId()), CollectorDBCP.Type.STC,
                    "DELETE FROM DEVICE WHERE ID=?", deviceId);
        } catch (Exception e) {
            throw new CollectorException("Cannot remove device " + deviceId + " from collector " + collectorId, e);
        }
    }

    @Override
    public void changeCollectorCollectMode(Integer id, Integer mode) throws CollectorException {
        getCollectorEntity(id).setCollectMode(mode);
    }

    @Override
    public void removeTopologyUnit(TopologyUnitDTO topologyUnitDTO) throws CollectorException {
        // A null unit removes nothing; each device must exist, or the call throws.
        for (Integer deviceId : getNeDeviceIds(topologyUnitDTO)) {
            removeDeviceAssignment(deviceId);
        }
    }

    /**
     * Network elements that left the unit lose their assignment; those in it are assigned to the
     * unit's active collector (the first one up, else the first one).
     */
    @Override
    public void modifyTopologyUnit(TopologyUnitDTO oldUnit, TopologyUnitDTO newUnit) throws CollectorException {
        Set<Integer> newDeviceIds = getNeDeviceIds(newUnit);
        // Only devices that are in the old unit and missing from the new one lose their
        // assignment.
        for (Integer deviceId : getNeDeviceIds(oldUnit)) {
            if (!newDeviceIds.contains(deviceId)) {
                removeDeviceAssignment(deviceId);
            }
        }
        Integer collectorId = null;
        RedundantUnitDTO collectorUnit = newUnit.getCollectorUnit();
        if (collectorUnit != null && collectorUnit.getUnitToDevices() != null) {
            for (RedundantToDeviceDTO unitToDevice : collectorUnit.getUnitToDevices()) {
                CollectorDTO collector = findAllCollectorByDeviceId(unitToDevice.getDeviceId(), false);
                if (collector == null) {
                    continue;
                }
                // The first collector found is kept as a fallback, and the first one that is ON
                // replaces it. For example, devices A (collector 4, off), B (no collector) and C
                // (collector 9, on) give 4, then skip B, then give 9 and stop. With no collector
                // ON, 4 is kept.
                if (collectorId == null || DTOConstants.OPERATION_ON.equals(collector.getOper())) {
                    collectorId = collector.getId();
                }
                if (DTOConstants.OPERATION_ON.equals(collector.getOper())) {
                    break;
                }
            }
        }
        // With no collector found, the unit's devices keep whatever assignment they already had.
        if (collectorId != null) {
            assignDeviceToTopologyUnit(newUnit, collectorId);
        }
    }

    /**
     * Copies the server's accounting parameters into the PARAM table of the short term collectors
     * running on the given devices, or of all of them when no devices are given and collectors are
     * affected.
     */
    @Override
    public void stcParamsChanged(Collection<Integer> devicesId, boolean affectCollectors) throws CollectorException {
        Collection<CollectorDTO> stcs = new ArrayList<CollectorDTO>();
        // Given device ids take precedence, and affectCollectors is then ignored. An empty
        // collection finds no collectors, and the method returns early.
        if (devicesId != null) {
            for (Integer deviceId : devicesId) {
                stcs.addAll(findCollectorsByTypeAndDeviceId(CollectorDTO.TYPE_SHORT_TERM_COLLECTOR, deviceId, false));
            }
        } else if (affectCollectors) {
            stcs.addAll(findAllCollectorsByType(CollectorDTO.TYPE_SHORT_TERM_COLLECTOR, false));
        }
        if (stcs.isEmpty()) {
            return;
        }
        // The parameters are read only after it is known that some collector needs them.
        Collection<ParameterDTO> params = ParameterHelper.getInstance().getParameters("Accounting").values();
        for (CollectorDTO stc : stcs) {
            try {
                String ip = getDeviceNetAddress(stc.getDevice_id());
                for (ParameterDTO param : params) {
                    // One UPDATE per parameter per collector, each committed as it runs. A
                    // parameter with no PARAM row is not created. A failure stops the loop, and
                    // collectors already done keep their new values.
                    executeInCollectorDB(ip, CollectorDBCP.Type.STC, "UPDATE PARAM SET INT_VAL=?, STR_VAL=? WHERE NAME=? AND SUBNAME=?",
                            param.getIntVal(), param.getStrVal(), param.getName(), param.getSubName());
                }
            } catch (Exception e) {
                throw new CollectorException("Cannot set the accounting parameters in collector " + stc.getName(), e);
            }
        }
    }

    /**
     * Lets the SMF at the collector's address call the server's web services.
     */
    @Override
    public void allowWSAccessForSMF(CollectorTopologyDTO collector) throws CollectorException {
        // Does nothing when a host row already has the address, so repeated calls add no duplicate
        // rows.
        if (!findByQuery(HostAllowedEntityQuery.findByIpAddress, collector.getNetAddress()).isEmpty()) {
            return;
        }
        HostAllowedEntity host = new HostAllowedEntity();
        host.setNetAddress(collector.getNetAddress());
        host.setName(collector.getUiName());
        host.setAdmin(DTOConstants.ADMIN_ON);
        host.setLastChange(new Date());
        manager.persist(host);
    }

    @Override
    public void removeWSAccessForSMF(CollectorTopologyDTO collector) throws CollectorException {
        // Removes every host row with the address, duplicates included.
        for (Object host : findByQuery(HostAllowedEntityQuery.findByIpAddress, collector.getNetAddress())) {
            manager.remove(host);
        }
    }

    /**
     * The collector's profile name follows the name of its data mediation profile.
     */
    @Override
    public void syncProfileNameFromCollectorByCollectorId(Integer id) {
        // Throws when the collector is missing. Without a profile entity, the profile name stays
        // as it is.
        CollectorEntity entity = getCollectorEntity(id);
        if (entity.getDmProfileEntity() != null) {
            entity.setProfileName(entity.getDmProfileEntity().getName());
        }
    }

    @Override
    public CollectorTopologyDTO getNetEnforcerBackupCollector(Integer devId, boolean retreive) {
        // Follows the device's collector, then that collector's backup. A missing collector or no
        // backup gives null.
        Integer collectorId = getDeviceEntity(devId).getCollectorId();
        CollectorEntity collector = collectorId == null ? null : manager.find(CollectorEntity.class, collectorId);
        if (collector == null || collector.getBackupCollectorId() == null) {
            return null;
        }
        CollectorEntity backup = manager.find(CollectorEntity.class, collector.getBackupCollectorId());
        // As in getNetEnforcerCollector, the flag switches to the backup's long term collector,
        // and the conversion is shallow.
        if (backup != null && retreive && backup.getLtCollectorId() != null) {
            backup = manager.find(CollectorEntity.class, backup.getLtCollectorId());
        }
        return backup == null ? null : CollectorTopologyDTOFactory.toCollectorTopologyDTO(manager, backup, false);
    }

    /**
     * Closes every connection pool held for the device's address.
     */
    @Override
    public void terminateCollectorDBCP(Integer deviceId, Integer i) {
        // Throws when the device is missing. A device without an address has no pools to close.
        String ip = getDeviceNetAddress(deviceId);
        if (ip == null) {
            return;
        }
        // Closes the pools of every type at this address, whatever collectors run there.
        for (CollectorDBCP.Type type : CollectorDBCP.Type.values()) {
            new CollectorDBCPTerminationHandler(ip, type).terminate();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<CollectorPollerData> findAllCollectorDeviceIdAndType() throws CollectorException {
        Collection<CollectorPollerData> ret = new ArrayList<CollectorPollerData>();
        // Builds only the ids and type that the poller needs, with no DTO conversion.
        for (CollectorEntity entity : (List<CollectorEntity>) findByQuery("Collector.findAll")) {
            CollectorPollerData data = new CollectorPollerData();
            data.setCollectorId(entity.getId());
            data.setDeviceId(entity.getDeviceId());
            data.setType(entity.getType());
            ret.add(data);
        }
        return ret;
    }

    @Override
    public void changeCollectorCollectStatus(Integer id, Integer status) throws CollectorException {
        // Sets the admin state with no check of the current one, unlike modifyStatusInStcTable.
        getCollectorEntity(id).setAdmin(status);
    }

    /**
     * Sets the status of a device in the DEVICE table of the short term collector running on
     * STCdovice.
     */
    @Override
    public boolean modifyStatusInDeviceTable(Integer devId, Integer STCdovice, Integer status)
            throws CollectorException {
        try {
            // STCdovice is a device id, and its address selects the STC database. The result is
            // true when a DEVICE row changed.
            return executeInCollectorDB(getDeviceNetAddress(STCdovice), CollectorDBCP.Type.STC,
                    "UPDATE DEVICE SET STATUS=? WHERE ID=?", status, devId) > 0;
        } catch (Exception e) {
            throw new CollectorException("Cannot set the status of device " + devId + " in collector device " + STCdovice, e);
        }
    }

    @Override
    public void setAllStcCollectorsDisableStatus() throws CollectorException {
        for (CollectorDTO stc : findAllCollectorsByType(CollectorDTO.TYPE_SHORT_TERM_COLLECTOR, false)) {
            // Only collectors that are now UP move to DOWN, and their DEVICE tables are not
            // touched, because collectorOnly is true.
            modifyStatusInStcTable(stc.getId(), CollectorDTO.COLLECTOR_ADMIN_STATUS_UP, CollectorDTO.COLLECTOR_ADMIN_STATUS_DOWN, true);
        }
    }

    @Override
    public boolean isCsMngVerInstall() throws CollectorException {
        return new CsConfigHelper().testAndSetCsSystemMngParam();
    }

    /**
     * Moves the collector from oldStatus to newStatus; unless only the collector is concerned, the
     * network elements it collects get the new status in its DEVICE table too. False when the
     * collector was not in oldStatus.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean modifyStatusInStcTable(Integer collectorId, Integer oldStatus, Integer newStatus, boolean collectorOnly)
            throws CollectorException {
        CollectorEntity entity = getCollectorEntity(collectorId);
        // A null oldStatus skips the check. For example, oldStatus UP with a collector that is
        // DOWN returns false and changes nothing.
        if (oldStatus != null && !oldStatus.equals(entity.getAdmin())) {
            return false;
        }
        entity.setAdmin(newStatus);
        if (!collectorOnly) {
            // Each device's row is updated and committed one by one in the collector's database. A
            // failure throws after the admin state has already been set on the entity.
            for (DeviceEntity device : (List<DeviceEntity>) findByQuery("Device.findAllCollectorDevices", collectorId)) {
                modifyStatusInDeviceTable(device.getId(), entity.getDeviceId(), newStatus);
            }
        }
        return true;
    }

    @Override
    public void setAllStcCollectorsEnableStatus() throws CollectorException {
        for (CollectorDTO stc : findAllCollectorsByType(CollectorDTO.TYPE_SHORT_TERM_COLLECTOR, false)) {
            // Only collectors that are now DOWN move to UP; the others keep their state.
            modifyStatusInStcTable(stc.getId(), CollectorDTO.COLLECTOR_ADMIN_STATUS_DOWN, CollectorDTO.COLLECTOR_ADMIN_STATUS_UP, true);
        }
    }

    /**
     * An SMF collector gets its mediator configuration, a short term collector its accounting
     * parameters.
     */
    @Override
    public void syncOneCollectorOnStartUp(CollectorDTO collectorDTO, SyncSmfParamsEntity syncSmfParams) {
        // A collector with no type, or a type other than SMF or STC, is not synced.
        Integer type = collectorDTO.getType();
        if (type == null) {
            return;
        }
        if (type.intValue() == CollectorDTO.TYPE_SMF) {
            // The snapshot can be null when a caller passes none.
            new TopologyHelper().syncMediator(collectorDTO.getId(), syncSmfParams);
        } else if (type.intValue() == CollectorDTO.TYPE_SHORT_TERM_COLLECTOR) {
            // Updates every short term collector on this collector's device, not only this one.
            // The false flag has no effect, because a device is given.
            stcParamsChanged(Collections.singleton(collectorDTO.getDevice_id()), false);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<Integer> findDeviceIdsByCollectorIds(Set<Integer> collectorIds) throws CollectorException {
        // The ids are bound to the named parameter idList, not positionally.
        return manager.createNamedQuery("Collector.findDeviceIdsByCollectorIds").setParameter("idList", collectorIds)
                .getResultList();
    }

    @Override
    public Integer findCollectorIdByDeviceId(Integer deviceId) throws CollectorException {
        // Null when the device runs no collector.
        return (Integer) findFirst("Collector.findCollectorIdByDeviceId", deviceId);
    }

    @Override
    public void modifyCollectorType(Integer collectorId, Integer type) throws CollectorException {
        getCollectorEntity(collectorId).setType(type);
    }

    @Override
    public String getNameById(Integer collectorId) throws CollectorException {
        return (String) findFirst("Collector.getNameById", collectorId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<CollectorDTO> findCollectorsByDeviceIds(Collection<Integer> devicesIds, boolean deepRetrieve)
            throws CollectorException {
        Collection<CollectorDTO> ret = new ArrayList<CollectorDTO>();
        // The query must return CollectorEntity rows for the cast.
        for (CollectorEntity entity : (List<CollectorEntity>) manager.createNamedQuery("Collector.findCollectorsByDeviceIds")
                .setParameter("idList", devicesIds).getResultList()) {
            ret.add(convertCollectorEntity(entity, deepRetrieve));
        }
        return ret;
    }

    /**
     * Syncs every collector in turn; the SMF snapshot is gathered once, and only when there is an
     * SMF collector. A collector that fails is logged and the next one is synced.
     */
    @Override
    public void collectorsStartUpSyncronization() {
        // Each sync is a direct call, not a call through the container, so every collector is
        // synced in this method's transaction.
        Collection<CollectorDTO> collectors = findCollectors(false, "Collector.findAll");
        SyncSmfParamsEntity syncSmfParams = null;
        for (CollectorDTO collector : collectors) {
            if (collector.getType() != null && collector.getType().intValue() == CollectorDTO.TYPE_SMF) {
                // A single snapshot is made before any sync, and every SMF sync shares it.
                syncSmfParams = new SyncSmfParamsEntity();
                break;
            }
        }
        for (CollectorDTO collector : collectors) {
            try {
                syncOneCollectorOnStartUp(collector, syncSmfParams);
            } catch (Exception e) {
                LogUtils.error(getClass(), "Start up synchronization of collector " + collector.getName() + " failed", e);
            }
        }
    }

    @Override
    public Integer getCollectorOperByDeviceId(Integer deviceId) throws CollectorException {
        // Null when the device runs no collector.
        return (Integer) findFirst("Collector.getCollectorOperByDeviceId", deviceId);
    }

    @Override
    public Collection<Object[]> findCollectorsOperByMdType(Integer mdType) throws CollectorException {
        // Wraps the single MD type in a list and uses the list query.
        return findCollectorsOperByMdTypeList(Collections.singletonList(mdType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<Object[]> findCollectorsOperByMdTypeList(List<Integer> mdTypes) throws CollectorException {
        // Copies the query result into an ArrayList.
        return new ArrayList<Object[]>(manager.createNamedQuery("Collector.findCollectorsOperByMdTypes")
                .setParameter("mdTypeList", mdTypes).getResultList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<Object[]> findAllCollectorsAndDevicesByTypes(Collection<Integer> mdTypes) throws CollectorException {
        return manager.createNamedQuery("Collector.findAllCollectorsAndDevicesByTypes").setParameter("idList", mdTypes)
                .getResultList();
    }

    /**
     * Each row holds the collector id, device id, oper, collect mode, type, device MD type and
     * name.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Collection<Object[]> getTopologyCollectorEntriesByTypes(Collection<Integer> types) throws CollectorException {
        return manager.createNamedQuery("Collector.findAllForStatusPollerByType").setParameter("idList", types)
                .getResultList();
    }

    @Override
    public Object[] getAdminAndRoutingByDeviceId(Integer deviceId) throws CollectorException {
        // Null when the device runs no collector.
        return (Object[]) findFirst("Collector.getAdminAndRoutingByDeviceId", deviceId);
    }

    @Override
    public Integer getWidebandEnabledByCollectorId(Integer collectorId) throws CollectorException {
        return (Integer) findFirst("Collector.getWidebandEnabledByCollectorId", collectorId);
    }

    @Override
    public String getIpByCollectorId(Integer collectorId) {
        // Throws when the collector or its device is missing, and returns null when the device has
        // no address.
        return getDeviceNetAddress(getCollectorEntity(collectorId).getDeviceId());
    }

    /**
     * The device id and collector oper of every SMP (a device running a subscriber mapping).
     */
    @Override
    public Collection<Object[]> findSmpsOper() {
        // Uses the MD types listed in SMF_MD_TYPES.
        return findCollectorsOperByMdTypeList(SMF_MD_TYPES);
    }
}
