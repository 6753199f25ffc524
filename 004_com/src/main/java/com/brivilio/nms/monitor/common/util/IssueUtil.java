/*
 * Tells whether an issue type is one of the nine mobile issue types; null and every other constant
 * give false.
 */
package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.monitor.common.IssueType;

public class IssueUtil
{
	
	public static boolean isMobile(IssueType issueType)
	{
		if (issueType != null)
		{
			switch (issueType)
			{
				case MobileSubscriberPercentiles:
				case MobileSessionSignaling:
				case MobileSessionBitrate:
				case MobileSessionDuration:
				case MobileServicePlanMetrics:
				case MobileServicePlanTransits:
				case MobileTopProtocols:
				case MobileRoamingOutVolume:
				case MobileNetworkUsage:
					return true;
				default:
					// Leaving the switch falls through to the shared false return.
					break;
			}
		}
		
		return false;
	}
}
