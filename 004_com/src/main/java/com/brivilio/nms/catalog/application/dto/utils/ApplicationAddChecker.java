/*
 * Validates applications for adding by handing each one to
 * ApplicationCatalogHelper.checkApplicationValidityForAdd and turning any CatalogException into a
 * problem entry, so one failure does not stop the loop over the rest.
 */
package com.brivilio.nms.catalog.application.dto.utils;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public class ApplicationAddChecker extends ApplicationChecker{

	public ApplicationAddChecker(Collection<ApplicationEntity> dtosToCheck, Collection<ProblemsDTO> problems){
		super(dtosToCheck, problems);
	}
	
	@Override
	void validateSingleApplication(ApplicationEntity applicationToCheck) {
		try{
			ApplicationCatalogHelper helper = new ApplicationCatalogHelper();
			helper.checkApplicationValidityForAdd(applicationToCheck);
		}catch (CatalogException e) {
			// The exception's error description becomes the problem message; only CatalogException
			// is caught here, so any other exception leaves validate.
			problems.add(new ProblemsApplicationDTO(applicationToCheck, e.getErrorDescription()));
		}
	}
}
