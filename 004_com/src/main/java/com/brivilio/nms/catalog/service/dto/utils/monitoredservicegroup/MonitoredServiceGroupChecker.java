/*
 * Base for monitored service group checkers. It keeps the groups to check and a controller, and
 * hands the problems collection to CatalogChecker. validate calls the per-group hook once for each
 * group, in the collection's iteration order.
 */
package com.brivilio.nms.catalog.service.dto.utils.monitoredservicegroup;

import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupController;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.util.problemscheckers.CatalogChecker;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public abstract class MonitoredServiceGroupChecker extends CatalogChecker {

	/**
	 * Must be non-null for validate; an empty collection runs no checks.
	 */
	final Collection<MonitoredServiceGroupEntity> dtosToCheck;
	final MonitoredServiceGroupController monitoredServiceGroupController;

	public MonitoredServiceGroupChecker(Collection<ProblemsDTO> problems, Collection<MonitoredServiceGroupEntity> dtosToCheck,
			MonitoredServiceGroupController monitoredServiceGroupController) {
		super(problems);
		this.dtosToCheck = dtosToCheck;
		this.monitoredServiceGroupController = monitoredServiceGroupController;
	}

	@Override
	public void validate() {
		// Subclasses record failures in the shared problems collection, so one bad group does not
		// stop the loop.
		for(MonitoredServiceGroupEntity monitoredServiceGroup : dtosToCheck) {
			validateSingleMonitoredServiceGroup(monitoredServiceGroup);
		}
	}

	/**
	 * Package-private, so a subclass must live in this package to implement it.
	 */
	abstract void validateSingleMonitoredServiceGroup(MonitoredServiceGroupEntity monitoredServiceGroupToCheck);

}
