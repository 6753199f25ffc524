/*
 * Remote view of the whole local controller contract, plus a module name.
 */
package com.brivilio.nms.webupdates.ejb;

import javax.ejb.Remote;

@Remote
public interface WuController extends WuControllerInternal {
	public final static String MODULE_NAME = "webupdate";

}
