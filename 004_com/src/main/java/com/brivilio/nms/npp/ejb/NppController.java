/*
 * Remote EJB view that inherits every operation of NppControllerInternal; MODULE_NAME is
 * implicitly public static final.
 */
package com.brivilio.nms.npp.ejb;

import javax.ejb.Remote;

@Remote
public interface NppController extends NppControllerInternal {
	static final String MODULE_NAME = "nms-npp";
	
	
}
