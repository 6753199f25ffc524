/*
 * Holds the name and description limits that catalog validators share; subclasses implement
 * validate for their own type and call these protected checks, which throw CatalogException on the
 * first rule broken.
 */
package com.brivilio.nms.catalog.validators;

import com.brivilio.nms.catalog.exception.CatalogException;

/**
 * Base of the catalog entry validators: the name and description rules every catalog shares.
 * validate throws a CatalogException on the first rule that fails.
 */
public abstract class CommonCatalogValidator<T> {

	public static final int MAX_NAME_LENGTH = 256;
	public static final int MAX_DESCRIPTION_LENGTH = 1024;
	public static final String ILLEGAL_NAME_CHARACTERS = "\\'\"`%|/:*?<>~,;!#$";

	protected final EditableValidator editableValidator = new EditableValidator();

	public abstract void validate(T objectToValidate);

	/**
	 * Checks run in order: null or empty, then length, then each character against
	 * ILLEGAL_NAME_CHARACTERS; a 256-character name passes the length test and a 257-character
	 * name fails it.
	 */
	protected void validateName(String name) {
		if (name == null || name.isEmpty()) {
			throw new CatalogException("Name cannot be empty");
		}
		if (name.length() > MAX_NAME_LENGTH) {
			throw new CatalogException("Name cannot be longer than " + MAX_NAME_LENGTH + " characters");
		}
		for (char c : name.toCharArray()) {
			if (ILLEGAL_NAME_CHARACTERS.indexOf(c) >= 0) {
				throw new CatalogException("Name cannot contain the characters " + ILLEGAL_NAME_CHARACTERS);
			}
		}
	}

	protected void validateDescription(String description) {
		// A null description is allowed; only a non-null one longer than the limit fails.
		if (description != null && description.length() > MAX_DESCRIPTION_LENGTH) {
			throw new CatalogException("Description cannot be longer than " + MAX_DESCRIPTION_LENGTH + " characters");
		}
	}
}
