package com.brivilio.smf.configws.dataobject;

/**
 * Stand-in for the data object NetAwrRule of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class NetAwrRule {
    protected Integer baseSpId;
    protected Integer congestionSpId;
    protected Integer id;

    public Integer getBaseSpId() {
        return baseSpId;
    }

    public void setBaseSpId(Integer value) {
        this.baseSpId = value;
    }

    public Integer getCongestionSpId() {
        return congestionSpId;
    }

    public void setCongestionSpId(Integer value) {
        this.congestionSpId = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }
}
