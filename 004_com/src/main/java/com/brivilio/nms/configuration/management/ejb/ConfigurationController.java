package com.brivilio.nms.configuration.management.ejb;

import javax.ejb.Remote;

/**
 * Interface for accessing the ConfigurationController interfaces
 * to fetch and store objects.
 */
@Remote
public interface ConfigurationController extends ConfigurationControllerInternal {
    /**
     * Lookup name shared with PublicConfigurationController; both interfaces register under the
     * same module name.
     */
    String MODULE_NAME = "config";
}
