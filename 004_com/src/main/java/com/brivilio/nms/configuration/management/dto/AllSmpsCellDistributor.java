/*
 * Distributes network awareness data to every listed collector device in parallel and waits until
 * all are done. run reads the zipped file once into a hex string. For each device id it then
 * submits one task to the shared "common" pool: a zip sender when the device supports net
 * awareness report status and the hex string exists, otherwise a per-cell sender with the DTO
 * list. A CountDownLatch sized to the id count is counted down by each task, or here when a
 * submission fails, and run blocks until it reaches zero.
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
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.codec.binary.Hex;

public class AllSmpsCellDistributor implements Runnable
{

	private Collection<Integer> smfCollectorTopologyDTOs;
	List<NetAwareUnitDto> listNtAwDtos;
	String pathToZippedFile;
	/**
	 * Set by prepareHexString; it stays null when the file cannot be read, which routes every
	 * device to the cell sender.
	 */
	String hexFileString;
	
	public AllSmpsCellDistributor(Collection<Integer> smfCollectorTopologyDTOs, List<NetAwareUnitDto> listNtAwDtos, String pathZippedFile)
	{
		this.smfCollectorTopologyDTOs = smfCollectorTopologyDTOs;
		this.listNtAwDtos = listNtAwDtos;
		this.pathToZippedFile = pathZippedFile;
	}
	
	@Override
	public void run() 
	{
		DevicePropertyHelper devicePropertyHelper = new DevicePropertyHelper();
		
		if (smfCollectorTopologyDTOs != null && !smfCollectorTopologyDTOs.isEmpty())
		{
			// Holds one count per device id. Both branches submit a task, and a failed submission
			// counts down in its catch so await does not wait for a task that never started.
			CountDownLatch doneSignal = new CountDownLatch(smfCollectorTopologyDTOs.size());
			ThreadPool pool = ThreadPoolFactory.getInstance().getPool("common");
			prepareHexString(pathToZippedFile);
			
			DeviceHelper dh = new DeviceHelper();
			
			for (Integer smfCollectorTopologyDTO : smfCollectorTopologyDTOs) 
			{
								
				if(devicePropertyHelper.isSupported(smfCollectorTopologyDTO, Property.netAwarenessReportStatusSupport) &&
						hexFileString != null)
				{
					ZipFileDistributerToSMP zipFileDistributerToSMP = new ZipFileDistributerToSMP(smfCollectorTopologyDTO,hexFileString, doneSignal);
					try
					{
						pool.execute(zipFileDistributerToSMP);
					} catch (Throwable e) {
						doneSignal.countDown();
						LogUtils.error(getClass(),
								"Cannot execute CellDistributerToSMP[ip="
										+ dh.getDeviceNetAddrById(smfCollectorTopologyDTO) + "] in pool", e);
					}
				}
				else
				{
					CellDistributerToSMP cellDistributerToSMP = new CellDistributerToSMP(smfCollectorTopologyDTO, listNtAwDtos, doneSignal);
					try
					{
						pool.execute(cellDistributerToSMP);
					} catch (Throwable e) {
						doneSignal.countDown();
						LogUtils.error(getClass(),
								"Cannot execute CellDistributerToSMP[ip="
										+ dh.getDeviceNetAddrById(smfCollectorTopologyDTO) + "] in pool", e);
					}
				}
			}
			try 
			{
				// Returns once every count is released; an interrupt lands in the catch, which
				// only logs.
				doneSignal.await();
				LogUtils.info(getClass(),"Done distributing Cell data to all SMPs");
			}
			catch (Throwable e)
			{
				LogUtils.error(getClass(),"Error at CountDownLatch, cell distribution may still be in proccess at the SMPs",e);
			}
		}
	}
	
	/**
	 * An IOException is logged without the exception object and leaves hexFileString unchanged,
	 * which is null on the first run.
	 */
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
