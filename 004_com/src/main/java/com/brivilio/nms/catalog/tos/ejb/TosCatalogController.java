/*
 * Remote EJB view of the TOS catalog operations, plus MODULE_NAME.
 */
package com.brivilio.nms.catalog.tos.ejb;

import javax.ejb.Remote;

@Remote
public interface TosCatalogController extends TosCatalogControllerInternal {

    public static final String MODULE_NAME = "catalog";

}
