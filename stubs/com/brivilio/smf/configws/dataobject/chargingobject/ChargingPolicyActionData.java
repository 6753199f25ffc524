package com.brivilio.smf.configws.dataobject.chargingobject;

/**
 * Stand-in for the data object ChargingPolicyActionData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class ChargingPolicyActionData {
    protected Integer chargingPlanId;
    protected Integer id;

    public void setChargingPlanId(Integer value) {
        this.chargingPlanId = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }
}
