/*
 * Wraps a raw collection of system alerts with a change status; both start null.
 */
package com.brivilio.nms.policy.dto;

import java.util.Collection;

public class DiagDTO {
	/**
	 * A raw Collection, so its element type is not checked at compile time.
	 */
	Collection sysAlerts =null;
	Integer changeStatus=null;
	
	public Collection getSysAlerts() {
		return sysAlerts;
	}
	public void setSysAlerts(Collection sysAlerts) {
		this.sysAlerts = sysAlerts;
	}
	public Integer getChangeStatus() {
		return changeStatus;
	}
	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}
	
	

}
