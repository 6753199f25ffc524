package com.brivilio.smf.configws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object NetAwareUnitBW of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class NetAwareUnitBW {
    protected JAXBElement<Integer> inBW;
    protected JAXBElement<Integer> inBWClear;
    protected JAXBElement<Integer> netAwrUnitID;
    protected JAXBElement<Integer> outBW;
    protected JAXBElement<Integer> outBWClear;

    public void setInBW(JAXBElement<Integer> value) {
        this.inBW = value;
    }

    public void setInBWClear(JAXBElement<Integer> value) {
        this.inBWClear = value;
    }

    public JAXBElement<Integer> getNetAwrUnitID() {
        return netAwrUnitID;
    }

    public void setNetAwrUnitID(JAXBElement<Integer> value) {
        this.netAwrUnitID = value;
    }

    public void setOutBW(JAXBElement<Integer> value) {
        this.outBW = value;
    }

    public void setOutBWClear(JAXBElement<Integer> value) {
        this.outBWClear = value;
    }
}
