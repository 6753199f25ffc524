/*
 * Remote view of the logical group controller, adding only a module name constant.
 */
package com.brivilio.nms.configuration.logicalgroup.ejb;

import javax.ejb.Remote;

@Remote
public interface LogicalGroupController extends LogicalGroupControllerInternal {
	
	public static final String MODULE_NAME="config";
}
