package com.brivilio.nms.monitor.ejb;

import javax.ejb.Remote;

/**
 * Remote interface for Enterprise Bean: MonitorController
 */
@Remote
public interface MonitorController extends MonitorControllerInternal
{

	/**
	 * Module name constant that implementers of this remote interface can read.
	 */
	public static final String MODULE_NAME = "monitor";    

}
