/*
 * Carries date, time-zone and NTP work-server settings, with one change flag per setting plus an
 * update-permission flag. It builds on the primary, secondary and tertiary servers inherited from
 * WorkServerBaseClassDTO. Value setters and flag setters are independent: setting a value does not
 * raise its flag, so callers set both. resetChanges clears the flags but keeps the values, and
 * toString prints whatever is present.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;
import java.util.Collection;

public class DateTopicDTO extends WorkServerBaseClassDTO implements Serializable {

	public DateTopicDTO(){ }

    
    private DateTimeDTO dateTime;

    private String timeZone;

    /**
     * Raw Collection: the element type is not checked, and toString relies on the elements' own
     * toString.
     */
    private Collection ntpWorkServerDTOList;
    
    private boolean timeChanged = false;
    
    private boolean timeZoneChanged = false;
    
    private boolean ntpWorkServerDTOListChanged = false;
    
    private boolean updateAllow = false;
    
    public String getTimeZone(){
		return timeZone;
	}
	
	public void setTimeZone(String timeZone){
		this.timeZone = timeZone;
	}

    public Collection getNtpWorkServerDTOList() {
		return ntpWorkServerDTOList;
	}

	public void setNtpWorkServerDTOList(Collection workServerDTOList) {
		this.ntpWorkServerDTOList = workServerDTOList;
	}
	
	@Override
	public void resetChanges() {
		// Also clears updateAllow, so the permission has to be granted again after each reset.
		timeChanged = false;
		timeZoneChanged = false;
		ntpWorkServerDTOListChanged = false;
		updateAllow = false;
	}

	public boolean isTimeChanged() {
		return timeChanged;
	}

	public void setTimeChanged(boolean timeChanged) {
		this.timeChanged = timeChanged;
	}
	
	public boolean isNtpWorkServerDTOListChanged() {
		return ntpWorkServerDTOListChanged;
	}

	public void setNtpWorkServerDTOListChanged(boolean ntpWorkServerDTOListChanged) {
		this.ntpWorkServerDTOListChanged = ntpWorkServerDTOListChanged;
	}
	
	public boolean isTimeZoneChanged() {
		return timeZoneChanged;
	}

	public void setTimeZoneChanged(boolean timeZoneChanged) {
		this.timeZoneChanged = timeZoneChanged;
	}
	
	public boolean isUpdateAllow() {
		return updateAllow;
	}

	public void setUpdateAllow(boolean updateAllow) {
		this.updateAllow = updateAllow;
	}

	@Override
	public String toString()
	     {
			 StringBuffer buffer = new StringBuffer("{");
			 
			 if(dateTime != null) buffer.append(dateTime.toString() +" ");
			 buffer.append("\n");
			
			 // Always written, so an unset zone appears as timeZone=null, while the date, the NTP
			 // list and each server are skipped when null.
			 buffer.append("timeZone="+this.getTimeZone()+ " "); 
			 
			 if (this.getNtpWorkServerDTOList() != null)  
				 buffer.append("workServerDTOList=" + this.getNtpWorkServerDTOList().toString() + "\n");	
			 if (this.getPrimaryWorkServerDTO() != null)  
				 buffer.append("primaryWorkServerDTO=" + this.getPrimaryWorkServerDTO().toString() + "\n");
			 if (this.getSecondaryWorkServerDTO() != null)  
				 buffer.append("secondaryWorkServerDTO=" + this.getSecondaryWorkServerDTO().toString() + "\n");
			 if (this.getTertiaryWorkServerDTO() != null)  
				 buffer.append("tertiaryWorkServerDTO=" + this.getTertiaryWorkServerDTO().toString() + "\n");			 
		
		 buffer.append('}'); 
		 return buffer.toString(); 
	     }
	public DateTimeDTO getDateTime() {
		return dateTime;
	}

	public void setDateTime(DateTimeDTO dateTime) {
		this.dateTime = dateTime;
	}

}
