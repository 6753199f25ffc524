/*
 * Problem record for a service entry, tagged with the Service catalog name.
 */
package com.brivilio.nms.catalog.service.dto.utils.service;

import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsCatalogsName;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

public class ProblemsServiceDTO extends ProblemsDTO {

	private static final long serialVersionUID = -1002308166855009232L;

	public ProblemsServiceDTO(ServiceEntity problemDto, String problemMessage) {
		// The entity may be null when the problem concerns the whole batch rather than one
		// service.
		super(problemDto, problemMessage, ProblemsCatalogsName.Service);
	}

}
