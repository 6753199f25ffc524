/*
 * Accepts catalog entry name text only if every character is in STR1, or in QUOTA_STR1 when the
 * constructor flag isQuota is true.
 */
package com.brivilio.nms.client.common.swing.document;

public class CatalogEntryNameDocument extends NameDocument {

	public static final String STR1 = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-^()+=[]{}. ";
	public static final String QUOTA_STR1 = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-^()+=[]{}.:@ ";
	private boolean isQuota = false;
	
	public CatalogEntryNameDocument() {
		super();
	}
	
	public CatalogEntryNameDocument(boolean isQuota) {
		super();	
		this.isQuota = isQuota;
	}

	@Override
	public boolean isValidForAcceptedCharsPolicy(String text) {   

		String strPolicy = STR1;
		
		// QUOTA_STR1 adds ':' and '@' to the STR1 set, so "a@b" passes only for quota documents.
		if(isQuota){
			strPolicy = QUOTA_STR1;
		}
        for (int i = 0; i < text.length(); i++) { 
           	if (strPolicy.indexOf( String.valueOf(text.charAt(i))) == -1) {
        		beep();
				return false;
        	}
        }

		return true;
	}


}
