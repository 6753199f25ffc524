/*
 * Remote view of the mobile catalog controller, exposing the operations it inherits from
 * MobileControllerInternal.
 */
package com.brivilio.nms.catalog.mobile.ejb;

import javax.ejb.Remote;

@Remote
public interface MobileController extends MobileControllerInternal {
	public static final String MODULE_NAME = "catalog";
}
