/*
 * Carries a collector's SNMP system details, namely contact, location, system name and system
 * description, each paired with a changed flag, plus an allowUpdate setting. The value setters
 * leave the flags alone, so callers set both the value and its flag. resetChanges clears the four
 * changed flags, and toString prints the four text values.
 */
package com.brivilio.nms.configuration.management.collector.dto;

import java.io.Serializable;

public class CSnmpConfDTO  implements Serializable, CollectorConfBase {

	private String contact;
	private String location;
	private String systemName;
	private String systemDescription;

	/**
	 * Has no initializer, so it starts false; resetChanges does not clear it, and toString does
	 * not print it.
	 */
	private  boolean allowUpdate;
	private boolean contactChanged = false;
	private boolean locationChanged = false;
	private boolean systemNameChanged = false;
	private boolean systemDescriptionChanged = false;

	/**
	 * Clears the four changed flags in place and leaves the strings as they are.
	 */
	public void resetChanges() {
		this.contactChanged = false;
		this.locationChanged = false;
		this.systemNameChanged = false;
		this.systemDescriptionChanged = false;
	}

	public String getContact() {
		return contact;
	}

	public String getLocation() {
		return location;
	}

	public String getSystemDescription() {
		return systemDescription;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setSystemDescription(String systemDescription) {
		this.systemDescription = systemDescription;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public boolean isAllowUpdate() {
		return allowUpdate;
	}

	public void setAllowUpdate(boolean allowUpdate) {
		this.allowUpdate = allowUpdate;
	}

	public boolean isContactChanged() {
		return contactChanged;
	}

	public void setContactChanged(boolean contactChanged) {
		this.contactChanged = contactChanged;
	}

	public boolean isLocationChanged() {
		return locationChanged;
	}

	public void setLocationChanged(boolean locationChanged) {
		this.locationChanged = locationChanged;
	}

	public boolean isSystemDescriptionChanged() {
		return systemDescriptionChanged;
	}

	public void setSystemDescriptionChanged(boolean systemDescriptionChanged) {
		this.systemDescriptionChanged = systemDescriptionChanged;
	}

	public boolean isSystemNameChanged() {
		return systemNameChanged;
	}

	public void setSystemNameChanged(boolean systemNameChanged) {
		this.systemNameChanged = systemNameChanged;
	}

	/**
	 * Prints all four strings in a fixed order, each followed by a space, with null shown as
	 * "null" and no flags. Example: contact "ops" with the rest null gives "{contact=ops
	 * location=null systemName=null systemDescription=null }".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("{");
		builder.append("contact=" + this.getContact() + " ");
		builder.append("location=" + this.getLocation() + " ");
		builder.append("systemName=" + this.getSystemName() + " ");
		builder.append("systemDescription=" + this.getSystemDescription() + " ");

		builder.append('}');
		return builder.toString();
	}


}
