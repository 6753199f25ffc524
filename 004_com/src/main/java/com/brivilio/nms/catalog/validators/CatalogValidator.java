package com.brivilio.nms.catalog.validators;

/**
 * Device-specific check of a catalog entry: validate tells whether the device with the given id
 * accepts the entry, errorMessage says why it does not.
 */
public interface CatalogValidator {

	String errorMessage();

	/**
	 * May throw as well as return false, so callers must handle both outcomes.
	 */
	boolean validate(Object dto, Integer deviceId) throws Exception;
}
