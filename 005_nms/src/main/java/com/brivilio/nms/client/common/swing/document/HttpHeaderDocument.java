/*
 * Checks HTTP header text in one of two modes, fixed at construction by isKey: a list of allowed
 * characters or a list of forbidden ones.
 */
package com.brivilio.nms.client.common.swing.document;

public class HttpHeaderDocument extends NameDocument {

	private boolean isKey = false; 
	
	public HttpHeaderDocument(boolean isKey) {
		super();
		this.isKey = isKey;
	}
	
	public static final String LEGITIMATE_NAME_STR = "!#$%&'*+-.0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ^`abcdefghijklmnopqrstuvwxyz|~_";
	public static final String UNLEGITIMATE_KEY_STR = "()<>@,;:|\\\"/[]?={}";
	
	
	
	@Override
	public boolean isValidForAcceptedCharsPolicy(String text) {   

        for (int i = 0; i < text.length(); i++) { 
        	// With isKey false every character must be in LEGITIMATE_NAME_STR, so "a b" fails at
        	// the space; with isKey true only UNLEGITIMATE_KEY_STR characters fail, so a space
        	// passes.
        	if(!isKey){
	           	if (LEGITIMATE_NAME_STR.indexOf( String.valueOf(text.charAt(i))) == -1) {
	        		beep();
	        		return false;
	        	}
        	}
        	else{ 
        		if (UNLEGITIMATE_KEY_STR.indexOf( String.valueOf(text.charAt(i))) != -1) {
            		beep();
            		return false;
            	}
        	}
        }
		return true;
	}
	

}
