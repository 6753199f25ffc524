/*
 * Maps numeric event severity codes 0 to 6 to display labels. The codes are private constants, so
 * callers pass raw integers.
 */
package com.brivilio.nms.common.util;

import com.brivilio.nms.common.logging.LogUtils;

public class EventsUtils {
	
	private static final int SEVERITY_UNKNOWN = 0;
	private static final int SEVERITY_CLEARED = 1;
	private static final int SEVERITY_INDETERMINATE = 2;
	private static final int SEVERITY_CRITICAL = 3;
	private static final int SEVERITY_MAJOR = 4;
	private static final int SEVERITY_MINOR = 5;
	private static final int SEVERITY_WARNING = 6;

	
	
	private EventsUtils(){
		
	}
	
	/**
	 * Convert the number provided to an event severity string
	 * @param severity an event severity 
	 * @return string representation of severity
	 */
	public static String getSeverity(Integer severity){
		
		
		// Returned as is for codes outside 0 to 6, after a debug log entry.
		String severityUiName = "No severity was set";
		
		// Switching on the Integer unboxes it, so a null severity throws NullPointerException.
		switch (severity) {
		case SEVERITY_UNKNOWN:
			severityUiName = new String("Unknown");
			break;

		case SEVERITY_CLEARED:
			severityUiName = new String("Cleared");
			break;

		case SEVERITY_INDETERMINATE:
			// Code 2, indeterminate, is shown as "Info".
			severityUiName = new String("Info");
			break;

		case SEVERITY_CRITICAL:
			severityUiName = new String("Critical");
			break;
			
		case SEVERITY_MAJOR:
			severityUiName = new String("Major");
			break;

		case SEVERITY_MINOR:
			severityUiName = new String("Minor");
			break;

		case SEVERITY_WARNING:
			severityUiName = new String("Warning");
			break;
		
		default:
			LogUtils.debug(EventsUtils.class, "getSeverity case: default");
		}
		
		return severityUiName;
		
	}
}
