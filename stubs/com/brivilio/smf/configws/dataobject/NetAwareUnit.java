/*
 * Holds one network-aware unit as plain fields: an id and status, and XML-element wrappers for its
 * label, unit and group IDs, action, capacities and congestion and clearing rates per direction.
 * Each getter returns exactly what its setter last stored, null until set, with no validation.
 */
package com.brivilio.smf.configws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object NetAwareUnit of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class NetAwareUnit {
    protected JAXBElement<Integer> action;
    protected JAXBElement<Integer> capacityIn;
    protected JAXBElement<Integer> capacityOut;
    protected JAXBElement<String> groupID;
    protected Integer id;
    protected JAXBElement<Integer> inCongestionClearRate;
    protected JAXBElement<Integer> inCongestionRate;
    protected JAXBElement<String> label;
    protected JAXBElement<Integer> outCongestionClearRate;
    protected JAXBElement<Integer> outCongestionsRate;
    protected JAXBElement<String> unitID;
    protected Integer status;

    public JAXBElement<Integer> getAction() {
        return action;
    }

    public void setAction(JAXBElement<Integer> value) {
        this.action = value;
    }

    public JAXBElement<Integer> getCapacityIn() {
        return capacityIn;
    }

    public void setCapacityIn(JAXBElement<Integer> value) {
        this.capacityIn = value;
    }

    public JAXBElement<Integer> getCapacityOut() {
        return capacityOut;
    }

    public void setCapacityOut(JAXBElement<Integer> value) {
        this.capacityOut = value;
    }

    public JAXBElement<String> getGroupID() {
        return groupID;
    }

    public void setGroupID(JAXBElement<String> value) {
        this.groupID = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public JAXBElement<Integer> getInCongestionClearRate() {
        return inCongestionClearRate;
    }

    public void setInCongestionClearRate(JAXBElement<Integer> value) {
        this.inCongestionClearRate = value;
    }

    public JAXBElement<Integer> getInCongestionRate() {
        return inCongestionRate;
    }

    public void setInCongestionRate(JAXBElement<Integer> value) {
        this.inCongestionRate = value;
    }

    public JAXBElement<String> getLabel() {
        return label;
    }

    public void setLabel(JAXBElement<String> value) {
        this.label = value;
    }

    public JAXBElement<Integer> getOutCongestionClearRate() {
        return outCongestionClearRate;
    }

    public void setOutCongestionClearRate(JAXBElement<Integer> value) {
        this.outCongestionClearRate = value;
    }

    public JAXBElement<Integer> getOutCongestionsRate() {
        return outCongestionsRate;
    }

    public void setOutCongestionsRate(JAXBElement<Integer> value) {
        this.outCongestionsRate = value;
    }

    public JAXBElement<String> getUnitID() {
        return unitID;
    }

    public void setUnitID(JAXBElement<String> value) {
        this.unitID = value;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer value) {
        this.status = value;
    }
}
