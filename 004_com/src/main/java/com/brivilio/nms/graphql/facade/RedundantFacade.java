/*
 * Finds a redundant unit by its name and Integer type, and tells whether a device id belongs to a
 * unit.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;

public interface RedundantFacade {
    RedundantUnitDTO findRedundantUnitByNameAndType(String name, Integer type) throws ConfigurationException;

    boolean isInUnit(Integer deviceId);
}
