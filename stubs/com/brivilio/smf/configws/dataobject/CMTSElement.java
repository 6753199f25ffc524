package com.brivilio.smf.configws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object CMTSElement of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class CMTSElement {
    protected JAXBElement<Action> action;
    protected JAXBElement<String> channelList;
    protected JAXBElement<Integer> clearanceThreshold;
    protected JAXBElement<String> cmtsName;
    protected JAXBElement<Integer> congestionThreshold;
    protected JAXBElement<Direction> direction;
    protected JAXBElement<InterfaceType> interfaceType;
    protected Integer macDomainIfIndex;

    public JAXBElement<Action> getAction() {
        return action;
    }

    public void setAction(JAXBElement<Action> value) {
        this.action = value;
    }

    public JAXBElement<String> getChannelList() {
        return channelList;
    }

    public void setChannelList(JAXBElement<String> value) {
        this.channelList = value;
    }

    public JAXBElement<Integer> getClearanceThreshold() {
        return clearanceThreshold;
    }

    public void setClearanceThreshold(JAXBElement<Integer> value) {
        this.clearanceThreshold = value;
    }

    public JAXBElement<String> getCmtsName() {
        return cmtsName;
    }

    public void setCmtsName(JAXBElement<String> value) {
        this.cmtsName = value;
    }

    public JAXBElement<Integer> getCongestionThreshold() {
        return congestionThreshold;
    }

    public void setCongestionThreshold(JAXBElement<Integer> value) {
        this.congestionThreshold = value;
    }

    public JAXBElement<Direction> getDirection() {
        return direction;
    }

    public void setDirection(JAXBElement<Direction> value) {
        this.direction = value;
    }

    public JAXBElement<InterfaceType> getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(JAXBElement<InterfaceType> value) {
        this.interfaceType = value;
    }

    public Integer getMacDomainIfIndex() {
        return macDomainIfIndex;
    }

    public void setMacDomainIfIndex(Integer value) {
        this.macDomainIfIndex = value;
    }
}
