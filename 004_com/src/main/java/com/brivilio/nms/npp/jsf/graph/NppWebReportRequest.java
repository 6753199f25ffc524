package com.brivilio.nms.npp.jsf.graph;

import java.io.Serializable;

/**
 * A graph request of the NPP web pages: one tube (device, line, pipe and VC; a VC id of 0 means
 * the pipe) or, with the group flag, the account's pipes (group type 0) or VCs; the graph
 * template, the time period link and the most elements the page takes.
 */
public class NppWebReportRequest implements Serializable {

	/**
	 * Instances are serialized. Changing this value stops earlier serialized forms from being read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	private int accountId;
	private boolean group;
	/**
	 * Meaningful only with the group flag set. 0 asks for the account's pipes and any other value
	 * for its VCs.
	 */
	private int groupType;
	/**
	 * The device, line, pipe and VC ids identify a single tube. They apply when the group flag is
	 * clear.
	 */
	private int deviceId;
	private int lineId;
	private int pipeId;
	/**
	 * 0 means the pipe itself rather than one of its VCs.
	 */
	private int vcId;
	private String elemName;
	private String graphTplName;
	private String timeResLinkId;
	/**
	 * The most elements the page takes for the request.
	 */
	private int maxAllowedElements;

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getLineId() {
		return lineId;
	}

	public void setLineId(int lineId) {
		this.lineId = lineId;
	}

	public int getPipeId() {
		return pipeId;
	}

	public void setPipeId(int pipeId) {
		this.pipeId = pipeId;
	}

	public int getVcId() {
		return vcId;
	}

	public void setVcId(int vcId) {
		this.vcId = vcId;
	}

	public String getElemName() {
		return elemName;
	}

	public void setElemName(String elemName) {
		this.elemName = elemName;
	}

	public String getGraphTplName() {
		return graphTplName;
	}

	public void setGraphTplName(String graphTplName) {
		this.graphTplName = graphTplName;
	}

	public String getTimeResLinkId() {
		return timeResLinkId;
	}

	public void setTimeResLinkId(String timeResLinkId) {
		this.timeResLinkId = timeResLinkId;
	}

	public int getMaxAllowedElements() {
		return maxAllowedElements;
	}

	public void setMaxAllowedElements(int maxAllowedElements) {
		this.maxAllowedElements = maxAllowedElements;
	}
}
