/*
 * Local business interface of the alert catalog controller, covering alert entries, alert counters
 * and device-to-alert-to-action links. AlertCatalogController extends it and is marked @Remote, so
 * these same methods are the ones the client helper calls remotely. Bulk methods take and return
 * collections. Lookups go by id, name, OID or by type and direction codes.
 */
package com.brivilio.nms.catalog.alert.ejb;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.ejb.Device2Alert2ActionEntity;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Local;

@Local
public interface AlertCatalogControllerInternal {

    Collection<AlertEntity> getAlertCatalogEntries();

    Collection<AlertEntity> addAlertCatalogEntries(Collection<AlertEntity> dtos);

     Collection<AlertEntity> updateAlertCatalogEntries(Collection<AlertEntity> dtos);
     void deleteAlertCatalogEntries(Collection<AlertEntity> dtos);
     AlertEntity getAlertById(Integer id);
    AlertEntity getByName(String name);

    Collection<AlertEntity> getAlertEntriesByIds(Collection<Integer> ids);

    Collection<AlertCounterEntity> getAlertCounterCatalogEntries();
    void deleteAlertCounterCatalogEntries(Collection<AlertCounterEntity> dtos);
    Collection<AlertCounterEntity> addAlertCounterCatalogEntries(Collection<AlertCounterEntity> dtos);
    Collection<AlertCounterEntity> updateAlertCounterCatalogEntries(Collection<AlertCounterEntity> dtos);
    Collection<AlertCounterEntity> getAlertCounterEntriesByIds(Collection<Integer> ids);
    Collection<AlertCounterEntity>
                            getAlertCounterEntriesByOIds(Collection<String> oid);
    /**
     * Returns only the id for a name, whereas getByName returns the whole entity.
     */
    Integer getIDByName(String name);

    AlertCounterEntity findMatch(Integer type, Integer direction, Integer unitType);
    /**
     * The only method here that declares CatalogException; the rest declare no checked exceptions.
     */
    AlertCounterEntity findMatchByTypeAndDirection(Integer type, Integer direction) throws CatalogException;
    
    String getAlertCounterDescriptionById(Integer id);
    Collection<AlertEntity>  getAlertEntriesByAlertCounters(Collection<Integer> counterIds);

    void updateDeviceTCA(Device2Alert2ActionDTO dto);
    Collection<Device2Alert2ActionEntity> getDeviceTCAs(Integer deviceId);
    Collection<Device2Alert2ActionDTO> getDeviceTCADTOs(Integer deviceId);
    Collection<Device2Alert2ActionEntity> getByAlertId(Integer alertId);
     String getAlertName(Integer alertConfigId);
     Map<Integer,String> getAlertNamesByIds(Collection<Integer> ids);
 }
