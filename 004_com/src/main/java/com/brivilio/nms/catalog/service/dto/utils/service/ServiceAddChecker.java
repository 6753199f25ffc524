/*
 * Checks services before they are added. validate first runs the collection checks and then checks
 * each service for add validity. Every failure becomes a problem entry instead of stopping the
 * run.
 */
package com.brivilio.nms.catalog.service.dto.utils.service;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public class ServiceAddChecker extends ServiceAddUpdateCheckerAbstract {

    public ServiceAddChecker(Collection<ServiceEntity> dtosToCheck, Collection<ServiceEntity> serviceToDelete, Collection<ProblemsDTO> problems) {
        super(dtosToCheck, serviceToDelete, problems, false);
    }

    @Override
    void validateCollection() {

        // The parent's port-overlap check runs first, followed by the helper's collection check; a
        // failure in one does not skip the other.
        super.validateCollection();
        // validate the collection of commands according to catalog specific requirements
        try {
            serviceCatalogHelper.validateDtosCollection(dtosToCheck);
        }
        catch(CatalogException ce) {
            // The entity is null because this problem belongs to the whole collection, not to one
            // service.
            problems.add(new ProblemsServiceDTO(null, ce.getErrorDescription()));
        }
    }

    @Override
    void validateSingleService(ServiceEntity serviceToCheck) {

        try {
            serviceCatalogHelper.checkServiceValidityForAdd(serviceToCheck);

        }
        catch(CatalogException ce) {
            // The failing service is attached, and the loop in validate carries on with the next
            // service.
            problems.add(new ProblemsServiceDTO(serviceToCheck, ce.getErrorDescription()));
        }
    }

}
