/*
 * Local business interface declaring two monitor operations. Both take a MonitorRequestDTO and a
 * MonitorPropertiesDTO. One returns Properties, the other a MonitorResultDTO. Both may throw
 * MonitorException.
 */
package com.brivilio.nms.monitor.ejb;

import com.brivilio.nms.monitor.dto.MonitorPropertiesDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.exception.MonitorException;

import java.util.Properties;

import javax.ejb.Local;

@Local
public interface MonitorControllerInternal {
	
	public Properties getMonitorRequestProperties (MonitorRequestDTO monitorRequestDTO, MonitorPropertiesDTO monitorPropertiesDTO)
		throws MonitorException;

	public MonitorResultDTO getMonitorResults (MonitorRequestDTO monitorRequestDTO, MonitorPropertiesDTO monitorPropertiesDTO)
		throws MonitorException;

}
