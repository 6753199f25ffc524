package com.brivilio.smf.configws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object QoSData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class QoSData {
    protected Integer id;
    protected long maxDownlinkBW;
    protected long maxUplinkBW;
    protected JAXBElement<QoSRuleLevel> qoSRuleLevel;

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public void setMaxDownlinkBW(long value) {
        this.maxDownlinkBW = value;
    }

    public void setMaxUplinkBW(long value) {
        this.maxUplinkBW = value;
    }

    public void setQoSRuleLevel(JAXBElement<QoSRuleLevel> value) {
        this.qoSRuleLevel = value;
    }
}
