/*
 * Remote view of the CS configuration controller, adding only a module name constant.
 */
package com.brivilio.nms.configuration.management.clearsee.ejb;

import javax.ejb.Remote;

@Remote
public interface CsConfigurationController extends CsConfigurationControllerInternal {
	
	public static final String MODULE_NAME="config";
}
