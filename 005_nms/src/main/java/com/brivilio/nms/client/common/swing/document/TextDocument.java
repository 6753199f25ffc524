/*
 * Limits the total length of a plain text document: insertString passes an insertion on only if
 * validateLength finds the resulting text within maxLength, and otherwise beeps and drops it.
 */
package com.brivilio.nms.client.common.swing.document;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextDocument extends PlainDocument {

	private int maxLength = Integer.MAX_VALUE;

	TextDocument(){
		super();
	}
	
	TextDocument(int maxlength){
		super();
		this.maxLength = maxlength;
	}
	
	/**
	 * Sets the maximum length for the String value that will be accepted
	 * by this document (must be >=0).
	 * 
	 * @param maxLength the maximum length for the string value 
	 */
	public void setMaxLength(int maxLength) {
		if (maxLength<0) {
			throw new IllegalArgumentException("maxLength<0");
		}
		this.maxLength=maxLength;

	}


	public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {    	
    	if (!validateLength(offset, text)) {
    		return;
    	}
    	super.insertString(offset, text, attr);
	}

	
	/**
	 * Builds the text as it would read after the insertion, from the parts before and after
	 * offset. For maxLength 5, content "abc" and "xyz" inserted at 1 give "axyzbc", length 6, so
	 * it beeps and returns false.
	 */
	private boolean validateLength(int offset, String toAdd) {
    	String before = "";
    	String after = "";
    	try {
    		before = getText( 0 , offset );
    		after = getText( offset , getLength()-offset );
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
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
