package com.brivilio.nms.catalog.coc.validators;

import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.validators.CatalogValidator;

// ensure that the receiving product supports the attributes of the class
public final class CocVasScopeValidator implements CatalogValidator {

	@Override
	public String errorMessage() {
		return "VAS for Coc is not allowed";
	}

	@Override
	public boolean validate(Object dto, Integer deviceId) throws Exception {	
		if (! (dto instanceof CocEntity)) {
			throw new Exception("Entered CocVasValidator with wrong catalog !! " + dto.getClass());
		}
		
		
		CocEntity obj = (CocEntity)dto;
		Integer devId = obj.getDeviceId();

		// A CoC bound to no device may go to any device.
		if (devId == null) {
			return true;
		}

		// the chosen deviceId does not match devId
		if (!deviceId.equals(devId)) {
			return false;
		}
		
		return true;
	}

	

}
