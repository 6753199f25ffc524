/*
 * Remote-callable view of the redundancy controller, inheriting every operation.
 */
package com.brivilio.nms.configuration.redundant.ejb;

import javax.ejb.Remote;

@Remote
public interface RedundantController extends RedundantControllerInternal {

	static final String MODULE_NAME = "config";
}
