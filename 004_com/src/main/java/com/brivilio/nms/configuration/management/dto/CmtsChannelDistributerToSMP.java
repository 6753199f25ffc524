/*
 * Pushes a list of CMTS channel records to one collector device and counts down a shared latch in
 * finally when done. run looks up the address, skips devices lacking the smpNetAwareSupport
 * property, then sends the list through a config handler whose SSL use follows the device setting.
 * Send errors are logged in the inner catch and other failures in the outer one.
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

public class CmtsChannelDistributerToSMP implements Runnable
{

	private Integer collectorTopologyId; 
	private Collection<CmtsChannelInfoDTO> cmtsChannelInfoList;
	private CountDownLatch latch;
	
	public CmtsChannelDistributerToSMP(Integer collectorTopologyId, Collection<CmtsChannelInfoDTO> cmtsChannelInfoList,
			CountDownLatch latch) 
	{
		this.collectorTopologyId = collectorTopologyId;
		this.cmtsChannelInfoList = cmtsChannelInfoList;
		this.latch = latch;
	}


	@Override
	public void run()
	{
		DeviceHelper dh = new DeviceHelper();
		
		try
		{
			String netAddr = dh.getDeviceNetAddrById(collectorTopologyId);
			
			DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
			ProductCapabilityDTO capabilityDTO =  devicePropertyHelper.getProperty(collectorTopologyId, Property.smpNetAwareSupport);
			// Returning here still runs finally, so callers waiting on the latch are released for
			// unsupported devices.
			if (capabilityDTO == null)
				return;
			
			SMPConfigHandler smpConfigHandler = new SMPConfigHandler(netAddr, dh.isEnforceSSLConnectionToDevice(collectorTopologyId));
			
			try 
			{	
				smpConfigHandler.setCmtsInfo(cmtsChannelInfoList);				
				
				LogUtils.debug(getClass(), "Cmts info was sent to SMP with id: " + collectorTopologyId + " and ip: " + netAddr);				
			} 
			catch (Exception e) 
			{
				LogUtils.error(getClass(), "CmtsChannelDistributerToSMP, Error connecting to SMP with url: " + netAddr + " , message: " + e.getMessage(), e);							
			}
		} 
		catch (Throwable t) 
		{
			// The address is looked up again for this message, so if that lookup was what failed,
			// it can throw again from this catch; the finally block still counts down.
			LogUtils.error(getClass(), "Cannot distribute CMTS channel info to SMP ip: " 
					+ (new DeviceHelper()).getDeviceNetAddrById(collectorTopologyId), t);
		}
		finally
		{
			latch.countDown();
		}
		
	}
	
	
	
}
