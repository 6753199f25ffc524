/*
 * Rejects file name text containing any ILLEGAL_STR character; this set also lists '_', so "out_1"
 * fails, with beep() called before returning false.
 */
package com.brivilio.nms.client.common.swing.document;

public class OutputFileNameDocument extends NameDocument {

	public static final String ILLEGAL_STR = "'\"`%|/*?<>~,;!#$:_";
	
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
