package com.brivilio.nms.autonomoussystem.client;

import com.brivilio.nms.common.logging.LogUtils;

import javax.activation.DataSource;

/**
 * Stand-in for the client of the devices' autonomous-system file service, which loads an
 * autonomous-system file onto a device. That service runs on the devices and is not part of this
 * build: a request is logged and not carried out.
 */
public class AutonomousSystemHelper {

    public void syncDeviceWithAutoSystemFile(Integer deviceId) {
        LogUtils.info(getClass(), "no autonomous-system file service: device " + deviceId + " not synchronized");
    }

    public void updateDeviceWithAutoSystemFile(Integer deviceId, Integer version) {
        LogUtils.info(getClass(), "no autonomous-system file service: device " + deviceId + " not updated to version " + version);
    }

    public void updateAutonomousSystemFile(DataSource file, String deviceIp) {
        LogUtils.info(getClass(), "no autonomous-system file service: file for " + deviceIp + " not loaded");
    }

    public void deleteAutonomousSystemFile(String deviceIp) {
        LogUtils.info(getClass(), "no autonomous-system file service: file of " + deviceIp + " not deleted");
    }
}
