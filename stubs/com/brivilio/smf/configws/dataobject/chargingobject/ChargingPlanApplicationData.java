package com.brivilio.smf.configws.dataobject.chargingobject;

/**
 * Stand-in for the data object ChargingPlanApplicationData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class ChargingPlanApplicationData {
    protected Integer chargingApplicationId;
    protected short enforcementExcludeChargingAppGrp;
    protected short meteringExcludeChargingAppGrp;
    protected Integer monitorStatus;
    protected Integer ratingGroup;

    public void setChargingApplicationId(Integer value) {
        this.chargingApplicationId = value;
    }

    public void setEnforcementExcludeChargingAppGrp(short value) {
        this.enforcementExcludeChargingAppGrp = value;
    }

    public void setMeteringExcludeChargingAppGrp(short value) {
        this.meteringExcludeChargingAppGrp = value;
    }

    public Integer getMonitorStatus() {
        return monitorStatus;
    }

    public void setMonitorStatus(Integer value) {
        this.monitorStatus = value;
    }

    public Integer getRatingGroup() {
        return ratingGroup;
    }

    public void setRatingGroup(Integer value) {
        this.ratingGroup = value;
    }
}
