package com.brivilio.nms.gdpr.ejb;

import javax.ejb.Remote;

/**
 * Remote GDPR record controller interface.
 * 
 */
@Remote
public interface GdprController extends GdprControllerInternal {

    /**
     * Module name constant shared by every implementation of the remote interface.
     */
    String MODULE_NAME = "gdpr";

}
