/*
 * Holds four text values, each with its own change flag, plus an allowUpdate switch that has none.
 * Value setters leave the flags alone: callers set a flag when they change the matching value and
 * call resetChanges to clear all four. toString prints the four strings only.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

public class SnmpTopicDTO implements Serializable {
	
	private String contact;
	private String location;
	private String systemName;
	private String systemDescription;
	/**
	 * Has no change flag, starts false, is not touched by resetChanges and is not shown by
	 * toString.
	 */
	private boolean allowUpdate;
	
	// flags to detect changes
	private boolean contactChanged = false;
	private boolean locationChanged = false;
	private boolean systemNameChanged = false;
	private boolean systemDescriptionChanged = false;

    public void resetChanges(){
        contactChanged = false;
        locationChanged = false;
        systemNameChanged = false;
        systemDescriptionChanged = false;
    }

    public String getContact(){
        return contact;
    }
    
    public String getLocation(){
		return location;
	}
    
    public String getSystemDescription(){
		return systemDescription;
	}
    
	public String getSystemName(){
		return systemName;
	}
	
	public void setContact(String value){
        contact = value;
    }
    
	public void setLocation(String value){
		location = value;
	}
	
    public void setSystemDescription(String value){
		systemDescription = value;
	}
    
	public void setSystemName(String value){
		systemName = value;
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
	 * Each value is followed by a space, and a null one prints as "null". For contact "ops" with
	 * nothing else set, the result is "{contact=ops location=null systemName=null
	 * systemDescription=null }".
	 */
	public String toString(){ 
		StringBuffer buffer = new StringBuffer("{");
        buffer.append("contact=" + getContact() + " ");
        buffer.append("location=" + getLocation() + " ");
        buffer.append("systemName=" + getSystemName() + " ");
        buffer.append("systemDescription=" + getSystemDescription() + " ");
	    buffer.append('}');
	    return buffer.toString();
	}
}
