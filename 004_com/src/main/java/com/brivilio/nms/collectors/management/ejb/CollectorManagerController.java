package com.brivilio.nms.collectors.management.ejb;

import javax.ejb.Remote;

/**
 * Remote view of the collectors bean; every operation comes from the local interface.
 */
@Remote
public interface CollectorManagerController extends CollectorManagerControllerInternal{

    /** name of the EJB module */
    public static final String MODULE_NAME= "collectors";

}
