/*
 * Stateless session bean that runs each call in a required transaction and delegates it to the
 * shared ProductPropertyDTOManager singleton. Every failure is logged with its cause and rethrown
 * as a ConfigurationException that carries only a message, so callers do not receive the original
 * exception.
 */
package com.brivilio.nms.configuration.productproperty.ejb;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.productproperty.dto.ProductPropertyDTOManager;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.EnumSet;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Session Bean implementation class ProductPropertyController
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ProductPropertyControllerBean implements ProductPropertyController, ProductPropertyControllerInternal 
{	
	/**
	 * Static reference to the singleton, so every bean instance works on the same loaded table.
	 */
	private static final ProductPropertyDTOManager manager = ProductPropertyDTOManager.instance;
	
	public void initializeProductCapabilities() throws ConfigurationException
	{
		try {
			manager.initializeProductCapabilities();
		} catch (Throwable e) {
			String errMsg = "failed to initializeProductCapabilities";
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	public void reloadProductCapabilities() throws ConfigurationException
	{
		try {
			manager.reloadProductCapabilities();
		} catch (Throwable e) {
			String errMsg = "failed to reloadProductCapabilities";
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	public boolean isSupported(String softVersion, Property eProperty) throws ConfigurationException {
		try {
			return manager.isSupported(softVersion, eProperty);
		} catch (Exception e) {
			String errMsg = "failed to find Product Capability by version: '" + softVersion + "', property: " + eProperty;
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}

	public EnumSet<Property> getAllProperties(Integer deviceId) throws ConfigurationException {
		try {
			return manager.getAllProperties(deviceId);
		} catch (Exception e) {
			String errMsg = "failed to getAllProperties by deviceId: " + deviceId;
			LogUtils.error(this.getClass(), errMsg, e);
			throw new ConfigurationException(errMsg);
		}
	}
}
