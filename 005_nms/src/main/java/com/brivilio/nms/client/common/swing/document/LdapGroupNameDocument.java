/*
 * Rejects LDAP group name text containing any ILLEGAL_STR character, such as ',' or '/', beeping
 * and returning false at the first one found.
 */
package com.brivilio.nms.client.common.swing.document;

public class LdapGroupNameDocument extends NameDocument {
	
	public static final String ILLEGAL_STR = ",;:'\\'/|";

	
	@Override
	public boolean isValidForAcceptedCharsPolicy(String text) {   

        for (int i = 0; i < text.length(); i++) { 
           	if (ILLEGAL_STR.indexOf( String.valueOf(text.charAt(i))) != -1) {
        		beep();
        		return false;
        	}
        }
		return true;
	}
	
}
