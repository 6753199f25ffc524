/*
 * Shared add/update logic: checks ports across the whole batch before each service is checked on
 * its own. Overlaps reported by the helper are dropped when they name a service in the same
 * batch's delete list. Each remaining name becomes one problem.
 */
package com.brivilio.nms.catalog.service.dto.utils.service;

import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.service.dto.ServiceAction;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * This class is a child class used to validate commands in a collection as it allows to check more complex requirements for a collection
 */
public abstract class ServiceAddUpdateCheckerAbstract extends ServiceChecker {

    /**
     * ADD or UPDATE, taken from the constructor flag; it is passed to the helper and printed in
     * problem messages.
     */
    ServiceAction action;
    /**
     * Services deleted in the same batch; must be non-null because validateCollection iterates it.
     */
    private Collection<ServiceEntity> deletedServices;

    protected ServiceAddUpdateCheckerAbstract(Collection<ServiceEntity> dtosToCheck, Collection<ServiceEntity> serviceToDelete, Collection<ProblemsDTO> problems,
            boolean update) {

        super(dtosToCheck, problems);
        // true selects UPDATE and false selects ADD; IMPORT is never chosen here.
        this.action = update ? ServiceAction.UPDATE : ServiceAction.ADD;
        this.deletedServices = serviceToDelete;
    }

    /**
     * The order is collection first and then each service, so batch-level problems come before
     * per-service ones.
     */
    @Override
    public void validate() {
        // validate entire collection
        validateCollection();
        // validate each service
        super.validate();

    }

    void validateCollection() {
        try {
            // The returned set must be mutable, because names are removed from it below.
            Set<String> serviceNames = serviceCatalogHelper.validatePortRangeForWu(dtosToCheck, action);
            // Removes the names of services being deleted, so an overlap with a service that is
            // going away is not reported; for example, flagged {A, B} with B deleted leaves only
            // A.
            Iterator<ServiceEntity> iter = deletedServices.iterator();
            while(iter.hasNext()) {
                ServiceEntity serviceEntity = iter.next();
                serviceNames.remove(serviceEntity.getName());
            }
            if(!serviceNames.isEmpty()) {
                for(String problematicService : serviceNames) {
                    // For action ADD and name A this yields "Cannot ADD service entry with overlap
                    // ports [overlapping with service name=A]".
                    problems.add(new ProblemsServiceDTO(null, "Cannot " + action + " service entry with overlap ports [overlapping with service name="
                            + problematicService + ']'));

                }
            }
        }
        catch(CatalogException ce) {
            // A helper failure replaces all overlap reporting with a single problem that has no
            // entity.
            problems.add(new ProblemsServiceDTO(null, ce.getErrorDescription()));
        }

    }

}
