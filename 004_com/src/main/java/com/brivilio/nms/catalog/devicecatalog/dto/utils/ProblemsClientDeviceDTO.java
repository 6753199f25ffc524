/*
 * A problem entry for client devices: it tags the reported device and its message with the
 * Client_device catalog name.
 */
package com.brivilio.nms.catalog.devicecatalog.dto.utils;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsCatalogsName;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;

public class ProblemsClientDeviceDTO extends ProblemsDTO {

    private static final long serialVersionUID = 1L;

    public ProblemsClientDeviceDTO(ClientDeviceEntity problemDto, String problemMessage) {
        // The catalog name is fixed here, so callers supply only the device and the message.
        super(problemDto, problemMessage, ProblemsCatalogsName.Client_device);
    }
}
