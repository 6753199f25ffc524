/*
 * Remote EJB view of the autonomous system catalog, inheriting every operation from the local
 * interface.
 */
package com.brivilio.nms.catalog.auto.system.ejb;

import javax.ejb.Remote;

@Remote
public interface AutonomousSystemCatalogController extends AutonomousSystemCatalogControllerInternal {

	public static final String MODULE_NAME = "catalog";
}
