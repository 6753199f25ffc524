/*
 * Answers whether a software version or a device supports a product property. A device id is first
 * turned into its software version through DeviceHelper. The check then goes to the in-process
 * ProductPropertyDTOManager when bCapabilitiesInitialized is true, or else to the remote
 * ProductPropertyController. That controller is looked up through ServiceLocator on every call.
 * The getProperty variants turn the boolean into the shared DUMMY_TRUE_VALUE or null.
 */
package com.brivilio.nms.configuration.productproperty.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.dto.ProductPropertyDTOManager;
import com.brivilio.nms.configuration.productproperty.ejb.ProductPropertyController;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.graphql.facade.DevicePropertyFacade;

import java.util.EnumSet;

public final class DevicePropertyHelper implements DevicePropertyFacade {

    /**
     * Static, so shared by all instances; while it is false, every support check is a remote call.
     */
    private static boolean bCapabilitiesInitialized = false;

    @Override
    public boolean isSupported(String softVersion, Property eProperty) {
        try {
            if (bCapabilitiesInitialized) {
                return ProductPropertyDTOManager.instance.isSupported(softVersion, eProperty);

            } else {
                ProductPropertyController controller = getController();
                return controller.isSupported(softVersion, eProperty);
            }
        } catch (Throwable e) {
            throw new ConfigurationException(e);
        }
    }

    @Override

    public boolean isSupported(Integer deviceId, Property eProperty) {
        DeviceHelper dHelper = new DeviceHelper();
        String softVersion = dHelper.getSoftVersion(deviceId);
        return isSupported(softVersion, eProperty);
    }

    /**
     * Always remote, whatever the initialization flag says; the controller's raw EnumSet is
     * returned as EnumSet of Property.
     */
    public EnumSet<Property> getAllProperties(Integer deviceId) {
        try {
            ProductPropertyController controller = getController();
            return controller.getAllProperties(deviceId);
        } catch (Throwable e) {
            throw new ConfigurationException(e);
        }
    }

    public void initializeProductCapabilities() {
        try {
            ProductPropertyController controller = getController();
            controller.initializeProductCapabilities();
        } catch (Throwable e) {
            throw new ConfigurationException(e);
        }
    }

    public void reloadProductCapabilities() {
        try {
            ProductPropertyController controller = getController();
            controller.reloadProductCapabilities();
        } catch (Throwable e) {
            throw new ConfigurationException(e);
        }
    }

    /**
     * Null means unsupported; callers test for null rather than reading a false value.
     */
    public ProductCapabilityDTO getProperty(Integer deviceId, Property eProperty) {
        DeviceHelper dHelper = new DeviceHelper();
        String softVersion = dHelper.getSoftVersion(deviceId);
        boolean bSupported = isSupported(softVersion, eProperty);
        ProductCapabilityDTO pc = bSupported ? ProductCapabilityDTO.DUMMY_TRUE_VALUE : null;
        return pc;
    }

    /**
     * With no exclusions the loop does nothing and the result matches the two-argument variant.
     */
    public ProductCapabilityDTO getProperty(Integer deviceId, Property eProperty, String... exclusions) {
        DeviceHelper dHelper = new DeviceHelper();
        String softVersion = dHelper.getSoftVersion(deviceId);
        boolean bSupported = isSupported(softVersion, eProperty);
        if (bSupported) {
            // A software version containing any of the exclusion strings is treated as unsupported
            for (String s : exclusions) {
                // The check is indexOf >= 0, so an exclusion found anywhere, including index 0,
                // excludes. With version "10.2-lite" and exclusion "lite" the index is 5, so
                // support is cleared, and exclusion "10" is found at 0 and clears it too. A
                // null softVersion throws here.
                if (softVersion.indexOf(s) >= 0) {
                    bSupported = false;
                    break;
                }
            }
        }

        return bSupported ? ProductCapabilityDTO.DUMMY_TRUE_VALUE : null;
    }

    public ProductCapabilityDTO getProperty(String softVersion, Property eProperty) {
        boolean bSupported = isSupported(softVersion, eProperty);
        return bSupported ? ProductCapabilityDTO.DUMMY_TRUE_VALUE : null;
    }

    /**
     * No caching: each call repeats the ServiceLocator lookup.
     */
    private ProductPropertyController getController()
            throws Exception {
        return ServiceLocator.getInstance().getRemoteEJB3(ProductPropertyController.class);
    }

    /**
     * Logs the outcome either way, for example "INFO: Property X is **NOT** supported by device ID
     * 7" when unsupported.
     */
    public static boolean isPropertySupportedByDevice(Property prop, Integer deviceId) {
        DevicePropertyHelper dpHelper = new DevicePropertyHelper();
        boolean bSupported =  dpHelper.isSupported(deviceId, prop);
        String msgPart = bSupported ? "" : "**NOT** ";
        LogUtils.info(DevicePropertyHelper.class, "INFO: Property " + prop + " is " + msgPart + "supported by device ID " + deviceId);
        return bSupported;
    }
}
