/*
 * Declares the update-pack workflow: checking for and downloading packs, describing them,
 * installing them to the server or devices, reading a counter, rolling back, and redistributing to
 * chosen devices. Five methods declare WuException; the install, rollback, counter and device-info
 * calls declare none.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.webupdates.dto.WuCounterDTO;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;
import com.brivilio.nms.webupdates.dto.WuLogDTO;
import com.brivilio.nms.webupdates.dto.WuPackClientDTO;
import com.brivilio.nms.webupdates.exception.WuException;

import java.util.List;

public interface WuFacade {
    List<String> checkForUpdates() throws WuException;

    /**
     * Takes a List<String>, the type checkForUpdates returns, so its result can be passed straight
     * in, as it can to downloadNewUpdates.
     */
    List<WuPackClientDTO> getUpdatesDescription(List<String> updatesToInstall) throws WuException;

    List<String> installUpdatesFromLocalDisk(String instListToServer);

    List<WuLogDTO> installUpdatesToASFromLocalDisk(List<String> updatesToInstall, String instListToDevices);

    List<WuLogDTO> installUpdatesToAS(List<String> updatesToInstall);

    WuCounterDTO getASCounter();

    List<WuLogDTO> rollbackServer();

    List<WuLogDTO> rollbackDevice(Integer deviceId);

    List<WuDeviceInfoDTO> getDevicesInfo(List<Integer> deviceIds);

    /**
     * Takes the packs as a single String rather than a list, and returns the WuDeviceInfoDTO list
     * type that installUpdateToDevicesByPackId accepts.
     */
    List<WuDeviceInfoDTO> prepareToRedistribute(String updatesToInstall, List<Integer> devices) throws WuException;

    List<WuLogDTO> installUpdateToDevicesByPackId(List<WuDeviceInfoDTO> devInfo) throws WuException;

    List<String> downloadNewUpdates(List<String> updatesToInstall) throws WuException;
}
