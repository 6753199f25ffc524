/*
 * Runnable that pushes one hex-encoded zip payload to a single device and signals a shared
 * CountDownLatch when done. It resolves the device address and checks for the smpNetAwareSupport
 * capability. Only then does it open an SMPConfigHandler with the device's SSL setting and send
 * the payload.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;

import java.util.concurrent.CountDownLatch;

public class ZipFileDistributerToSMP implements Runnable{

	private Integer deviceId;
	private CountDownLatch latch;
	private String hexString;
	
	public ZipFileDistributerToSMP(Integer deviceId, String hexString, CountDownLatch latch) {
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
			ProductCapabilityDTO capabilityDTO = devicePropertyHelper.getProperty(deviceId, Property.smpNetAwareSupport);
			
			// A device without the capability is skipped with no log entry, and the latch is still
			// counted down.
			if (capabilityDTO != null) {

				SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ip, deviceHelper.isEnforceSSLConnectionToDevice(deviceId));
				try {
					
					smpConfigHandler.sendCellZipFileAsHexString(hexString);

					LogUtils.debug(this.getClass(), "zip file was sent to SMP with id:" + deviceId + " and ip:" + ip);
				} catch (Exception e) {
					LogUtils.error(this.getClass(), "ZipFileDistributerToSMP, Error connecting SMP with url:" + ip + " , message:" + e.getMessage(), e);
				}
			}

		} catch (Throwable e) {
			LogUtils.error(this.getClass(), "Cannot distribute zip file to SMP ip:" + ip, e);
		} finally {
			// Runs on success, on skip and on any failure, so each task lowers the latch exactly
			// once and a waiting caller is not left blocked.
			latch.countDown();
		}

	}
}
