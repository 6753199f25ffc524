package com.brivilio.smf.configws.dataobject.quota;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object QuotaPlanData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class QuotaPlanData {
    protected int meteringExcludeId;
    protected JAXBElement<String> quotaPlanName;
    protected JAXBElement<ArrayOfQuotaRuleToAction> quotaRuleActions;
    protected long lastChange;
    protected Integer quotaPlanId;

    public void setMeteringExcludeId(int value) {
        this.meteringExcludeId = value;
    }

    public void setQuotaPlanName(JAXBElement<String> value) {
        this.quotaPlanName = value;
    }

    public JAXBElement<ArrayOfQuotaRuleToAction> getQuotaRuleActions() {
        return quotaRuleActions;
    }

    public void setQuotaRuleActions(JAXBElement<ArrayOfQuotaRuleToAction> value) {
        this.quotaRuleActions = value;
    }

    public long getLastChange() {
        return lastChange;
    }

    public void setLastChange(long value) {
        this.lastChange = value;
    }

    public Integer getQuotaPlanId() {
        return quotaPlanId;
    }

    public void setQuotaPlanId(Integer value) {
        this.quotaPlanId = value;
    }
}
