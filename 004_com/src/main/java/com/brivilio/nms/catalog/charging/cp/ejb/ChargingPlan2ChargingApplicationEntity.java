/*
 * JPA entity for one row of CHARGING_PLAN_2_CHARGING_APPLICATION, linking a ChargingPlanEntity to
 * a ChargingApplicationEntity with per-link settings such as rating group, session exclusion and
 * monitor status. The mapping annotations sit on the getters, so JPA uses property access. CA_ID
 * is written only through chargingAppId, while the chargingApplication relation is read-only on
 * that column, so callers must keep the two consistent. changeStatus is transient, lives only in
 * memory and starts as untouched.
 */
package com.brivilio.nms.catalog.charging.cp.ejb;

import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "CHARGING_PLAN_2_CHARGING_APPLICATION")
public class ChargingPlan2ChargingApplicationEntity implements Serializable {
	/**
	 * Starts at 0 rather than null, so equals and toString work on unsaved links; the IDENTITY
	 * column supplies the real id on insert.
	 */
	private Integer id = new Integer(0);
	private ChargingPlanEntity chargingPlan = null;		// CP.ID - CHARGING_PLAN_2_CHARGING_APPLICATION.CP_ID		===> getChargingPlan().getId
	private ChargingApplicationEntity chargingApplication = null;
	/**
	 * Raw CA_ID value; this is the only property through which JPA writes that column.
	 */
	private Integer chargingAppId;
	/**
	 * A new link gets rating group 22 unless a caller sets another value.
	 */
	private Integer ratingGroup = new Integer(22);
	private Integer sessionExclusion = DTOConstants.SESSION_EXCLUDE_ENFORCEMENT_MONITORING;
	/**
	 * Set when the object is built, so an unsaved link carries its creation time until a caller
	 * overwrites it.
	 */
	private Date lastChange = new Date();
	private Integer changeStatus;
	private Integer monitorStatus;
	

	public ChargingPlan2ChargingApplicationEntity(){
		// Starts as null, so CA_ID stays null on insert unless setChargingApplicationId is called;
		// setting only the application object does not fill the column.
		chargingAppId = null;
		changeStatus = DTOConstants.CHANGE_STATUS_UNTOUCHED;
		monitorStatus = DTOConstants.MONITOR_STATUS_ON;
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
	
	@ManyToOne
	@JoinColumn(name = "CP_ID")
	public ChargingPlanEntity getChargingPlan() {
		return chargingPlan;
	}
	
	public void setChargingPlan(ChargingPlanEntity chargingPlan) {
		this.chargingPlan = chargingPlan;
	}
	
	/**
	 * REFRESH cascade reloads the application when this link is refreshed; insertable and
	 * updatable are false because getChargingApplicationId already maps CA_ID.
	 */
	@OneToOne(cascade = CascadeType.REFRESH)
	@JoinColumn(insertable = false, updatable = false, name = "CA_ID")
	public ChargingApplicationEntity getChargingApplication() {
		return chargingApplication;
	}
	
	public void setChargingApplication(
			ChargingApplicationEntity chargingApplication) {
		this.chargingApplication = chargingApplication;
	}
	
	public void setChargingApplicationId(Integer _appId) 
	{
		this.chargingAppId = _appId;
	}
	
	@Column(name = "CA_ID")
	public Integer getChargingApplicationId() 
	{
		return chargingAppId;
	}
	
	@Column(name = "RATING_GROUP")
	public Integer getRatingGroup() {
		return ratingGroup;
	}
	
	public void setRatingGroup(Integer ratingGroup) {
		this.ratingGroup = ratingGroup;
	}
	
	@Column(name = "SESSION_EXCLUSION")
	public Integer getSessionExclusion() {
		return sessionExclusion;
	}
	
	public void setSessionExclusion(Integer sessionExclude) {
		this.sessionExclusion = sessionExclude;
	}
	
	@Column(name = "MONITOR_STATUS")
	public Integer getMonitorStatus() {
		return monitorStatus;
	}
	
	public void setMonitorStatus(Integer monitorStatus) {
		this.monitorStatus = monitorStatus;
	}
	
	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}
	
	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}
	
	/**
	 * Transient, so the change status is lost whenever the link is reloaded from the database.
	 */
	@Transient
	public Integer getchangeStatus(){
			return changeStatus;
	}
	
	public void setChangeStatus(Integer _status){
		this.changeStatus = _status;
	}
	
	
	@Override
	public boolean equals(Object obj) {	
		// Compares ids only, so two unsaved links both still at id 0 are equal; both ids must be
		// non-null because intValue is called on each.
		if (obj instanceof ChargingPlan2ChargingApplicationEntity){		
			ChargingPlan2ChargingApplicationEntity ent = (ChargingPlan2ChargingApplicationEntity)obj;
			if ( ent.getId().intValue() == this.getId().intValue())
			{
				return true; 
			}
		}		
		return false;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		ChargingPlan2ChargingApplicationEntity copy = new ChargingPlan2ChargingApplicationEntity();
		copy.setChangeStatus(this.changeStatus);
		copy.setChargingApplication(this.chargingApplication);
		copy.setChargingApplicationId(this.chargingAppId);
		copy.setChargingPlan(this.chargingPlan);
		copy.setId(this.id);
		copy.setLastChange(this.lastChange);
		copy.setMonitorStatus(this.monitorStatus);
		copy.setRatingGroup(this.ratingGroup);
		copy.setSessionExclusion(this.sessionExclusion);
		return copy;
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("****************ChargingPlan2ChargingApplicationEntity****************");
		builder.append("id=");
		builder.append(id);
		if (chargingApplication != null && chargingApplication.getName() != null)
		{
			builder.append(", chargingApplicationName=");
			builder.append(chargingApplication.getName());
		}
		// chargingAppId is shown when set; the loaded application's id is shown, under a different
		// label, only when chargingAppId is null.
		if (chargingAppId != null)
		{
			builder.append(", chargingAppId=");
			builder.append(chargingAppId);
		}
		else if (chargingApplication != null && chargingApplication.getId() != null)
		{
			builder.append(", chargingApplicationId=");
			builder.append(chargingApplication.getId());
		}
		builder.append(", ratingGroup=");
		builder.append(ratingGroup);
		builder.append(", sessionExclusion=");
		builder.append(sessionExclusion);
		builder.append(", lastChange=");
		builder.append(lastChange);
		builder.append(", changeStatus=");
		builder.append(changeStatus);
		builder.append(", monitorStatus=");
		builder.append(monitorStatus);
		builder.append("************************************************");
		return builder.toString();
	}

}
