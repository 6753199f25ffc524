/*
 * Sends the network awareness cell list to one collector device and counts down a shared latch
 * when finished, whatever the outcome. run resolves the device address and returns early when the
 * device has no smpNetAwareSupport property. Otherwise it opens a config handler, using SSL if the
 * device requires it, and pushes the cells while timing the call.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.sms.configuration.smfclient.handler.SMPConfigHandler;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;

public class CellDistributerToSMP implements Runnable
{

	private Integer deviceId; 
	private Collection<NetAwareUnitDto> netAwareUnitsDtos;
	private CountDownLatch latch;
	
	public CellDistributerToSMP( Integer topologyId, Collection<NetAwareUnitDto> netAwareUnitsDtos,
			CountDownLatch latch) 
	{
		
		this.deviceId = topologyId;
		this.netAwareUnitsDtos = netAwareUnitsDtos;
		this.latch = latch;
	}


	@Override
	public void run()
	{
		DeviceHelper dh = new DeviceHelper();
		// Declared before the try, so the address is available to the catch log message.
		String ip = null;
		
		try
		{
			ip = dh.getDeviceNetAddrById(deviceId);
			
			DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
			ProductCapabilityDTO capabilityDTO =  devicePropertyHelper.getProperty(deviceId, Property.smpNetAwareSupport);
			// An early return still reaches the finally block, so the latch is counted down even
			// for unsupported devices.
			if (capabilityDTO == null)
				return;
			
			SMPConfigHandler smpConfigHandler = new SMPConfigHandler(ip, dh.isEnforceSSLConnectionToDevice(deviceId));
			
			try 
			{	
				long beg = System.currentTimeMillis();
				smpConfigHandler.setCellInfo(netAwareUnitsDtos);
				
				long end = System.currentTimeMillis();
				
				// Elapsed time is logged in seconds, so 2500 ms logs as 2.5.
				LogUtils.info(
						getClass(), "NetAwareness.5### send cell info to SMP took:[" + ((float) (end-beg)/1000)
						+ "] sec, number of cells:[" + netAwareUnitsDtos.size() + "]");
				
				LogUtils.debug(getClass(), "cell info was sent to SMP with id:" + deviceId + " and ip:" + ip);				
			} 
			catch (Exception e) 
			{
				LogUtils.error(getClass(), "CellDistributerToSMP, Error connecting SMP with url:" + ip + " , message:" + e.getMessage(), e);							
			}
		} 
		catch (Throwable t) 
		{
			// Catches failures outside the send itself, such as the address or property lookup; ip
			// is null in the message when the address lookup failed.
			LogUtils.error(getClass(), "Cannot distribute cells to SMP ip:" + ip, t);
		}
		finally
		{		
			latch.countDown();
		}
		
	}
	
	
	
}
