package com.brivilio.nms.client.common.swing.document;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Extends PlainDocument directly rather than NameDocument, so it carries its own length check and
 * beep.
 */
public class DirectoryDocument extends PlainDocument {

	
	public static final String UNLEGITIMATE_STR = "\\/:*?\"<>|"; 
	
	
	private int maxLength = -1;

	public DirectoryDocument() {
		super();
		// Overrides the -1 field initializer, so an unset limit means no practical limit rather
		// than rejecting everything.
		maxLength = Integer.MAX_VALUE;
	}

	/**
	 * Sets the maximum length for the String value that will be accepted
	 * by this document (must be >=0).
	 * 
	 * @param maxLength the maximum length for the string value 
	 */
	public void setMaxLength(int maxLength) {
		// Zero is allowed and makes the document refuse every non-empty insert.
		if (maxLength<0) {
			throw new IllegalArgumentException("maxLength<0");
		}
		this.maxLength=maxLength;

	}


	public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
		if (text == null) {
			return;
		}
	// special case - the user tries to type a space char as the 
    // first char   - disallow it
	
		if (text.startsWith(" ") && offset == 0) {
			beep();
			text = "";
		}
    
		// Characters are checked before length, so an illegal chunk beeps once and never reaches
		// the length test.
		if (!isValidForAcceptedCharsPolicy(text)) {
			return;
		}
    	if (!validateLength(offset, text)) {
    		return;
    	}
    	super.insertString(offset, text, attr);
	}


	public boolean isValidForAcceptedCharsPolicy(String text) {   
        // Loops over the forbidden set rather than the text; the result is the same, rejecting a
        // chunk containing any of them.
        for (int i = 0; i < UNLEGITIMATE_STR.length(); i++) { 
          	if (text.contains(String.valueOf(UNLEGITIMATE_STR.charAt(i)))){
        		beep();
        		return false;
        	}
        }	
		
		return true;
	}
	
	private boolean validateLength(int offset, String toAdd) {
    	String before = "";
    	String after = "";
    	try {
    		// If getText fails, before and after stay empty and only the new chunk's length is
    		// compared.
    		before = getText( 0 , offset );
    		after = getText( offset , getLength()-offset );
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	// Compares the length after insertion: with maxLength 64 and 60 chars present, a 5-char
    	// paste is refused whole, not truncated.
    	String str_temp = before + toAdd + after;
    	
    	if(maxLength<str_temp.length()){
    		beep();
    		return false;
    	} 	    	
    	return true;
    }

	private void beep() {
		Toolkit.getDefaultToolkit().beep();
	}




}
