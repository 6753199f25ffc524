package com.brivilio.nms.configuration.management.ejb;

import javax.ejb.Remote;

/**
 * Interface for accessing the ConfigurationController interfaces
 * to fetch and store objects.
 */
@Remote
public interface PublicConfigurationController extends PublicConfigurationControllerInternal {
    /**
     * Same module name as ConfigurationController; both register under one module.
     */
    String MODULE_NAME = "config";
}
