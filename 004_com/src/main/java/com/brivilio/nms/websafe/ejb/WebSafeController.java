package com.brivilio.nms.websafe.ejb;

import javax.ejb.Remote;

/**
 * Remote controller of websafe application
 */
@Remote
public interface WebSafeController extends WebSafeControllerInternal {

    /**
     * Must stay equal to the module name in WebsafeFilterCatalogController, since both interfaces
     * belong to the same module.
     */
    String MODULE_NAME = "websafe";

}
