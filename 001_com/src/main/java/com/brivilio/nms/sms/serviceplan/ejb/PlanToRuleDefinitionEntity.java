/*
 * Maps one PLAN2DEF row, which places a rule definition in a service plan. The row records an
 * optional parent rule, a sequence position, a cost, a subscriber quota and a quota plan id. The
 * named queries find rows by rule, by parent and position, by rule name within a plan, and by
 * quota plan, and several return only ids or id and name pairs. The row owns its rule definition,
 * which is saved and removed with it, while the plan and the parent rule are only referenced.
 * Equality compares related entities by id and the scalar columns by value.
 */
package com.brivilio.nms.sms.serviceplan.ejb;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

/**
 * Queries that select through c.servicePlan navigate a path, which JPQL treats as an inner join,
 * so rows without a plan are skipped. No DISTINCT is used, so a plan linked by several matching
 * rows comes back once per row. The two idList queries take a collection bound by name; the others
 * take positional parameters in order.
 */
@Entity
@Table(name = "PLAN2DEF")
@NamedQueries({ @NamedQuery(name = "PlanToRuleDefinitionEntity.findAll", query = "SELECT c FROM PlanToRuleDefinitionEntity AS c"),
        @NamedQuery(name = "PlanToRuleDefinitionEntity.getIdByRuleDefinitionId", query = "SELECT c.id FROM PlanToRuleDefinitionEntity As c WHERE c.ruleDefinition.id = ?1"),
        @NamedQuery(name = "PlanToRuleDefinitionEntity.findByParentAndSeqNumber", query = "SELECT c FROM PlanToRuleDefinitionEntity As c WHERE c.parentRuleDefinition.id = ?1 and c.sequenceNumber = ?2"),
        @NamedQuery(name = "PlanToRuleDefinitionEntity.findRulesByNameAndServicePlanId", query = "SELECT c FROM PlanToRuleDefinitionEntity As c WHERE c.ruleDefinition.name = ?1 AND c.servicePlan.id = ?2"),
        @NamedQuery(name = "PlanToRuleDefinitionEntity.getIdsByQuotaPlanId", query = "SELECT c.id FROM PlanToRuleDefinitionEntity As c WHERE c.quotaPlanId = ?1"),
        @NamedQuery(name = "PlanToRuleDefinitionEntity.getSimpleServicePlansByQuotaPlanIds", query = "SELECT c.servicePlan.id, c.servicePlan.name FROM PlanToRuleDefinitionEntity As c WHERE c.quotaPlanId in (:idList)"),
        @NamedQuery(name = "PlanToRuleDefinitionEntity.getServicePlanIdsByQuotaPlanIds", query = "SELECT c.servicePlan.id FROM PlanToRuleDefinitionEntity As c WHERE c.quotaPlanId in (:idList)")
})
public class PlanToRuleDefinitionEntity implements Serializable {

	private static final long serialVersionUID = 476279040799433494L;

	// Null until the database assigns it on insert, because of the IDENTITY strategy on the
	// getter.
	Integer id;
	@JsonIgnore
	ServicePlanEntity servicePlan;
	RuleDefinitionEntity ruleDefinition;
	// Optional link to the rule under which this one sits. Together with sequenceNumber it is what
	// findByParentAndSeqNumber matches.
	RuleDefinitionEntity parentRuleDefinition;
	Integer sequenceNumber;
	Integer cost;
	Integer subscriberQuota;
	// A plain integer column rather than a relation, so the quota plan queries compare it directly
	// without a join.
	Integer quotaPlanId;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	// Cascades every operation except REMOVE, so deleting this row leaves the shared service plan
	// in place; its rule definition is still removed through the rule mapping.
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH })
	@JoinColumn(name = "PLAN_ID")
	@IgnoreProperty
	public ServicePlanEntity getServicePlan() {
		return servicePlan;
	}

	public void setServicePlan(ServicePlanEntity servicePlan) {
		this.servicePlan = servicePlan;
	}

	// Cascade ALL means persisting this mapping inserts a new rule definition along with it, and
	// merge, refresh and detach also pass through to the rule.
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "RULE_DEF_ID")
	public RuleDefinitionEntity getRuleDefinition() {
		return ruleDefinition;
	}

	public void setRuleDefinition(RuleDefinitionEntity ruleDefinition) {
		this.ruleDefinition = ruleDefinition;
	}

	// Has no cascade, so the parent rule must already exist in the database before this row is
	// saved, or the flush fails on a transient reference.
	@OneToOne
	@JoinColumn(name = "PARENT_RULE_DEF_ID")
	public RuleDefinitionEntity getParentRuleDefinition() {
		return parentRuleDefinition;
	}

	public void setParentRuleDefinition(RuleDefinitionEntity parentRuleDefinition) {
		this.parentRuleDefinition = parentRuleDefinition;
	}

	@Column(name = "SEQ_NUMBER")
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	@Column(name = "COST")
	public Integer getCost() {
		return cost;
	}

	public void setCost(Integer cost) {
		this.cost = cost;
	}

	@Column(name = "SUBSCRIBER_QUOTA")
	public Integer getSubscriberQuota() {
		return subscriberQuota;
	}

	public void setSubscriberQuota(Integer subscriberQuota) {
		this.subscriberQuota = subscriberQuota;
	}

	@Column(name = "QUOTA_PLAN_ID")
	public Integer getQuotaPlanId() {
		return quotaPlanId;
	}

	public void setQuotaPlanId(Integer quotaPlanId) {
		this.quotaPlanId = quotaPlanId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cost == null) ? 0 : cost.hashCode());
		// Because id is part of the hash and is only assigned on insert, the hash of a new
		// instance changes once it is persisted.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		// Related rules and the plan add only their ids, so unsaved related entities all
		// contribute 0 to this term.
		result = prime * result + ((parentRuleDefinition == null) || (parentRuleDefinition.getId() == null) ? 0
				: parentRuleDefinition.getId().hashCode());
		result = prime * result
				+ ((ruleDefinition == null) || (ruleDefinition.getId() == null) ? 0 : ruleDefinition.getId().hashCode());
		result = prime * result + ((sequenceNumber == null) ? 0 : sequenceNumber.hashCode());
		result = prime * result
				+ ((servicePlan == null) || (servicePlan.getId() == null) ? 0 : servicePlan.getId().hashCode());
		result = prime * result + ((subscriberQuota == null) ? 0 : subscriberQuota.hashCode());
		result = prime * result + ((quotaPlanId == null) ? 0 : quotaPlanId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PlanToRuleDefinitionEntity other = (PlanToRuleDefinitionEntity) obj;
		if (cost == null) {
			if (other.cost != null)
				return false;
		} else if (!cost.equals(other.cost))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		// Related entities are compared by id. If only one side holds the object, the rows differ;
		// if both ids are null, they count as equal; otherwise the ids must match. For example,
		// parent ids 7 and 7 pass, while 7 and null fail.
		if (parentRuleDefinition == null) {
			if (other.parentRuleDefinition != null)
				return false;
		} else if ((other.parentRuleDefinition == null)
				|| ((other.parentRuleDefinition.getId() != null) && (parentRuleDefinition.getId() == null)))
			return false;
		else if (!Objects.equals(parentRuleDefinition.getId(), other.parentRuleDefinition.getId()))
			return false;
		if (ruleDefinition == null) {
			if (other.ruleDefinition != null)
				return false;
		} else if ((other.ruleDefinition == null)
				|| ((other.ruleDefinition.getId() != null) && (ruleDefinition.getId() == null)))
			return false;
		else if (!Objects.equals(ruleDefinition.getId(), other.ruleDefinition.getId()))
			return false;
		if (sequenceNumber == null) {
			if (other.sequenceNumber != null)
				return false;
		} else if (!sequenceNumber.equals(other.sequenceNumber))
			return false;
		// Follows the same id rule as above, with the null-id check written the other way round.
		// The outcome is the same, because Objects.equals also returns false when only one id is
		// null.
		if (servicePlan == null) {
			if (other.servicePlan != null)
				return false;
		} else if ((other.servicePlan == null)
				|| ((servicePlan.getId() == null) && (other.servicePlan.getId() != null)))
			return false;
		else if (!Objects.equals(servicePlan.getId(), other.servicePlan.getId()))
			return false;
		if (subscriberQuota == null) {
			if (other.subscriberQuota != null)
				return false;
		} else if (!subscriberQuota.equals(other.subscriberQuota))
			return false;
		if (quotaPlanId == null) {
			if (other.quotaPlanId != null)
				return false;
		} else if (!quotaPlanId.equals(other.quotaPlanId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Prints related entities by name rather than through their own toString, and leaves
		// quotaPlanId out.
		sb.append("PlanToRuleDefinitionEntity [id=" + id + ", servicePlan="
				+ (servicePlan != null ? servicePlan.getName() : null));
		if (ruleDefinition != null) {
			sb.append(", ruleDefinition=" + ruleDefinition.getName());
		}
		if (parentRuleDefinition != null) {
			sb.append(", parentRuleDefinition=" + parentRuleDefinition.getName());
		}
		sb.append(", sequenceNumber=" + sequenceNumber + ", cost=" + cost + ", subscriberQuota=" + subscriberQuota
				+ "]");
		return sb.toString();
	}

}
