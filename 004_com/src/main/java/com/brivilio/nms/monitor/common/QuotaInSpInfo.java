package com.brivilio.nms.monitor.common;

import java.io.Serializable;

/**
 * A quota as set in a service plan: the plan-to-rule-definition entry it hangs on, the rule
 * definition (its parent -1 for the pipe level) and the quota definition itself.
 */
public class QuotaInSpInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private int plan2defId;
	private int ruleDefId;
	private int servicePlanId;
	private int quotaId;
	private ServicePlanDefiner servicePlanDefiner;
	private QuotaDefiner quotaDefiner;
	private String ruleDefName;
	private int ruleDefParentId;
	private String ruleDefActionSpName;

	public QuotaInSpInfo(int plan2defId, int ruleDefId, int servicePlanId, int quotaId,
			ServicePlanDefiner servicePlanDefiner, QuotaDefiner quotaDefiner) {
		this.plan2defId = plan2defId;
		this.ruleDefId = ruleDefId;
		this.servicePlanId = servicePlanId;
		this.quotaId = quotaId;
		this.servicePlanDefiner = servicePlanDefiner;
		this.quotaDefiner = quotaDefiner;
	}

	public int getPlan2defId() {
		return plan2defId;
	}

	public int getRuleDefId() {
		return ruleDefId;
	}

	public int getServicePlanId() {
		return servicePlanId;
	}

	public int getQuotaId() {
		return quotaId;
	}

	public ServicePlanDefiner getServicePlanDefiner() {
		return servicePlanDefiner;
	}

	public QuotaDefiner getQuotaDefiner() {
		return quotaDefiner;
	}

	public String getRuleDefName() {
		return ruleDefName;
	}

	public void setRuleDefName(String ruleDefName) {
		this.ruleDefName = ruleDefName;
	}

	public int getRuleDefParentId() {
		return ruleDefParentId;
	}

	public void setRuleDefParentId(int ruleDefParentId) {
		this.ruleDefParentId = ruleDefParentId;
	}

	public String getRuleDefActionSpName() {
		return ruleDefActionSpName;
	}

	public void setRuleDefActionSpName(String ruleDefActionSpName) {
		this.ruleDefActionSpName = ruleDefActionSpName;
	}

	/**
	 * The path of the quota: service plan name, rule definition name and quota name, comma separated.
	 */
	public String getPathName() {
		// A missing plan or quota gives an empty part. The rule definition name is appended as is,
		// so an unset one shows as "null".
		String planName = servicePlanDefiner == null ? "" : servicePlanDefiner.getName();
		String quotaName = quotaDefiner == null ? "" : quotaDefiner.getName();
		// For plan "Gold", rule "Web" and quota "Q1" the path is "Gold,Web,Q1".
		return planName + "," + ruleDefName + "," + quotaName;
	}

	/**
	 * Identifies the quota in the plan: the plan-to-definition entry and the quota.
	 */
	public String getComparisonStr() {
		// All four ids, colon separated: ids 5, 7, 3 and 9 give "5:7:3:9". Infos with the same ids
		// compare equal whatever their names.
		return plan2defId + ":" + ruleDefId + ":" + servicePlanId + ":" + quotaId;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Only the quota definer is copied; the service plan definer and the strings stay shared
		// with the original.
		QuotaInSpInfo copy = (QuotaInSpInfo) super.clone();
		if (quotaDefiner != null)
			copy.quotaDefiner = (QuotaDefiner) quotaDefiner.clone();
		return copy;
	}
}
