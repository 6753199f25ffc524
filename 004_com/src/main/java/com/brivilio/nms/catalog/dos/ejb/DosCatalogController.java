/*
 * Remote view of the DOS catalog operations; it adds only the module name constant.
 */
package com.brivilio.nms.catalog.dos.ejb;

import javax.ejb.Remote;

@Remote
public interface DosCatalogController extends DosCatalogControllerInternal {
	String MODULE_NAME = "catalog";
}
