/*
 * Offers the same QoS catalog operations as the local contract to remote EJB clients.
 */
package com.brivilio.nms.catalog.qos.ejb;

import javax.ejb.Remote;

@Remote
public interface QosCatalogController  extends QosCatalogControllerInternal{
	public static final String MODULE_NAME = "catalog";
}
