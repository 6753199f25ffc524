/*
 * Holds the enterprise network-awareness settings as a serializable bean. The settings are plain
 * scalars, nullable boxed values, raw byte-array files, rule collections and threshold objects,
 * each read and written through a getter and setter that only return or assign the field. Most
 * values have a boolean companion flag that starts false; no setter touches any flag but its own,
 * so code that builds an update must set a value and its flag in two separate calls. Integer
 * constants give the codes for the working mode, the IPDR fetch mode, the enforcement action and
 * the dynamic bandwidth direction and switch, and several fields start at one of them. toString
 * renders the state as one bracketed line of name=value pairs.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.netawr.dto.CmtsRuleEntity;
import com.brivilio.nms.configuration.netawr.dto.NetUnitParameterDTO;
import com.brivilio.nms.configuration.netawr.enumeration.SensitivityMethodEnum;
import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

/**
 * There is only a no-argument constructor, so instances start from the field defaults and are
 * filled in by setters. Because the class implements Serializable, every object reachable from its
 * fields must also be serializable when Java serialization writes it, or writing fails with
 * NotSerializableException.
 */
public class EnterpriseNetAwarnessTopicDTO implements Serializable {

	/**
	 * Fixed at 1, so Java serialization compares only this number, not the field list, when it
	 * reads an older stream; fields added since then read back as their Java defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Codes for netAwarenessWorkingMode, 0 through 5. They are boxed Integer objects, so compare
	 * them with equals; == compares references and only happens to work here because small Integer
	 * values are cached.
	 */
	public static final Integer NET_AWARENESS_DISABLED = 0;
	public static final Integer NET_AWARENESS_STANDALONE = 1;
	public static final Integer NET_AWARENESS_PCRF = 2;
	public static final Integer NET_AWARENESS_CMTC = 3;
	public static final Integer NET_AWARENESS_QOE = 4;
	public static final Integer NET_AWARENESS_QOE_MOBILE = 5;
	
	/**
	 * Codes for ipdrFetchMode, which starts at IPDR_PUSH, that is 0.
	 */
	public static final Integer IPDR_PUSH = 0;
	public static final Integer IPDR_POLL = 1;
	
	/**
	 * Codes for cmtsDefaultEnforcementAction, which starts at ACTION_ENFORCEMENT, that is 2. No
	 * code here is 0, so an int field left at 0 would match neither action.
	 */
	public static final Integer ACTION_MONITORING = 1;
	public static final Integer ACTION_ENFORCEMENT = 2;
	
	// Bitmask field : 011 - both , 001 - inbound only , 010 - outbound only , 000 - none
	public static final Integer CDC_DYNAMIC_BW_DIRECTION_NONE = 0;
	/**
	 * The direction codes combine by bitwise OR: IN (1) | OUT (2) gives 3, which equals BOTH. To
	 * test one bit, AND it with the value: 3 & CDC_DYNAMIC_BW_DIRECTION_OUT gives 2, which is
	 * non-zero, while 1 & 2 gives 0.
	 */
	public static final Integer CDC_DYNAMIC_BW_DIRECTION_IN = 1;
	public static final Integer CDC_DYNAMIC_BW_DIRECTION_OUT = 2;
	public static final Integer CDC_DYNAMIC_BW_DIRECTION_BOTH = 3;
	
	// 1 - Enable , 0 - Disable
	public static final Integer CDC_DYNAMIC_BW_DISABLE = 0;
	/**
	 * Switch values for dynamicBandwidthInboundEnable and dynamicBandwidthOutboundEnable; both
	 * fields start at CDC_DYNAMIC_BW_DISABLE.
	 */
	public static final Integer CDC_DYNAMIC_BW_ENABLE = 1;

	// TODO: REMOVE
	private boolean isAutolearn;
	private int bitsNumber;
	
	/**
	 * The Schema name values are snake_case, so the generated API documentation lists
	 * monitoring_interval while the Java property stays monitoringInterval.
	 */
	@Schema(example = "5",name = "monitoring_interval",description = "Network Unit Bandwidth's interval(min)")
	private int monitoringInterval;
	/**
	 * Carries no Schema annotation, so it gets no example or description in the generated API
	 * documentation. Like the other primitive ints it reads 0 until it is set.
	 */
	private int monitoringResolution;
	@Schema(example = "5",name = "congestion_on_time_span",description = "Congestion on report time span in minutes")
	private int congestionOnTimeSpan;
	@Schema(example = "5",name = "congestion_off_time_span",description = "Congestion off report time span in minutes")
	private int congestionOffTimeSpan;
	/**
	 * Starts at NET_AWARENESS_DISABLED. Because the field is an Integer, a setter call can also
	 * store null, which replaces that default and makes any unboxing of the value throw
	 * NullPointerException.
	 */
	@Schema(example = "1",name = "net_awareness_working_mode",description = "Net awareness working mode. It can be in value 0 - disabled,1 - standalone,2 - PCRF (currently not in use), 3 - CMTC, 4 - QOE, 5 - QOE_MOBILE")
	private Integer netAwarenessWorkingMode = NET_AWARENESS_DISABLED;
	
	/**
	 * The array is stored and returned by reference, not copied, so any change a caller makes to
	 * it after the setter or getter shows up in this object.
	 */
	@Schema(example = "5",name = "cell_info_file",description = "Byte array that contains information about cells:label, capacity in and out,in and out congestion rate,action, status, zone, region, city. This field accept a CSV file converted to byte array, encoded with Bas64")
	private byte[] cellInfoFile;
	/**
	 * Starts null. The setter keeps the exact Collection instance the caller passes, so later
	 * edits to that collection are seen through the getter and through toString.
	 */
	private Collection<NetAwarenessRuleEntity> netAwarnessRules;
	/**
	 * Same storage rule as netAwarnessRules: a null start, with no copy on set or get.
	 */
	private Collection<CmtsRuleEntity> cmtsRules;
	/**
	 * These CMTS intervals and thresholds are primitive ints that default to 0. A 0 therefore
	 * cannot be told apart from a never-set value unless the matching changed flag is consulted.
	 */
	private int cmtsChannelUpdateInterval;
	private int cmtsInterfaceUpdateInterval;
	private int cmtsInterfaceClearanceInterval;
	private int cmtsCongestionThreshold;
	private int cmtsClearanceThreshold;
	/**
	 * Starts at IPDR_PUSH. Unlike the CMTS settings around it, this field has no companion changed
	 * flag in this class.
	 */
	private Integer ipdrFetchMode = IPDR_PUSH;
	/**
	 * Raw file bytes, kept by reference like cellInfoFile. Whether they changed is carried
	 * separately by isCmtsInfoFileChanged.
	 */
	private byte[] cmtsInfoFile;
	/**
	 * Starts at ACTION_ENFORCEMENT, so a new object reports enforcement rather than monitoring
	 * unless a setter replaces it.
	 */
	private Integer cmtsDefaultEnforcementAction = ACTION_ENFORCEMENT;

	/**
	 * Per-value flags for the fields declared above. Each starts false and changes only through
	 * its own setter, never through the setter of the value it names.
	 */
	private boolean isAutolearnChanged = false;
	private boolean isMonitoringIntervalChanged = false;
	private boolean isMonitoringResolutionChanged = false;
	private boolean isCongestionOnTimeSpanChanged = false;
	private boolean isCongestionOffTimeSpanChanged = false;
	private boolean isNetAwarnessRulesChanged = false;
	private boolean isNetAwarenessWorkingModeChanged = false;
	private boolean isCellInfoFileChanged = false;
	private boolean isCmtsChannelUpdateIntervalChanged = false;
	private boolean isCmtsInterfaceUpdateIntervalChanged = false;
	private boolean isCmtsInterfaceClearanceIntervalChanged = false;
	private boolean isCmtsCongestionThresholdChanged = false;
	private boolean isCmtsClearanceThresholdChanged = false;
	private boolean isCmtsRulesChanged = false;
	private boolean isCmtsDefaultEnforcementActionChanged = false;
	private boolean isCmtsInfoFileChanged = false;
	
	/**
	 * Flag for isDynamicBWupdateModeDistributed, declared ahead of the later flag group. It
	 * follows the same rule of changing only through its own setter.
	 */
	private boolean isDynamicBWupdateModeDistributedChanged = false;
	// Network Interface Advanced Settings 
	private byte[] networkInterfaceFile;
	/**
	 * Nullable Long that stays null until set. It has no companion changed flag.
	 */
	private Long networkInterfaceFileLastChange;
	/**
	 * Held as a Set, so the instance the caller supplies decides how CdcDeviceDTO duplicates are
	 * merged. A change to it is signalled through isCdcDeviceDtosChanged.
	 */
	private Set<CdcDeviceDTO> cdcDeviceDTOs;
	// Dynamic Bandwidth Adjustment
	private boolean isDynamicBWupdateModeDistributed = false;
	/**
	 * The boxed settings from here on start as null rather than 0, so a reader can tell never-set
	 * apart from zero. Unboxing one that is still null into an int or float throws
	 * NullPointerException.
	 */
	private Integer sensitivityLevel;
	private Integer startBaselineTimeInterval;
	private Integer endBaselineTimeInterval;
	private Integer internalRttBaseline;
	/**
	 * Float rather than Integer, so the packet-drop baselines can hold fractional values such as
	 * 0.5.
	 */
	private Float inboundPacketDropBaseline;
	private Float outboundPacketDropBaseline;
	// Congestion Thresholds
	private NetUnitParameterDTO internalRttCongestionThreashold;
	private NetUnitParameterDTO inboundPacketDropCongestionThreashold;
	private NetUnitParameterDTO outboundPacketDropCongestionThreashold;
	// Recovery Thresholds
	private NetUnitParameterDTO internalRttClearnaceThreashold;
	private NetUnitParameterDTO inboundPacketDropClearnaceThreashold;
	private NetUnitParameterDTO outboundPacketDropClearnaceThreashold;
	// Other
	private Integer bwUpdatesMinimumInterval;
	/**
	 * The change limit comes in two forms, a Float percentage and an Integer absolute amount. Each
	 * form has its own field and its own changed flag, and the class does not link the two.
	 */
	private Float bwUpdateChangePercentage;
	private Integer bwUpdateChangeAbsolute;
	/**
	 * Enum value that is null until set. toString prints it through the enum's toString.
	 */
	private SensitivityMethodEnum bwDynamicSensitivityMethod;
	private Integer bwDynamicInboundLowerLimit;
	private Integer bwDynamicOutboundLowerLimit;
	/**
	 * Both switches start at CDC_DYNAMIC_BW_DISABLE (0), so a new object reports inbound and
	 * outbound dynamic bandwidth as off until a setter stores CDC_DYNAMIC_BW_ENABLE. No range
	 * check applies, so any Integer is accepted.
	 */
	private Integer dynamicBandwidthInboundEnable = CDC_DYNAMIC_BW_DISABLE;
	private Integer dynamicBandwidthOutboundEnable = CDC_DYNAMIC_BW_DISABLE;
	
	// changed flags
	private boolean isCdcDeviceDtosChanged = false;
	private boolean isNetworkInterfaceFileChanged = false;
	private boolean isSensitivityLevelChanged = false;
	private boolean isInternalRttBaselineChanged = false;
	private boolean isInboundPacketDropBaselineChanged = false;
	private boolean isOutboundPacketDropBaselineChanged = false;
	private boolean isInternalRttCongestionThreasholdChanged = false;
	private boolean isInboundPacketDropCongestionThreasholdChanged = false;
	private boolean isOutboundPacketDropCongestionThreasholdChanged = false;
	private boolean isInternalRttClearnaceThreasholdChanged = false;
	private boolean isInboundPacketDropClearnaceThreasholdChanged = false;
	private boolean isOutboundPacketDropClearnaceThreasholdChanged = false;
	private boolean isStartBaselineTimeIntervalChanged = false;
	private boolean isEndBaselineTimeIntervalChanged = false;
	private boolean isBwUpdatesMinimumIntervalChanged = false;
	private boolean isBwUpdateChangePercentageChanged = false;
	private boolean isBwUpdateChangeAbsoluteChanged = false;
	private boolean isBwDynamicSensitivityMethodChanged = false;
	private boolean isBwDynamicInboundLowerLimitChanged = false;
	private boolean isBwDynamicOutboundLowerLimitChanged = false;
	/**
	 * Flags for the two enable switches. Their setters take parameters named without Enable, but
	 * they write these fields.
	 */
	private boolean isDynamicBandwidthInboundEnableChanged = false;
	private boolean isDynamicBandwidthOutboundEnableChanged = false;

	/**
	 * Calls only Object's constructor, so every field holds its initializer or the Java default of
	 * null, 0 or false.
	 */
	public EnterpriseNetAwarnessTopicDTO() {
		super();
	}

	/**
	 * Returns the stored collection itself, so callers iterating or changing it work on this
	 * object's state.
	 */
	public Collection<NetAwarenessRuleEntity> getNetAwarnessRules() {
		return netAwarnessRules;
	}

	/**
	 * Assigns without a copy or null check; passing null clears the rules. It does not raise
	 * isNetAwarnessRulesChanged.
	 */
	public void setNetAwarnessRules(Collection<NetAwarenessRuleEntity> netAwarnessRules) {
		this.netAwarnessRules = netAwarnessRules;
	}

	@Deprecated
	public int getBitsNumber() {
		return bitsNumber;
	}

	@Deprecated
	public void setBitsNumber(int bitsNumber) {
		this.bitsNumber = bitsNumber;
	}

	/**
	 * Returns the primitive, which is 0 when the value was never set.
	 */
	public int getCongestionOffTimeSpan() {
		return congestionOffTimeSpan;
	}

	public void setCongestionOffTimeSpan(int congestionOffTimeSpan) {
		this.congestionOffTimeSpan = congestionOffTimeSpan;
	}

	/**
	 * Same as the off time span: returns 0 when the value was never set.
	 */
	public int getCongestionOnTimeSpan() {
		return congestionOnTimeSpan;
	}

	public void setCongestionOnTimeSpan(int congestionOnTimeSpan) {
		this.congestionOnTimeSpan = congestionOnTimeSpan;
	}

	/**
	 * Boolean bean getter using the is prefix, so bean tools see a property named autolearn.
	 */
	public boolean isAutolearn() {
		return isAutolearn;
	}

	/**
	 * Plain assignment; isAutolearnChanged is left untouched and needs its own setter call.
	 */
	public void setAutolearn(boolean isAutolearn) {
		this.isAutolearn = isAutolearn;
	}

	public int getMonitoringInterval() {
		return monitoringInterval;
	}

	public void setMonitoringInterval(int monitoringInterval) {
		this.monitoringInterval = monitoringInterval;
	}

	public int getMonitoringResolution() {
		return monitoringResolution;
	}

	public void setMonitoringResolution(int monitoringResolution) {
		this.monitoringResolution = monitoringResolution;
	}

	/**
	 * Reports only what the last setAutolearnChanged call stored, or false if there was none.
	 */
	public boolean isAutolearnChanged() {
		return isAutolearnChanged;
	}

	public void setAutolearnChanged(boolean isAutolearnChanged) {
		this.isAutolearnChanged = isAutolearnChanged;
	}

	/**
	 * Like every flag getter here, this returns the stored flag and does not compare any values.
	 */
	public boolean isCongestionOffTimeSpanChanged() {
		return isCongestionOffTimeSpanChanged;
	}

	public void setCongestionOffTimeSpanChanged(boolean isCongestionOffTimeSpanChanged) {
		this.isCongestionOffTimeSpanChanged = isCongestionOffTimeSpanChanged;
	}

	public boolean isCongestionOnTimeSpanChanged() {
		return isCongestionOnTimeSpanChanged;
	}

	public void setCongestionOnTimeSpanChanged(boolean isCongestionOnTimeSpanChanged) {
		this.isCongestionOnTimeSpanChanged = isCongestionOnTimeSpanChanged;
	}

	/**
	 * Stays false even after setMonitoringInterval, unless setMonitoringIntervalChanged(true) is
	 * called as well.
	 */
	public boolean isMonitoringIntervalChanged() {
		return isMonitoringIntervalChanged;
	}

	public void setMonitoringIntervalChanged(boolean isMonitoringIntervalChanged) {
		this.isMonitoringIntervalChanged = isMonitoringIntervalChanged;
	}

	public boolean isMonitoringResolutionChanged() {
		return isMonitoringResolutionChanged;
	}

	public void setMonitoringResolutionChanged(boolean isMonitoringResolutionChanged) {
		this.isMonitoringResolutionChanged = isMonitoringResolutionChanged;
	}

	/**
	 * Independent of whether netAwarnessRules is null or empty; the flag and the collection are
	 * set separately.
	 */
	public boolean isNetAwarnessRulesChanged() {
		return isNetAwarnessRulesChanged;
	}

	public void setNetAwarnessRulesChanged(boolean isNetAwarnessRulesChanged) {
		this.isNetAwarnessRulesChanged = isNetAwarnessRulesChanged;
	}

	/**
	 * May return null if a caller stored null. Testing with the constant on the left, as in
	 * NET_AWARENESS_QOE.equals(getNetAwarenessWorkingMode()), gives false instead of throwing.
	 */
	public Integer getNetAwarenessWorkingMode() {
		return netAwarenessWorkingMode;
	}

	/**
	 * Stores any Integer without a range check, so a value such as 7, outside the 0 to 5 codes, is
	 * kept as given.
	 */
	public void setNetAwarenessWorkingMode(Integer cellAwarenessWorkingMode) {
		this.netAwarenessWorkingMode = cellAwarenessWorkingMode;
	}

	public boolean isNetAwarenessWorkingModeChanged() {
		return isNetAwarenessWorkingModeChanged;
	}

	/**
	 * Set this together with setNetAwarenessWorkingMode when the mode is part of an update, since
	 * neither call sets the other.
	 */
	public void setNetAwarenessWorkingModeChanged(boolean isNetAwarenessWorkingModeChanged) {
		this.isNetAwarenessWorkingModeChanged = isNetAwarenessWorkingModeChanged;
	}

	public boolean isCellInfoFileChanged() {
		return isCellInfoFileChanged;
	}

	public void setCellInfoFileChanged(boolean isCellInfoFileChanged) {
		this.isCellInfoFileChanged = isCellInfoFileChanged;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing into the result changes this
	 * object's file bytes.
	 */
	public byte[] getCellInfoFile() {
		return cellInfoFile;
	}

	/**
	 * Stores the array without copying. It does not set isCellInfoFileChanged; that takes a
	 * separate setCellInfoFileChanged(true).
	 */
	public void setCellInfoFile(byte[] cellInfoFile) {
		this.cellInfoFile = cellInfoFile;
	}

	/**
	 * Returns the live collection, which is null if it was never set.
	 */
	public Collection<CmtsRuleEntity> getCmtsRules() {
		return cmtsRules;
	}

	/**
	 * Keeps the caller's instance; isCmtsRulesChanged must be raised separately.
	 */
	public void setCmtsRules(Collection<CmtsRuleEntity> cmtsRules) {
		this.cmtsRules = cmtsRules;
	}

	/**
	 * Returns 0 when the value was never set.
	 */
	public int getCmtsChannelUpdateInterval() {
		return cmtsChannelUpdateInterval;
	}

	public void setCmtsChannelUpdateInterval(int cmtsChannelUpdateInterval) {
		this.cmtsChannelUpdateInterval = cmtsChannelUpdateInterval;
	}

	public int getCmtsInterfaceUpdateInterval() {
		return cmtsInterfaceUpdateInterval;
	}

	public void setCmtsInterfaceUpdateInterval(int cmtsInterfaceUpdateInterval) {
		this.cmtsInterfaceUpdateInterval = cmtsInterfaceUpdateInterval;
	}

	public int getCmtsInterfaceClearanceInterval() {
		return cmtsInterfaceClearanceInterval;
	}

	public void setCmtsInterfaceClearanceInterval(int cmtsInterfaceClearanceInterval) {
		this.cmtsInterfaceClearanceInterval = cmtsInterfaceClearanceInterval;
	}

	/**
	 * No check ties the congestion threshold to the clearance threshold, so any pair of ints is
	 * accepted, including equal or reversed ones.
	 */
	public int getCmtsCongestionThreshold() {
		return cmtsCongestionThreshold;
	}

	public void setCmtsCongestionThreshold(int cmtsCongestionThreshold) {
		this.cmtsCongestionThreshold = cmtsCongestionThreshold;
	}

	public int getCmtsClearanceThreshold() {
		return cmtsClearanceThreshold;
	}

	public void setCmtsClearanceThreshold(int cmtsClearanceThreshold) {
		this.cmtsClearanceThreshold = cmtsClearanceThreshold;
	}

	public boolean isCmtsChannelUpdateIntervalChanged() {
		return isCmtsChannelUpdateIntervalChanged;
	}

	public void setCmtsChannelUpdateIntervalChanged(boolean isCmtsChannelUpdateIntervalChanged) {
		this.isCmtsChannelUpdateIntervalChanged = isCmtsChannelUpdateIntervalChanged;
	}

	public boolean isCmtsInterfaceUpdateIntervalChanged() {
		return isCmtsInterfaceUpdateIntervalChanged;
	}

	public void setCmtsInterfaceUpdateIntervalChanged(boolean isCmtsInterfaceUpdateIntervalChanged) {
		this.isCmtsInterfaceUpdateIntervalChanged = isCmtsInterfaceUpdateIntervalChanged;
	}

	public boolean isCmtsInterfaceClearanceIntervalChanged() {
		return isCmtsInterfaceClearanceIntervalChanged;
	}

	public void setCmtsInterfaceClearanceIntervalChanged(boolean isCmtsInterfaceClearanceIntervalChanged) {
		this.isCmtsInterfaceClearanceIntervalChanged = isCmtsInterfaceClearanceIntervalChanged;
	}

	public boolean isCmtsCongestionThresholdChanged() {
		return isCmtsCongestionThresholdChanged;
	}

	public void setCmtsCongestionThresholdChanged(boolean isCmtsCongestionThresholdChanged) {
		this.isCmtsCongestionThresholdChanged = isCmtsCongestionThresholdChanged;
	}

	public boolean isCmtsClearanceThresholdChanged() {
		return isCmtsClearanceThresholdChanged;
	}

	public void setCmtsClearanceThresholdChanged(boolean isCmtsClearanceThresholdChanged) {
		this.isCmtsClearanceThresholdChanged = isCmtsClearanceThresholdChanged;
	}

	public boolean isCmtsRulesChanged() {
		return isCmtsRulesChanged;
	}

	public void setCmtsRulesChanged(boolean isCmtsRulesChanged) {
		this.isCmtsRulesChanged = isCmtsRulesChanged;
	}

	/**
	 * Returns IPDR_PUSH unless a setter stored something else, including null.
	 */
	public Integer getIpdrFetchMode() {
		return ipdrFetchMode;
	}

	/**
	 * Accepts any Integer, such as 2 or null, without checking it against IPDR_PUSH and IPDR_POLL.
	 */
	public void setIpdrFetchMode(Integer ipdrFetchMode) {
		this.ipdrFetchMode = ipdrFetchMode;
	}

	/**
	 * Returns the stored array reference, not a copy.
	 */
	public byte[] getCmtsInfoFile() {
		return cmtsInfoFile;
	}

	/**
	 * Stores the reference without copying; isCmtsInfoFileChanged is not raised by this call.
	 */
	public void setCmtsInfoFile(byte[] cmtsInfoFile) {
		this.cmtsInfoFile = cmtsInfoFile;
	}

	public boolean isCmtsInfoFileChanged() {
		return isCmtsInfoFileChanged;
	}

	public void setCmtsInfoFileChanged(boolean isCmtsInfoFileChanged) {
		this.isCmtsInfoFileChanged = isCmtsInfoFileChanged;
	}

	/**
	 * Returns ACTION_ENFORCEMENT unless replaced, and null if null was stored.
	 */
	public Integer getCmtsDefaultEnforcementAction() {
		return cmtsDefaultEnforcementAction;
	}

	/**
	 * No check against ACTION_MONITORING and ACTION_ENFORCEMENT; any Integer is kept.
	 */
	public void setCmtsDefaultEnforcementAction(Integer cmtsDefaultEnforcementAction) {
		this.cmtsDefaultEnforcementAction = cmtsDefaultEnforcementAction;
	}

	public boolean isCmtsDefaultEnforcementActionChanged() {
		return isCmtsDefaultEnforcementActionChanged;
	}

	public void setCmtsDefaultEnforcementActionChanged(boolean isCmtsDefaultEnforcementActionChanged) {
		this.isCmtsDefaultEnforcementActionChanged = isCmtsDefaultEnforcementActionChanged;
	}

	/**
	 * Returns the stored array itself, or null if it was never set.
	 */
	public byte[] getNetworkInterfaceFile() {
		return networkInterfaceFile;
	}

	/**
	 * Stores the reference without copying. isNetworkInterfaceFileChanged must be set on its own.
	 */
	public void setNetworkInterfaceFile(byte[] networkInterfaceFile) {
		this.networkInterfaceFile = networkInterfaceFile;
	}

	/**
	 * Returns null until a value is stored.
	 */
	public Long getNetworkInterfaceFileLastChange() {
		return networkInterfaceFileLastChange;
	}
	
	public void setNetworkInterfaceFileLastChange(Long networkInterfaceFileLastChange) {
		this.networkInterfaceFileLastChange = networkInterfaceFileLastChange;
	}

	/**
	 * Returns the live Set, so adding to it changes this object's device set.
	 */
	public Set<CdcDeviceDTO> getCdcDeviceDTOs() {
		return cdcDeviceDTOs;
	}

	/**
	 * Keeps the caller's Set instance; isCdcDeviceDtosChanged is separate.
	 */
	public void setCdcDeviceDTOs(Set<CdcDeviceDTO> cdcDeviceDTOs) {
		this.cdcDeviceDTOs = cdcDeviceDTOs;
	}

	/**
	 * Null until set; unboxing a null result into an int throws NullPointerException.
	 */
	public Integer getSensitivityLevel() {
		return sensitivityLevel;
	}

	public void setSensitivityLevel(Integer sensitivityLevel) {
		this.sensitivityLevel = sensitivityLevel;
	}

	/**
	 * Null until set, like the other boxed baselines.
	 */
	public Integer getInternalRttBaseline() {
		return internalRttBaseline;
	}

	public void setInternalRttBaseline(Integer internalRttBaseline) {
		this.internalRttBaseline = internalRttBaseline;
	}

	/**
	 * Float that is null until set.
	 */
	public Float getInboundPacketDropBaseline() {
		return inboundPacketDropBaseline;
	}

	public void setInboundPacketDropBaseline(Float inboundPacketDropBaseline) {
		this.inboundPacketDropBaseline = inboundPacketDropBaseline;
	}

	public Float getOutboundPacketDropBaseline() {
		return outboundPacketDropBaseline;
	}

	public void setOutboundPacketDropBaseline(Float outboundPacketDropBaseline) {
		this.outboundPacketDropBaseline = outboundPacketDropBaseline;
	}

	/**
	 * Returns the stored threshold object, so changing its contents changes this object's
	 * threshold as well.
	 */
	public NetUnitParameterDTO getInternalRttCongestionThreashold() {
		return internalRttCongestionThreashold;
	}

	/**
	 * Stores the reference; setInternalRttCongestionThreasholdChanged raises the matching flag.
	 */
	public void setInternalRttCongestionThreashold(NetUnitParameterDTO internalRttCongestionThreashold) {
		this.internalRttCongestionThreashold = internalRttCongestionThreashold;
	}

	public NetUnitParameterDTO getInboundPacketDropCongestionThreashold() {
		return inboundPacketDropCongestionThreashold;
	}

	public void setInboundPacketDropCongestionThreashold(NetUnitParameterDTO inboundPacketDropCongestionThreashold) {
		this.inboundPacketDropCongestionThreashold = inboundPacketDropCongestionThreashold;
	}

	public NetUnitParameterDTO getOutboundPacketDropCongestionThreashold() {
		return outboundPacketDropCongestionThreashold;
	}

	public void setOutboundPacketDropCongestionThreashold(NetUnitParameterDTO outboundPacketDropCongestionThreashold) {
		this.outboundPacketDropCongestionThreashold = outboundPacketDropCongestionThreashold;
	}

	/**
	 * Clearance counterpart of the RTT congestion threshold, held by reference in the same way.
	 */
	public NetUnitParameterDTO getInternalRttClearnaceThreashold() {
		return internalRttClearnaceThreashold;
	}

	public void setInternalRttClearnaceThreashold(NetUnitParameterDTO internalRttClearnaceThreashold) {
		this.internalRttClearnaceThreashold = internalRttClearnaceThreashold;
	}

	public NetUnitParameterDTO getInboundPacketDropClearnaceThreashold() {
		return inboundPacketDropClearnaceThreashold;
	}

	public void setInboundPacketDropClearnaceThreashold(NetUnitParameterDTO inboundPacketDropClearnaceThreashold) {
		this.inboundPacketDropClearnaceThreashold = inboundPacketDropClearnaceThreashold;
	}

	public NetUnitParameterDTO getOutboundPacketDropClearnaceThreashold() {
		return outboundPacketDropClearnaceThreashold;
	}

	public void setOutboundPacketDropClearnaceThreashold(NetUnitParameterDTO outboundPacketDropClearnaceThreashold) {
		this.outboundPacketDropClearnaceThreashold = outboundPacketDropClearnaceThreashold;
	}

	/**
	 * Null until set. No check keeps the start interval at or before the end interval.
	 */
	public Integer getStartBaselineTimeInterval() {
		return startBaselineTimeInterval;
	}

	/**
	 * Plain assignment; raise isStartBaselineTimeIntervalChanged separately.
	 */
	public void setStartBaselineTimeInterval(Integer startBaselineTimeInterval) {
		this.startBaselineTimeInterval = startBaselineTimeInterval;
	}

	public Integer getEndBaselineTimeInterval() {
		return endBaselineTimeInterval;
	}

	public void setEndBaselineTimeInterval(Integer endBaselineTimeInterval) {
		this.endBaselineTimeInterval = endBaselineTimeInterval;
	}

	/**
	 * Null until set; the percentage and the absolute change are independent fields.
	 */
	public Float getBwUpdateChangePercentage() {
		return bwUpdateChangePercentage;
	}

	public void setBwUpdateChangePercentage(Float bwUpdateChangePercentage) {
		this.bwUpdateChangePercentage = bwUpdateChangePercentage;
	}

	/**
	 * Null until set.
	 */
	public Integer getBwUpdateChangeAbsolute() {
		return bwUpdateChangeAbsolute;
	}

	public void setBwUpdateChangeAbsolute(Integer bwUpdateChangeAbsolute) {
		this.bwUpdateChangeAbsolute = bwUpdateChangeAbsolute;
	}

	/**
	 * Null until set; comparing the result with == against an enum constant is safe from
	 * NullPointerException.
	 */
	public SensitivityMethodEnum getBwDynamicSensitivityMethod() {
		return bwDynamicSensitivityMethod;
	}

	public void setBwDynamicSensitivityMethod(SensitivityMethodEnum bwDynamicSensitivityMethod) {
		this.bwDynamicSensitivityMethod = bwDynamicSensitivityMethod;
	}

	/**
	 * Returns CDC_DYNAMIC_BW_DISABLE until a setter changes it.
	 */
	public Integer getDynamicBandwidthInboundEnable() {
		return dynamicBandwidthInboundEnable;
	}

	/**
	 * The parameter is named dynamicBandwidthInbound, but the value lands in
	 * dynamicBandwidthInboundEnable; there is no range check.
	 */
	public void setDynamicBandwidthInboundEnable(Integer dynamicBandwidthInbound) {
		this.dynamicBandwidthInboundEnable = dynamicBandwidthInbound;
	}

	public Integer getDynamicBandwidthOutboundEnable() {
		return dynamicBandwidthOutboundEnable;
	}

	/**
	 * Same as the inbound setter: any Integer is stored in dynamicBandwidthOutboundEnable.
	 */
	public void setDynamicBandwidthOutboundEnable(Integer dynamicBandwidthOutbound) {
		this.dynamicBandwidthOutboundEnable = dynamicBandwidthOutbound;
	}

	/**
	 * Flag only; it says nothing about whether networkInterfaceFile is null.
	 */
	public boolean isNetworkInterfaceFileChanged() {
		return isNetworkInterfaceFileChanged;
	}

	public void setNetworkInterfaceFileChanged(boolean isNetworkInterfaceFileChanged) {
		this.isNetworkInterfaceFileChanged = isNetworkInterfaceFileChanged;
	}

	/**
	 * The accessor spells the name Dtos, so bean tools see the property cdcDeviceDtosChanged.
	 */
	public boolean isCdcDeviceDtosChanged() {
		return isCdcDeviceDtosChanged;
	}

	public void setCdcDeviceDtosChanged(boolean isCdcDeviceDtosChanged) {
		this.isCdcDeviceDtosChanged = isCdcDeviceDtosChanged;
	}
	

	/**
	 * Returns only the stored flag, false by default.
	 */
	public boolean isSensitivityLevelChanged() {
		return isSensitivityLevelChanged;
	}

	public void setSensitivityLevelChanged(boolean isSensitivityLevelChanged) {
		this.isSensitivityLevelChanged = isSensitivityLevelChanged;
	}

	public boolean isInternalRttBaselineChanged() {
		return isInternalRttBaselineChanged;
	}

	public void setInternalRttBaselineChanged(boolean isInternalRttBaselineChanged) {
		this.isInternalRttBaselineChanged = isInternalRttBaselineChanged;
	}

	public boolean isInboundPacketDropBaselineChanged() {
		return isInboundPacketDropBaselineChanged;
	}

	public void setInboundPacketDropBaselineChanged(boolean isInboundPacketDropBaselineChanged) {
		this.isInboundPacketDropBaselineChanged = isInboundPacketDropBaselineChanged;
	}

	public boolean isOutboundPacketDropBaselineChanged() {
		return isOutboundPacketDropBaselineChanged;
	}

	public void setOutboundPacketDropBaselineChanged(boolean isOutboundPacketDropBaselineChanged) {
		this.isOutboundPacketDropBaselineChanged = isOutboundPacketDropBaselineChanged;
	}

	/**
	 * One of six threshold flags, each set independently of its threshold object.
	 */
	public boolean isInternalRttCongestionThreasholdChanged() {
		return isInternalRttCongestionThreasholdChanged;
	}

	public void setInternalRttCongestionThreasholdChanged(boolean isInternalRttCongestionThreasholdChanged) {
		this.isInternalRttCongestionThreasholdChanged = isInternalRttCongestionThreasholdChanged;
	}

	public boolean isInboundPacketDropCongestionThreasholdChanged() {
		return isInboundPacketDropCongestionThreasholdChanged;
	}

	public void setInboundPacketDropCongestionThreasholdChanged(boolean isInboundPacketDropCongestionThreasholdChanged) {
		this.isInboundPacketDropCongestionThreasholdChanged = isInboundPacketDropCongestionThreasholdChanged;
	}

	public boolean isOutboundPacketDropCongestionThreasholdChanged() {
		return isOutboundPacketDropCongestionThreasholdChanged;
	}

	public void setOutboundPacketDropCongestionThreasholdChanged(boolean isOutboundPacketDropCongestionThreasholdChanged) {
		this.isOutboundPacketDropCongestionThreasholdChanged = isOutboundPacketDropCongestionThreasholdChanged;
	}

	public boolean isInternalRttClearnaceThreasholdChanged() {
		return isInternalRttClearnaceThreasholdChanged;
	}

	public void setInternalRttClearnaceThreasholdChanged(boolean isInternalRttClearnaceThreasholdChanged) {
		this.isInternalRttClearnaceThreasholdChanged = isInternalRttClearnaceThreasholdChanged;
	}

	public boolean isInboundPacketDropClearnaceThreasholdChanged() {
		return isInboundPacketDropClearnaceThreasholdChanged;
	}

	public void setInboundPacketDropClearnaceThreasholdChanged(boolean isInboundPacketDropClearnaceThreasholdChanged) {
		this.isInboundPacketDropClearnaceThreasholdChanged = isInboundPacketDropClearnaceThreasholdChanged;
	}

	public boolean isOutboundPacketDropClearnaceThreasholdChanged() {
		return isOutboundPacketDropClearnaceThreasholdChanged;
	}

	public void setOutboundPacketDropClearnaceThreasholdChanged(boolean isOutboundPacketDropClearnaceThreasholdChanged) {
		this.isOutboundPacketDropClearnaceThreasholdChanged = isOutboundPacketDropClearnaceThreasholdChanged;
	}

	/**
	 * Flag for the start interval; the end interval has its own flag.
	 */
	public boolean isStartBaselineTimeIntervalChanged() {
		return isStartBaselineTimeIntervalChanged;
	}

	public void setStartBaselineTimeIntervalChanged(boolean isStartBaselineTimeIntervalChanged) {
		this.isStartBaselineTimeIntervalChanged = isStartBaselineTimeIntervalChanged;
	}

	public boolean isEndBaselineTimeIntervalChanged() {
		return isEndBaselineTimeIntervalChanged;
	}

	public void setEndBaselineTimeIntervalChanged(boolean isEndBaselineTimeIntervalChanged) {
		this.isEndBaselineTimeIntervalChanged = isEndBaselineTimeIntervalChanged;
	}

	public boolean isBwUpdateChangePercentageChanged() {
		return isBwUpdateChangePercentageChanged;
	}

	public void setBwUpdateChangePercentageChanged(boolean isBwUpdateChangePercentageChanged) {
		this.isBwUpdateChangePercentageChanged = isBwUpdateChangePercentageChanged;
	}

	public boolean isBwUpdateChangeAbsoluteChanged() {
		return isBwUpdateChangeAbsoluteChanged;
	}

	public void setBwUpdateChangeAbsoluteChanged(boolean isBwUpdateChangeAbsoluteChanged) {
		this.isBwUpdateChangeAbsoluteChanged = isBwUpdateChangeAbsoluteChanged;
	}

	public boolean isBwDynamicSensitivityMethodChanged() {
		return isBwDynamicSensitivityMethodChanged;
	}

	public void setBwDynamicSensitivityMethodChanged(boolean isBwDynamicSensitivityMethodChanged) {
		this.isBwDynamicSensitivityMethodChanged = isBwDynamicSensitivityMethodChanged;
	}

	/**
	 * Null until set, like the outbound lower limit.
	 */
	public Integer getBwDynamicInboundLowerLimit() {
		return bwDynamicInboundLowerLimit;
	}

	/**
	 * Plain assignment without a range check; raise isBwDynamicInboundLowerLimitChanged
	 * separately.
	 */
	public void setBwDynamicInboundLowerLimit(Integer bwDynamicInboundLowerLimit) {
		this.bwDynamicInboundLowerLimit = bwDynamicInboundLowerLimit;
	}

	public Integer getBwDynamicOutboundLowerLimit() {
		return bwDynamicOutboundLowerLimit;
	}

	public void setBwDynamicOutboundLowerLimit(Integer bwDynamicOutboundLowerLimit) {
		this.bwDynamicOutboundLowerLimit = bwDynamicOutboundLowerLimit;
	}

	public boolean isBwDynamicInboundLowerLimitChanged() {
		return isBwDynamicInboundLowerLimitChanged;
	}

	public void setBwDynamicInboundLowerLimitChanged(boolean isBwDynamicInboundLowerLimitChanged) {
		this.isBwDynamicInboundLowerLimitChanged = isBwDynamicInboundLowerLimitChanged;
	}

	public boolean isBwDynamicOutboundLowerLimitChanged() {
		return isBwDynamicOutboundLowerLimitChanged;
	}

	public void setBwDynamicOutboundLowerLimitChanged(boolean isBwDynamicOutboundLowerLimitChanged) {
		this.isBwDynamicOutboundLowerLimitChanged = isBwDynamicOutboundLowerLimitChanged;
	}

	/**
	 * Null until set.
	 */
	public Integer getBwUpdatesMinimumInterval() {
		return bwUpdatesMinimumInterval;
	}

	public void setBwUpdatesMinimumInterval(Integer bwUpdatesMinimumInterval) {
		this.bwUpdatesMinimumInterval = bwUpdatesMinimumInterval;
	}

	public boolean isBwUpdatesMinimumIntervalChanged() {
		return isBwUpdatesMinimumIntervalChanged;
	}

	public void setBwUpdatesMinimumIntervalChanged(boolean isBwUpdatesMinimumIntervalChanged) {
		this.isBwUpdatesMinimumIntervalChanged = isBwUpdatesMinimumIntervalChanged;
	}

	/**
	 * Backs the inbound enable switch, and toString labels it isDynamicBandwidthInboundChanged.
	 */
	public boolean isDynamicBandwidthInboundEnableChanged() {
		return isDynamicBandwidthInboundEnableChanged;
	}

	/**
	 * The parameter name drops Enable, but this setter writes
	 * isDynamicBandwidthInboundEnableChanged.
	 */
	public void setDynamicBandwidthInboundEnableChanged(boolean isDynamicBandwidthInboundChanged) {
		this.isDynamicBandwidthInboundEnableChanged = isDynamicBandwidthInboundChanged;
	}

	public boolean isDynamicBandwidthOutboundEnableChanged() {
		return isDynamicBandwidthOutboundEnableChanged;
	}

	public void setDynamicBandwidthOutboundEnableChanged(boolean isDynamicBandwidthOutboundChanged) {
		this.isDynamicBandwidthOutboundEnableChanged = isDynamicBandwidthOutboundChanged;
	}

	/**
	 * Flag for the distributed-mode boolean; it starts false.
	 */
	public boolean isDynamicBWupdateModeDistributedChanged() {
		return isDynamicBWupdateModeDistributedChanged;
	}

	public void setDynamicBWupdateModeDistributedChanged(boolean isDynamicBWupdateModeDistributedChanged) {
		this.isDynamicBWupdateModeDistributedChanged = isDynamicBWupdateModeDistributedChanged;
	}

	/**
	 * Primitive boolean, so it reads false when never set.
	 */
	public boolean isDynamicBWupdateModeDistributed() {
		return isDynamicBWupdateModeDistributed;
	}

	/**
	 * Plain assignment; isDynamicBWupdateModeDistributedChanged is not touched.
	 */
	public void setDynamicBWupdateModeDistributed(boolean isDynamicBWupdateModeDistributed) {
		this.isDynamicBWupdateModeDistributed = isDynamicBWupdateModeDistributed;
	}


	/**
	 * Builds one line in roughly the order the fields are declared. Null objects print as "null"
	 * through StringBuilder.append, so the method does not throw on unset fields.
	 */
	@Override
	public String toString() {
		// A single builder collects every pair, so the whole description is assembled before one
		// toString call returns it.
		StringBuilder builder = new StringBuilder();
		builder.append("EnterpriseNetAwarnessTopicDTO [isAutolearn=");
		builder.append(isAutolearn);
		builder.append(", bitsNumber=");
		builder.append(bitsNumber);
		builder.append(", monitoringInterval=");
		builder.append(monitoringInterval);
		builder.append(", monitoringResolution=");
		builder.append(monitoringResolution);
		builder.append(", congestionOnTimeSpan=");
		builder.append(congestionOnTimeSpan);
		builder.append(", congestionOffTimeSpan=");
		builder.append(congestionOffTimeSpan);
		builder.append(", netAwarenessWorkingMode=");
		builder.append(netAwarenessWorkingMode);
		builder.append(", cellInfoFile=");
		// Arrays.toString prints the bytes as signed numbers, for example [1, -2, 3], rather than
		// an identity hash. A large file therefore makes a very long string, and null prints as
		// "null".
		builder.append(Arrays.toString(cellInfoFile));
		builder.append(", netAwarnessRules=");
		// Collections print through their own toString, which in turn calls each rule's toString.
		builder.append(netAwarnessRules);
		builder.append(", cmtsRules=");
		builder.append(cmtsRules);
		builder.append(", cmtsChannelUpdateInterval=");
		builder.append(cmtsChannelUpdateInterval);
		builder.append(", cmtsInterfaceUpdateInterval=");
		builder.append(cmtsInterfaceUpdateInterval);
		builder.append(", cmtsInterfaceClearanceInterval=");
		builder.append(cmtsInterfaceClearanceInterval);
		builder.append(", cmtsCongestionThreshold=");
		builder.append(cmtsCongestionThreshold);
		builder.append(", cmtsClearanceThreshold=");
		builder.append(cmtsClearanceThreshold);
		builder.append(", ipdrFetchMode=");
		builder.append(ipdrFetchMode);
		builder.append(", cmtsInfoFile=");
		builder.append(", cmtsDefaultEnforcementAction=");
		builder.append(cmtsDefaultEnforcementAction);
		builder.append(", isAutolearnChanged=");
		builder.append(isAutolearnChanged);
		builder.append(", isMonitoringIntervalChanged=");
		builder.append(isMonitoringIntervalChanged);
		builder.append(", isMonitoringResolutionChanged=");
		builder.append(isMonitoringResolutionChanged);
		builder.append(", isCongestionOnTimeSpanChanged=");
		builder.append(isCongestionOnTimeSpanChanged);
		builder.append(", isCongestionOffTimeSpanChanged=");
		builder.append(isCongestionOffTimeSpanChanged);
		builder.append(", isNetAwarnessRulesChanged=");
		builder.append(isNetAwarnessRulesChanged);
		builder.append(", isNetAwarenessWorkingModeChanged=");
		builder.append(isNetAwarenessWorkingModeChanged);
		builder.append(", isCellInfoFileChanged=");
		builder.append(isCellInfoFileChanged);
		builder.append(", isCmtsChannelUpdateIntervalChanged=");
		builder.append(isCmtsChannelUpdateIntervalChanged);
		builder.append(", isCmtsInterfaceUpdateIntervalChanged=");
		builder.append(isCmtsInterfaceUpdateIntervalChanged);
		builder.append(", isCmtsInterfaceClearanceIntervalChanged=");
		builder.append(isCmtsInterfaceClearanceIntervalChanged);
		builder.append(", isCmtsCongestionThresholdChanged=");
		builder.append(isCmtsCongestionThresholdChanged);
		builder.append(", isCmtsClearanceThresholdChanged=");
		builder.append(isCmtsClearanceThresholdChanged);
		builder.append(", isCmtsRulesChanged=");
		builder.append(isCmtsRulesChanged);
		builder.append(", isCmtsDefaultEnforcementActionChanged=");
		builder.append(isCmtsDefaultEnforcementActionChanged);
		builder.append(", isCmtsInfoFileChanged=");
		builder.append(isCmtsInfoFileChanged);
		builder.append(", networkInterfaceFile=");
		builder.append(", cdcDeviceDTOs=");
		// The Set prints through its toString, so element order follows the Set implementation the
		// caller supplied.
		builder.append(cdcDeviceDTOs);
		builder.append(", isDynamicBWupdateModeDistributed=");
		builder.append(isDynamicBWupdateModeDistributed);
		builder.append(", sensitivityLevel=");
		builder.append(sensitivityLevel);
		builder.append(", startBaselineTimeInterval=");
		builder.append(startBaselineTimeInterval);
		builder.append(", endBaselineTimeInterval=");
		builder.append(endBaselineTimeInterval);
		builder.append(", internalRttBaseline=");
		builder.append(internalRttBaseline);
		builder.append(", inboundPacketDropBaseline=");
		builder.append(inboundPacketDropBaseline);
		builder.append(", outboundPacketDropBaseline=");
		builder.append(outboundPacketDropBaseline);
		builder.append(", internalRttCongestionThreashold=");
		builder.append(internalRttCongestionThreashold);
		builder.append(", inboundPacketDropCongestionThreashold=");
		builder.append(inboundPacketDropCongestionThreashold);
		builder.append(", outboundPacketDropCongestionThreashold=");
		builder.append(outboundPacketDropCongestionThreashold);
		builder.append(", internalRttClearnaceThreashold=");
		builder.append(internalRttClearnaceThreashold);
		builder.append(", inboundPacketDropClearnaceThreashold=");
		builder.append(inboundPacketDropClearnaceThreashold);
		builder.append(", outboundPacketDropClearnaceThreashold=");
		builder.append(outboundPacketDropClearnaceThreashold);
		builder.append(", bwUpdatesMinimumInterval=");
		builder.append(bwUpdatesMinimumInterval);
		builder.append(", bwUpdateChangePercentage=");
		builder.append(bwUpdateChangePercentage);
		builder.append(", bwUpdateChangeAbsolute=");
		builder.append(bwUpdateChangeAbsolute);
		builder.append(", bwDynamicSensitivityMethod=");
		builder.append(bwDynamicSensitivityMethod);
		// The printed labels dynamicBandwidthInbound and dynamicBandwidthOutbound differ from the
		// field names, so a search of logged output must use these labels.
		builder.append(", dynamicBandwidthInbound=");
		builder.append(dynamicBandwidthInboundEnable);
		builder.append(", dynamicBandwidthOutbound=");
		builder.append(dynamicBandwidthOutboundEnable);
		builder.append(", isCdcDeviceDtosChanged=");
		builder.append(isCdcDeviceDtosChanged);
		builder.append(", isNetworkInterfaceFileChanged=");
		builder.append(isNetworkInterfaceFileChanged);
		builder.append(", isSensitivityLevelChanged=");
		builder.append(isSensitivityLevelChanged);
		builder.append(", isInternalRttBaselineChanged=");
		builder.append(isInternalRttBaselineChanged);
		builder.append(", isInboundPacketDropBaselineChanged=");
		builder.append(isInboundPacketDropBaselineChanged);
		builder.append(", isOutboundPacketDropBaselineChanged=");
		builder.append(isOutboundPacketDropBaselineChanged);
		builder.append(", isInternalRttCongestionThreasholdChanged=");
		builder.append(isInternalRttCongestionThreasholdChanged);
		builder.append(", isInboundPacketDropCongestionThreasholdChanged=");
		builder.append(isInboundPacketDropCongestionThreasholdChanged);
		builder.append(", isOutboundPacketDropCongestionThreasholdChanged=");
		builder.append(isOutboundPacketDropCongestionThreasholdChanged);
		builder.append(", isInternalRttClearnaceThreasholdChanged=");
		builder.append(isInternalRttClearnaceThreasholdChanged);
		builder.append(", isInboundPacketDropClearnaceThreasholdChanged=");
		builder.append(isInboundPacketDropClearnaceThreasholdChanged);
		builder.append(", isOutboundPacketDropClearnaceThreasholdChanged=");
		builder.append(isOutboundPacketDropClearnaceThreasholdChanged);
		builder.append(", isStartBaselineTimeIntervalChanged=");
		builder.append(isStartBaselineTimeIntervalChanged);
		builder.append(", isEndBaselineTimeIntervalChanged=");
		builder.append(isEndBaselineTimeIntervalChanged);
		builder.append(", isBwUpdatesMinimumIntervalChanged=");
		builder.append(isBwUpdatesMinimumIntervalChanged);
		builder.append(", isBwUpdateChangePercentageChanged=");
		builder.append(isBwUpdateChangePercentageChanged);
		builder.append(", isBwUpdateChangeAbsoluteChanged=");
		builder.append(isBwUpdateChangeAbsoluteChanged);
		builder.append(", isBwDynamicSensitivityMethodChanged=");
		builder.append(isBwDynamicSensitivityMethodChanged);
		builder.append(", isBwDynamicInboundLowerLimitChanged=");
		builder.append(isBwDynamicInboundLowerLimitChanged);
		builder.append(", isBwDynamicOutboundLowerLimitChanged=");
		builder.append(isBwDynamicOutboundLowerLimitChanged);
		// These labels likewise drop Enable from the field names they print.
		builder.append(", isDynamicBandwidthInboundChanged=");
		builder.append(isDynamicBandwidthInboundEnableChanged);
		builder.append(", isDynamicBandwidthOutboundChanged=");
		builder.append(isDynamicBandwidthOutboundEnableChanged);
		builder.append(", isDynamicBWupdateModeDistributedChanged=");
		builder.append(isDynamicBWupdateModeDistributedChanged);
		// The closing bracket pairs with the opening one after the class name, so the output reads
		// as ClassName [name=value, ...].
		builder.append("]");
		return builder.toString();
	}
}
