/*
 * Remote EJB view that adds no operations beyond the local interface's.
 */
package com.brivilio.nms.catalog.qoerule.ejb;

import javax.ejb.Remote;

@Remote
public interface QoeRuleDefCatalogController extends  QoeRuleDefCatalogControllerInternal {
    String MODULE_NAME = "catalog";

}
