/*
 * Delete-time checker for monitored service groups. It stores a device id beside the shared
 * inputs, and its per-group check is empty, so validate records no problems.
 */
package com.brivilio.nms.catalog.service.dto.utils.monitoredservicegroup;

import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupController;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public class MonitoredServiceGroupDeleteChecker extends MonitoredServiceGroupChecker {
	
	final Integer deviceId;

	public MonitoredServiceGroupDeleteChecker(Collection<MonitoredServiceGroupEntity> dtosToCheck, Collection<ProblemsDTO> problems,
			MonitoredServiceGroupController monitoredServiceGroupController, Integer deviceId) {
		super(problems, dtosToCheck, monitoredServiceGroupController);
		// Kept as a final field set once at construction.
		this.deviceId = deviceId;

	}

	@Override
	void validateSingleMonitoredServiceGroup(MonitoredServiceGroupEntity monitoredServiceGroupToCheck) {
	}

}
