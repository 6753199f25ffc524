/*
 * Remote EJB view of the BGP community catalog, inheriting all operations.
 */
package com.brivilio.nms.catalog.bgp.ejb;

import javax.ejb.Remote;

@Remote
public interface BGPCommunityCatalogController extends  BGPCommunityCatalogControllerInternal {

	public static final String MODULE_NAME = "catalog";
}
