/*
 * Runs as a task that sends a map of unit statistics to one SMP collector address. When the task
 * ends, it counts down a shared CountDownLatch whether the report succeeded or failed, so a thread
 * waiting on that latch is released once the latch's count reaches zero.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.netawr.dto.UnitStatisticsDTO;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class NetAwarenessReporterToSMP implements Runnable {

    private String smfCollectorTopologyNetAddress;
    private Map<Integer, UnitStatisticsDTO> unitStatisticMap;
    private CountDownLatch latch;
	private Integer deviceId;

    public NetAwarenessReporterToSMP(String smfCollectorTopologyNetAddress, Map<Integer, UnitStatisticsDTO> unitStatisticMap,CountDownLatch latch,Integer deviceId) {
        this.smfCollectorTopologyNetAddress = smfCollectorTopologyNetAddress;
        // The map is kept by reference and passed on as is, so changes the creator makes before or
        // during run are what gets reported.
        this.unitStatisticMap      = unitStatisticMap;
        this.latch = latch;
		this.deviceId=deviceId;
    }

    @Override
    public void run() {
        try {
			DeviceHelper dh = new DeviceHelper();
			// Each run builds its own DeviceHelper and handler, and whether to force SSL is looked
			// up for deviceId at that moment.
			SMPConfigHandler smpConfigHandler = new SMPConfigHandler(smfCollectorTopologyNetAddress, dh.isEnforceSSLConnectionToDevice(deviceId));
            smpConfigHandler.reportNetAwareUnitBW(unitStatisticMap);
        } catch (Exception e) {
            // Any Exception is logged and not rethrown, so run returns normally and the executing
            // thread sees no failure.
            LogUtils.error(getClass(), "Error in reportNetAwareUnitBW", e);
        } finally {
            // Placed in finally, so the latch goes down once per run even when an Error or an
            // exception escapes the try block.
            latch.countDown();
        }
    }
}
