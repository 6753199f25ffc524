/*
 * Plain serializable carriers for network-device configuration data: link aggregation settings,
 * license limits and status, routes, and numeric sensor and software-status codes. The DTO classes
 * are filled through setters and read back through getters, and each has its own toString for
 * logging. LicenseMonitoringDTO gathers LicenseLimitValueDTO entries, NPPDeviceDTO extends
 * DeviceDTO with an array of TubeDTO, and the two enums turn integer codes from the device into
 * constants through static lookup maps.
 */
package com.brivilio.nms.configuration.device.dto;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LagDTO implements Serializable {

    private Integer id;
    private Integer ifcId;
    private Integer deviceId;
    private Integer numActivePorts;
    private Integer minActivePorts;
    private Integer maxActivePorts;
    private Integer maxMembers;
    private Integer distributionFunction;
    private Integer lagMode;
    private Integer macAddrPolicy;
    private Integer primaryMember;

    /**
     * One dirty flag for each of six editable settings; the setters for those values never touch
     * these flags, so a caller that edits a value must also set the matching flag itself or
     * hasChanged will miss the edit.
     */
    private boolean isMinActivePortsChanged = false;
    private boolean isDistributionFunctionChanged = false;
    private boolean isMaxActivePortsChanged = false;
    private boolean isLagModeChanged = false;
    private boolean isMacAddrPolicyChanged = false;
    private boolean isPrimaryMemberChanged = false;

    /**
     * Named integer codes compared against the distributionFunction, maxActivePorts, lagMode,
     * macAddrPolicy and minActivePorts fields; several share the value 1, so a 1 means something
     * different in each field.
     */
    public static final Integer DISTR_FUNC_INT_EXT_VALUE = 1;
	public static final Integer MAX_ACTIVE_PORTS_FOR_VDC_VALUE = 1;
	public static final Integer LAG_MODE_ACTIVE_BACKUP = 1;
    public static final Integer LAG_MODE_LOAD_BALANCE = 2;
	public static final Integer MAC_ADDR_POLICY_SAME_ALL = 1;
    public static final Integer MAC_ADDR_POLICY_BY_ACTIVE = 2;
    public static final Integer MINIMUM_ACTIVE_PORTS_ACTIVE_BACKUP = 1;

    /**
     * Clears all six dirty flags but leaves every value in place, so the object keeps its current
     * settings and counts as unchanged until a flag is set again.
     */
    public void resetChanges(){
        isMinActivePortsChanged = false;
        isDistributionFunctionChanged = false;
        isMaxActivePortsChanged = false;
        isLagModeChanged = false;
        isMacAddrPolicyChanged = false;
        isPrimaryMemberChanged = false;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIfcId() {
        return ifcId;
    }

    public void setIfcId(Integer ifcId) {
        this.ifcId = ifcId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getNumActivePorts() {
        return numActivePorts;
    }

    public void setNumActivePorts(Integer numActivePorts) {
        this.numActivePorts = numActivePorts;
    }

    public Integer getMinActivePorts() {
        return minActivePorts;
    }

    public void setMinActivePorts(Integer minActivePorts) {
        this.minActivePorts = minActivePorts;
    }

    public Integer getMaxActivePorts() {
        return maxActivePorts;
    }

    public void setMaxActivePorts(Integer maxActivePorts) {
        this.maxActivePorts = maxActivePorts;
    }

    public Integer getMaxMembers() {
        return maxMembers;
    }

    public void setMaxMembers(Integer maxMembers) {
        this.maxMembers = maxMembers;
    }

    public Integer getDistributionFunction() {
        return distributionFunction;
    }

    public void setDistributionFunction(Integer distributionFunction) {
        this.distributionFunction = distributionFunction;
    }

    public Integer getLagMode() {
        return lagMode;
    }

    public void setLagMode(Integer lagMode) {
        this.lagMode = lagMode;
    }

    public Integer getMacAddrPolicy() {
        return macAddrPolicy;
    }

    public void setMacAddrPolicy(Integer macAddrPolicy) {
        this.macAddrPolicy = macAddrPolicy;
    }

    public Integer getPrimaryMember() {
        return primaryMember;
    }

    public void setPrimaryMember(Integer primaryMember) {
        this.primaryMember = primaryMember;
    }

    public boolean isMinActivePortsChanged() {
        return isMinActivePortsChanged;
    }

    /**
     * The six flag setters take any boolean, so a caller can also clear one flag alone without
     * calling resetChanges.
     */
    public void setMinActivePortsChanged(boolean isMinActivePortsChanged) {
        this.isMinActivePortsChanged = isMinActivePortsChanged;
    }

    public boolean isMaxActivePortsChanged() {
        return isMaxActivePortsChanged;
    }

    public void setMaxActivePortsChanged(boolean isMaxActivePortsChanged) {
        this.isMaxActivePortsChanged = isMaxActivePortsChanged;
    }

    public boolean isDistributionFunctionChanged() {
        return isDistributionFunctionChanged;
    }

    public void setDistributionFunctionChanged(boolean isDistributionFunctionChanged) {
        this.isDistributionFunctionChanged = isDistributionFunctionChanged;
    }

    public boolean isLagModeChanged() {
        return isLagModeChanged;
    }

    public void setLagModeChanged(boolean isLagModeChanged) {
        this.isLagModeChanged = isLagModeChanged;
    }

    public boolean isMacAddrPolicyChanged() {
        return isMacAddrPolicyChanged;
    }

    public void setMacAddrPolicyChanged(boolean isMacAddrPolicyChanged) {
        this.isMacAddrPolicyChanged = isMacAddrPolicyChanged;
    }

    public boolean isPrimaryMemberChanged() {
        return isPrimaryMemberChanged;
    }

    public void setPrimaryMemberChanged(boolean isPrimaryMemberChanged) {
        this.isPrimaryMemberChanged = isPrimaryMemberChanged;
    }

    /**
     * True when at least one of the six flags is set; id, ifcId, deviceId, numActivePorts and
     * maxMembers have no flag, so changes to them never show up here.
     */
    public boolean hasChanged() {
        return isMinActivePortsChanged() || isDistributionFunctionChanged() || isMaxActivePortsChanged() || isLagModeChanged() || isMacAddrPolicyChanged()
                || isPrimaryMemberChanged();
    }

    /**
     * Builds a one-line dump of every value field plus the current hasChanged result; a null
     * Integer is written as "null", so an unset field is still listed.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("LagDTO [id=");
        builder.append(id);
        builder.append(", ifcId=");
        builder.append(ifcId);
        builder.append(", deviceId=");
        builder.append(deviceId);
        builder.append(", numActivePorts=");
        builder.append(numActivePorts);
        builder.append(", minActivePorts=");
        builder.append(minActivePorts);
        builder.append(", maxActivePorts=");
        builder.append(maxActivePorts);
        builder.append(", maxMembers=");
        builder.append(maxMembers);
        builder.append(", distributionFunction=");
        builder.append(distributionFunction);
        builder.append(", lagMode=");
        builder.append(lagMode);
        builder.append(", macAddrPolicy=");
        builder.append(macAddrPolicy);
        builder.append(", primaryMember=");
        builder.append(primaryMember);
        builder.append(", hasChanged()=");
        builder.append(hasChanged());
        builder.append("]");
        return builder.toString();
    }

}
