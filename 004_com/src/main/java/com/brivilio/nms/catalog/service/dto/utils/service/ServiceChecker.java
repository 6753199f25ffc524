package com.brivilio.nms.catalog.service.dto.utils.service;

import com.brivilio.nms.catalog.service.client.ServiceCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.CatalogChecker;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

/**
 * This class is a base abstract class used to validate service entities
 * 
 */
public abstract class ServiceChecker extends CatalogChecker {

    /**
     * One helper per checker instance, shared by all the checks it runs.
     */
    final Collection<ServiceEntity> dtosToCheck;
    final ServiceCatalogHelper serviceCatalogHelper = new ServiceCatalogHelper();

    protected ServiceChecker(Collection<ServiceEntity> dtosToCheck, Collection<ProblemsDTO> problems) {
        super(problems);
        this.dtosToCheck = dtosToCheck;
    }

    /**
     * A service counts as existing when a local id can be resolved for its id.
     */
    protected final boolean serviceExists(Integer serviceId) {

        Integer localId = serviceCatalogHelper.getServiceLocalIdById(serviceId);
        return localId != null;
    }

    /**
     * Validates a collection of service entities. The actual validation of each entity is done in a subclass
     */
    @Override
    public void validate() {
        for(ServiceEntity serviceToCheck : dtosToCheck) {
            validateSingleService(serviceToCheck);
        }
    }

    /**
     * Abstract that validates a single service entity.
     * 
     * @param serviceToCheck
     */
    abstract void validateSingleService(ServiceEntity serviceToCheck);

}
