/*
 * Loads a device's interfaces through DeviceHelper, drops the hidden interface types and returns
 * the rest sorted by board id, then by label.
 */
package com.brivilio.nms.client.data.catalogs.common;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

public class IfcPortUtils {


	public static InterfaceDTO[] getPorts(int deviceId)
		{
			DeviceHelper dh = new DeviceHelper();
			ArrayList<InterfaceDTO> res = new ArrayList<InterfaceDTO>();
			
			try
			{
				Collection col =dh.findAllInterfacesByDeviceId(deviceId);
				for(Object o:col) {
					InterfaceDTO i = (InterfaceDTO)o;
					if (isPortVisible(i.getType())) {
						res.add(i);
					}
				}
			}
			catch (Exception e)
			{
				// Any failure is logged and yields an empty array, so callers get the same result
				// as for a device with no visible ports.
				LogUtils.error(IfcPortUtils.class, "cannot get interfaces", e);
				return new InterfaceDTO[0];
			}
			
			InterfaceDTO[] aRes = res.toArray(new InterfaceDTO[res.size()]);
			Arrays.sort(aRes, new IfcComp());
			
			return aRes;		
		}

	
	private static class IfcComp implements Comparator<InterfaceDTO> {

		@Override
		public int compare(InterfaceDTO o1, InterfaceDTO o2)
		{
			// Board ids decide the order only when both are present and differ; otherwise the
			// labels decide.
			if (o1.getBoardId()!=null && o2.getBoardId()!=null) {
				int res = o1.getBoardId().compareTo(o2.getBoardId());
				if (res!=0)
					return res;
			}
			return o1.getLabel().compareTo(o2.getLabel()) ;
		}
		
	}


// interface types 3 to 7 are hidden
private static boolean isPortVisible(Integer type)
{
  boolean bVisible = true;

  // The switch unboxes type, so it must not be null.
  switch(type)
  {
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    	bVisible = false;
    	break;	
    	
  }

  return bVisible;
}

}
