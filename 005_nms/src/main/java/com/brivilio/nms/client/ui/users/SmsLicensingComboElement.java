package com.brivilio.nms.client.ui.users;

/**
 * Just a struct-like format for showing a license 
 * combo element.
 */
public class SmsLicensingComboElement {

	public String display;
	/**
	 * Numeric value for the license choice, while display is what toString shows in the combo box.
	 */
	public int enumuration;
	
	SmsLicensingComboElement(String display, int enumuration) {
		this.display = display;
		this.enumuration = enumuration;
	}
	
    @Override
    public String toString() {
    	return display;
    }

	
}
