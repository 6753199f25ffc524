/*
 * Rejects CP rule name text at the first character found in STR1, such as '#' in "rule#1", calling
 * beep() and returning false.
 */
package com.brivilio.nms.client.common.swing.document;

public class CPRuleNameDocument extends NameDocument {

	public static final String STR1 = "[|\'%\\~<>:;,/*?!@#$&]\"";
	
	
	@Override
	public boolean isValidForAcceptedCharsPolicy(String text) {   

        for (int i = 0; i < text.length(); i++) { 
           	if (STR1.indexOf( String.valueOf(text.charAt(i))) != -1) {
        		beep();
        		return false;
        	}
        }
		return true;
	}

}
