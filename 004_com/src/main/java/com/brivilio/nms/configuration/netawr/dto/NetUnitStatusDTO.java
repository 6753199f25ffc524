/*
 * Serializable snapshot of one network unit's state, read and written only through getters and
 * setters. Each direction has its own status with a last-update time, a working mode, and a
 * bandwidth type with maximum, lower and upper limits. Round-trip time is held once for the unit
 * as a baseline, congestion threshold, clearance threshold and current window value, while packet
 * drop has the same four values for each direction. Every field is boxed, so any of them can be
 * null when not filled.
 */
package com.brivilio.nms.configuration.netawr.dto;

import com.brivilio.nms.configuration.netawr.enumeration.NetUnitBandwidthType;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitStatus;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitWorkingMode;
import java.io.Serializable;

/**
 * The quality-of-experience status of a network unit in each direction: the congestion status,
 * working mode and bandwidth limits, and the round-trip time and packet-drop baselines,
 * thresholds and current windows.
 */
public class NetUnitStatusDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identity and labels of the unit: its id, its name and the name of its group.
	 */
	private Integer netUnitId;
	private String netUnitName;
	private String netUnitGroupName;
	/**
	 * Inbound status and its last-update time. The time is a Long, and this class fixes no unit
	 * for it.
	 */
	private NetUnitStatus inboundStatus;
	private Long inboundStatusLastUpdate;
	/**
	 * Outbound counterparts of the two fields above, set independently of them.
	 */
	private NetUnitStatus outboundStatus;
	private Long outboundStatusLastUpdate;
	/**
	 * Working mode for each direction, each taken from NetUnitWorkingMode.
	 */
	private NetUnitWorkingMode inboundWorkingMode;
	private NetUnitWorkingMode outboundWorkingMode;
	/**
	 * Inbound bandwidth settings: the bandwidth kind from NetUnitBandwidthType, then the maximum
	 * and the lower and upper limits as whole numbers. Nothing here checks the limits against each
	 * other or against the maximum.
	 */
	private NetUnitBandwidthType inboundBWType;
	private Integer inboundMaxBW;
	private Integer inboundBWLowerLimit;
	private Integer inboundBWUpperLimit;
	/**
	 * The same four bandwidth values for the outbound direction.
	 */
	private NetUnitBandwidthType outboundBWType;
	private Integer outboundMaxBW;
	private Integer outboundBWLowerLimit;
	private Integer outboundBWUpperLimit;
	/**
	 * Round-trip values are whole numbers and exist once, not per direction: the baseline, the
	 * congestion threshold, the clearance threshold and the current window value.
	 */
	private Integer internalRttBaseline;
	private Integer internalRttCongestionThreshold;
	private Integer internalRttClearanceThreshold;
	private Integer internalWindowRtt;
	/**
	 * Inbound packet-drop values are floats: the baseline, the congestion and clearance
	 * thresholds, and the current window value. The threshold fields keep their plural names in
	 * the getters and setters.
	 */
	private Float inboundPacketDropBaseline;
	private Float inboundPacketDropCongestionThresholds;
	private Float inboundPacketDropClearanceThresholds;
	private Float inboundWindowPacketDrop;
	/**
	 * The same four packet-drop values for the outbound direction.
	 */
	private Float outboundPacketDropBaseline;
	private Float outboundPacketDropCongestionThresholds;
	private Float outboundPacketDropClearanceThresholds;
	private Float outboundWindowPacketDrop;

	public Integer getNetUnitId() {
		return netUnitId;
	}

	public void setNetUnitId(Integer netUnitId) {
		this.netUnitId = netUnitId;
	}

	public String getNetUnitName() {
		return netUnitName;
	}

	public void setNetUnitName(String netUnitName) {
		this.netUnitName = netUnitName;
	}

	public String getNetUnitGroupName() {
		return netUnitGroupName;
	}

	public void setNetUnitGroupName(String netUnitGroupName) {
		this.netUnitGroupName = netUnitGroupName;
	}

	/**
	 * Returns whatever was last set, with no default, so an object built with the no-argument
	 * constructor gives null here.
	 */
	public NetUnitStatus getInboundStatus() {
		return inboundStatus;
	}

	public void setInboundStatus(NetUnitStatus inboundStatus) {
		this.inboundStatus = inboundStatus;
	}

	/**
	 * setInboundStatus does not update this time; the caller sets both values.
	 */
	public Long getInboundStatusLastUpdate() {
		return inboundStatusLastUpdate;
	}

	public void setInboundStatusLastUpdate(Long inboundStatusLastUpdate) {
		this.inboundStatusLastUpdate = inboundStatusLastUpdate;
	}

	public NetUnitStatus getOutboundStatus() {
		return outboundStatus;
	}

	public void setOutboundStatus(NetUnitStatus outboundStatus) {
		this.outboundStatus = outboundStatus;
	}

	public Long getOutboundStatusLastUpdate() {
		return outboundStatusLastUpdate;
	}

	public void setOutboundStatusLastUpdate(Long outboundStatusLastUpdate) {
		this.outboundStatusLastUpdate = outboundStatusLastUpdate;
	}

	public NetUnitWorkingMode getInboundWorkingMode() {
		return inboundWorkingMode;
	}

	public void setInboundWorkingMode(NetUnitWorkingMode inboundWorkingMode) {
		this.inboundWorkingMode = inboundWorkingMode;
	}

	public NetUnitWorkingMode getOutboundWorkingMode() {
		return outboundWorkingMode;
	}

	public void setOutboundWorkingMode(NetUnitWorkingMode outboundWorkingMode) {
		this.outboundWorkingMode = outboundWorkingMode;
	}

	public NetUnitBandwidthType getInboundBWType() {
		return inboundBWType;
	}

	public void setInboundBWType(NetUnitBandwidthType inboundBWType) {
		this.inboundBWType = inboundBWType;
	}

	public Integer getInboundMaxBW() {
		return inboundMaxBW;
	}

	public void setInboundMaxBW(Integer inboundMaxBW) {
		this.inboundMaxBW = inboundMaxBW;
	}

	public Integer getInboundBWLowerLimit() {
		return inboundBWLowerLimit;
	}

	public void setInboundBWLowerLimit(Integer inboundBWLowerLimit) {
		this.inboundBWLowerLimit = inboundBWLowerLimit;
	}

	public Integer getInboundBWUpperLimit() {
		return inboundBWUpperLimit;
	}

	public void setInboundBWUpperLimit(Integer inboundBWUpperLimit) {
		this.inboundBWUpperLimit = inboundBWUpperLimit;
	}

	public NetUnitBandwidthType getOutboundBWType() {
		return outboundBWType;
	}

	public void setOutboundBWType(NetUnitBandwidthType outboundBWType) {
		this.outboundBWType = outboundBWType;
	}

	public Integer getOutboundMaxBW() {
		return outboundMaxBW;
	}

	public void setOutboundMaxBW(Integer outboundMaxBW) {
		this.outboundMaxBW = outboundMaxBW;
	}

	public Integer getOutboundBWLowerLimit() {
		return outboundBWLowerLimit;
	}

	public void setOutboundBWLowerLimit(Integer outboundBWLowerLimit) {
		this.outboundBWLowerLimit = outboundBWLowerLimit;
	}

	public Integer getOutboundBWUpperLimit() {
		return outboundBWUpperLimit;
	}

	public void setOutboundBWUpperLimit(Integer outboundBWUpperLimit) {
		this.outboundBWUpperLimit = outboundBWUpperLimit;
	}

	/**
	 * Reads the single round-trip baseline, which has no inbound or outbound form.
	 */
	public Integer getInternalRttBaseline() {
		return internalRttBaseline;
	}

	public void setInternalRttBaseline(Integer internalRttBaseline) {
		this.internalRttBaseline = internalRttBaseline;
	}

	public Integer getInternalRttCongestionThreshold() {
		return internalRttCongestionThreshold;
	}

	public void setInternalRttCongestionThreshold(Integer internalRttCongestionThreshold) {
		this.internalRttCongestionThreshold = internalRttCongestionThreshold;
	}

	public Integer getInternalRttClearanceThreshold() {
		return internalRttClearanceThreshold;
	}

	public void setInternalRttClearanceThreshold(Integer internalRttClearanceThreshold) {
		this.internalRttClearanceThreshold = internalRttClearanceThreshold;
	}

	public Integer getInternalWindowRtt() {
		return internalWindowRtt;
	}

	public void setInternalWindowRtt(Integer internalWindowRtt) {
		this.internalWindowRtt = internalWindowRtt;
	}

	public Float getInboundPacketDropBaseline() {
		return inboundPacketDropBaseline;
	}

	public void setInboundPacketDropBaseline(Float inboundPacketDropBaseline) {
		this.inboundPacketDropBaseline = inboundPacketDropBaseline;
	}

	/**
	 * The getter name ends in the plural Thresholds, though it returns a single Float.
	 */
	public Float getInboundPacketDropCongestionThresholds() {
		return inboundPacketDropCongestionThresholds;
	}

	public void setInboundPacketDropCongestionThresholds(Float inboundPacketDropCongestionThresholds) {
		this.inboundPacketDropCongestionThresholds = inboundPacketDropCongestionThresholds;
	}

	public Float getInboundPacketDropClearanceThresholds() {
		return inboundPacketDropClearanceThresholds;
	}

	public void setInboundPacketDropClearanceThresholds(Float inboundPacketDropClearanceThresholds) {
		this.inboundPacketDropClearanceThresholds = inboundPacketDropClearanceThresholds;
	}

	public Float getInboundWindowPacketDrop() {
		return inboundWindowPacketDrop;
	}

	public void setInboundWindowPacketDrop(Float inboundWindowPacketDrop) {
		this.inboundWindowPacketDrop = inboundWindowPacketDrop;
	}

	public Float getOutboundPacketDropBaseline() {
		return outboundPacketDropBaseline;
	}

	public void setOutboundPacketDropBaseline(Float outboundPacketDropBaseline) {
		this.outboundPacketDropBaseline = outboundPacketDropBaseline;
	}

	public Float getOutboundPacketDropCongestionThresholds() {
		return outboundPacketDropCongestionThresholds;
	}

	public void setOutboundPacketDropCongestionThresholds(Float outboundPacketDropCongestionThresholds) {
		this.outboundPacketDropCongestionThresholds = outboundPacketDropCongestionThresholds;
	}

	public Float getOutboundPacketDropClearanceThresholds() {
		return outboundPacketDropClearanceThresholds;
	}

	public void setOutboundPacketDropClearanceThresholds(Float outboundPacketDropClearanceThresholds) {
		this.outboundPacketDropClearanceThresholds = outboundPacketDropClearanceThresholds;
	}

	public Float getOutboundWindowPacketDrop() {
		return outboundWindowPacketDrop;
	}

	/**
	 * Like every other setter here, it stores the value as given, null included.
	 */
	public void setOutboundWindowPacketDrop(Float outboundWindowPacketDrop) {
		this.outboundWindowPacketDrop = outboundWindowPacketDrop;
	}

}
