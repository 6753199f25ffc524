/*
 * Checks client devices before they are updated, with the same controller validity check as the
 * add path. A CatalogException becomes a problem entry for that device, and checking goes on with
 * the next device.
 */
package com.brivilio.nms.catalog.devicecatalog.dto.utils;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.devicecatalog.ejb.ClientDeviceController;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public class ClientDeviceUpdateChecker extends ClientDeviceChecker{
    public ClientDeviceUpdateChecker(
            Collection<ClientDeviceEntity> dtosToCheck,
            Collection<ProblemsDTO> problems,
            ClientDeviceController clientDeviceController) {
        super(dtosToCheck, problems, clientDeviceController);
    }

    @Override
    void validateSingleClientDevice(ClientDeviceEntity deviceToCheck) {
        try{
            clientDeviceController.checkClientDeviceValidity(deviceToCheck);
        }catch(CatalogException e){
            problems.add(new ProblemsClientDeviceDTO(deviceToCheck, e.getErrorDescription()));
        }

    }
}
