/*
 * Checks whether catalog devices may be deleted. Each device is looked up by name. A device that
 * is not found passes. A device used by a service plan makes the check throw CatalogException. A
 * device referenced by an active policy filter is added to problems with a message.
 */
package com.brivilio.nms.catalog.devicecatalog.dto.utils;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.devicecatalog.ejb.ClientDeviceController;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;

import java.util.Collection;

public class ClientDeviceDeleteChecker extends ClientDeviceChecker{

    /**
     * Passed unchanged as the third argument to both PolicyHelper counts.
     */
    final Integer deviceId;

    public ClientDeviceDeleteChecker(
            Collection<ClientDeviceEntity> dtosToCheck,
            Collection<ProblemsDTO> problems,
            ClientDeviceController clientDeviceController, Integer deviceId) {
        super(dtosToCheck, problems, clientDeviceController);
        this.deviceId = deviceId;
    }

    @Override
    void validateSingleClientDevice(ClientDeviceEntity deviceToCheck) {
        String problem = getRemoveProblem(deviceToCheck);
        if (problem != null) {
            problems.add(new ProblemsClientDeviceDTO(deviceToCheck, problem));
        }
    }

    private String getRemoveProblem(ClientDeviceEntity deviceToCheck) {
        // The stored record is used because only it has the id that the service plan and policy
        // lookups need.
        ClientDeviceEntity deviceFromDb = clientDeviceController.getClientDeviceByName(deviceToCheck.getName());
        // A missing device is only logged and reported as no problem, so deleting an unknown name
        // is not blocked.
        if (deviceFromDb == null) {
            String message = "Client device catalog with the name: '" + deviceToCheck.getName() + "'  was not found";
            LogUtils.debug(getClass(), message);
            return null;
        } else{
            ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
            // This case throws rather than returning a message, so it ends validate and the
            // remaining devices are not checked.
            if(servicePlanHelper.isClientDeviceBelongsToServicePlan(deviceFromDb.getId())){
                LogUtils.error(getClass(), "Client device catalog assigned to a service plan. Can't remove");
                throw  new CatalogException("Client device catalog assigned to a service plan. Can't remove");
            }

            PolicyHelper help = new PolicyHelper();
            Collection<Integer> generalPointerCount = help.countFilterPointers(deviceFromDb.getId(), "clientDevice", deviceId);
            // Any filter pointer leads to the active-pointer count, and only an active one blocks
            // the delete. For example, three pointers with zero active pass; one active pointer
            // returns the message.
            if (generalPointerCount.size() > 0) {
                //only active rule problem
                Collection<Integer> activeCounter = help.countActiveFilterPointers(deviceFromDb.getId(), "clientDevice", deviceId);
                if (activeCounter.size() > 0) {
                    String message = "trying to remove a catalog entry that belongs to an active rule";
                    LogUtils.debug(getClass(), "trying to remove a catalog entry that belongs to an active rule");
                    return message;
                }
            }
        }
        return null;
    }
}
