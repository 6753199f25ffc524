/*
 * Checks a CocGroupEntity against a target device and rejects only groups of the dynamic type when
 * the device's DynamicIntegratedServiceGroup capability is missing or its bit value is false. Each
 * call looks up the capability with a new DevicePropertyHelper. errorMessage gives the text that
 * goes with a false result from validate.
 */
package com.brivilio.nms.catalog.coc.validators;

import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.validators.CatalogValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

// ensure that the receiving product supports the attributes of the class
public class CocGroupTypeValidator implements CatalogValidator {

	@Override
	public String errorMessage() {
		return "Type Dynamic Integrated Service Group is not allowed";
	}

	@Override
	public boolean validate(Object dto, Integer deviceId) throws Exception {	
		// Any object other than a CocGroupEntity is a caller error, so this throws instead of
		// returning false.
		if (! (dto instanceof CocGroupEntity)) {
			throw new Exception("Entered CocGroupVasValidator with wrong catalog !! " + dto.getClass());
		}
		
		CocGroupEntity obj = (CocGroupEntity)dto;
		obj.getDeviceId();

		DevicePropertyHelper devicePropHelper = new DevicePropertyHelper();

		ProductCapabilityDTO prodCapDto = devicePropHelper.getProperty(deviceId, Property.DynamicIntegratedServiceGroup);
		// A missing capability record is treated the same as one whose bit is false.
		if (prodCapDto == null || prodCapDto.getBitValue().equals(Boolean.FALSE)) { // feature is disable
			// Other group types still pass on a device that lacks the capability.
			if (obj.getType().equals(CocGroupEntity.DYNAMIC_GROUP_TYPE)) {
				LogUtils.debug(this.getClass(), "Device (id " + deviceId + ") does not supports " + Property.DynamicIntegratedServiceGroup);
				return false;
			}
		}
		return true;
	}

	

}
