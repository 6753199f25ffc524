/*
 * Rejects folder name text at the first character listed in ILLEGAL_STR, calling beep() and
 * returning false; text without them, including empty text, passes.
 */
package com.brivilio.nms.client.common.swing.document;

public class OutputFileFolderNameDocument extends NameDocument {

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
