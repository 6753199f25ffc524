/*
 * Fetches configuration attribute collections from a remote ConfigurationController that
 * ServiceLocator looks up again on each call. Any failure is rethrown as a ConfigurationException.
 * Both methods follow the same path: look up the controller, call one finder, then wrap any
 * exception. No state is kept between calls.
 */
package com.brivilio.nms.configuration.attribute.client;

import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.configuration.attribute.dto.SmpAvpAttributeDTO;
import com.brivilio.nms.configuration.attribute.ejb.SmpSessionUpdatesAttributeEntity;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.ejb.ConfigurationController;

import java.util.Collection;

/**
 * Reader for the Smp Attribute and Smp Session Updates Attribute.
 */

public final class SmpAvpAttributeHelper {

    /**
     * Returns all of the Smp Available Attribute data.
     */
    public Collection<SmpAvpAttributeDTO> getAllSmpAvpAttributes() throws ConfigurationException {
        // Raw Collection: whatever findAllSmpAvpAttributes returns is handed back unchanged and
        // unchecked against the declared element type.
        Collection ret = null;
        try {
            ConfigurationController facade = ServiceLocator.getInstance().getRemoteEJB3(
                    ConfigurationController.class);
            ret = facade.findAllSmpAvpAttributes();

        } catch (Exception e) {
        	// Every exception is caught here, whether from the lookup or from the finder. The same
        	// "Details:"-prefixed text becomes both the exception message and its error
        	// description, so callers that read either one see identical text.
        	String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
        	ConfigurationException ce = new ConfigurationException(errorMessage, e);
        	ce.setErrorDescription(errorMessage);
            throw ce;
        }

        return ret;
    }

    /**
     * Returns all of the Smp Session Updates Attribute data.
     */
    public Collection<SmpSessionUpdatesAttributeEntity> getAllSmpSessionUpdatesAttributes() throws ConfigurationException {
        Collection<SmpSessionUpdatesAttributeEntity> ret = null;
        try {
            ConfigurationController facade = ServiceLocator.getInstance().getRemoteEJB3(
                    ConfigurationController.class);
            // Same lookup and wrap as above. The typed local means the finder's result is assigned
            // without a raw conversion.
            ret = facade.findAllSmpSessionUpdatesAttributes();

        } catch (Exception e) {
        	String errorMessage = "Details:" + NMSUtils.extractErrorMessageFromException(e);
        	ConfigurationException ce = new ConfigurationException(errorMessage, e);
        	ce.setErrorDescription(errorMessage);
            throw ce;
        }

        return ret;
    }

}
