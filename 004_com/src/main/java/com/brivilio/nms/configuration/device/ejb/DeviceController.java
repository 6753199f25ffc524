package com.brivilio.nms.configuration.device.ejb;

import javax.ejb.Remote;

/**
 * The DeviceController controller interface defines all operations related to Configuration Device API.
 */
@Remote
public interface DeviceController extends DeviceControllerInternal
{
    /** Module name */
    public static final String MODULE_NAME = "config";
}
