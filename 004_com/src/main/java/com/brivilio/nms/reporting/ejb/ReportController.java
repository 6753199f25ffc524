/*
 * Remote view of the report controller, adding only a module name constant.
 */
package com.brivilio.nms.reporting.ejb;

import javax.ejb.Remote;

@Remote
public interface ReportController extends ReportControllerInternal {
	
	public static final String MODULE_NAME = "monitor";
	
}
