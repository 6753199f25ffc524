package com.brivilio.nms.client.common.swing.document;

/**
 * Caps values at 2^32-1 and forbids a leading minus, so only non-negative 32-bit unsigned values
 * are accepted.
 */
public class Uint32Document extends LongDocument {
	
	public static final long MAX_VALUE = 4294967295L; // (2^32) -1
	
	/**
	 * Creates an Uint32Document accepting values up to 4294967295
	 */
	public Uint32Document() {
		super();
		setMaxVal(MAX_VALUE);
	}
	
	/**
	 * Returns true iff toAdd is a legal value given the current minVal/maxVal 
	 */
	@Override
	public boolean isValidForMaxVal(int offset, String toAdd) {
		
		// special case - the user tries to type a minus char as the 
	    // first char   - disallow it
       if (toAdd.startsWith("-") && offset == 0) {
           	beep();
           	toAdd = "";
        }
		
		return super.isValidForMaxVal(offset, toAdd);
	}
	

}
