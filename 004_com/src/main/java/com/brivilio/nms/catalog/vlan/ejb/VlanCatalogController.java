/*
 * Remote EJB view exposing every catalog operation declared by the local interface.
 */
package com.brivilio.nms.catalog.vlan.ejb;

import javax.ejb.Remote;

/**
 * Represents the VLAN Catalog
 * 
 */
@Remote
public interface VlanCatalogController extends VlanCatalogControllerInternal {

	String MODULE_NAME = "catalog";
}
