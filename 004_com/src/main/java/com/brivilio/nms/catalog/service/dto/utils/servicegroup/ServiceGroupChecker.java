/*
 * Base for service-group checkers. validate() walks dtosToCheck in its iteration order and hands
 * each group to the subclass's validateSingleServiceGroup. That method appends findings to the
 * problems collection inherited from CatalogChecker. Nothing is returned; callers read the
 * collection they passed in.
 */
package com.brivilio.nms.catalog.service.dto.utils.servicegroup;

import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.util.problemscheckers.CatalogChecker;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public abstract class ServiceGroupChecker extends CatalogChecker {

	final Collection<ServiceGroupEntity> dtosToCheck;
	final ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();

	public ServiceGroupChecker(Collection<ServiceGroupEntity> dtosToCheck, Collection<ProblemsDTO> problems) {
		super(problems);
		this.dtosToCheck = dtosToCheck;
	}

	public void validate() {
		for (ServiceGroupEntity serviceGroupToCheck : dtosToCheck) {
			validateSingleServiceGroup(serviceGroupToCheck);
		}
	}

	/**
	 * Package-private, so only classes in this package can override it and become concrete
	 * checkers.
	 */
	abstract void validateSingleServiceGroup(ServiceGroupEntity serviceGroupToCheck);

}
