/*
 * Base for QoS catalog entries. It fixes the catalog type to QOS, keeps an immutable QosType
 * chosen at construction, and holds mutable filter and forwarding settings that start unset.
 * hasPriorityMore4 looks into subclasses: it inspects wires only when the instance is a
 * TubeQosData.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;

public abstract class QosData implements EntryDataI {

	@Override
	public CatalogType getCatalogType() {
		return CatalogType.QOS;
	}

	private final QosType qosType;

	public QosData(QosType qosType) {
		this.qosType = qosType;
	}

	public QosType getQosType() {
		return qosType;
	}

	@Override
	public CatalogSubType getCatalogSubType() {
		return null;
	}

	private Integer sourcePort = null;
	private Integer destinationPort = null;
	private Integer destinationIP = null;

	private boolean expeditedForwarding = false;

	/**
	 * A new entry starts with AppBased, whereas a QosWire built through its short constructor
	 * starts with NoBuffering.
	 */
	private DropPrecedence dropPrecedence = DropPrecedence.AppBased;

	public static final int QOS_NORMAL_PRIORITY_VC_ID = 1;
	public static final int QOS_NORMAL_PRIORITY_PIPE_ID = 2;

	public void setSourcePort(Integer sourcePort) {
		this.sourcePort = sourcePort;
	}

	public void setDestinationPort(Integer destinationPort) {
		this.destinationPort = destinationPort;
	}

	public void setDestinationIP(Integer destinationIP) {
		this.destinationIP = destinationIP;
	}

	public Integer getSourcePort() {
		return sourcePort;
	}

	public Integer getDestinationPort() {
		return destinationPort;
	}

	public Integer getDestinationIP() {
		return destinationIP;
	}

	public DropPrecedence getDropPrecedence() {
		return dropPrecedence;
	}

	public void setDropPrecedence(DropPrecedence dropPrecedence) {
		this.dropPrecedence = dropPrecedence;
	}

	public boolean isExpeditedForwarding() {
		return expeditedForwarding;
	}

	public void setExpeditedForwarding(boolean expeditedForwarding) {
		this.expeditedForwarding = expeditedForwarding;
	}

	public boolean hasPriorityMore4() {
		// Entries that are not tube-based have no wires, so they report false without any further
		// check.
		if (!(this instanceof TubeQosData)) {
			return (false);
		}
		TubeQosData qosData = (TubeQosData) this;
		QosWire[] wires = qosData.getWires();
		if (wires == null) {
			return (false);
		}
		for (QosWire wire : wires) {
			// The test is strictly greater than 4. A wire with priority 4 does not count, while
			// priority 5 returns true at once without checking the remaining wires.
			if (wire.getPriority() > 4) {
				return (true);
			}
		}
		return (false);
	}

	@Override
	public String toString() {
		return "QosData{" + "qosType=" + qosType + '}';
	}

}
