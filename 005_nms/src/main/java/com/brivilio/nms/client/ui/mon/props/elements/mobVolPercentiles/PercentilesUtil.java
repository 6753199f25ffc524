/*
 * Converts between a percentile group width and the ranges it splits 1 to 100 into, allowing only
 * the widths in LEGITIMATE_INTERVALS. Each listed width divides 100 evenly, so the ranges cover 1
 * to 100 with no gap or overlap.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobVolPercentiles;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.MobileSubsPercentileDefiner;

import java.util.ArrayList;

public class PercentilesUtil 
{
	
	public static final int[] LEGITIMATE_INTERVALS = {5, 10, 20};
	
	public static MobileSubsPercentileDefiner[] getPercentileDefiners(int groupInterval) throws MonClientException
	{
		String errorMsg = "could not define percentiles according this interval: " + groupInterval;
		
		boolean legitimate = isPercentileIntervalLegitimate(groupInterval);
		if (!legitimate)
			throw new MonClientException(errorMsg + "; not a legitimate interval");
		
		try
		{
			// Exact because legitimate intervals divide 100. For example, 10 gives 10 groups.
			int numOfGroups = (100/groupInterval);
			MobileSubsPercentileDefiner[] percentiles = new MobileSubsPercentileDefiner[numOfGroups];
			
			int min = 0;
			
 			for (int i=0; i<numOfGroups; i++)
			{		
 				// Ranges are inclusive and one-based. With interval 10, i=0 gives 1-10 and i=9
 				// gives 91-100.
 				min = groupInterval * i + 1;
 				percentiles[i] = new MobileSubsPercentileDefiner(min, min + groupInterval -1);
			}
			return percentiles;
		} 
		catch (Throwable t)
		{
			LogUtils.error(PercentilesUtil.class, errorMsg, t);
			throw new MonClientException(errorMsg  + "; " + t.getMessage());
		}		
		
	}


	public static int getPercentileInterval(ArrayList<MobileSubsPercentileDefiner> percentiles) throws MonClientException 
	{
		int groupsNum = percentiles.size();
		
		// Three groups fail here, since 100/3 is not whole. Four groups pass this check but give
		// 25, which is rejected below. An empty list makes this modulo divide by zero and throw
		// ArithmeticException.
		if (!((100 % groupsNum) ==0))
			throw new MonClientException("The number of Percentiles groups (" + groupsNum +
				") does not result in a legitimate interval: " + (100.0/groupsNum));
		
		int interval = (100/groupsNum);	
		boolean legitimate = isPercentileIntervalLegitimate(interval);
		if (!legitimate)
			throw new MonClientException("could not define interval according this percentile groups number: "
					+ groupsNum  + "; resulting in an unlegitimate interval: " + interval);

		return interval;
	}

	public static boolean isPercentileIntervalLegitimate(int interval) 
	{
		boolean legitimate = false;
		for(int l=0; l<LEGITIMATE_INTERVALS.length; l++)
		{        		
			if (interval == LEGITIMATE_INTERVALS[l])
			{
				legitimate = true;
				break;
			}
		}
		return legitimate;
	}
	
}
