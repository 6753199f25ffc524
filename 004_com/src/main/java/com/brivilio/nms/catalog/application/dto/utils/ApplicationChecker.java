/*
 * Base for the application validators: validate walks dtosToCheck in the collection's iteration
 * order and passes each entity to the subclass's validateSingleApplication, which records failures
 * in the problems collection given to CatalogChecker.
 */
package com.brivilio.nms.catalog.application.dto.utils;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.util.problemscheckers.CatalogChecker;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public abstract class ApplicationChecker extends CatalogChecker{

	final Collection<ApplicationEntity> dtosToCheck;
	
	public ApplicationChecker(Collection<ApplicationEntity> dtosToCheck, Collection<ProblemsDTO> problems){
		super(problems);
		this.dtosToCheck = dtosToCheck;
	}
	
	public void validate() {
		for(ApplicationEntity applicationToCheck: this.dtosToCheck)
			validateSingleApplication(applicationToCheck);
	}

	/**
	 * Package-private, so every implementation must be declared in this package.
	 */
	abstract void validateSingleApplication(ApplicationEntity applicationToCheck);
}
