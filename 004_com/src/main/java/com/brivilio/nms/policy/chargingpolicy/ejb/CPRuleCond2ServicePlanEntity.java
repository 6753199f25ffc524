/*
 * JPA entity that links a rule condition to a service plan, with one CP_RULE_COND2SP row per pair.
 * Its conditionEntity property owns the CP_RULE_COND_ID foreign key that
 * CPRuleConditionEntity.servicePlans is mapped by. The service plan is held only as a plain
 * integer column, with no entity relation.
 */
package com.brivilio.nms.policy.chargingpolicy.ejb;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

@Entity
@Table(name = "CP_RULE_COND2SP")
public class CPRuleCond2ServicePlanEntity implements Serializable {
	private static final long serialVersionUID = 226483584873975114L;
	private CPRuleConditionEntity conditionEntity;

	private Integer servicePlanId;

	private Date lastChange;
	private Integer id;

	/**
	 * This side writes the foreign key; adding the row to a condition's servicePlans set does not
	 * write it, so this must be set before saving.
	 */
	@ManyToOne
	@JoinColumn(name = "CP_RULE_COND_ID")
	public CPRuleConditionEntity getConditionEntity() {
		return conditionEntity;
	}

	public void setConditionEntity(CPRuleConditionEntity conditionEntity) {
		this.conditionEntity = conditionEntity;
	}

	@Column(name = "SERVICE_PLAN_ID")
	public Integer getServicePlanId() {
		return servicePlanId;
	}

	public void setServicePlanId(Integer servicePlanId) {
		this.servicePlanId = servicePlanId;
	}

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

	/**
	 * Overwrites any value given through setLastChange with the current time whenever the row is
	 * inserted or updated.
	 */
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		this.lastChange = new Date(System.currentTimeMillis());
	}
}
