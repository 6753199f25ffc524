/*
 * Converts between kilobits and bytes using a kilo factor of 1000, which the static block replaces
 * with the MONITOR/KILO_VALUE parameter when present; with 1000, kbits2bytes(8.0) gives 8 * 1000 /
 * 8 = 1000.
 */
package com.brivilio.nms.client.common.utils;

import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

public class Units 
{
	public static int KBITS = 1000;
	public static final int BYTE = 8;
	
	static
	{
		ParameterDTO p = ParamCacheMGR.getInstance().getParameter("MONITOR", "KILO_VALUE");
		if(p != null && p.getIntVal() != null)
		{
			KBITS = p.getIntVal();
		}
	}

	
	public static long kbits2bytes(double kbits)
	{
		double v = kbits * KBITS / BYTE;
		return (long)v;
	}
	
	
	public static double bytes2kbits(long bytes)
	{	
	     return bytes * (double)BYTE / KBITS;
	}
	
	public static long bytes2kbits(Long bytes)
	{
		 // The cast to long truncates any fraction.
		 return (long)(bytes / (double)KBITS * BYTE);
	}

	public static long kbits2bytes(Long kbits)
	{
		double v = kbits / (double)BYTE * KBITS;
		return (long)v;
	}

}
