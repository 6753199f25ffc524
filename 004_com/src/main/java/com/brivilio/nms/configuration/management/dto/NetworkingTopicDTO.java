/*
 * Holds one set of networking settings. Each setting is an Integer code taken from the constant
 * groups at the top, and each has a boolean flag that records whether it was changed. Writing a
 * value and writing its flag are separate calls: no value setter touches a flag. A caller that
 * updates a setting must also call the matching set...Changed(true). resetChanges then clears
 * every flag at once and leaves the values alone. The class is Serializable so instances can
 * travel through Java serialization, and toString renders the values only.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

public class NetworkingTopicDTO implements Serializable {
	/**
	 * Layer codes numbered 1 to 4. Nothing in this class checks that a stored value is one of
	 * them, so any Integer a caller passes is kept as is.
	 */
	public static final int L3_NET_LAYER_WO_TCP_UDP = 1;
	public static final int L4_NET_LAYER_WITH_TCP_UDP = 2;
	public static final int L7_APP_LAYER = 3;
	public static final int L8_CONTENT_LAYER = 4;

	/**
	 * Generic on/off codes. Most enable/disable pairs below follow the same numbering, with
	 * enabled as 1 and disabled as 2.
	 */
	public static final int ENABLED = 1;
	public static final int DISABLED = 2;

	/**
	 * Codes 1 and 2 for what to do with a resource. Like every code group here, they start at 1,
	 * so 0 is not a member of this group.
	 */
	public static final int RESOURCE_DROPPED = 1;
	public static final int RESOURCE_IGNORED = 2;

	/**
	 * Four mirror codes. Code 4 marks the case where mirroring does not apply, which is distinct
	 * from code 1 (disabled).
	 */
	public static final int LINK_MIRROR_DISABLED = 1;
	public static final int LINK_MIRROR_ENABLE_PAIRED_PORTS = 2;
	public static final int LINK_MIRROR_ENABLE_ALL_PORTS = 3;
    public static final int LINK_MIRROR_NOT_APPLICABLE = 4;

	public static final int ACTIVE_REDUNDANCY_NOT_APPLIC = 1;
	public static final int ACTIVE_REDUNDANCY_MULTILINK = 2;
	public static final int ACTIVE_REDUNDANCY_ACTIVE = 3;

	/**
	 * Action codes 1 to 4, stored like the other codes as plain integers with no range check.
	 */
	public static final int DOS_NOTHING = 1;
	public static final int DOS_BLOCKED = 2;
	public static final int DOS_DROP = 3;
	public static final int DOS_PASS_THROUGH = 4;

	/**
	 * Code 3 stands for a mode that is not available, separate from the two real modes 1 and 2.
	 */
	public static final int DEVICE_MODE_REGULAR = 1;
	public static final int DEVICE_MODE_TAP = 2;
	public static final int DEVICE_MODE_NOT_AVAILABLE = 3;

	/**
	 * Listed with disabled first, but the values still follow the class convention: enabled is 1,
	 * disabled is 2, and 3 means not available.
	 */
	public static final int LEARNING_BRIDGE_DISABLED = 2;
	public static final int LEARNING_BRIDGE_ENABLED = 1;
	public static final int LEARNING_BRIDGE_NOT_AVAILABLE = 3;

	public static final int DOUBLE_SESSION_DISABLED = 2;
	public static final int DOUBLE_SESSION_ENABLED = 1;
	public static final int DOUBLE_SESSION_NOT_AVAILABLE = 3;

	public static final int SPANNING_TREE_DISABLED = 2;
	public static final int SPANNING_TREE_ENABLED = 1;
	public static final int SPANNING_TREE_NOT_AVAILABLE = 3;

	/**
	 * Sequential mode codes 1 to 4. These are not bit flags and must not be mixed with the masks
	 * below. For example, REDUNDANCY_MODE_SERIAL is 3, but REDUNDANCY_SERIAL_MASK is 2.
	 */
	public static final int REDUNDANCY_MODE_STANDALONE = 1;
	public static final int REDUNDANCY_MODE_PARALLEL = 2;
	public static final int REDUNDANCY_MODE_SERIAL = 3;
	public static final int REDUNDANCY_MODE_ACTIVE = 4;

	public static final int BYPASS_UNIT_DISABLED = 2;
	public static final int BYPASS_UNIT_ENABLED = 1;

	/**
	 * Single-bit masks with values 1, 2 and 4. They can be OR-ed together and tested with AND. For
	 * example, PARALLEL | ACTIVE = 1 | 4 = 5, and 5 & REDUNDANCY_SERIAL_MASK is 0.
	 */
	public static final int REDUNDANCY_PARALLEL_MASK = 1;
	public static final int REDUNDANCY_SERIAL_MASK = 1 << 1;
	public static final int REDUNDANCY_ACTIVE_MASK = 1 << 2;

	/**
	 * Unlike the other code groups, this one starts at 0, so 0 here is a real value (standalone)
	 * and not an unset marker.
	 */
	public static final int INTERNAL_REDUNDANCY_STANDALONE = 0;
	public static final int INTERNAL_REDUNDANCY_N1 = 1;
	public static final int INTERNAL_REDUNDANCY_2N = 2;
	public static final int UDS_STATE_ENABLED = 1;
	public static final int UDS_STATE_DISABLED = 2;
	public static final int PDPI_STATE_ENABLED = 1;
	public static final int PDPI_STATE_DISABLED = 2;
	public static final int SELECTIVE_BYPASS_ENABLED = 1;
	public static final int SELECTIVE_BYPASS_DISABLED = 2;

	/**
	 * Boxed Integer constants with value 0, so they can be assigned directly to the Integer fields
	 * below. The two host list id fields use HOST_LIST_DEFAULT_VALUE as their starting value.
	 */
	public static final Integer VLAN_GROUP_DEFAULT_VALUE = 0;
	public static final Integer HOST_LIST_DEFAULT_VALUE = 0;

	public static final int TETHER_DETECT_STATE_ENABLED = 1;
	public static final int TETHER_DETECT_STATE_DISABLED = 2;

	public static final int IPV6_STATE_ENABLED = 1;
	public static final int IPV6_STATE_DISABLED = 2;

	//multiple http gets state
	public static final int MULTIPLE_HTTP_GETS_STATE_DISABLED = 1;
	/**
	 * Here disabled is code 1, the reverse of the enable/disable pairs above where disabled is 2.
	 * Compare against these constants rather than against raw numbers.
	 */
	public static final int MULTIPLE_HTTP_GETS_STATE_PARSE_AS_REQUIRED = 2;
	public static final int MULTIPLE_HTTP_GETS_STATE_PARSE_ALL = 3;

	/**
	 * Codes 1 and 2 for which side of the network a host list applies to.
	 */
	public static final int HOST_LIST_NETWORK_SIDE_INTERNAL = 1;
	public static final int HOST_LIST_NETWORK_SIDE_EXTERNAL = 2;

	/**
	 * Setting values. Fields with no initializer start as null, and a null prints as "null" in
	 * toString. Callers that unbox a getter result to int must expect that null.
	 */
	private Integer spanningTreeStatus;
    private Integer isLearningBridgeEnabled;
    private Integer doubleSession;
    private Integer dosAction;
    private Integer outOfResourceAction;
	private Integer classMode;
	private Integer redundencyMode;
	private Integer redundencyCap;
	private Integer bypassUnit;
	private Integer internalRedundancy;
	private Integer udsState;
	private Integer enablePDPI;
	private Integer selectiveBypass;
	/**
	 * Backs both the getVlanGroupId and getVlanGroupLocalId accessor pairs. A write through either
	 * setter is seen by both getters.
	 */
	private Integer vlanGroupLocalId;
	private Integer hostListId;
	/**
	 * These defaults mean a fresh instance reports side INTERNAL (1) and host list ids of 0
	 * instead of null.
	 */
	private Integer hostListNetworkSide = HOST_LIST_NETWORK_SIDE_INTERNAL;
	private Integer bypassedHostListId = HOST_LIST_DEFAULT_VALUE;
	private Integer blockedHostListId = HOST_LIST_DEFAULT_VALUE;

	private Integer tetherDetectState;

	/**
	 * Starts as IPV6_STATE_DISABLED (2), not null, so an untouched instance reads as disabled.
	 */
	private Integer ipv6Support = IPV6_STATE_DISABLED;

	/**
	 * Starts as MULTIPLE_HTTP_GETS_STATE_DISABLED, which is 1 because of this group's numbering.
	 */
	private Integer multiHttpGetsSupport = MULTIPLE_HTTP_GETS_STATE_DISABLED;

    /**
     * These constants sit among the fields but are static like the others. They give the DQoS
     * field below its starting value of 2.
     */
    public static final int INTERNAL_DQOS_STATE_ENABLED = 1;
    public static final int INTERNAL_DQOS_STATE_DISABLED = 2;

	private Integer internalDQosSupport = INTERNAL_DQOS_STATE_DISABLED;

	private Integer deviceMode;

    /**
     * Change flags, one for each value field, 23 in total. All start false, are set only through
     * their own setters, and are cleared together by resetChanges.
     */
    private boolean spanningTreeStatusChanged = false;
    private boolean isLearningBridgeEnabledChanged = false;
    private boolean doubleSessionChanged = false;
    private boolean dosActionChanged = false;
    private boolean outOfResourceActionChanged = false;
	private boolean classModeChanged = false;
	private boolean internalRedundancyChanged = false;
	private boolean deviceModeChanged = false;
 	private boolean redundencyModeChanged = false;
	private boolean redundencyCapChanged = false;
	private boolean bypassUnitChanged = false;
	private boolean udsStateChanged = false;
	private boolean enablePDPIChanged = false;
	private boolean selectiveBypassChanged = false;
	/**
	 * A single flag covers the shared VLAN field, whichever of its two setter pairs was used.
	 */
	private boolean vlanGroupIdChanged = false;
	private boolean hostListIdChanged = false;
	private boolean bypassedHostListIdChanged = false;
	private boolean blockedHostListIdChanged = false;
	private boolean tetherDetectStateChanged = false;
	private boolean ipv6SupportChanged = false;
	private boolean multiHttpGetsSupportChanged = false;
	private boolean internalDQosSupportChanged = false;
	private boolean hostListNetworkSideChanged = false;


    /**
     * Leaves every field at the starting value given in its declaration. Values with no
     * initializer stay null, and all flags are false.
     */
    public NetworkingTopicDTO(){

    }

    /**
     * Sets all 23 change flags back to false and does not touch any value. A new flag field must
     * also be added here, or it will survive a reset.
     */
    public void resetChanges(){
        this.spanningTreeStatusChanged = false;
        this.isLearningBridgeEnabledChanged = false;
        this.doubleSessionChanged = false;
        this.dosActionChanged = false;
        this.outOfResourceActionChanged = false;
		this.classModeChanged = false;
		this.internalRedundancyChanged = false;
		this.deviceModeChanged = false;
		this.redundencyModeChanged = false;
		this.redundencyCapChanged = false;
		this.bypassUnitChanged = false;
		this.udsStateChanged = false;
		this.enablePDPIChanged = false;
		this.selectiveBypassChanged = false;
		this.vlanGroupIdChanged = false;
		this.hostListIdChanged = false;
		this.bypassedHostListIdChanged = false;
		this.blockedHostListIdChanged = false;
		this.tetherDetectStateChanged = false;
		this.ipv6SupportChanged = false;
		this.multiHttpGetsSupportChanged = false;
		this.internalDQosSupportChanged = false;
		this.hostListNetworkSideChanged = false;
    }

    public Integer getIsLearningBridgeEnabled() {
        return isLearningBridgeEnabled;
    }

    public Integer getSpanningTreeStatus() {
        return spanningTreeStatus;
    }

    /**
     * Stores the value only. The matching flag keeps its old state until
     * setLearningBridgeEnabledChanged is called.
     */
    public void setIsLearningBridgeEnabled(Integer isLearningBridgeEnabled) {
        this.isLearningBridgeEnabled = isLearningBridgeEnabled;
    }

    public void setSpanningTreeStatus(Integer spanningTreeStatus) {
        this.spanningTreeStatus = spanningTreeStatus;
    }

	public Integer getClassMode() {
		return classMode;
	}

	public void setClassMode(Integer classMode) {
		this.classMode = classMode;
	}

    public Integer getDosAction() {
        return dosAction;
    }

    public void setDosAction(Integer dosAction) {
        this.dosAction = dosAction;
    }

    public Integer getDoubleSession() {
        return doubleSession;
    }

    public void setDoubleSession(Integer doubleSession) {
        this.doubleSession = doubleSession;
    }

    public Integer getOutOfResourceAction() {
        return outOfResourceAction;
    }

    public void setOutOfResourceAction(Integer outOfResourceAction) {
        this.outOfResourceAction = outOfResourceAction;
    }

	public boolean isClassModeChanged() {
		return classModeChanged;
	}

	/**
	 * Like every flag setter, this can clear a flag as well as set it. Passing false hides a
	 * change without calling resetChanges.
	 */
	public void setClassModeChanged(boolean classModeChanged) {
		this.classModeChanged = classModeChanged;
	}

    public boolean isDosActionChanged() {
        return dosActionChanged;
    }


    public void setDosActionChanged(boolean dosActionChanged) {
        this.dosActionChanged = dosActionChanged;
    }

    public boolean isDoubleSessionChanged() {
        return doubleSessionChanged;
    }

    public void setDoubleSessionChanged(boolean doubleSessionChanged) {
        this.doubleSessionChanged = doubleSessionChanged;
    }

    public boolean isLearningBridgeEnabledChanged() {
        return isLearningBridgeEnabledChanged;
    }

    /**
     * The method name drops the "is" that the field name carries. The getter
     * isLearningBridgeEnabledChanged reads this same flag.
     */
    public void setLearningBridgeEnabledChanged(boolean isLearningBridgeEnabledChanged) {
        this.isLearningBridgeEnabledChanged = isLearningBridgeEnabledChanged;
    }

    public boolean isOutOfResourceActionChanged() {
        return outOfResourceActionChanged;
    }

    public void setOutOfResourceActionChanged(boolean outOfResourceActionChanged) {
        this.outOfResourceActionChanged = outOfResourceActionChanged;
    }

    public boolean isSpanningTreeStatusChanged() {
        return spanningTreeStatusChanged;
    }

    public void setSpanningTreeStatusChanged(boolean spanningTreeStatusChanged) {
        this.spanningTreeStatusChanged = spanningTreeStatusChanged;
    }

	public Integer getDeviceMode() {
		return deviceMode;
	}

	public void setDeviceMode(Integer deviceMode) {
		this.deviceMode = deviceMode;
	}

	public boolean isDeviceModeChanged() {
		return deviceModeChanged;
	}

	public void setDeviceModeChanged(boolean deviceModeChanged) {
		this.deviceModeChanged = deviceModeChanged;
	}

	 /**
	 * @return the bypassUnit
	 */
	public Integer getBypassUnit() {
		return bypassUnit;
	}

	/**
	 * @param bypassUnit the bypassUnit to set
	 */
	public void setBypassUnit(Integer bypassUnit) {
		this.bypassUnit = bypassUnit;
	}

	/**
	 * Holds one Integer with no check against the mask constants, so any combination, or null, is
	 * accepted.
	 */
	public Integer getRedundencyCap() {
		return redundencyCap;
	}

	public void setRedundencyCap(Integer redundencyCap) {
		this.redundencyCap = redundencyCap;
	}


	public Integer getRedundencyMode() {
		return redundencyMode;
	}

	public void setRedundencyMode(Integer redundencyMode) {
		this.redundencyMode = redundencyMode;
	}

	public boolean isBypassUnitChanged() {
		return bypassUnitChanged;
	}

	public void setBypassUnitChanged(boolean bypassUnitChanged) {
		this.bypassUnitChanged = bypassUnitChanged;
	}

	public boolean isRedundencyCapChanged() {
		return redundencyCapChanged;
	}

	public void setRedundencyCapChanged(boolean redundencyCapChanged) {
		this.redundencyCapChanged = redundencyCapChanged;
	}

	public boolean isRedundencyModeChanged() {
		return redundencyModeChanged;
	}

	public void setRedundencyModeChanged(boolean redundencyModeChanged) {
		this.redundencyModeChanged = redundencyModeChanged;
	}

	public Integer getInternalRedundancy() {
		return internalRedundancy;
	}

	public void setInternalRedundancy(Integer internalRedundancy) {
		this.internalRedundancy = internalRedundancy;
	}

	public boolean isInternalRedundancyChanged() {
		return internalRedundancyChanged;
	}

	public void setInternalRedundancyChanged(boolean internalRedundancyChanged) {
		this.internalRedundancyChanged = internalRedundancyChanged;
	}

	public Integer getUdsState() {
		return udsState;
	}

	public void setUdsState(Integer udsState) {
		this.udsState = udsState;
	}

	public boolean isUdsStateChanged() {
		return udsStateChanged;
	}

	public void setUdsStateChanged(boolean udsStateChanged) {
		this.udsStateChanged = udsStateChanged;
	}

	public Integer getEnablePDPI() {
		return enablePDPI;
	}

	public void setEnablePDPI(Integer enablePDPI) {
		this.enablePDPI = enablePDPI;
	}

	public boolean isEnablePDPIChanged() {
		return enablePDPIChanged;
	}

	public void setEnablePDPIChanged(boolean enablePDPIChanged) {
		this.enablePDPIChanged = enablePDPIChanged;
	}

	public Integer getSelectiveBypass() {
		return selectiveBypass;
	}

	public void setSelectiveBypass(Integer selectiveBypass) {
		this.selectiveBypass = selectiveBypass;
	}

	/**
	 * Reads the same field as getVlanGroupLocalId. The two getters can never return different
	 * values.
	 */
	public Integer getVlanGroupId() {
		return vlanGroupLocalId;
	}

	/**
	 * Writes the shared VLAN field and does not mark vlanGroupIdChanged.
	 */
	public void setVlanGroupId(Integer vlanGroupLocalId) {
		this.vlanGroupLocalId = vlanGroupLocalId;
	}

	public boolean isSelectiveBypassChanged() {
		return selectiveBypassChanged;
	}

	public void setSelectiveBypassChanged(boolean selectiveBypassChanged) {
		this.selectiveBypassChanged = selectiveBypassChanged;
	}

	public boolean isVlanGroupIdChanged() {
		return vlanGroupIdChanged;
	}

	public void setVlanGroupIdChanged(boolean vlanGroupIdChanged) {
		this.vlanGroupIdChanged = vlanGroupIdChanged;
	}

	public Integer getTetherDetectState() {
		return tetherDetectState;
	}

	/**
	 * The parameter name is shorter than the field, but it is written straight into
	 * tetherDetectState.
	 */
	public void setTetherDetectState(Integer tethState) {
		this.tetherDetectState = tethState;
	}

	public boolean isTetherDetectStateChanged() {
		return tetherDetectStateChanged;
	}

	public void setTetherDetectStateChanged(boolean tetherDetectStateChanged) {
		this.tetherDetectStateChanged = tetherDetectStateChanged;
	}

	public Integer getIpv6Support() {
		return ipv6Support;
	}

	public void setIpv6Support(Integer ipv6Support) {
		this.ipv6Support = ipv6Support;
	}

	public boolean isIpv6SupportChanged() {
		return ipv6SupportChanged;
	}

	public void setIpv6SupportChanged(boolean ipv6SupportChanged) {
		this.ipv6SupportChanged = ipv6SupportChanged;
	}

	public Integer getMultiHttpGetsSupport() {
		return multiHttpGetsSupport;
	}

	public void setMultiHttpGetsSupport(Integer multiHttpGetsSupport) {
		this.multiHttpGetsSupport = multiHttpGetsSupport;
	}

	public boolean isMultiHttpGetsSupportChanged() {
		return multiHttpGetsSupportChanged;
	}

	public void setMultiHttpGetsSupportChanged(boolean multiHttpGetsSupportChanged) {
		this.multiHttpGetsSupportChanged = multiHttpGetsSupportChanged;
	}

	/**
	 * Second accessor pair for the shared VLAN field. The value it returns is the one printed
	 * under the label vlanGroupId in toString.
	 */
	public Integer getVlanGroupLocalId() {
		return vlanGroupLocalId;
	}

	public void setVlanGroupLocalId(Integer vlanGroupLocalId) {
		this.vlanGroupLocalId = vlanGroupLocalId;
	}

	public Integer getHostListId() {
		return hostListId;
	}

	public void setHostListId(Integer hostListId) {
		this.hostListId = hostListId;
	}

	public boolean isHostListIdChanged() {
		return hostListIdChanged;
	}

	public void setHostListIdChanged(boolean hostListIdChanged) {
		this.hostListIdChanged = hostListIdChanged;
	}

	public Integer getBypassedHostListId() {
		return bypassedHostListId;
	}

	/**
	 * Overwrites the default of 0. Passing null makes the getter return null from then on.
	 */
	public void setBypassedHostListId(Integer bypassedHostListId) {
		this.bypassedHostListId = bypassedHostListId;
	}

	public boolean isBypassedHostListIdChanged() {
		return bypassedHostListIdChanged;
	}

	public void setBypassedHostListIdChanged(boolean bypassedHostListIdChanged) {
		this.bypassedHostListIdChanged = bypassedHostListIdChanged;
	}

	public Integer getBlockedHostListId() {
		return blockedHostListId;
	}

	/**
	 * The parameter spelling differs only in the case of ID. It is stored directly into
	 * blockedHostListId.
	 */
	public void setBlockedHostListId(Integer blockedHostListID) {
		this.blockedHostListId = blockedHostListID;
	}

	public boolean isBlockedHostListIdChanged() {
		return blockedHostListIdChanged;
	}

	public void setBlockedHostListIdChanged(boolean blockedHostListIdChanged) {
		this.blockedHostListIdChanged = blockedHostListIdChanged;
	}

	public Integer getInternalDQosSupport() {
		return internalDQosSupport;
	}

	public void setInternalDQosSupport(Integer internalDQosSupport) {
		this.internalDQosSupport = internalDQosSupport;
	}

	public boolean isInternalDQosSupportChanged() {
		return internalDQosSupportChanged;
	}

	public void setInternalDQosSupportChanged(boolean internalDQosSupportChanged) {
		this.internalDQosSupportChanged = internalDQosSupportChanged;
	}

	public Integer getHostListNetworkSide() {
		return hostListNetworkSide;
	}

	/**
	 * Replaces the INTERNAL default. A null written here is returned as null.
	 */
	public void setHostListNetworkSide(Integer hostListNetworkSide) {
		this.hostListNetworkSide = hostListNetworkSide;
	}

	public boolean isHostListNetworkSideChanged() {
		return hostListNetworkSideChanged;
	}

	public void setHostListNetworkSideChanged(boolean hostListNetworkSideChanged) {
		this.hostListNetworkSideChanged = hostListNetworkSideChanged;
	}

	@Override
    public String toString(){
        // Builds a string of the form {name=value name=value ... } from the getters. Each entry is
        // followed by one space, so the last entry also ends with a space before the closing
        // brace. For example, a freshly built instance prints "bypassedHostListId=0
        // blockedHostListId=0 hostListNetworkSide=1" for the three host list fields and
        // "Ipv6Support=2 multiHttpGetsSupport=1 internalDQosSupport=2" at the end, with "null" for
        // every setting that has no initializer.
        StringBuffer str = new StringBuffer("{");
        str.append("spanningTreeStatus=" + getSpanningTreeStatus() + " ");
        str.append("isLearningBridgeEnabled=" + getIsLearningBridgeEnabled() + " ");
        str.append("doubleSession=" + getDoubleSession() + " ");
        str.append("dosAction=" + getDosAction() + " ");
        str.append("outOfResourceAction=" + getOutOfResourceAction() + " ");
		str.append("classMode=" + getClassMode() + " ");
		str.append("deviceMode=" + getDeviceMode() + " ");
		str.append("bypassUnit=" + getBypassUnit() + " ");
		str.append("redundencyCap=" + getRedundencyCap() + " ");
		str.append("redundencyMode=" + getRedundencyMode() + " ");
		str.append("internalRedundancy=" + getInternalRedundancy() + " ");
		str.append("udsState=" + getUdsState() + " ");
		str.append("enablePDPI=" + getEnablePDPI() + " ");
		str.append("selectiveBypass=" + getSelectiveBypass() + " ");
		// The shared VLAN field is printed once, under the label vlanGroupId.
		str.append("vlanGroupId=" + getVlanGroupId() + " ");
		str.append("hostListId=" + getHostListId() + " ");
		str.append("bypassedHostListId=" + getBypassedHostListId() + " ");
		str.append("blockedHostListId=" + getBlockedHostListId() + " ");
		str.append("hostListNetworkSide=" + getHostListNetworkSide() + " ");
		str.append("tetherDetectState=" + getTetherDetectState() + " ");
		// This label starts with a capital I, unlike the field name ipv6Support.
		str.append("Ipv6Support=" + getIpv6Support() + " ");
		str.append("multiHttpGetsSupport=" + getMultiHttpGetsSupport() + " ");
		str.append("internalDQosSupport=" + getInternalDQosSupport() + " ");
        // None of the change flags appear in the output, so two instances that differ only in
        // their flags print the same string.
        str.append('}');
        return str.toString();
    }
}
