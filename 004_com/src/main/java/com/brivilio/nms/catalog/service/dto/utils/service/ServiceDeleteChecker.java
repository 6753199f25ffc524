/*
 * Checks services before deletion. A service with a null id is only logged. Otherwise it must
 * exist by local id lookup, must not be used in a policy for the given device, and must not be
 * assigned to a charging application. Checks stop at the first failure, so each service gets at
 * most one problem.
 */
package com.brivilio.nms.catalog.service.dto.utils.service;

import com.brivilio.nms.catalog.charging.ca.client.ChargingApplicationHelper;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Collection;

public class ServiceDeleteChecker extends ServiceChecker {

    /**
     * Passed to the policy-usage lookup, so that lookup is scoped to this device.
     */
    final Integer deviceId;

    public ServiceDeleteChecker(Collection<ServiceEntity> dtosToCheck, Collection<ProblemsDTO> problems, Integer deviceId) {
        super(dtosToCheck, problems);
        this.deviceId = deviceId;
    }

    @Override
    void validateSingleService(ServiceEntity serviceToCheck) {

        // A null id is logged at debug level and gets no problem entry.
        if(null != serviceToCheck.getId()) {
            if(!serviceExists(serviceToCheck.getId())) {
                problems.add(new ProblemsServiceDTO(serviceToCheck, "Service ID " + serviceToCheck.getId() + " does not exists (" + serviceToCheck.getName() + ")"));
            }
            else {
                // A non-null result is used as the problem message as it is.
                String serviceInPolicy = serviceCatalogHelper.checkServiceUsedInPolicy(serviceToCheck.getId(), deviceId);
                if(serviceInPolicy != null) {
                    problems.add(new ProblemsServiceDTO(serviceToCheck, serviceInPolicy));
                }
                else {
                    /*
                     * Refuse to delete a service that is attached to a charging application.
                     * If the charging application module is not up, the call fails and so does the deletion.
                     */
                    ChargingApplicationHelper caHelper = new ChargingApplicationHelper();
                    // Runs only after the existence and policy checks pass, and a new helper is
                    // created for each service.
                    if(caHelper.isServiceOrGroupInUseByChangingApp(serviceToCheck.getId())) {
                        problems.add(new ProblemsServiceDTO(serviceToCheck, "Service catalog with name " + serviceToCheck.getName()
                                + " is assigned to a charging application. Therefore it cant be deleted."));
                    }
                }
            }
        }
        else {
            LogUtils.debug(getClass(), "Service catalog '" + serviceToCheck.getName() + "' was probably already deleted.");
        }

    }

}
