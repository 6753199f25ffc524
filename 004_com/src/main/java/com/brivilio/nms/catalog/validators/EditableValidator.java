package com.brivilio.nms.catalog.validators;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.exception.CatalogException;

/**
 * Rejects catalog entries whose access right is read only.
 */
public class EditableValidator {

	public void validate(Integer accessRight) {
		// Calling equals on the constant lets a null access right pass as editable instead of
		// throwing.
		if (DTOConstants.ACCESS_RIGHT_READ_ONLY.equals(accessRight)) {
			throw new CatalogException("Read only entry cannot be changed");
		}
	}
}
