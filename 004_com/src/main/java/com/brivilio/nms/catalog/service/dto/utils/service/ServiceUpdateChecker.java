/*
 * Checks services before they are updated. After the shared batch port check, each service must
 * already exist, and then it must pass the helper's update validity check.
 */
package com.brivilio.nms.catalog.service.dto.utils.service;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public class ServiceUpdateChecker extends ServiceAddUpdateCheckerAbstract {

    public ServiceUpdateChecker(Collection<ServiceEntity> dtosToCheck, Collection<ServiceEntity> serviceToDelete, Collection<ProblemsDTO> problems) {
        // true sets the action to UPDATE, so overlap messages read "Cannot UPDATE ...".
        super(dtosToCheck, serviceToDelete, problems, true);
    }

    @Override
    void validateSingleService(ServiceEntity serviceToCheck) {
        try {
            // Existence is checked first, so a missing service gets only the "does not exists"
            // message and skips the validity check.
            if(!serviceExists(serviceToCheck.getId())) {
                problems.add(new ProblemsServiceDTO(serviceToCheck, "Service ID " + serviceToCheck.getId() + " does not exists (" + serviceToCheck.getName() + ")"));
            }
            else {
                serviceCatalogHelper.checkServiceValidityForUpdate(serviceToCheck);
            }

        }
        catch(CatalogException ce) {
            // Any CatalogException from either step is recorded against this service, and
            // validation continues with the next one.
            problems.add(new ProblemsServiceDTO(serviceToCheck, ce.getErrorDescription()));
        }

    }

}
