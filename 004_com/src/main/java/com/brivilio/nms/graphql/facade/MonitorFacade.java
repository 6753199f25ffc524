/*
 * Single entry point that takes a MonitorRequestDTO and returns a MonitorResultDTO, reporting
 * failures as MonitorException.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.exception.MonitorException;

public interface MonitorFacade {
    MonitorResultDTO fetchData(MonitorRequestDTO mrdto) throws MonitorException;
}
