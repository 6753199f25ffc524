package com.brivilio.nms.websafe.ejb;

import javax.ejb.Remote;

/**
 * A remote interface for the stateless session bean for accessing the WEBSAFE_FILTER table.
 */
@Remote
public interface WebsafeFilterCatalogController extends WebsafeFilterCatalogControllerInternal {

    /**
     * The module name.
     */
    String MODULE_NAME = "websafe";
}
