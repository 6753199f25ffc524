package com.brivilio.smf.configws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object CMTSInterfaceData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class CMTSInterfaceData {
    protected JAXBElement<Action> action;
    protected JAXBElement<String> channelList;
    protected Integer clearThreshold;
    protected JAXBElement<String> cmtsName;
    protected Integer congestionThreshold;
    protected JAXBElement<Direction> interfaceDirection;
    protected JAXBElement<String> interfaceName;
    protected Long interfaceSpeed;
    protected JAXBElement<InterfaceType> interfaceType;
    protected Long interfaceUtilization;
    protected Integer macDomainIfIndex;
    protected JAXBElement<String> macDomainName;
    protected Long netUnitID;
    protected JAXBElement<UnitStatus> unitStatus;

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

    public Integer getClearThreshold() {
        return clearThreshold;
    }

    public void setClearThreshold(Integer value) {
        this.clearThreshold = value;
    }

    public JAXBElement<String> getCmtsName() {
        return cmtsName;
    }

    public void setCmtsName(JAXBElement<String> value) {
        this.cmtsName = value;
    }

    public Integer getCongestionThreshold() {
        return congestionThreshold;
    }

    public void setCongestionThreshold(Integer value) {
        this.congestionThreshold = value;
    }

    public JAXBElement<Direction> getInterfaceDirection() {
        return interfaceDirection;
    }

    public void setInterfaceDirection(JAXBElement<Direction> value) {
        this.interfaceDirection = value;
    }

    public JAXBElement<String> getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(JAXBElement<String> value) {
        this.interfaceName = value;
    }

    public Long getInterfaceSpeed() {
        return interfaceSpeed;
    }

    public void setInterfaceSpeed(Long value) {
        this.interfaceSpeed = value;
    }

    public JAXBElement<InterfaceType> getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(JAXBElement<InterfaceType> value) {
        this.interfaceType = value;
    }

    public Long getInterfaceUtilization() {
        return interfaceUtilization;
    }

    public void setInterfaceUtilization(Long value) {
        this.interfaceUtilization = value;
    }

    public Integer getMacDomainIfIndex() {
        return macDomainIfIndex;
    }

    public void setMacDomainIfIndex(Integer value) {
        this.macDomainIfIndex = value;
    }

    public JAXBElement<String> getMacDomainName() {
        return macDomainName;
    }

    public void setMacDomainName(JAXBElement<String> value) {
        this.macDomainName = value;
    }

    public Long getNetUnitID() {
        return netUnitID;
    }

    public JAXBElement<UnitStatus> getUnitStatus() {
        return unitStatus;
    }

    public void setUnitStatus(JAXBElement<UnitStatus> value) {
        this.unitStatus = value;
    }
}
