/*
 * Remote view of the work server operations, adding a module-name constant.
 */
package com.brivilio.nms.configuration.servers.ejb;

import javax.ejb.Remote;

@Remote
public interface WorkServerController extends WorkServerControllerInternal {

	public static final String MODULE_NAME = "config";
}
