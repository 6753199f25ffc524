package com.brivilio.nms.catalog.charging.ca.ejb;

import javax.ejb.Remote;

/**
 * Interface for Charging Application Controller.
 */
@Remote
public interface ChargingApplicationController extends ChargingApplicationControllerInternal
{
    /**
     * Module name constant shared by every implementation of this remote interface.
     */
    String MODULE_NAME = "charging";
}
