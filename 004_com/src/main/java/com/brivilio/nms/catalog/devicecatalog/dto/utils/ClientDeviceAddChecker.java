/*
 * Checks client devices before they are added. For each device, the controller's validity check is
 * run, and a CatalogException it throws becomes a problem entry tied to that device.
 */
package com.brivilio.nms.catalog.devicecatalog.dto.utils;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.devicecatalog.ejb.ClientDeviceController;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public class ClientDeviceAddChecker extends ClientDeviceChecker{

    public ClientDeviceAddChecker(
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
            problems.add(new ProblemsClientDeviceDTO(deviceToCheck,e.getErrorDescription()));
        }
    }
}
