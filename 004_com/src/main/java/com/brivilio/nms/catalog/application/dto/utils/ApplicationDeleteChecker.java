package com.brivilio.nms.catalog.application.dto.utils;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Validates applications about to be deleted from the catalog for one device.
 */
public class ApplicationDeleteChecker extends ApplicationChecker{

	/**
	 * Passed to the policy lookup so only that device's policy decides whether a service blocks
	 * deletion.
	 */
	final Integer deviceId;
	public ApplicationDeleteChecker(Collection<ApplicationEntity> dtosToCheck, Collection<ProblemsDTO> problems, Integer deviceId){
		super(dtosToCheck, problems);
		this.deviceId = deviceId;
	}
	
	@Override
	void validateSingleApplication(ApplicationEntity applicationToCheck) {
		String removeProblem = getRemoveProblem(applicationToCheck);
		if (removeProblem != null){
			problems.add(new ProblemsApplicationDTO(applicationToCheck, removeProblem));
		}
	}

	/**
	 * check if it possible to delete applications: if the application is in use by a service that is being pushed into the policy it is not possible.
	 *
	 * @param applicationToCheck ApplicationEntity object that is being checked for deletion.
	 * @return error message, or null if the application may be deleted.
	 */
	private String getRemoveProblem(ApplicationEntity applicationToCheck) {

		//first check by name in the given DTO
		if (applicationToCheck.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
			// A read-only flag on the incoming entity refuses deletion before any database access.
			return "(getRemoveProblem) Application id " + applicationToCheck.getId() + " is read only. Cannot be deleted !";
		}
		//get the application record from DB
		ApplicationCatalogHelper applHelper = new ApplicationCatalogHelper();
		ApplicationEntity dbEntity = applHelper.getApplicationEntityByName(applicationToCheck.getName());
		// An application missing from the database is not treated as a problem; null means
		// deletion may go ahead.
		if(dbEntity == null) {
			String err = "Application  " + applicationToCheck.getName() + " was not found.";
			LogUtils.debug(getClass(), err);
			return null;
		} else if(applicationToCheck.getId() == null) {
			LogUtils.debug(getClass(), " (getRemoveProblem) setting id to DTO because it was null localId is: " + applicationToCheck.getLocalId());
			// Side effect: the caller's entity gets the database id when it had none, so later
			// steps can use it.
			applicationToCheck.setId(dbEntity.getId());
		}

		// The stored access right is checked too, because the incoming entity may claim a right
		// the database does not grant.
		if (dbEntity.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
			return "(getRemoveProblem) Application id " + applicationToCheck.getId() + " is read only in the database. Cannot be deleted !";
		}

		//get the services list that uses this application and check if it's in policy.
		ServiceCatalogHelper sHelper = new ServiceCatalogHelper();
		Collection<Integer> usedServices = new ArrayList<Integer>();
		//find the service that uses this application
		Collection<Integer> serviceIdList = sHelper.getServiceIdsByApplicationId(dbEntity.getId());
		// Services are checked one at a time; the message is built and returned as soon as the
		// first service in policy is found, so it names a single service.
		for(Integer serviceId : serviceIdList) {
			String serviceInPolicy = sHelper.checkServiceUsedInPolicy(serviceId, deviceId);
			if(serviceInPolicy != null) {
				usedServices.add(serviceId);
			}
			if(usedServices.size() > 0) {
				//if there is at least one service in local policy- it is forbidden to delete application dto.
				StringBuilder err = new StringBuilder(applicationToCheck.getName());
				err.append(" is used by services that are in policy [");
				for(Integer usedService: usedServices) {
					// Each name is followed by "],", so the text ends with a trailing comma.
					err.append(sHelper.getServiceNameById(usedService)).append("],");
				}
				return err.toString();
			}
		}
		return null;
	}
}
