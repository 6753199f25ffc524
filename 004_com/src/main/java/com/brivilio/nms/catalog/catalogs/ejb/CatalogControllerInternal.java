package com.brivilio.nms.catalog.catalogs.ejb;

import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.net.CommunicationException;
import com.brivilio.nms.events.dto.EntityEventDTO;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Local interface of the catalog controller.
 */
@Local
public interface CatalogControllerInternal {
    /**
     * increment catalog change counter.
     *
     * @param catalogId - catalog id to increment change counter for.
     */
    void incrementCatalogChangeCounter(Integer catalogId);

    /**
     * return all catalog entities.
     *
     * @return catalog entities.
     */
    Collection<CatalogEntity> getCatalogEntries();

    /**
     * return all catalog change log entities.
     *
     * @return catalog log entities.
     */
    Collection<CatalogChangeLogEntity> getCatalogChangeLogEntries();

    /**
     * return catalog change log entities by request.
     *
     * @param requestId request id for pick requested change log
     * @return collection of catalog change log entities.
     */
    Collection<CatalogChangeLogEntity> getCatalogChangeLogEntries(Integer requestId);

    /**
     * create catalog change log entry.
     *
     * @param catalogChangeLogEntity - catalog change log entity.
     * @return - id of new entity.
     */
    Integer addCatalogChangeLogEntry(CatalogChangeLogEntity catalogChangeLogEntity);

    /**
     * add catalog change.
     *
     * @param commonEntity - common entity.
     * @param statusChange - status.
     */
    void addCatalogChange(CommonEntity commonEntity, Integer statusChange);

    /**
     * import catalogs.
     *
     * @param deviceTopologyDTO - device topology.
     * @return - map with imported device topology map.
     * @throws CatalogException       - catalog error.
     * @throws CommunicationException - communication error.
     */
    Map<MultiKey, ImportedCatalogDTO> importCatalogs(DeviceTopologyDTO deviceTopologyDTO) throws CommunicationException, CatalogException;

    /**
     * check catalog status.
     *
     * @param catalogsDTO - catalogs object.
     * @throws CatalogException - catalog error.
     */
    void checkStatus(Object catalogsDTO) throws CatalogException;

    /**
     * resolve catalogs names.
     *
     * @param supplements - catalog identifies.
     * @return catalog identifies.
     * @throws CatalogException - catalog error.
     */
    CatalogIdentifier[] resolveCatalogNames(CatalogIdentifier[] supplements) throws CatalogException;

    /**
     * handle catalog events.
     *
     * @param entityEventDTO - event.
     * @throws CatalogException - catalog error.
     */
    void handleEvent(EntityEventDTO entityEventDTO) throws CatalogException;

    /**
     * handle catalog counters.
     *
     * @param deviceDataUpdatesDTO - counter updates.
     * @param counterId            - counter id.
     */
    void handleCounters(DeviceDataUpdatesDTO deviceDataUpdatesDTO, Integer counterId);

    /**
     * export catalogs.
     *
     * @param deviceTopologyDTO - device topology.
     * @throws CatalogException - catalog error.
     */
    void exportCatalogs(DeviceTopologyDTO deviceTopologyDTO) throws CatalogException;

    /**
     * get last catalog change log id.
     *
     * @return last change id.
     * @throws CatalogException - catalog error.
     */
    Integer getLastCatalogChangeLogId() throws CatalogException;

    /**
     * find catalog change log by change id.
     *
     * @param changeLogId     - change id.
     * @return - catalog change log.
     */
    CatalogChangeLogEntity findChangeLogByChangeId(Integer changeLogId);

    /**
     * update catalog change log.
     *
     * @param catalogChangeLogEntity - change log.
     */
    void updateChangeLog(CatalogChangeLogEntity catalogChangeLogEntity);

    /**
     * Export to csv file.
     *
     * @param protoGroupId selected proto group id.
     */
    void exportToCsv(List<Integer> protoGroupId);

    /**
     * get all catalogs.
     *
     * @return - map with all catalogs.
     */
    HashMap<Integer, Collection> getAllCatalogs();
}
