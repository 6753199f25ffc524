/*
 * Serializable filter passed between tiers to pick out network-unit statuses. It only stores the
 * three criteria, and whoever runs the query decides how each one is matched.
 */
package com.brivilio.nms.configuration.netawr.dto;

import com.brivilio.nms.configuration.netawr.enumeration.NetUnitStatus;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Selects network-unit statuses by unit names and by the status in each direction; an unset
 * criterion selects all.
 */
public class NetUnitStatusFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The setter stores the caller's list itself, not a copy, so later changes to that list show
	 * through the getter.
	 */
	private ArrayList<String> netUnitNames;
	private NetUnitStatus inboundStatus;
	private NetUnitStatus outboundStatus;

	public ArrayList<String> getNetUnitNames() {
		return netUnitNames;
	}

	public void setNetUnitNames(ArrayList<String> netUnitNames) {
		this.netUnitNames = netUnitNames;
	}

	public NetUnitStatus getInboundStatus() {
		return inboundStatus;
	}

	public void setInboundStatus(NetUnitStatus inboundStatus) {
		this.inboundStatus = inboundStatus;
	}

	public NetUnitStatus getOutboundStatus() {
		return outboundStatus;
	}

	public void setOutboundStatus(NetUnitStatus outboundStatus) {
		this.outboundStatus = outboundStatus;
	}

}
