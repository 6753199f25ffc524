/*
 * Remote view of the event-action catalog bean, adding only a constant to the contract it extends.
 */
package com.brivilio.nms.catalog.action.ejb;

import javax.ejb.Remote;

@Remote
public abstract interface EventActionCatalogController extends EventActionCatalogControllerInternal {
	public static final String MODULE_NAME = "catalog";
}
