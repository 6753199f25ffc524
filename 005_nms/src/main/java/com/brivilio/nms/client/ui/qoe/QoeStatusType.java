/*
 * Lists the QoE status columns in a fixed order, each with a numeric id, the label used as its
 * display text and the Java class of its values.
 */
package com.brivilio.nms.client.ui.qoe;

public enum QoeStatusType {

	/**
	 * Ids run from 1 to 29 in declaration order, one above each constant's ordinal; the panel
	 * finds its name column by comparing header text with this constant's label.
	 */
	name(1, "Name", String.class),
	netUnitId(2, "Net Unit ID", Integer.class),

	netUnitGroup(3, "Net Unit Group", String.class),

	inboundWorkingMode(4, "Inbound working mode", String.class),

	outboundWorkingMode(5, "Outbound working mode", String.class),

	inboundStatus(6, "Inbound Status", String.class),
	inboundStatusLastUpdate(7, "Inbound Status Last Update", String.class),
	outboundStatus(8, "Outbound Status", String.class),
	outboundStatusLastUpdate(9, "Outbound Status Last Update", String.class),

// BASELINE
	inRttBaseline (10, "Internal RTT Baseline [ms]", Integer.class),
	inPacketDropBaseline(11, "Inbound Packet Drop Baseline [%]", Float.class),
	outPacketDropBaseline(12, "Outbound Packet Drop Baseline [%]", Float.class),

	/**
	 * Max BW values are typed String, unlike the Integer limit entries that follow them.
	 */
	inMaxBW(13, "Inbound max BW [kbps]", String.class),
	inBwType(14, "Inbound BW Type", String.class),
	inBwLowerLimit(15, "Inbound BW Lower Limit [kbps]", Integer.class),
	inBwUpperLimit(16, "Inbound BW Upper Limit [kbps]", Integer.class),

	outMaxBW(17, "Outbound max BW [kbps]", String.class),
	outBwType(18, "Outbound BW Type", String.class),
	outBwLowerLimit(19, "Outbound BW Lower Limit [kbps]", Integer.class),
	outBwUpperLimit(20, "Outbound BW Upper Limit [kbps]", Integer.class),

//THRESHOLDS
	inRttCongThresholds (21, "Internal RTT Congestion Thresholds [ms]", Integer.class),
	inRttClearThresholds (22, "Internal RTT Clearance Thresholds [ms]", Integer.class),

	inPacketCongThresholds (23, "Inbound Packet Drop Congestion Thresholds [%]", Float.class),
	inPacketClearThresholds (24, "Inbound Packet Drop Clearance Thresholds [%]", Float.class),

	outPacketCongThresholds (25, "Outbound Packet Drop Congestion Thresholds [%]", Float.class),
	outPacketClearThresholds (26, "Outbound Packet Drop Clearance Thresholds [%]", Float.class),

//CURRENT VALUES
	recentInWindowRTT(27, "Recent Internal Window RTT [ms]", Integer.class),
	recentInWindowPacketDrop(28, "Recent Inbound Window Packet Drop [%]", Float.class),
	recentOutWindowPacketDrop(29, "Recent Outbound Window Packet Drop [%]", Float.class);


	private final String label;
	private final Integer id;
	/**
	 * Value class of the column; across the shown constants it is String, Integer or Float.
	 */
	private final Class typeClass;

	private QoeStatusType(int id, String label, Class typeClass) {
		this.id = id;
		this.label = label;
		this.typeClass = typeClass;
	}

    public String getLabel() {
        return label;
    }

	/**
	 * Returns the label rather than the constant name, so anything that prints a constant,
	 * including a Swing list or combo box, shows the display text.
	 */
	public String toString() {
		return label;
	}

	public Integer getId() {
		return id;
	}

	public Class getTypeClass() {
		return typeClass;
	}
}
