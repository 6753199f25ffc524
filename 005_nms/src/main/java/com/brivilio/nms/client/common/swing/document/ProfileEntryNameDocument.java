/*
 * Rejects profile entry name text at the first character found in ILLEGAL_STR, such as '$' or ':',
 * calling beep() and returning false.
 */
package com.brivilio.nms.client.common.swing.document;

public class ProfileEntryNameDocument extends NameDocument {

	public static final String ILLEGAL_STR = "'\"`%|/*?<>~,;!#$:";
	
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
