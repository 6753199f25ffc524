/*
 * Local EJB contract for product capabilities: load or reload them, test a software version
 * against a property, and list a device's properties.
 */
package com.brivilio.nms.configuration.productproperty.ejb;

import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.EnumSet;

import javax.ejb.Local;

@Local
public interface ProductPropertyControllerInternal {
    public void initializeProductCapabilities() throws ConfigurationException;

    public void reloadProductCapabilities() throws ConfigurationException;

    public boolean isSupported(String softVer, Property property) throws ConfigurationException;

    /**
     * Returns a raw EnumSet, so callers assigning it to a typed set get an unchecked conversion.
     */
    public EnumSet getAllProperties(Integer deviceId) throws ConfigurationException;
}
