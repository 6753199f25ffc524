package com.brivilio.smf.configws.dataobject;

/**
 * Stand-in for the data object CongestionSPRule of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class CongestionSPRule {
    protected Integer basicSP;
    protected Integer biDirectionalCongestionSP;
    protected Integer downstreamCongestionSP;
    protected Integer ruleID;
    protected Integer upstreamCongestionSP;

    public void setBasicSP(Integer value) {
        this.basicSP = value;
    }

    public void setBiDirectionalCongestionSP(Integer value) {
        this.biDirectionalCongestionSP = value;
    }

    public void setDownstreamCongestionSP(Integer value) {
        this.downstreamCongestionSP = value;
    }

    public Integer getRuleID() {
        return ruleID;
    }

    public void setRuleID(Integer value) {
        this.ruleID = value;
    }

    public void setUpstreamCongestionSP(Integer value) {
        this.upstreamCongestionSP = value;
    }
}
