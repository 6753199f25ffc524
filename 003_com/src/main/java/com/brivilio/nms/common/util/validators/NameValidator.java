package com.brivilio.nms.common.util.validators;

import org.apache.commons.lang.StringUtils;

public class NameValidator {

	public static final int MAX_NAME_LENGTH = 256; 
	/* characters not allowed in a name */
	public static final String ILLEGAL_NAME_CHARACTERS = "\\'\"`%|/:*?<>~,;!@#$";

	/**
	 * Checks that the string is not null or empty, is not longer than MAX_NAME_LENGTH
	 * and contains none of ILLEGAL_NAME_CHARACTERS
	 */
	public static boolean isNameValid(String sToValidate) {
		
		if (sToValidate == null) {
			return false;
		}
		
    	// Unlike the email check, a whitespace-only name passes these tests unless it is longer
    	// than MAX_NAME_LENGTH.
    	if ("".equals(sToValidate)) {
    		return false;
    	}
    	
    	if (sToValidate.length() > MAX_NAME_LENGTH) {
    		return false;
    	}

    	// Any one of the listed characters anywhere in the name rejects it.
    	if (! StringUtils.containsNone(sToValidate, ILLEGAL_NAME_CHARACTERS)) {
    		return false;
    	}
    	
    	return true;
	}

}
