package com.brivilio.nms.monitor.groups.ejb;

import javax.ejb.Remote;

/**
 * Remote interface for the monitoring group controller EJB 3
 */

@Remote
public interface MonitoringGroupController extends MonitoringGroupControllerInternal {

    /**
     * Module name constant shared by implementers of this remote interface.
     */
    String MODULE_NAME = "monitor";

}
