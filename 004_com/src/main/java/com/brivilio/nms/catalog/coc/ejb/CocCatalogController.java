/*
 * Remote view of the catalog controller, exposing every operation of the local interface.
 */
package com.brivilio.nms.catalog.coc.ejb;

import javax.ejb.Remote;

@Remote
public interface CocCatalogController extends CocCatalogControllerInternal {

	public static final String MODULE_NAME = "catalog";

}
