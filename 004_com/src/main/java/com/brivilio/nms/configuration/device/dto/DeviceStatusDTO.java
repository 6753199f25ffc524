/*
 * Holds one device's status and configuration settings as nullable Integer values so they can be
 * passed between layers and serialized. The class does no validation, so any value, including
 * null, is stored as given. An instance is filled in one of three ways: through the positional
 * constructor, by copying another instance, or field by field through the setters. toString
 * renders every field as text. Three fields start with defaults: the bypassed and blocked
 * selective-bypass host list ids take NetworkingTopicDTO.HOST_LIST_DEFAULT_VALUE, and
 * hostListNetworkSide takes 1. Both non-default constructors overwrite these with whatever they
 * receive.
 */
package com.brivilio.nms.configuration.device.dto;

import com.brivilio.nms.configuration.management.dto.NetworkingTopicDTO;

import java.io.Serializable;

/**
 * Every field is a boxed Integer, so an unset value is null rather than zero. Code that unboxes a
 * getter's result into an int throws NullPointerException when that result is null.
 */
public class DeviceStatusDTO implements Serializable {

    /**
     * Set only through setDeviceId. Neither the positional nor the copy constructor assigns it, so
     * it is null after either one until the setter runs.
     */
    private Integer deviceId;
    private Integer devMode;
    private Integer redundency;
    private Integer spt;
    private Integer mngmntPort;
    private Integer bridgeLearning;
    private Integer dosAction;
    private Integer lcdEnabled;
    private Integer fan;
    private Integer power;
    private Integer doubleSession;
    private Integer outOfResourceAction;
    private Integer classMode;
    private Integer bypass;
    private Integer bypassSetting;
    private Integer remoteBypass;
    private Integer bypassUnit;
    private Integer internalRedundancy;
    private Integer udsState;
    private Integer enablePDPI;
    private Integer selectiveBypass;
    private Integer selectiveBypassVlanGroupId;
    private Integer selectiveBypassHostListId;
    /**
     * Initialized here so that an instance built with the no-argument constructor carries the
     * host-list default. The positional and copy constructors replace it, so passing null there
     * leaves null rather than the default.
     */
    private Integer selectiveBypassBypassedHostListId = NetworkingTopicDTO.HOST_LIST_DEFAULT_VALUE;
    /**
     * Follows the same default rule as the bypassed host list id above.
     */
    private Integer selectiveBypassBlockedHostListId = NetworkingTopicDTO.HOST_LIST_DEFAULT_VALUE;
    private Integer tetherDetectState;
    private Integer IPv6State;
    private Integer multiHttpGetsState;
    private Integer multiPolicyState;
    private Integer internalDQosState;
    /**
     * Defaults to 1 only for no-argument instances. Both other constructors overwrite it, even
     * when the value they receive is null.
     */
    private Integer hostListNetworkSide = 1;

    /**
     * Leaves every field null except the three with initializers above, for callers that fill the
     * object through setters.
     */
    public DeviceStatusDTO() {

    }

    /**
     * Assigns arguments by position, so callers must follow the parameter order, which differs
     * from the field order: mirrorAction comes third, and udsStatus fills udsState. The
     * mirrorAction, standby and activeRedundency arguments are accepted but not stored. deviceId,
     * bypassSetting, remoteBypass, bypassUnit, internalRedundancy and selectiveBypassHostListId
     * are left null.
     */
    public DeviceStatusDTO(Integer devMode, Integer redundency, Integer mirrorAction, Integer spt,
            Integer mngmntPort, Integer bridgeLearning, Integer dosAction, Integer lcdEnabled, Integer fan, Integer power,
            Integer doubleSession, Integer outOfResourceAction, Integer classMode, Integer bypass,
            Integer standby, Integer activeRedundency, Integer udsStatus, Integer enablePDPI, Integer selectiveBypass,
            Integer selectiveBypassVlanGroupId, Integer tetherDetectState,Integer IPv6State, Integer multiHttpGetsState, Integer multiPolicyState,
            Integer internalDQosState, Integer hostListNetworkSide,Integer selectiveBypassBypassedHostListId,
            Integer selectiveBypassBlockedHostListId) {

        super();
        this.devMode = devMode;
        this.redundency = redundency;
        this.spt = spt;
        this.mngmntPort = mngmntPort;
        this.bridgeLearning = bridgeLearning;
        this.dosAction = dosAction;
        this.lcdEnabled = lcdEnabled;
        this.fan = fan;
        this.power = power;
        this.doubleSession = doubleSession;
        this.outOfResourceAction = outOfResourceAction;
        this.classMode = classMode;
        this.bypass = bypass;
        this.udsState = udsStatus;
        this.enablePDPI = enablePDPI;
        this.selectiveBypass = selectiveBypass;
        this.selectiveBypassVlanGroupId = selectiveBypassVlanGroupId;
        this.tetherDetectState = tetherDetectState;
        this.IPv6State = IPv6State;
        this.multiHttpGetsState = multiHttpGetsState;
        this.multiPolicyState = multiPolicyState;
        this.internalDQosState = internalDQosState;
        // These last three assignments replace the field initializers. For example, passing null
        // for hostListNetworkSide leaves null there instead of 1.
        this.hostListNetworkSide = hostListNetworkSide;
        this.selectiveBypassBypassedHostListId = selectiveBypassBypassedHostListId;
        this.selectiveBypassBlockedHostListId = selectiveBypassBlockedHostListId;
    }

    /**
     * Reads sourceDTO's fields directly, so a null source throws NullPointerException at the first
     * assignment. Integer values are immutable, so sharing the references keeps the two instances
     * independent.
     */
    public DeviceStatusDTO(DeviceStatusDTO sourceDTO) {
        // deviceId, bypassSetting, remoteBypass, bypassUnit, internalRedundancy and
        // selectiveBypassHostListId are not copied. They stay null in the copy, while the two host
        // list ids and hostListNetworkSide take the source's values.
        this.devMode = sourceDTO.devMode;
        this.redundency = sourceDTO.redundency;
        this.spt = sourceDTO.spt;
        this.mngmntPort = sourceDTO.mngmntPort;
        this.bridgeLearning = sourceDTO.bridgeLearning;
        this.dosAction = sourceDTO.dosAction;
        this.lcdEnabled = sourceDTO.lcdEnabled;
        this.fan = sourceDTO.fan;
        this.power = sourceDTO.power;
        this.doubleSession = sourceDTO.doubleSession;
        this.outOfResourceAction = sourceDTO.outOfResourceAction;
        this.classMode = sourceDTO.classMode;
        this.bypass = sourceDTO.bypass;
        this.udsState = sourceDTO.udsState;
        this.enablePDPI = sourceDTO.enablePDPI;
        this.selectiveBypass = sourceDTO.selectiveBypass;
        this.selectiveBypassVlanGroupId = sourceDTO.selectiveBypassVlanGroupId;
        this.tetherDetectState = sourceDTO.tetherDetectState;
        this.IPv6State = sourceDTO.IPv6State;
        this.multiHttpGetsState = sourceDTO.multiHttpGetsState;
        this.multiPolicyState = sourceDTO.multiPolicyState;
        this.internalDQosState = sourceDTO.internalDQosState;
        this.hostListNetworkSide = sourceDTO.hostListNetworkSide;
        this.selectiveBypassBypassedHostListId = sourceDTO.selectiveBypassBypassedHostListId;
        this.selectiveBypassBlockedHostListId = sourceDTO.selectiveBypassBlockedHostListId;
    }

    /**
     * The accessors below read and write their field directly, with no checks or defaulting, and
     * null passes through in both directions.
     */
    public Integer getBridgeLearning() {
        return bridgeLearning;
    }

    public Integer getDevMode() {
        return devMode;
    }

    public Integer getDosAction() {
        return dosAction;
    }

    public Integer getLcdEnabled() {
        return lcdEnabled;
    }

    public Integer getMngmntPort() {
        return mngmntPort;
    }

    public Integer getRedundency() {
        return redundency;
    }

    public Integer getSpt() {
        return spt;
    }

    public void setBridgeLearning(Integer bridgeLearning) {
        this.bridgeLearning = bridgeLearning;
    }

    public void setDevMode(Integer devMode) {
        this.devMode = devMode;
    }

    public void setDosAction(Integer dosAction) {
        this.dosAction = dosAction;
    }

    public void setLcdEnabled(Integer lcdEnabled) {
        this.lcdEnabled = lcdEnabled;
    }

    public void setMngmntPort(Integer mngmntPort) {
        this.mngmntPort = mngmntPort;
    }

    public void setRedundency(Integer redundency) {
        this.redundency = redundency;
    }

    public void setSpt(Integer spt) {
        this.spt = spt;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getFan() {
        return fan;
    }

    public void setFan(Integer fan) {
        this.fan = fan;
    }

    public Integer getOutOfResourceAction() {
        return outOfResourceAction;
    }

    public void setOutOfResourceAction(Integer outOfResourceAction) {
        this.outOfResourceAction = outOfResourceAction;
    }

    public Integer getPower() {
        return power;
    }

    public void setPower(Integer power) {
        this.power = power;
    }

    public Integer getClassMode() {
        return classMode;
    }

    public void setClassMode(Integer classMode) {
        this.classMode = classMode;
    }

    public Integer getDoubleSession() {
        return doubleSession;
    }

    public void setDoubleSession(Integer doubleSession) {
        this.doubleSession = doubleSession;
    }

    public Integer getBypass() {
        return bypass;
    }

    public void setBypass(Integer bypass) {
        this.bypass = bypass;
    }

    public Integer getBypassSetting() {
        return bypassSetting;
    }

    public void setBypassSetting(Integer bypassSetting) {
        this.bypassSetting = bypassSetting;
    }

    public Integer getBypassUnit() {
        return bypassUnit;
    }

    public void setBypassUnit(Integer bypassUnit) {
        this.bypassUnit = bypassUnit;
    }

    public Integer getRemoteBypass() {
        return remoteBypass;
    }

    public void setRemoteBypass(Integer remoteBypass) {
        this.remoteBypass = remoteBypass;
    }

    public Integer getInternalRedundancy() {
        return internalRedundancy;
    }

    public void setInternalRedundancy(Integer internalRedundancy) {
        this.internalRedundancy = internalRedundancy;
    }

    public Integer getUdsState() {
        return udsState;
    }

    /**
     * The parameter name udsStatus differs from the field, but the value lands in udsState.
     */
    public void setUdsState(Integer udsStatus) {
        this.udsState = udsStatus;
    }

    public void setEnablePDPI(Integer enablePDPI) {
        this.enablePDPI = enablePDPI;
    }

    public Integer getEnablePDPI() {
        return this.enablePDPI;
    }

    public Integer getSelectiveBypass() {
        return selectiveBypass;
    }

    public void setSelectiveBypass(Integer selectiveBypass) {
        this.selectiveBypass = selectiveBypass;
    }

    public Integer getSelectiveBypassVlanGroupId() {
        return selectiveBypassVlanGroupId;
    }

    public void setSelectiveBypassVlanGroupId(Integer selectiveBypassVlanGroupId) {
        this.selectiveBypassVlanGroupId = selectiveBypassVlanGroupId;
    }

    public Integer getTetherDetectState() {
        return tetherDetectState;
    }

    public void setTetherDetectState(Integer tetherDetectState) {
        this.tetherDetectState = tetherDetectState;
    }

    public void setIPv6State(Integer ipv6) {
        this.IPv6State = ipv6;
    }

    public Integer getIPv6State() {
        return this.IPv6State;
    }

    public Integer getMultiHttpGetsState() {
        return multiHttpGetsState;
    }

    public void setMultiHttpGetsState(Integer multiHttpGetsState) {
        this.multiHttpGetsState = multiHttpGetsState;
    }

    public Integer getMultiPolicyState() {
        return multiPolicyState;
    }

    public void setMultiPolicyState(Integer multiPolicyState) {
        this.multiPolicyState = multiPolicyState;
    }

    /**
     * selectiveBypassHostListId has no initializer and no constructor assigns it, so this setter
     * is the only way it becomes non-null.
     */
    public void setSelectiveBypassHostListId(Integer hostListId) {

        this.selectiveBypassHostListId = hostListId;
    }

    public Integer getSelectiveBypassHostListId() {
        return this.selectiveBypassHostListId;
    }

    public Integer getInternalDQosState() {
        return internalDQosState;
    }

    public void setInternalDQosState(Integer internalDQosState) {
        this.internalDQosState = internalDQosState;
    }

    public Integer getHostListNetworkSide() {
        return hostListNetworkSide;
    }

    public void setHostListNetworkSide(Integer hostListNetworkSide) {
        this.hostListNetworkSide = hostListNetworkSide;
    }

    public Integer getSelectiveBypassBypassedHostListId() {
        return selectiveBypassBypassedHostListId;
    }

    public void setSelectiveBypassBypassedHostListId(Integer selectiveBypassBypassedHostListId) {
        this.selectiveBypassBypassedHostListId = selectiveBypassBypassedHostListId;
    }

    public Integer getSelectiveBypassBlockedHostListId() {
        return selectiveBypassBlockedHostListId;
    }

    public void setSelectiveBypassBlockedHostListId(Integer selectiveBypassBlockedHostListId) {
        this.selectiveBypassBlockedHostListId = selectiveBypassBlockedHostListId;
    }

    /**
     * Builds the text as '{name=value name=value ... }', listing every field in a fixed order,
     * each followed by a space. String concatenation turns a null field into the text null, so no
     * field is skipped. For a no-argument instance with only deviceId set to 7, the text starts
     * '{deviceId=7 devMode=null redundency=null' and ends 'hostListNetworkSide=1 }'.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append('{');
        builder.append("deviceId=" + getDeviceId() + " ");
        builder.append("devMode=" + getDevMode() + " ");
        builder.append("redundency=" + getRedundency() + " ");
        builder.append("spt=" + getSpt() + " ");
        builder.append("mngmntPort=" + getMngmntPort() + " ");
        builder.append("bridgeLearning=" + getBridgeLearning() + " ");
        builder.append("dosAction=" + getDosAction() + " ");
        builder.append("lcdEnabled=" + getLcdEnabled() + " ");
        builder.append("fan=" + getFan() + " ");
        builder.append("power=" + getPower() + " ");
        builder.append("doubleSession=" + getDoubleSession() + " ");
        builder.append("outOfResourceAction=" + getOutOfResourceAction() + " ");
        builder.append("classMode=" + getClassMode() + " ");
        builder.append("bypass=" + getBypass() + " ");
        builder.append("bypassSetting=" + getBypassSetting() + " ");
        builder.append("remoteBypass=" + getRemoteBypass() + " ");
        builder.append("bypassUnit=" + getBypassUnit() + " ");
        builder.append("internalRedundancy=" + getInternalRedundancy() + " ");
        // Labelled udsStatus although the field is udsState, so anything matching this text must
        // use that label.
        builder.append("udsStatus=" + getUdsState() + " ");
        builder.append("enablePDPI=" + getEnablePDPI() + " ");
        builder.append("selectiveBypass=" + getSelectiveBypass() + " ");
        builder.append("selectiveBypassVlanGroupId=" + getSelectiveBypassVlanGroupId() + " ");
        builder.append("selectiveBypassHostListId=" + getSelectiveBypassHostListId() + " ");
        builder.append("selectiveBypassBypassedHostListId=" + getSelectiveBypassBypassedHostListId() + " ");
        builder.append("selectiveBypassBlockedHostListId=" + getSelectiveBypassBlockedHostListId() + " ");
        builder.append("tetherDetectState=" + getTetherDetectState() + " ");
        builder.append("IPv6State=" + getIPv6State() + " ");
        builder.append("multiHttpGetsState=" + getMultiHttpGetsState() + " ");
        builder.append("multiPolicyState=" + getMultiPolicyState() + " ");
        builder.append("internalDQosState=" + getInternalDQosState() + " ");
        builder.append("hostListNetworkSide=" + getHostListNetworkSide() + " ");
        builder.append('}');
        return builder.toString();
    }


}
