/*
 * Pairs a ServiceGroupEntity with a problem message as a ProblemsDTO tagged with the Service_Group
 * catalog name, so entries added by both the add and delete checkers record which catalog they
 * came from.
 */
package com.brivilio.nms.catalog.service.dto.utils.servicegroup;

import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsCatalogsName;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

public class ProblemsServiceGroupDTO extends ProblemsDTO {
    private static final long serialVersionUID = -8147860601310450921L;

    public ProblemsServiceGroupDTO(ServiceGroupEntity problemDto, String problemMessage) {
        super(problemDto, problemMessage, ProblemsCatalogsName.Service_Group);
    }

}
