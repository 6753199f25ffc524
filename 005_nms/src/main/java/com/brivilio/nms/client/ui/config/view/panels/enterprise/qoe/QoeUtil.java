/*
 * Converts between CdcDeviceDTO and QoeDeviceDef, mapping the def's QoeState to a DTO change
 * status.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.qoe;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.management.dto.CdcDeviceDTO;

public class QoeUtil {
    
    /**
     * The DTO's change status is not read here.
     */
    protected static QoeDeviceDef cdcDeviceDto2def(CdcDeviceDTO deviceDto) {
        return new QoeDeviceDef(deviceDto.getDeviceId(), deviceDto.getDeviceName(), deviceDto.getDeviceNetAddr(),
                deviceDto.getGroupName());
    }

    protected static CdcDeviceDTO deviceDef2CdcDeviceDto(QoeDeviceDef def) {
        CdcDeviceDTO dto = new CdcDeviceDTO();
        dto.setDeviceId(def.getDeviceId());
        dto.setDeviceName(def.getDeviceName());
        dto.setGroupName(def.getDeviceGroupName());
        dto.setDeviceNetAddr(def.getDeviceNetAddr());
        dto.setChangeStatus(qoeState2changeStatus(def.getState()));
        return dto;
    }
    
    /**
     * Both NEW and NEW_DIRTY map to new. NEW_DELETED, SYNCHRONIZED and any other state throw a
     * RuntimeException, which then propagates out of deviceDef2CdcDeviceDto.
     */
    private static Integer qoeState2changeStatus(QoeState state) {

        if (state.equals(QoeState.DELETED)) {
            return DTOConstants.CHANGE_STATUS_DELETED;
        } else if (state.equals(QoeState.NEW) || state.equals(QoeState.NEW_DIRTY)) {
            return DTOConstants.CHANGE_STATUS_NEW;
        } else if (state.equals(QoeState.DIRTY)) {
            return DTOConstants.CHANGE_STATUS_UPDATED;
        } else if (state.equals(QoeState.CLEAN)) {
            return DTOConstants.CHANGE_STATUS_UNTOUCHED;
        }

        throw new RuntimeException("Unlegitimate state when trying to translate to dto change-status; " + state);

    }

}
