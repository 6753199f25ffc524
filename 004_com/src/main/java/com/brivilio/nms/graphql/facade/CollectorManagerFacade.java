/*
 * Declares collector queries returning CollectorDTO for all collectors, by key, by device ids or
 * by type, each with a boolean detail flag, plus lookups of a collector id and a name.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.collectors.exception.CollectorException;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;

import java.util.Collection;

public interface CollectorManagerFacade {
    Collection<CollectorDTO> findAllCollectors(boolean retrieveExtraAttributes) throws CollectorException;

    CollectorDTO findCollectorByPk(Integer collectorId, boolean includeCollMedServerDetails) throws CollectorException;

    Collection<CollectorDTO> findCollectorsByDeviceIds(Collection<Integer> deviceIds, boolean includeCollMedServerDetails) throws CollectorException;

    Collection<CollectorDTO> findAllCollectorsByType(int collectorType, boolean includeCollMedServerDetails) throws CollectorException;

    /**
     * This is the only method here that declares no CollectorException.
     */
    Integer findCollectorIdByDeviceId(Integer deviceId);

    String getNameById(Integer id) throws CollectorException;
}
