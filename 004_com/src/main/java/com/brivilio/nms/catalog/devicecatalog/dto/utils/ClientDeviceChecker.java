/*
 * Base for the add, update and delete checkers. It keeps the devices and the controller, and hands
 * the shared problems collection to CatalogChecker. validate passes each device, in the
 * collection's iteration order, to the subclass hook, which adds its findings to problems.
 */
package com.brivilio.nms.catalog.devicecatalog.dto.utils;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.devicecatalog.ejb.ClientDeviceController;
import com.brivilio.nms.catalog.util.problemscheckers.CatalogChecker;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

import java.util.Collection;

public abstract class ClientDeviceChecker extends CatalogChecker{

    final Collection<ClientDeviceEntity> dtosToCheck;
    final ClientDeviceController clientDeviceController;

    public ClientDeviceChecker(
            Collection<ClientDeviceEntity> dtosToCheck,
            Collection<ProblemsDTO> problems,
            ClientDeviceController clientDeviceController) {
        super(problems);
        this.dtosToCheck = dtosToCheck;
        this.clientDeviceController = clientDeviceController;
    }

    public void validate() {
        for (ClientDeviceEntity deviceToCheck : dtosToCheck) {
            validateSingleClientDevice(deviceToCheck);
        }
    }
    /**
     * Package-private, so only checkers in this package implement it; it is called once per
     * element, so duplicates are checked twice.
     */
    abstract void validateSingleClientDevice(ClientDeviceEntity deviceToCheck);


}
