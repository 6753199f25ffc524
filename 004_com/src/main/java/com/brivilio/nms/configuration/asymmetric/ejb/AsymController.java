/*
 * Exposes the local asymmetry operations to remote clients and adds a fixed module name.
 */
package com.brivilio.nms.configuration.asymmetric.ejb;

import javax.ejb.Remote;

@Remote
public interface AsymController extends AsymControllerInternal{
	public static String MODULE_NAME = 
					"config";
}
