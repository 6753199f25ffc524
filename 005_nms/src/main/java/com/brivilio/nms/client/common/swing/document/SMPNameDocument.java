/*
 * Accepts SMP name text only if each character is in STR, which has no space, so "a b" fails at
 * the space after beep() is called.
 */
package com.brivilio.nms.client.common.swing.document;

public class SMPNameDocument extends NameDocument {

	public static final String STR = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-@#^()+=[]{}.";
	 
	@Override
	public boolean isValidForAcceptedCharsPolicy(String text) {   

        for (int i = 0; i < text.length(); i++) { 
           	if (STR.indexOf( String.valueOf(text.charAt(i))) == -1) {
        		beep();
        		return false;
        	}
        }
		return true;
	}
	

}
