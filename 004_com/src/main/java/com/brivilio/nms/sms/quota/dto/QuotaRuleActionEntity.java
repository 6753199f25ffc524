/*
 * Maps a QUOTA_RULE_ACTION row that ties together a quota rule id, an action service plan id and a
 * quota plan, and it also serves as the JSON body for quota rule actions. The stored ids and the
 * plan are hidden from JSON. Clients instead see and send names and an action keyword, which are
 * held in transient fields that are never persisted. Named queries look up actions by rule or
 * service plan and collect the quota plans of a set of rules.
 */
package com.brivilio.nms.sms.quota.dto;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.cxf.aegis.type.java5.IgnoreProperty;

@Entity
@Table(name = "QUOTA_RULE_ACTION")
@NamedQueries({
  // The first two queries take one positional id and return action ids, while the last two bind a
  // collection to :idList. Navigating c.quotaPlan acts as an inner join, so actions without a plan
  // drop out, and because there is no DISTINCT a plan shared by several actions comes back once
  // per action.
  @NamedQuery(name = "QuotaRuleActionEntity.getIdsByQuotaRuleId", query = "SELECT c.id FROM QuotaRuleActionEntity As c WHERE c.quotaRuleId = ?1"),
  @NamedQuery(name = "QuotaRuleActionEntity.getIdsByServicePlanId", query = "SELECT c.id FROM QuotaRuleActionEntity As c WHERE c.actionServicePlanId = ?1"),
  @NamedQuery(name = "QuotaRuleActionEntity.getQuotaPlanIdsByQuotaRuleIds", query = "SELECT c.quotaPlan.id FROM QuotaRuleActionEntity As c WHERE c.quotaRuleId in (:idList)"),
  @NamedQuery(name = "QuotaRuleActionEntity.getQuotaPlansByQuotaRuleIds", query = "SELECT c.quotaPlan FROM QuotaRuleActionEntity As c WHERE c.quotaRuleId in (:idList)")

})

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class QuotaRuleActionEntity extends CommonEntity{

	// A bare @JsonInclude defaults to ALWAYS, which overrides the class-level NON_EMPTY rule, so
	// quota_rule_name is written even when it is null.
	@JsonInclude
	@Transient
	@JsonProperty(value = "quota_rule_name")
	@Schema(example = "New quota rule", name ="quota_rule_name", description = "Name of quota rule")
	private String quotaRuleName;
	
	// The same override applies here, so service_plan_name always appears in output.
	@JsonInclude
	@Transient
	@JsonProperty(value = "service_plan_name")
	@Schema(example = "New service plan" , name = "service_plan_name", description = "Name of service_plan")
	private String servicePlaneName;
	
	// The stored ids and the plan are ignored by Jackson in both directions, so they are neither
	// read from nor written to JSON.
	@JsonIgnore
	private Integer quotaRuleId;
	@JsonIgnore
	private Integer actionServicePlanId;
	@JsonIgnore
	private QuotaPlanEntity quotaPlan;
	
	// This field is not persisted and carries the requested operation from the request body, which
	// the schema text gives as add, delete or update.
	@Transient
	@JsonProperty(value = "action")
	@Schema(example = "add", name = "action", description = "Select the action you want to perform with the entity. Add, delete or update")
	private String action;
	
	// This field is not persisted. Together with quota_rule_name_for_update, it names the existing
	// action that an update should select, as its schema description says.
	@Transient
	@JsonProperty(value = "service_plan_name_for_update")
	@Schema(example = "Unlimited Service plan", name = "service_plan_name_for_update", description = "Enter service plan name to select quota rule action for update")
	private String servicePlanNameForUpdate;
	
	
	@Transient
	@JsonProperty(value = "quota_rule_name_for_update")
	@Schema(example = "New Quota Rule", name = "quota_rule_name_for_update", description = "Enter quota rule name to select quota rule action for update")
	private String quotaRuleNameForUpdate;
	


	@Transient
	public String getQuotaRuleName() {
		return quotaRuleName;
	}

	public void setQuotaRuleName(String quotaRuleName) {
		this.quotaRuleName = quotaRuleName;
	}

	@Transient
	public String getServicePlaneName() {
		return servicePlaneName;
	}

	public void setServicePlaneName(String servicePlaneName) {
		this.servicePlaneName = servicePlaneName;
	}

	@Column(name="QUOTA_RULE_ID")
	public Integer getQuotaRuleId() {
		return quotaRuleId;
	}

	public void setQuotaRuleId(Integer quotaRuleId) {
		this.quotaRuleId = quotaRuleId;
	}

	@Column(name = "ACTION_SERVICE_PLAN_ID")
	public Integer getActionServicePlanId() {
		return actionServicePlanId;
	}

	public void setActionServicePlanId(Integer actionServicePlanId) {
		this.actionServicePlanId = actionServicePlanId;
	}

    // Many actions can share one quota plan, and the plan is left out of CXF Aegis type mapping.
    @ManyToOne
	@JoinColumn(name="QUOTA_PLAN_ID")
	@IgnoreProperty
	public QuotaPlanEntity getQuotaPlan() {
		return quotaPlan;
	}

	public void setQuotaPlan(QuotaPlanEntity quotaPlan) {
		this.quotaPlan = quotaPlan;
	}

	@Transient
	public String getServicePlanNameForUpdate() {
		return servicePlanNameForUpdate;
	}

	public void setServicePlanNameForUpdate(String servicePlanNameForUpdate) {
		this.servicePlanNameForUpdate = servicePlanNameForUpdate;
	}

	@Transient
	public String getQuotaRuleNameForUpdate() {
		return quotaRuleNameForUpdate;
	}

	public void setQuotaRuleNameForUpdate(String quotaRuleNameForUpdate) {
		this.quotaRuleNameForUpdate = quotaRuleNameForUpdate;
	}
	
	@Transient
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash uses only the two stored ids and the plan's id, with 0 for nulls, and the
		// transient names do not contribute.
		result = prime * result + ((actionServicePlanId == null) ? 0 : actionServicePlanId.hashCode());
		result = prime * result + ((quotaRuleId == null) ? 0 : quotaRuleId.hashCode());
		result = prime * result + ((quotaPlan == null || quotaPlan.getId() == null) ? 0 : quotaPlan.getId().hashCode());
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
		QuotaRuleActionEntity other = (QuotaRuleActionEntity) obj;
		// Unlike hashing, equality also requires the transient display names to match. A loaded
		// copy without names therefore differs from an otherwise identical copy whose names were
		// filled in.
		if (servicePlaneName == null) {
			if (other.servicePlaneName != null)
				return false;
		} else if (!servicePlaneName.equals(other.servicePlaneName))
			return false;
		if (quotaRuleName == null) {
			if (other.quotaRuleName != null)
				return false;
		} else if (!quotaRuleName.equals(other.quotaRuleName))
			return false;
		if (actionServicePlanId == null) {
			if (other.actionServicePlanId != null)
				return false;
		} else if (!actionServicePlanId.equals(other.actionServicePlanId))
			return false;
		if (quotaRuleId == null) {
			if (other.quotaRuleId != null)
				return false;
		} else if (!quotaRuleId.equals(other.quotaRuleId))
			return false;
		// The plan is compared with QuotaPlanEntity.equals rather than by id as in hashCode.
		if (quotaPlan == null) {
			if (other.quotaPlan != null)
				return false;
		} else if (!quotaPlan.equals(other.quotaPlan))
			return false;
		return true;
	}

	
	// Prints only id and the two stored ids, leaving out the plan and the transient names.
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("***********************QuotaRuleActionEntity***********************");
		builder.append(" id=");
		builder.append(this.id);
		builder.append(", quotaRuleId=");
		builder.append(quotaRuleId);
		builder.append(", actionServicePlanId=");
		builder.append(actionServicePlanId);
		builder.append(" *********************************************************************");
		return builder.toString();
	}
	
}
