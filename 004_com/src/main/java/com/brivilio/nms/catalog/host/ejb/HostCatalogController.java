/*
 * Remote view of the host catalog controller, exposing the local operations unchanged.
 */
package com.brivilio.nms.catalog.host.ejb;

import javax.ejb.Remote;

@Remote
public interface HostCatalogController extends HostCatalogControllerInternal {
    public static final String MODULE_NAME = "catalog";

}
