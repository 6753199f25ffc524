/*
 * Problem record for user specific service entities; the category is always user_specific_service,
 * so callers supply only the entity and the message.
 */
package com.brivilio.nms.catalog.userspecificservice.dto.utils;

import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsCatalogsName;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

public class ProblemsUserSpecificServiceDTO extends ProblemsDTO {


    private static final long serialVersionUID = 1l;

    /**
     * The superclass accepts the entity as a CommonDTO.
     */
    public ProblemsUserSpecificServiceDTO(UserSpecificServiceEntity problemDto, String problemMessage) {
        super(problemDto, problemMessage, ProblemsCatalogsName.user_specific_service);

    }



}
