/*
 * Carries a collector's date and time, its time zone and a list of NTP work servers, together with
 * the primary, secondary and tertiary work servers inherited from WorkServerBaseClassDTO. Each of
 * the three values has a matching changed flag, and there is also an updateAllow flag. The value
 * setters never touch those flags, so a caller that edits a value must set its flag as well.
 * resetChanges clears every flag at once, and toString builds a multi-line text summary.
 */
package com.brivilio.nms.configuration.management.collector.dto;

import com.brivilio.nms.configuration.management.dto.DateTimeDTO;
import com.brivilio.nms.configuration.management.dto.WorkServerBaseClassDTO;

import java.io.Serializable;
import java.util.Collection;

public class CDateConfDTO extends WorkServerBaseClassDTO implements Serializable, CollectorConfBase {
	private DateTimeDTO dateTime;
	private String timeZone;
	/**
	 * Raw Collection, so the element type is not checked; toString prints it through its own
	 * toString.
	 */
	private Collection ntpWorkServerDTOList;
	/**
	 * All four flags start false and change only through their setters, or are cleared together by
	 * resetChanges.
	 */
	private boolean timeChanged = false;
	private boolean timeZoneChanged = false;
	private boolean ntpWorkServerDTOListChanged = false;
	private boolean updateAllow = false;
	
	public String getTimeZone() {
		return timeZone;
	}
	
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	
	public Collection getNtpWorkServerDTOList() {
		return ntpWorkServerDTOList;
	}
	
	public void setNtpWorkServerDTOList(Collection ntpWorkServerDTOList) {
		this.ntpWorkServerDTOList = ntpWorkServerDTOList;
	}
	
	/**
	 * Clears updateAllow along with the three changed flags; the stored date, time zone and work
	 * servers keep their values.
	 */
	@Override
	public void resetChanges() {
		timeChanged = false;
		timeZoneChanged = false;
		ntpWorkServerDTOListChanged = false;
		updateAllow = false;
	}

	public boolean isTimeChanged() {
		return this.timeChanged;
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

	public DateTimeDTO getDateTime() {
		return dateTime;
	}

	public void setDateTime(DateTimeDTO dateTime) {
		this.dateTime = dateTime;
	}
	
	@Override
	public String toString() {
		// dateTime and each list or server entry are appended only when non-null, while the
		// newline after the date part and the timeZone entry are always written; a null time zone
		// shows as "null". The NTP list is printed under the label workServerDTOList. Example:
		// with only timeZone "UTC" set, the result is "{\ntimeZone=UTC }".
		StringBuilder builder = new StringBuilder("{");
		
		if (this.dateTime != null) {
			builder.append(this.dateTime.toString() + " ");
		}
		builder.append("\n");
		
		builder.append("timeZone=" + this.getTimeZone() + " ");
		
		if (this.getNtpWorkServerDTOList() != null ) {
			builder.append("workServerDTOList=" + this.getNtpWorkServerDTOList().toString() + "\n");
		}
		if (this.getPrimaryWorkServerDTO() != null ) {
			builder.append("primaryWorkServerDTO=" + this.getPrimaryWorkServerDTO().toString() + "\n");
		}
		if (this.getSecondaryWorkServerDTO() != null ) {
			builder.append("secondaryWorkServerDTO=" + this.getSecondaryWorkServerDTO().toString() + "\n");
		}
		if (this.getTertiaryWorkServerDTO() != null) {
			builder.append("tertiaryWorkServerDTO=" + this.getTertiaryWorkServerDTO().toString() + "\n");
		}
		builder.append('}');
		return builder.toString();
	}
	
}
