/*
 * JPA entity for one rule of a charging policy, stored in CHARGING_POLICY_RULE. A rule belongs to
 * a policy, has a cost, a fallback flag and an admin value, and owns its conditions and a single
 * action, which are saved together with it by cascade. Mapping annotations sit on the getters,
 * including overrides of the accessors inherited from CommonDTO. The named queries select rules by
 * name, cost, charging plan or referenced service plan.
 */
package com.brivilio.nms.policy.chargingpolicy.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;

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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "CHARGING_POLICY_RULE")
@NamedQueries({
        // The first three queries fix admin at 1, while the charging plan and service plan queries
        // take admin as a parameter. findByChargingPlanID navigates from rule to action to
        // charging plan. isServicePlanInChargingPolicy joins rule, condition and link rows to find
        // rules whose conditions name the given service plan ID.
        @NamedQuery(name = "ChargingPolicyRuleEntity.findByName", query = "SELECT c FROM ChargingPolicyRuleEntity c WHERE c.name = :name and admin = 1"),
        @NamedQuery(name = "ChargingPolicyRuleEntity.findByNameAndPolicyID", query = "SELECT c FROM ChargingPolicyRuleEntity c WHERE c.name = :name and chargingPolicy.id = :chargingPolicyID and admin = 1"),
        @NamedQuery(name = "ChargingPolicyRuleEntity.findByCost", query = "SELECT c FROM ChargingPolicyRuleEntity c WHERE cost = :cost and chargingPolicy.id = :chargingPolicyID and admin = 1"),
        @NamedQuery(name = "ChargingPolicyRuleEntity.findByChargingPlanID", query = "SELECT c FROM ChargingPolicyRuleEntity c WHERE c.action.chargingPlan.id = :chargingPlanId and c.admin = :admin"),
        @NamedQuery(name = "ChargingPolicyRuleEntity.isServicePlanInChargingPolicy", query = "SELECT c FROM ChargingPolicyRuleEntity c, CPRuleConditionEntity cc, CPRuleCond2ServicePlanEntity ccsp  WHERE ccsp.servicePlanId = :servicePlanId and ccsp.conditionEntity = cc.id and cc.chargingPolicyRule = c.id and c.admin = :admin") })
public class ChargingPolicyRuleEntity extends CommonDTO {
    
    private static final long serialVersionUID = -6629730162757086243L;
	// Compared with 1 in three of the named queries, so only rules holding 1 can match those
	// lookups.
	private int admin;
	private String description;
	private int cost;
	private ChargingPolicyEntity chargingPolicy;

	private Set<CPRuleConditionEntity> conditions;
	private CPRuleActionEntity action;
    
    private boolean fallback;

	public ChargingPolicyRuleEntity() {
		super();
	}

	@Column(name = "FALLBACK")
    public boolean isFallback() {
        return fallback;
    }    
    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

	// Inverse side, mapped by CPRuleConditionEntity.chargingPolicyRule; each condition must point
	// back to this rule, and a condition removed from the set is deleted.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true, mappedBy = "chargingPolicyRule")
	public Set<CPRuleConditionEntity> getConditions() {
		return conditions;
	}

	public void setConditions(Set<CPRuleConditionEntity> conditions) {
		this.conditions = conditions;
	}

	@Column(name = "ADMIN")
	public int getAdmin() {
		return admin;
	}

	public void setAdmin(int admin) {
		this.admin = admin;
	}

	// Owning side of the one-to-one through ACTION_ID; cascading all operations means that saving
	// or deleting the rule does the same to its action.
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "ACTION_ID")
	public CPRuleActionEntity getAction() {
		return action;
	}

	public void setAction(CPRuleActionEntity action) {
		this.action = action;
	}

	@ManyToOne
	@JoinColumn(name = "CP_ID")
	public ChargingPolicyEntity getChargingPolicy() {
		return chargingPolicy;
	}

	public void setChargingPolicy(ChargingPolicyEntity chargingPolicy) {
		this.chargingPolicy = chargingPolicy;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "COST")
	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public boolean equals(Object obj) {
		return this == obj;
	}

	// These overrides only add column mappings to the inherited properties; each one returns the
	// superclass value unchanged.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return super.getId();
	}

	@Column(name = "LAST_CHANGE")
	public Date getLastChange() {
		return super.getLastChange();
	}

	@Column(name = "NAME")
	public String getName() {
		return super.getName();
	}

	// Not stored; the value lives only in memory.
	@Transient
	public Integer getChangeStatus() {
		return super.getChangeStatus();
	}

	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		this.lastChange = new Date(System.currentTimeMillis());
	}

}
