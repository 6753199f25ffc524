package com.brivilio.nms.configuration.management.datamediation.ejb;

import javax.ejb.Remote;

/**
 * Remote view of the data-mediation configuration; the same operations as the local view.
 */
@Remote
public interface DmConfigurationController extends DmConfigurationControllerInternal {

    /**
     * Every inherited method is also remote here, so remote calls pass their arguments and results
     * by value.
     */
    public static final String MODULE_NAME = "config";
}
