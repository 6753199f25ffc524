/*
 * Checks service groups before they are deleted for a given device, adding at most one problem per
 * group. The checks run in order: the group must have a local id, no policy on deviceId may use
 * it, and no charging application may use it. Each later check runs only when the earlier ones
 * pass.
 */
package com.brivilio.nms.catalog.service.dto.utils.servicegroup;

import com.brivilio.nms.catalog.charging.ca.client.ChargingApplicationHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public class ServiceGroupDeleteChecker extends ServiceGroupChecker {

	/**
	 * Used only by the policy check; the existence and charging-application checks ignore it.
	 */
	final Integer deviceId;

	public ServiceGroupDeleteChecker(Collection<ServiceGroupEntity> dtosToCheck, Collection<ProblemsDTO> problems, Integer deviceId) {
		super(dtosToCheck, problems);
		this.deviceId = deviceId;
	}

	@Override
	void validateSingleServiceGroup(ServiceGroupEntity serviceGroupToCheck) {
		if (!serviceGroupExists(serviceGroupToCheck.getId())) {
			problems.add(new ProblemsServiceGroupDTO(serviceGroupToCheck, "Service Group ID " + serviceGroupToCheck.getId() + " does not exists ("
					+ serviceGroupToCheck.getName() + ")"));
		} else {
			// A non-null result is used as the problem text itself; null means no policy was
			// reported.
			String serviceGroupInPolicy = serviceCatalogHelper.checkServiceGroupUsedInPolicy(serviceGroupToCheck, deviceId);
			if (serviceGroupInPolicy != null) {
				problems.add(new ProblemsServiceGroupDTO(serviceGroupToCheck, serviceGroupInPolicy));
			} else { // check that the service group is not used in a charging app
				// A new ChargingApplicationHelper is created for each group that gets this far.
				ChargingApplicationHelper caHelper = new ChargingApplicationHelper();
				if (caHelper.isServiceOrGroupInUseByChangingApp(serviceGroupToCheck.getId())) {
					problems.add(new ProblemsServiceGroupDTO(serviceGroupToCheck, "Service group catalog with name "+serviceGroupToCheck.getName() + " is assigned to a charging application. Therefore it cant be deleted."));
				}
			}

		}
	}

	/**
	 * Existence is judged only by the helper returning a non-null local id for the group's id; no
	 * other field of the entity is consulted.
	 */
	private final boolean serviceGroupExists(Integer serviceGroupId) {
		Integer localId = serviceCatalogHelper.getServiceGroupLocalIdById(serviceGroupId);
		return localId != null;
	}
}
