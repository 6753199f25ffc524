/*
 * Sends a zipped net interface file, encoded as hex, to each listed collector device that supports
 * congestion detection control. It runs one task per device in the shared "common" pool and waits
 * for all of them. Devices without support get no task, and neither does any device when the file
 * cannot be read. A CountDownLatch sized to the id count is counted down by each task, by a failed
 * submission, or by the skip branch, and run blocks on it.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.codec.binary.Hex;

public class AllSmpsNetInterfaceDistributor implements Runnable
{

	private Collection<Integer> smfCollectorTopologyDTOs;
	String pathToZippedFile;
	/**
	 * Filled by prepareHexString; it is null when the file read fails.
	 */
	String hexFileString;
	
	public AllSmpsNetInterfaceDistributor(Collection<Integer> smfCollectorTopologyDTOs, String pathZippedFile)
	{
		this.smfCollectorTopologyDTOs = smfCollectorTopologyDTOs;
		this.pathToZippedFile = pathZippedFile;
	}
	
	@Override
	public void run() 
	{
		DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
		
		if (smfCollectorTopologyDTOs != null && !smfCollectorTopologyDTOs.isEmpty())
		{
			// Example: with three ids of which one is unsupported, the skip branch counts down
			// once, leaving two counts for the two submitted tasks.
			CountDownLatch doneSignal = new CountDownLatch(smfCollectorTopologyDTOs.size());
			ThreadPool pool = ThreadPoolFactory.getInstance().getPool("common");
			prepareHexString(pathToZippedFile);
			
			DeviceHelper dh = new DeviceHelper();
			
			for (Integer smfCollectorTopologyDTO : smfCollectorTopologyDTOs) 
			{
								
				if(devicePropertyHelper.isSupported(smfCollectorTopologyDTO, Property.congestionDetectionControl) &&
						hexFileString != null)
				{
					ZipNetInterfaceDistributerToSMP zipFileDistributerToSMP = new ZipNetInterfaceDistributerToSMP(smfCollectorTopologyDTO,hexFileString, doneSignal);
					try
					{
						pool.execute(zipFileDistributerToSMP);
					} catch (Throwable e) {
						doneSignal.countDown();
						LogUtils.error(getClass(),
								"Cannot execute NetInterfaceDistributerToSMP[ip="
										+ dh.getDeviceNetAddrById(smfCollectorTopologyDTO) + "] in pool", e);
					}
				}
				else
				{
					// no task is started for this device, so release its share of the latch
					doneSignal.countDown();
				}
			}
			try 
			{
				// Blocks until the count reaches zero; an interruption is caught and only logged.
				doneSignal.await();
				LogUtils.info(getClass(),"Done distributing NetInterface data to all SMPs");
			}
			catch (Throwable e)
			{
				LogUtils.error(getClass(),"Error at CountDownLatch, NetInterface distribution may still be in proccess at the SMPs",e);
			}
		}
	}
	
	private void prepareHexString(String pathToZippedFile)
	{
		Path path = Paths.get(pathToZippedFile);
		byte[] fileBytes;
		try {
			fileBytes = Files.readAllBytes(path);
			hexFileString = Hex.encodeHexString(fileBytes);
		} catch (IOException e) 
		{
			LogUtils.error(getClass(),"Error getting hexa string from file");
		}
	}
}
