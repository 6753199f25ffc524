/*
 * Add-time checker for monitored service groups. It passes its inputs to the shared base, and its
 * per-group check records nothing, so validate adds no problems.
 */
package com.brivilio.nms.catalog.service.dto.utils.monitoredservicegroup;

import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupController;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public class MonitoredServiceGroupAddChecker extends MonitoredServiceGroupChecker {

	public MonitoredServiceGroupAddChecker(Collection<MonitoredServiceGroupEntity> dtosToCheck, Collection<ProblemsDTO> problems,
			MonitoredServiceGroupController monitoredServiceGroupController) {
		// The constructor takes the groups first and the problems second, while the parent takes
		// the problems first, so the order is swapped here.
		super(problems, dtosToCheck, monitoredServiceGroupController);
	}

	@Override
	void validateSingleMonitoredServiceGroup(MonitoredServiceGroupEntity monitoredServiceGroupToCheck) {
	}

}
