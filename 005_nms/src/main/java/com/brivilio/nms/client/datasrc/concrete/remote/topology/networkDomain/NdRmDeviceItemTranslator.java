/*
 * Converts routing-map device links between the server entity and the client's device item, in
 * both directions. Reading pairs the entity's device id with a device from a supplied array to add
 * its name. Writing copies the ids back and sets a change status derived from the item's state.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.networkDomain;

import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapDeviceItem;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.domain.ejb.RoutingMapToDeviceEntity;

/** 
 * @see RoutingMapDeviceItem
 * @see RoutingMapToDeviceEntity  device identifier entity dto
 *
 */
public class NdRmDeviceItemTranslator
{
	protected static RoutingMapDeviceItem dto2DevcieItem(RoutingMapToDeviceEntity deviceDto, Device[] devices)
	{
		int id = deviceDto.getId();
	    Integer deviceId = deviceDto.getDeviceId();
		// A device id with no match in the array leaves the name null; a null device id fails on
		// unboxing in the lookup call.
		Device device = findRealDeviceForDeviceId(deviceId, devices);
		String deviceName = (device != null) ? device.getName() : null;
		return new RoutingMapDeviceItem(id, State.CLEAN, deviceId, deviceName);
	}	
		
	public static RoutingMapToDeviceEntity deviceItem2Dto(RoutingMapDeviceItem deviceItem) throws DataSrcException
    {
       try
       {	 
		RoutingMapToDeviceEntity deviceDto = new RoutingMapToDeviceEntity();
		Integer changeStatus = TranslationUtils.getChangeStatus(deviceItem.getState());
		deviceDto.setChangeStatus(changeStatus);
		// An item in state NEW has no server id yet, so only items in other states copy their id
		// onto the entity.
		if (!(deviceItem.getState().equals(State.NEW)))
		   {
			deviceDto.setId( deviceItem.getId());
		   }

		deviceDto.setDeviceId(deviceItem.getDeviceId());
		return deviceDto;	
       }
       catch (Throwable t)
       {
          LogUtils.error(NdRmDeviceItemTranslator.class, "Error in deviceItem2Dto because "+t.getMessage(), t);
          // A DataSrcException raised inside the block is rethrown as it is; any other throwable
          // becomes a new DataSrcException that carries only its message.
          if (t instanceof DataSrcException)
          {
             throw (DataSrcException) t;
          }
          throw new DataSrcException(t.getMessage());
       }
    }
    
	
	/**
	 * Linear scan that returns the first device whose id equals the given one, or null when none
	 * matches or the array is empty.
	 */
	private static Device findRealDeviceForDeviceId(int realDeviceId, Device[] devices)
	{
		for(Device device : devices)
		{
			if(device.getDeviceId() == realDeviceId)
			{
				return device;
			}
		}
		return null;
	}
}
