package com.brivilio.nms.catalog.ifc.ejb;

import javax.ejb.Remote;

/**
 * Remote view of the IFC catalog operations.
 */
@Remote
public interface IfcCatalogController extends IfcCatalogControllerInternal {

	/**
	 * Interface fields are implicitly public static final.
	 */
	String MODULE_NAME = "catalog";
}
