/*
 * Validates applications for update and adds one ProblemsApplicationDTO to problems for each rule
 * an entity breaks. A name with an illegal character skips every other check. Otherwise it checks
 * the incoming read-only flag, then looks the name up in the database and checks the stored
 * read-only flag and the local id. A name missing from the database is itself a problem, and one
 * entity can collect several problems.
 */
package com.brivilio.nms.catalog.application.dto.utils;

import com.brivilio.nms.catalog.application.client.ApplicationCatalogHelper;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.util.NMSUtils;

import java.util.Collection;

public class ApplicationUpdateChecker extends ApplicationChecker{

	public ApplicationUpdateChecker(Collection<ApplicationEntity> dtosToCheck, Collection<ProblemsDTO> problems){
		super(dtosToCheck, problems);
	}
	
	@Override
	void validateSingleApplication(ApplicationEntity applicationToCheck) {
		try{
			String illegalChar = NMSUtils.findNXIleggalCharacters(applicationToCheck.getName());
			if (illegalChar != null)
				problems.add(new ProblemsApplicationDTO(applicationToCheck, "Illegal character (" + illegalChar + ") in catalog name."));
			else{
				//check if the application in read only, change can't be done.
				if(applicationToCheck.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY) ) {
					// Recorded without returning, so the database checks below still run and a
					// read-only entity can get two problems.
					problems.add(new ProblemsApplicationDTO(applicationToCheck,"Application " + applicationToCheck.getName()+ " is read-only!") );
				}
				//check if the DTO found in DB by it's name and if the DB is the same as the given DTO (so basically, U-pdate)
				ApplicationCatalogHelper helper = new ApplicationCatalogHelper();
					ApplicationEntity dbEntity = helper.getApplicationEntityByName(applicationToCheck.getName());
					if(dbEntity != null) {
						if(dbEntity.getAccessRight().equals(DTOConstants.ACCESS_RIGHT_READ_ONLY)) {
							problems.add(new ProblemsApplicationDTO(applicationToCheck,"Application " + applicationToCheck.getName()+ " is read-only in database!") );
						}
						// Same name with a different localId means the name belongs to another
						// catalog entry, so this is not an update of the stored application.
						if(!dbEntity.getLocalId().equals(applicationToCheck.getLocalId())) {
								problems.add(new ProblemsApplicationDTO(applicationToCheck,"Application with name " + applicationToCheck.getName() + " already exists in DB, but local Id is different."));
						}
					}else {
						problems.add(new ProblemsApplicationDTO(applicationToCheck,"Application with name " + applicationToCheck.getName() + " does not exist in DB." ));
					}
			}
		}catch (CatalogException e) {
			// A CatalogException from any call in the try block becomes a problem for this entity
			// instead of ending validation.
			problems.add(new ProblemsApplicationDTO(applicationToCheck, e.getErrorDescription()));
		}
	}
}
