/*
 * Accepts policy name text only when every character is in STR1 (letters, digits, space and the
 * listed symbols); "p1:x" fails at ':' after beep().
 */
package com.brivilio.nms.client.common.swing.document;

public class PolicyNameDocument extends NameDocument {

	public static final String STR1 = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-^()+=[]{}. ";
	@Override
	public boolean isValidForAcceptedCharsPolicy(String text) {   

		String strPolicy = STR1;
		
        for (int i = 0; i < text.length(); i++) { 
           	if (strPolicy.indexOf( String.valueOf(text.charAt(i))) == -1) {
        		beep();
				return false;
        	}
        }

		return true;
	}


}
