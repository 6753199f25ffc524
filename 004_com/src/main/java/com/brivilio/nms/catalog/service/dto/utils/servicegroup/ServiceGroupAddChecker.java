/*
 * Checks service groups before they are added by running each one through the helper's validity
 * check. A CatalogException becomes a problem entry instead of propagating.
 */
package com.brivilio.nms.catalog.service.dto.utils.servicegroup;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public class ServiceGroupAddChecker extends ServiceGroupChecker {

    public ServiceGroupAddChecker(Collection<ServiceGroupEntity> dtosToCheck, Collection<ProblemsDTO> problems) {
        super(dtosToCheck, problems);
    }

    @Override
    void validateSingleServiceGroup(ServiceGroupEntity serviceGroupToCheck) {
        try {
            serviceCatalogHelper.checkServiceGroupValidity(serviceGroupToCheck);
        } catch (CatalogException ce) {
            // Catching per group lets validate() go on to the next group, so one call collects the
            // error description of every invalid group rather than stopping at the first.
            problems.add(new ProblemsServiceGroupDTO(serviceGroupToCheck, ce.getErrorDescription()));
        }

    }
}
