/*
 * Problem record for an application: it passes the entity and message to ProblemsDTO together with
 * ProblemsCatalogsName.Application, which tags the problem as coming from the Application catalog.
 */
package com.brivilio.nms.catalog.application.dto.utils;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsCatalogsName;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

public class ProblemsApplicationDTO extends ProblemsDTO{
	private static final long serialVersionUID = -164959003419263932L;

	// CTOR
	public ProblemsApplicationDTO(ApplicationEntity problemDto, String problemMessage) {
		super(problemDto, problemMessage, ProblemsCatalogsName.Application);
	}
}
