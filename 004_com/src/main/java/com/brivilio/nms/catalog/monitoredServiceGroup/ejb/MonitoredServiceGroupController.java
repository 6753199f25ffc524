package com.brivilio.nms.catalog.monitoredServiceGroup.ejb;

import javax.ejb.Remote;

/**
 * Remote view of the controller; it adds no methods beyond the local interface.
 */
@Remote
/**
 * This is a remote interface.
 * It is used by client.
 * It extends internal interface, in order to expose all the interface's methods.
 */
public interface MonitoredServiceGroupController extends MonitoredServiceGroupControllerInternal
{
	/**
	 * Module name constant used for this controller.
	 */
	String MODULE_NAME = "catalog";

}
