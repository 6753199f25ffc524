/*
 * Rejects a CocEntity of type 2, which the error text calls http redirect, when the target device
 * lacks the httpRedirectEnabled capability. A device lacks it when the record is absent or its bit
 * is false. Every other type passes, and so does every type on a capable device. The entity's type
 * is read only after the capability check fails.
 */
package com.brivilio.nms.catalog.coc.validators;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.validators.CatalogValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

// rejects http redirect CoCs for devices without the http redirect capability
public final class CocHttpRedirectValidator implements CatalogValidator {

	@Override
	public String errorMessage() {
		return "Type 2(http redirect) is not allowed";
	}

	@Override
	public boolean validate(Object dto, Integer deviceId) throws Exception {	
		if (! (dto instanceof CocEntity)) {
			throw new Exception("Entered CocHttpRedirectValidator with wrong catalog !! " + dto.getClass());
		}
		DevicePropertyHelper devicePropHelper = new DevicePropertyHelper();

		ProductCapabilityDTO prodCapDto = devicePropHelper.getProperty(deviceId, Property.httpRedirectEnabled);
		// For example, with the capability absent, type 1 returns true and type 2 returns false.
		if (prodCapDto == null || prodCapDto.getBitValue().equals(Boolean.FALSE)) { // feature is disable
			LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") does not supports " + Property.httpRedirectEnabled);
			CocEntity cocDto = (CocEntity)dto;
			Integer cocType = cocDto.getType();
			LogUtils.debug(this.getClass(), "Found CoC type: " + cocType);

			// The literal 2 is autoboxed to an Integer, so equals compares values.
			if (cocType.equals(2)) {
				return false;
			}
		}
		
		return true;
	}

	

}
