package com.brivilio.nms.admin.ejb;

import javax.ejb.Remote;

/**
 * 
 * AdminController is Admin module public facade
 * 
 */
@Remote
public interface AdminController extends AdminControllerInternal
{
	/**
	 * The remote view adds no operations of its own and exposes every local facade operation under
	 * this module name.
	 */
	public static final String MODULE_NAME = "admin";
}
