/*
 * Accepts a CocGroupEntity only when the target device reports the integratedService capability
 * with a true bit. None of the group's own fields affect the outcome, so every group is rejected
 * for an incapable device. Any object other than a CocGroupEntity throws, and errorMessage gives
 * the text for a false result.
 */
package com.brivilio.nms.catalog.coc.validators;

import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.validators.CatalogValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

// ensure that the receiving product supports the attributes of the class
public final class CocGroupVasValidator implements CatalogValidator {

	@Override
	public String errorMessage() {
		return "VAS for CocGroup is not allowed";
	}

	@Override
	public boolean validate(Object dto, Integer deviceId) throws Exception {	
		if (! (dto instanceof CocGroupEntity)) {
			throw new Exception("Entered CocGroupVasValidator with wrong catalog !! " + dto.getClass());
		}
		
		
		CocGroupEntity obj = (CocGroupEntity)dto;
		obj.getDeviceId();

		DevicePropertyHelper devicePropHelper = new DevicePropertyHelper();

		// The device comes from the deviceId argument, not from the entity.
		ProductCapabilityDTO prodCapDto = devicePropHelper.getProperty(deviceId, Property.integratedService);
		// An absent record and a false bit both lead to rejection.
		if (prodCapDto == null || prodCapDto.getBitValue().equals(Boolean.FALSE)) {
			LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") does not supports " + Property.integratedService);
			return false;
		}
		return true;
	}

	
	

}
