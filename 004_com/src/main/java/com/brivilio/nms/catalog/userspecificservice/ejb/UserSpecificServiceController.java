package com.brivilio.nms.catalog.userspecificservice.ejb;

import javax.ejb.Remote;

/**
 * A remote controller for the UserSpecificServiceCatalog.
 */
@Remote
public interface UserSpecificServiceController extends UserSpecificServiceControllerInternal {

    /**
     * module name.
     */
    public static final String MODULE_NAME = "catalog";

}
