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

    public Integer getBasicSP() {
        return basicSP;
    }

    public void setBasicSP(Integer value) {
        this.basicSP = value;
    }

    public Integer getBiDirectionalCongestionSP() {
        return biDirectionalCongestionSP;
    }

    public void setBiDirectionalCongestionSP(Integer value) {
        this.biDirectionalCongestionSP = value;
    }

    public Integer getDownstreamCongestionSP() {
        return downstreamCongestionSP;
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

    public Integer getUpstreamCongestionSP() {
        return upstreamCongestionSP;
    }

    public void setUpstreamCongestionSP(Integer value) {
        this.upstreamCongestionSP = value;
    }
}
