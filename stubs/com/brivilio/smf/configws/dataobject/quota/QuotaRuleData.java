/*
 * Each setter stores its argument unchanged, and there are none of the JAXB mapping annotations an
 * xjc-generated class has.
 */
package com.brivilio.smf.configws.dataobject.quota;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object QuotaRuleData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class QuotaRuleData {
    protected Integer chargingAppId;
    protected long lastUpdated;
    protected int meteringExcludeId;
    protected Integer quotaDefId;
    protected Integer ruleId;
    protected JAXBElement<String> ruleName;
    protected Integer violationSpId;

    public Integer getChargingAppId() {
        return chargingAppId;
    }

    public void setChargingAppId(Integer value) {
        this.chargingAppId = value;
    }

    public void setLastUpdated(long value) {
        this.lastUpdated = value;
    }

    public void setMeteringExcludeId(int value) {
        this.meteringExcludeId = value;
    }

    public void setQuotaDefId(Integer value) {
        this.quotaDefId = value;
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public void setRuleId(Integer value) {
        this.ruleId = value;
    }

    public JAXBElement<String> getRuleName() {
        return ruleName;
    }

    public void setRuleName(JAXBElement<String> value) {
        this.ruleName = value;
    }

    public void setViolationSpId(Integer value) {
        this.violationSpId = value;
    }
}
