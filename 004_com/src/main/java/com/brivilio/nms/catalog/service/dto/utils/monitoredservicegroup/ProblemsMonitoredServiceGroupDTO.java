/*
 * Problem record for a monitored service group, tagged with the Monitored_Service_Group catalog
 * name.
 */
package com.brivilio.nms.catalog.service.dto.utils.monitoredservicegroup;

import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsCatalogsName;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

public class ProblemsMonitoredServiceGroupDTO extends ProblemsDTO {

	private static final long serialVersionUID = 1L;

	public ProblemsMonitoredServiceGroupDTO(MonitoredServiceGroupEntity problemDto, String problemMessage) {
		// The catalog name is fixed here, so callers supply only the group and the message.
		super(problemDto, problemMessage, ProblemsCatalogsName.Monitored_Service_Group);
	}

}
