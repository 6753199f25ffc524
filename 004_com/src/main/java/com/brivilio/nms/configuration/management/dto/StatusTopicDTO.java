/*
 * Carries one device's status snapshot: integer-coded device mode, fan, power, bypass, bypass
 * setting and remote bypass, plus AOS-style text status for fans and the power supply. It also
 * holds a secondary policy enable value and a collection of policies. Each value has a companion
 * changed flag, and setting a value never touches its flag. Callers set those flags themselves and
 * clear them all at once with resetChanges. The isAOS flag decides whether toString reports fan
 * and power from the string fields or from the integer codes, and no setter checks a value against
 * the code constants declared here.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.policy.dto.PolicyDTO;

import java.io.Serializable;
import java.util.Collection;

public class StatusTopicDTO implements Serializable {

    // The deviceMode Integer possible values constants
    public static final int DEVICE_MODE_REGULAR = 1;
    public static final int DEVICE_MODE_TAP = 2;
    public static final int DEVICE_MODE_NONAPPLICABLE = 3;

    // The power Integer possible values constants
    public static final int POWER_UNKNOWN = 0;
    /**
     * Power codes start at 0 for unknown, while the fan codes below start at 1 for unknown. The
     * same number therefore means different states in the two fields: 1 is OK for power but
     * unknown for fan.
     */
    public static final int POWER_OK = 1;
    public static final int POWER_PROBLEM_IN_PS0 = 2;
    public static final int POWER_PROBLEM_IN_PS1 = 3;
    public static final int POWER_NONAPPLICABLE = 4;

    // The fan Integer possible values constants
    public static final int FAN_UNKNOWN = 1;
    public static final int FAN_OK = 2;
    public static final int FAN_PROBLEM = 3;

    public static final int DEVICE_REDUNDANCY_NOT_APPLIC = 1;
    public static final int DEVICE_REDUNDANCY_PRIMARY = 2;
    public static final int DEVICE_REDUNDANCY_SECONDARY = 3;

    /**
     * These codes are for the bypass field. bypassSetting and remoteBypass have their own groups
     * below, where 1 means standalone and bypass respectively, so match each field to its own
     * constant group.
     */
    public static final int BYPASS_BYPASS = 1;
    public static final int BYPASS_NON_BYPASS = 2;
    public static final int BYPASS_STANDBY = 3;
    public static final int BYPASS_NONAPPLICABLE = 4;

    public static final int STANDBY_NOT_APPLICABLE = 1;
    public static final int STANDBY_NON_STANDBY = 2;
    public static final int STANDBY_STANDBY = 3;

    public static final int BYPASS_SETTING_STANDALONE = 1;
    public static final int BYPASS_SETTING_PRIMARY = 2;
    public static final int BYPASS_SETTING_SECONDARY = 3;
    public static final int BYPASS_SETTING_NOT_CONNECTED = 4;

    public static final int REMOTE_BYPASS_BYPASS = 1;
    public static final int REMOTE_BYPASS_NON_BYPASS = 2;
    public static final int REMOTE_BYPASS_STANDBY = 3;
    public static final int REMOTE_BYPASS_NOT_APPLIC = 4;

    /**
     * These Integer wrappers stay null until set, so an unreported value shows as null in toString
     * rather than as a code. Unboxing a null one into int throws NullPointerException.
     */
    private Integer deviceMode;
    private Integer fan;
    private Integer power;
    private Integer bypass;
    private Integer bypassSetting;
    private Integer remoteBypass;

    /**
     * There is one flag per value above, plus the AOS and policy flags further down. All start
     * false and resetChanges clears them together.
     */
    private boolean deviceModeChanged;
    private boolean fanChanged;
    private boolean powerChanged;
    private boolean bypassSettingChanged;
    private boolean remoteBypassChanged;
    private boolean bypassChanged;

    /**
     * allowUpdate is neither set in the constructor nor cleared by resetChanges, so it keeps its
     * value across change resets.
     */
    private boolean allowUpdate;

    // aos related information
    private boolean isAOS = false;

    /**
     * These free-text fan and power statuses replace the fan and power codes in toString when
     * isAOS is true, and each has its own changed flag.
     */
    private String powerSupplyAosStatus;
    private String fansAosStatus;
    private boolean powerSupplyAosStatusChanged;
    private boolean fansAosStatusChanged;

    /**
     * These are the values for secondaryPolicyEnable. The constructor starts it at 2, the disable
     * value, so a new object reports disabled until set.
     */
    public static final int SECONDARY_POLICY_ENABLE_VALUE = 1;
    public static final int SECONDARY_POLICY_DISABLE_VALUE = 2;
    private Integer secondaryPolicyEnable;
    private boolean secondaryPolicyEnableChanged;

    /**
     * The collection passed to setPolicies is stored as given, not copied. toString walks it in
     * its own iteration order under the PolicyOrdering heading.
     */
    private Collection<PolicyDTO> policies;
    private boolean isPolicyOrderingChanged;

    /**
     * Starts every changed flag false and secondaryPolicyEnable at the disable value. The six
     * status codes, the AOS strings and the policy collection all remain null.
     */
    public StatusTopicDTO() {

        secondaryPolicyEnable = SECONDARY_POLICY_DISABLE_VALUE;

        deviceModeChanged = false;
        fanChanged = false;
        powerChanged = false;
        bypassChanged = false;
        bypassSettingChanged = false;
        remoteBypassChanged = false;
        powerSupplyAosStatusChanged = false;
        fansAosStatusChanged = false;
        secondaryPolicyEnableChanged = false;
        isPolicyOrderingChanged = false;
    }

    /**
     * Clears all ten changed flags without touching any value, allowUpdate or isAOS, so a later
     * round starts with no changes marked.
     */
    public void resetChanges() {
        deviceModeChanged = false;
        fanChanged = false;
        powerChanged = false;
        bypassChanged = false;
        bypassSettingChanged = false;
        remoteBypassChanged = false;
        powerSupplyAosStatusChanged = false;
        fansAosStatusChanged = false;
        secondaryPolicyEnableChanged = false;
        isPolicyOrderingChanged = false;
    }

    public Integer getDeviceMode() {
        return deviceMode;
    }

    /**
     * Stores the code as given, without checking it against the DEVICE_MODE constants and without
     * setting deviceModeChanged.
     */
    public void setDeviceMode(Integer state) {
        this.deviceMode = state;
    }

    public Integer getFan() {
        return fan;
    }

    public void setFan(Integer fan) {
        this.fan = fan;
    }

    public Integer getPower() {
        return power;
    }

    public void setPower(Integer power) {
        this.power = power;
    }

    public boolean isDeviceModeChanged() {
        return deviceModeChanged;
    }

    public void setDeviceModeChanged(boolean deviceModeChanged) {
        this.deviceModeChanged = deviceModeChanged;
    }

    public boolean isFanChanged() {
        return fanChanged;
    }

    public void setFanChanged(boolean fanChanged) {
        this.fanChanged = fanChanged;
    }

    public boolean isPowerChanged() {
        return powerChanged;
    }

    public void setPowerChanged(boolean powerChanged) {
        this.powerChanged = powerChanged;
    }

    public Integer getBypass() {
        return bypass;
    }

    public void setBypass(Integer bypass) {
        this.bypass = bypass;
    }

    public boolean isBypassChanged() {
        return bypassChanged;
    }

    public void setBypassChanged(boolean bypassChanged) {
        this.bypassChanged = bypassChanged;
    }

    public boolean isAllowUpdate() {
        return allowUpdate;
    }

    public void setAllowUpdate(boolean allowUpdate) {
        this.allowUpdate = allowUpdate;
    }

    public boolean isBypassSettingChanged() {
        return bypassSettingChanged;
    }

    public void setBypassSettingChanged(boolean bypassSettingChanged) {
        this.bypassSettingChanged = bypassSettingChanged;
    }

    public boolean isRemoteBypassChanged() {
        return remoteBypassChanged;
    }

    public void setRemoteBypassChanged(boolean remoteBypassChanged) {
        this.remoteBypassChanged = remoteBypassChanged;
    }

    public Integer getBypassSetting() {
        return bypassSetting;
    }

    public void setBypassSetting(Integer bypassSetting) {
        this.bypassSetting = bypassSetting;
    }

    public Integer getRemoteBypass() {
        return remoteBypass;
    }

    public void setRemoteBypass(Integer remoteBypass) {
        this.remoteBypass = remoteBypass;
    }

    public String getPowerSupplyAosStatus() {
        return powerSupplyAosStatus;
    }

    /**
     * Selects which fan and power fields toString reports. It defaults to false, which gives the
     * integer codes.
     */
    public boolean isAOS() {
        return isAOS;
    }

    public void setAOS(boolean isAOS) {
        this.isAOS = isAOS;
    }

    public void setPowerSupplyAosStatus(String powerSupplyAosStatus) {
        this.powerSupplyAosStatus = powerSupplyAosStatus;
    }

    public String getFansAosStatus() {
        return fansAosStatus;
    }

    public void setFansAosStatus(String fansAosStatus) {
        this.fansAosStatus = fansAosStatus;
    }

    public boolean isPowerSupplyAosStatusChanged() {
        return powerSupplyAosStatusChanged;
    }

    public boolean isFansAosStatusChanged() {
        return fansAosStatusChanged;
    }

    public void setFansAosStatusChanged(boolean fansAosStatusChanged) {
        this.fansAosStatusChanged = fansAosStatusChanged;
    }

    public void setPowerSupplyAosStatusChanged(boolean powerSupplyAosStatusChanged) {
        this.powerSupplyAosStatusChanged = powerSupplyAosStatusChanged;
    }

    public Integer getSecondaryPolicyEnable() {
        return this.secondaryPolicyEnable;
    }

    public void setSecondaryPolicyEnable(Integer secondaryPolicyEnable) {
        this.secondaryPolicyEnable = secondaryPolicyEnable;
    }

    public boolean isSecondaryPolicyEnableChanged() {
        return secondaryPolicyEnableChanged;
    }

    public void setSecondaryPolicyEnableChanged(boolean secondaryPolicyEnableChanged) {
        this.secondaryPolicyEnableChanged = secondaryPolicyEnableChanged;
    }

    /**
     * Returns and stores the same collection reference, so later changes a caller makes to it show
     * up here.
     */
    public Collection<PolicyDTO> getPolicies() { return policies; }

    public void setPolicies(Collection<PolicyDTO> policies) { this.policies = policies; }

    public boolean isPolicyOrderingChanged() {
        return this.isPolicyOrderingChanged;
    }

    public void setPolicyOrderingChanged(boolean isPolicyOrderingChanged) {
        this.isPolicyOrderingChanged = isPolicyOrderingChanged;
    }

    /**
     * Builds a space-separated summary with the AOS flag under the label iAOS. Fan and power come
     * from the AOS strings when isAOS is true and from the integer codes otherwise. The secondary
     * policy enable value, the ordering flag and one tab-indented line per policy appear only when
     * policies is non-null and non-empty. With no policies, the output ends right after
     * remoteBypass.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("{");
        sb.append("deviceMode="+getDeviceMode()+" ");
        sb.append("iAOS="+ isAOS() + " ");
        if(isAOS()) {
            sb.append("fan=" + getFansAosStatus() + " ");
            sb.append("power=" + getPowerSupplyAosStatus() + " ");
        }
        else{
            sb.append("fan=" + getFan() + " ");
            sb.append("power=" + getPower() + " ");
        }
        sb.append("bypass="+getBypass() + " ");
        sb.append("bypassSetting=" + getBypassSetting() + " ");
        sb.append("remoteBypass=" + getRemoteBypass() + " ");
        if (policies != null && !policies.isEmpty()) {
            sb.append("secondaryPolicyEnable=" + getSecondaryPolicyEnable() + " ");
            sb.append("isPolicyOrderingChanged=" + isPolicyOrderingChanged() + " ");
            sb.append("\nPolicyOrdering:");
            for (PolicyDTO pl : policies) {
                sb.append("\n\t" + pl.toString());
            }
        }
        sb.append('}');

        return sb.toString();
    }
    
    // Same as toString, but without the fan and power details
    public String printDetailsOfSG9K() {
        // Skips the isAOS branch entirely, so the output is the same for AOS and non-AOS devices.
        // The policy block still appears only for a non-empty collection.
        StringBuffer sb = new StringBuffer("{");
        sb.append("deviceMode="+getDeviceMode()+" ");
        sb.append("iAOS="+ isAOS() + " ");
        sb.append("bypass="+getBypass() + " ");
        sb.append("bypassSetting=" + getBypassSetting() + " ");
        sb.append("remoteBypass=" + getRemoteBypass() + " ");
        if (policies != null && !policies.isEmpty()) {
            sb.append("secondaryPolicyEnable=" + getSecondaryPolicyEnable() + " ");
            sb.append("isPolicyOrderingChanged=" + isPolicyOrderingChanged() + " ");
            sb.append("\nPolicyOrdering:");
            for (PolicyDTO pl : policies) {
                sb.append("\n\t" + pl.toString());
            }
        }
        sb.append('}');

        return sb.toString();
    }
}
