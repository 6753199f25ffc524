/*
 * Runnable that delivers one hex-encoded net-interface zip payload to a single device and counts
 * down a shared CountDownLatch when finished. The device address is looked up first. The
 * congestionDetectionControl capability is then required before an SMPConfigHandler, built with
 * the device's SSL setting, sends the payload.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;

import java.util.concurrent.CountDownLatch;

public class ZipNetInterfaceDistributerToSMP implements Runnable{

	private Integer deviceId;
	private CountDownLatch latch;
	private String hexString;
	
	public ZipNetInterfaceDistributerToSMP(Integer deviceId, String hexString, CountDownLatch latch) {
		this.deviceId = deviceId;
		this.latch = latch;
		this.hexString = hexString;
	}

	@Override
	public void run() {
		DeviceHelper deviceHelper;
		String ip = null;
		try {
			deviceHelper = new DeviceHelper();
			ip = deviceHelper.getDeviceNetAddrById(deviceId);

			DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
			ProductCapabilityDTO capabilityDTO = devicePropertyHelper.getProperty(deviceId, Property.congestionDetectionControl);
			
			if (capabilityDTO != null) {

				SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ip, deviceHelper.isEnforceSSLConnectionToDevice(deviceId));
				try {
					
					// Send failures are caught and logged with the address, so they do not reach
					// the outer handler. Failures in the lookups before this point fall into the
					// outer Throwable catch, where ip may still be null.
					smpConfigHandler.sendNetInterfaceZipFileAsHexString(hexString);

					LogUtils.debug(this.getClass(), "zip file was sent to SMP with id:" + deviceId + " and ip:" + ip);
				} catch (Exception e) {
					LogUtils.error(this.getClass(), "ZipNetInterfaceDistributerToSMP, Error connecting SMP with url:" + ip + " , message:" + e.getMessage(), e);
				}
			}

		} catch (Throwable e) {
			LogUtils.error(this.getClass(), "Cannot distribute net interface zip file to SMP ip:" + ip, e);
		} finally {
			// Always executed, so the latch drops by one per task whatever the outcome.
			latch.countDown();
		}

	}
}
