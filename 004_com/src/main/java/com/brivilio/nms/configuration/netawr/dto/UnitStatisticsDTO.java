/*
 * Serializable carrier of four bandwidth figures for one network unit; it only stores them and
 * checks nothing.
 */
package com.brivilio.nms.configuration.netawr.dto;

import java.io.Serializable;

/**
 * The bandwidth of a network unit in each direction, and the level at which a congestion clears.
 */
public class UnitStatisticsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer so that a figure can be null when it is not known; callers that unbox one must
	 * test for null first.
	 */
	private Integer inBandwidth;
	private Integer outBandwidth;
	/**
	 * Paired with the bandwidth of the same direction; nothing here enforces any order between a
	 * figure and its clear level.
	 */
	private Integer inBandwidthClear;
	private Integer outBandwidthClear;

	public Integer getInBandwidth() {
		return inBandwidth;
	}

	public void setInBandwidth(Integer inBandwidth) {
		this.inBandwidth = inBandwidth;
	}

	public Integer getOutBandwidth() {
		return outBandwidth;
	}

	public void setOutBandwidth(Integer outBandwidth) {
		this.outBandwidth = outBandwidth;
	}

	public Integer getInBandwidthClear() {
		return inBandwidthClear;
	}

	public void setInBandwidthClear(Integer inBandwidthClear) {
		this.inBandwidthClear = inBandwidthClear;
	}

	public Integer getOutBandwidthClear() {
		return outBandwidthClear;
	}

	public void setOutBandwidthClear(Integer outBandwidthClear) {
		this.outBandwidthClear = outBandwidthClear;
	}

}
