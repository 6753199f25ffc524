/*
 * Remote EJB view of the GRE catalog operations, adding a constant that names the catalog module.
 */
package com.brivilio.nms.catalog.gre.ejb;

import javax.ejb.Remote;

@Remote
public interface GreCatalogController extends GreCatalogControllerInternal {

    public final String MODULE_NAME = "catalog";

}
