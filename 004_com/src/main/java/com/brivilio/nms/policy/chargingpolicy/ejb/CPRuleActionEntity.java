/*
 * JPA entity for a rule's action, stored in CP_RULE_ACTION, which names one charging plan by its
 * ID. Mapping annotations sit on the getters, so the provider reads and writes state through the
 * accessors. A lifecycle callback stamps the last-change time on every insert and update.
 */
package com.brivilio.nms.policy.chargingpolicy.ejb;

import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

@Entity
@Table(name = "CP_RULE_ACTION")
public class CPRuleActionEntity implements Serializable {
	
	private static final long serialVersionUID = 3574494452519229579L;
	private Date lastChange;
	private Integer id;

	private ChargingPlanEntity chargingPlan;
	private int chargingPlanID;

	public CPRuleActionEntity() {
	}

	/**
	 * Read-only view of the same CHARGING_PLAN_ID column as chargingPlanID; setting this object
	 * changes nothing in the database, so the plan has to be chosen through setChargingPlanID.
	 */
	@OneToOne
	@JoinColumn(insertable = false, updatable = false, name = "CHARGING_PLAN_ID")
	public ChargingPlanEntity getChargingPlan() {
		return chargingPlan;
	}

	public void setChargingPlan(ChargingPlanEntity chargingPlan) {
		this.chargingPlan = chargingPlan;
	}

	/**
	 * Identity equality, consistent with Object's hashCode, so two loaded copies of the same row
	 * are not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		return this == obj;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "CHARGING_PLAN_ID")
	public int getChargingPlanID() {
		return chargingPlanID;
	}

	public void setChargingPlanID(int chargingPlanID) {
		this.chargingPlanID = chargingPlanID;
	}

	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		this.lastChange = new Date(System.currentTimeMillis());
	}

}
