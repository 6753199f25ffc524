/*
 * Lets every CocEntity that is not of the vlan-redirect type pass at once. A vlan-redirect CoC
 * passes only if the device reports cocVlanRedirection with a true bit. For vlan-redirect CoCs,
 * the outcome is logged before it is returned. Any object other than a CocEntity throws, and
 * errorMessage gives the text for a false result.
 */
package com.brivilio.nms.catalog.coc.validators;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.validators.CatalogValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.dto.ProductCapabilityDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

// rejects vlan redirect CoCs for devices without the vlan redirection capability
public class CocVlanRedirectionValidator implements CatalogValidator {

	@Override
	public String errorMessage() {
		return "Vlan Redirection is not enabled for E/S/C type devices";
	}

	@Override
	public boolean validate(Object dto, Integer deviceId) throws Exception {	
		
		// The result starts as true and is set to false only when the capability is missing or
		// disabled.
		boolean result = true;		
		
		if (! (dto instanceof CocEntity)) {
	        throw new Exception("Entered CocVlanRedirectionValidator with wrong catalog !! " + dto.getClass());
	    }
		
		CocEntity cocDTO = (CocEntity)dto;
		// Returning early skips the capability lookup and the log line for all other types.
		if(!cocDTO.getType().equals(CocEntity.COC_TYPE_VLAN_REDIRECT)) {
		    return true;
		}
		
		DevicePropertyHelper devicePropHelper = new DevicePropertyHelper(); 
		ProductCapabilityDTO prodCapDto = devicePropHelper.getProperty(deviceId, Property.cocVlanRedirection);       
		// An absent record counts as disabled, the same as a false bit.
		if (prodCapDto == null || prodCapDto.getBitValue().equals(Boolean.FALSE)) { // feature is disable       	
		    result = false;
		}	
	
		// The debug line records the device id and the pass or fail result of the vlan-redirect
		// check.
		LogUtils.debug(this.getClass(), "try to send Vlan redirection coc will to device id " + deviceId + " and passed validation=" + result);
		return result;
    } 
}
