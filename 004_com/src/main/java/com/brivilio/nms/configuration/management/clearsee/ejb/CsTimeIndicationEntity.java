/*
 * JPA entity mapped to the CS_TIME_INDICATION table. It holds a system's weekend days, busy hours
 * for weekdays and weekends, and work hours, each group with its own activation date string. It is
 * the inverse side of CsSystemEntity's one-to-one timeIndication link. As in that entity, a
 * transient change status tracks in-memory edits and a lifecycle callback stamps lastChange.
 */
package com.brivilio.nms.configuration.management.clearsee.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "CS_TIME_INDICATION")
@NamedQueries({    
	// Looks an entry up by id through the positional parameter ?1.
	@NamedQuery(name = "CsTimeIndication.getCsTimeIndicationEntityById", query = "SELECT ti FROM CsTimeIndicationEntity ti WHERE ti.id = ?1")})
public class CsTimeIndicationEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private Integer id;
	// All settings and their activation dates are plain strings; this class checks no format.
	private String weekendDays;
	private String weekendActDate;
	private String busyHoursWeekDays;
	private String busyHoursWeekend;
	private String busyHoursActDate;
	private String workHours;
	private String workHoursActDate;
	private CsSystemEntity csSystemEntity;
   	private Date lastChange;
   	
   	private Integer changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;
	
	// JPA requires a no-argument constructor to build instances when loading rows.
	public CsTimeIndicationEntity() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "WEEKEND_DAYS")
	public String getWeekendDays() {
		return weekendDays;
	}

	public void setWeekendDays(String weekendDays) {
		this.weekendDays = weekendDays;
	}

	@Column(name = "WEEKEND_ACT_DATE")	
	public String getWeekendActDate() {
		return weekendActDate;
	}
	
	public void setWeekendActDate(String weekendActDate) {
		this.weekendActDate = weekendActDate;
	}

	@Column(name = "BUSY_HOURS_WEEK_DAYS")
	public String getBusyHoursWeekDays() {
		return busyHoursWeekDays;
	}
	
	public void setBusyHoursWeekDays(String busyHoursWeekDays) {
		this.busyHoursWeekDays = busyHoursWeekDays;
	}

	@Column(name = "BUSY_HOURS_WEEKEND")
	public String getBusyHoursWeekend() {
		return busyHoursWeekend;
	}
	
	public void setBusyHoursWeekend(String busyHoursWeekend) {
		this.busyHoursWeekend = busyHoursWeekend;
	}

	@Column(name = "BUSY_HOURS_ACT_DATE")
	public String getBusyHoursActDate() {
		return busyHoursActDate;
	}
	
	public void setBusyHoursActDate(String busyHoursActDate) {
		this.busyHoursActDate = busyHoursActDate;
	}

	@Column(name = "WORK_HOURS")	
	public String getWorkHours() {
		return workHours;
	}
	
	public void setWorkHours(String workHours) {
		this.workHours = workHours;
	}

	@Column(name = "WORK_HOURS_ACT_DATE")
	public String getWorkHoursActDate() {
		return workHoursActDate;
	}
	
	public void setWorkHoursActDate(String workHoursActDate) {
		this.workHoursActDate = workHoursActDate;
	}
	
	// mappedBy makes CsSystemEntity own this link through its TIME_INDICATION_ID column. Setting
	// only this side writes nothing, so the system's setTimeIndication must be called for the link
	// to persist.
	@OneToOne (fetch = FetchType.EAGER, mappedBy="timeIndication")
	public CsSystemEntity getCsSystemEntity() {
		return csSystemEntity;
	}

	public void setCsSystemEntity(CsSystemEntity csSystemEntity) {
		this.csSystemEntity = csSystemEntity;
	}
	
	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	@Transient
	public Integer getChangeStatus(){
		return changeStatus;
	}
	public void setChangeStatus(Integer changeStatus){
		this.changeStatus = changeStatus;
	}
	
	@PrePersist
	@PreUpdate
	public void preDBModifications(){
		lastChange=new Date(System.currentTimeMillis());
	}
}
