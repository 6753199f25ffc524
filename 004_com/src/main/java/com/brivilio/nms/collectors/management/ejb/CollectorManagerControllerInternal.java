/*
 * Declares the local business contract of the collector manager: lookups that return COLLECTOR
 * rows as CollectorDTO objects or raw column arrays, changes to collectors and to their device or
 * topology assignment, reactions to events and license changes, and startup synchronisation. Most
 * finders take a deepRetrieve flag next to their keys. Several lookups share their names with the
 * named queries on CollectorEntity. The remote CollectorManagerController extends this interface,
 * so the local and remote views expose the same signatures.
 */
package com.brivilio.nms.collectors.management.ejb;

import com.brivilio.nms.collectors.exception.CollectorException;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.events.scheduler.collector.CollectorPollerData;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.TopologyUnitDTO;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.ejb.Local;

/**
 * Interface methods are implicitly public and abstract, so the mix of public, abstract and bare
 * declarations below makes no difference to callers or implementors.
 */
@Local
public interface CollectorManagerControllerInternal {
    public boolean modifyParamInStc(Integer deviceId, String flag, String cstype, Integer backup)
            throws CollectorException;

    public CollectorDTO findCollectorByPk(java.lang.Integer id, boolean deepRetrieve) throws CollectorException;

    /**
     * This method, along with deleteStcInEtc, syncProfileNameFromCollectorByCollectorId,
     * getNetEnforcerBackupCollector, terminateCollectorDBCP, syncOneCollectorOnStartUp,
     * collectorsStartUpSyncronization, getIpByCollectorId and findSmpsOper, declares no
     * CollectorException, so callers can only receive unchecked failures from them.
     */
    public boolean createStcInEtc(Integer deviceId, RedundantUnitDTO redundantDTO);

    public boolean deleteStcInEtc(Integer deviceId, RedundantUnitDTO redundantDTO);

    /**
     * Two named queries fit this method: Collector.findAll keeps every row whose ADMIN is not 3,
     * and Collector.findAllCollectors also keeps only types 0 and 1.
     */
    public Collection<CollectorDTO> findAllCollectors(boolean deepRetrieve) throws CollectorException;

    public Collection<CollectorDTO> findAllCollectorsByType(int collectorType, boolean deepRetrieve) throws CollectorException;

    /**
     * The same-named query matches BACKUP_COLLECTOR_ID without the ADMIN filter.
     */
    public Collection<CollectorDTO> findCollectorsByBackup(Integer backupCollectorId, boolean deepRetrieve) throws CollectorException;

    public Collection<Integer> findAllCollectorsDeviceIdsByType(int type) throws CollectorException;

    /**
     * The same-named query filters on type (?1) and device (?2) and can match more than one row.
     * findCollectorsByTypeAndDeviceId applies the same filter and returns the full collection.
     */
    public CollectorDTO findAllCollectorByTypeAndDeviceId(Integer collectorType, Integer deviceId, boolean deepRetrieve)
            throws CollectorException;

    /**
     * The same-named query and Collector.findCollectorsByDeviceId carry identical JPQL, so the two
     * methods differ only in the shape they return.
     */
    public CollectorDTO findAllCollectorByDeviceId(Integer deviceId, boolean deepRetrieve) throws CollectorException;

    public Collection<CollectorDTO> findCollectorsByTypeAndDeviceId(Integer collectorType, Integer deviceId, boolean deepRetrieve)
            throws CollectorException;

    public Collection<CollectorDTO> findCollectorsByDeviceId(Integer deviceId, boolean deepRetrieve) throws CollectorException;

    public CollectorDTO getDefaultCollector(Integer collectorType, boolean deepRetrieve) throws CollectorException;

    public void deleteCollector(java.lang.Integer id) throws CollectorException;

    public abstract void modifyCollector(CollectorDTO collectorDTO) throws CollectorException;

    public abstract CollectorDTO addCollector(CollectorDTO collectorDTO) throws CollectorException;

    public void assignDeviceToCollector(Integer deviceId, Integer collectorId) throws CollectorException;

    public void assignDeviceToTopologyUnit(TopologyUnitDTO topologyUnitDTO, Integer collectorId) throws CollectorException;

    public void assignDevice(Integer netEnforcerId, Collection<Integer> newDevicesId, Collection<Integer> allDevicesId)
            throws CollectorException;

    public CollectorTopologyDTO getNetEnforcerCollector(Integer id, boolean deepRetrieve) throws CollectorException;

    public void checkEvents() throws CollectorException;

    public void handleEvent(EntityEventDTO dto) throws CollectorException;

    public void removeDeviceAssignment(Integer deviceId) throws CollectorException;

    public void deviceChanged(Integer deviceId) throws CollectorException;

    public void licenseChanged(boolean isLicensed, Collection<Integer> selectedDevicesIds) throws CollectorException;

    public abstract void cleanCollectorDB(Integer deviceId) throws CollectorException;

    public void changeCollectorCollectMode(Integer id, Integer mode) throws CollectorException;

    public void removeTopologyUnit(TopologyUnitDTO topologyUnitDTO) throws CollectorException;

    public void modifyTopologyUnit(TopologyUnitDTO oldUnit, TopologyUnitDTO newUnit) throws CollectorException;

    public void stcParamsChanged(Collection<Integer> devicesId, boolean affectCollectors) throws CollectorException;

    public void allowWSAccessForSMF(CollectorTopologyDTO collector) throws CollectorException;

    public void removeWSAccessForSMF(CollectorTopologyDTO collector) throws CollectorException;

    public void syncProfileNameFromCollectorByCollectorId(Integer id);

    public abstract CollectorTopologyDTO getNetEnforcerBackupCollector(Integer devId, boolean retreive);

    public void terminateCollectorDBCP(Integer deviceId, Integer i);

    public Collection<CollectorPollerData> findAllCollectorDeviceIdAndType() throws CollectorException;

    public abstract void changeCollectorCollectStatus(Integer id, Integer status) throws CollectorException;

    public boolean modifyStatusInDeviceTable(Integer devId, Integer STCdovice, Integer hasCsPerCollector)
            throws CollectorException;

    public abstract void setAllStcCollectorsDisableStatus() throws CollectorException;

    boolean isCsMngVerInstall() throws CollectorException;

    public boolean modifyStatusInStcTable(Integer collectorId, Integer oldStatus, Integer newStatus, boolean collectorOnly)
            throws CollectorException;

    public abstract void setAllStcCollectorsEnableStatus() throws CollectorException;

    public void syncOneCollectorOnStartUp(CollectorDTO collectorDTO, SyncSmfParamsEntity syncSmfParams);

    /**
     * Collector.findDeviceIdsByCollectorIds binds the set as :idList and does not exclude rows
     * whose ADMIN is 3.
     */
    public Collection<Integer> findDeviceIdsByCollectorIds(Set<Integer> collectorIds) throws CollectorException;

    /**
     * The method returns a single Integer, while Collector.findCollectorIdByDeviceId yields one id
     * per collector on the device whose ADMIN is not 3.
     */
    public Integer findCollectorIdByDeviceId(Integer deviceId) throws CollectorException;
    
    public void modifyCollectorType (Integer collectorId, Integer type) throws CollectorException;

    /**
     * Collector.getNameById returns the name only for a row whose ADMIN is not 3.
     */
    public String getNameById(Integer collectorId) throws CollectorException;

    public Collection<CollectorDTO> findCollectorsByDeviceIds(Collection<Integer> devicesIds, boolean deepRetrieve) throws CollectorException;
    
    public void collectorsStartUpSyncronization();

    /**
     * Collector.getCollectorOperByDeviceId selects o.oper for each of the device's rows whose
     * ADMIN is not 3, while this method returns a single Integer.
     */
    Integer getCollectorOperByDeviceId(Integer deviceId) throws CollectorException;
    
    /** 
     * find, for all collectors whose device matches the MD type,
     * the oper state and the device id
     *  @param mdType - device MD type
     *  @return a collection of arrays [Integer device_id, Integer oper]
     */
    public Collection<Object[] > findCollectorsOperByMdType(Integer mdType) throws CollectorException;

    /** 
     * find, for all collectors whose device matches any of the MD types,
     * the oper state and the device id
     *  @param mdTypes - device MD types
     *  @return a collection of arrays [Integer device_id, Integer oper]
     */
    public Collection<Object[] > findCollectorsOperByMdTypeList(List<Integer> mdTypes) throws CollectorException;

    /**
     * The same-named query binds this list to the collector TYPE, not to a device MD type, and
     * skips device id 1. Each row holds a whole DeviceEntity followed by c.id, c.deviceId, c.type,
     * c.name, c.oper and c.description.
     */
    public Collection<Object[]> findAllCollectorsAndDevicesByTypes(Collection<Integer> mdTypes) throws CollectorException;
    
    /**
     * @param types the collector types to match
     */
    public Collection<Object[]> getTopologyCollectorEntriesByTypes(Collection<Integer> types) throws CollectorException;
    
    /**
     * Collector.getAdminAndRoutingByDeviceId selects admin and then routingEn, with no ADMIN
     * filter.
     */
    public Object[] getAdminAndRoutingByDeviceId(Integer deviceId) throws CollectorException;

    /**
     * Collector.getWidebandEnabledByCollectorId selects WIDEBAND_ENABLED by id only, so a
     * collector whose ADMIN is 3 still returns a value.
     */
    public Integer getWidebandEnabledByCollectorId(Integer collectorId) throws CollectorException;

    public String getIpByCollectorId(Integer collectorId);
    
    public Collection<Object[]> findSmpsOper();
}
