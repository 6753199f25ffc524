/*
 * Exposes the local host-allowed operations to remote EJB clients.
 */
package com.brivilio.nms.configuration.device.ejb;

import javax.ejb.Remote;

@Remote
public interface HostAllowedController extends HostAllowedControllerInternal{
    
    public static final String MODULE_NAME = "config";
    
}
