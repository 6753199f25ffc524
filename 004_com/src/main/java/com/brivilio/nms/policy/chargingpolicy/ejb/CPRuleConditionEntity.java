/*
 * JPA entity for one condition of a charging policy rule, stored in CP_RULE_CONDITION. It belongs
 * to a single rule through the CP_RULE_ID foreign key. It owns a set of service-plan link rows,
 * which are loaded eagerly and saved, merged and removed along with it. A lifecycle callback
 * refreshes the last-change time on each insert and update.
 */
package com.brivilio.nms.policy.chargingpolicy.ejb;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

@Entity
@Table(name = "CP_RULE_CONDITION")
public class CPRuleConditionEntity implements Serializable {

	private static final long serialVersionUID = -7523085346857115250L;
	private Date lastChange;
	private Integer id;
	private ChargingPolicyRuleEntity chargingPolicyRule;

	public CPRuleConditionEntity() {
	}

	/**
	 * Inverse side: rows are linked only through each element's conditionEntity, and because of
	 * orphanRemoval an element dropped from this set is deleted rather than just unlinked.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true, mappedBy = "conditionEntity")
	public Set<CPRuleCond2ServicePlanEntity> getServicePlans() {
		return servicePlans;
	}

	public void setServicePlans(Set<CPRuleCond2ServicePlanEntity> servicePlans) {
		this.servicePlans = servicePlans;
	}

	private Set<CPRuleCond2ServicePlanEntity> servicePlans;

	/**
	 * Owning side of ChargingPolicyRuleEntity.conditions; it must be set for the condition to be
	 * stored under its rule.
	 */
	@ManyToOne
	@JoinColumn(name = "CP_RULE_ID")
	public ChargingPolicyRuleEntity getChargingPolicyRule() {
		return chargingPolicyRule;
	}

	public void setChargingPolicyRule(ChargingPolicyRuleEntity chargingPolicyRule) {
		this.chargingPolicyRule = chargingPolicyRule;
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

	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}

	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		this.lastChange = new Date(System.currentTimeMillis());
	}
}
