package com.brivilio.smf.configws.dataobject.quota;

/**
 * Stand-in for the data object QuotaRuleToAction of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class QuotaRuleToAction {
    protected Integer ruleId;
    protected Integer spActionId;

    public Integer getRuleId() {
        return ruleId;
    }

    public void setRuleId(Integer value) {
        this.ruleId = value;
    }

    public void setSpActionId(Integer value) {
        this.spActionId = value;
    }
}
