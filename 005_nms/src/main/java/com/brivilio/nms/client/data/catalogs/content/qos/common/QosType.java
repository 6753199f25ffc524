/*
 * A closed set of QoS kinds built as static instances with a private constructor, each holding a
 * display name and an icon identifier. Many instances share the same name, for example every BOTH_
 * constant uses "Inbound and Outbound Defined the Same". Several also share one icon identifier,
 * such as the three line types that all use "lineQos". Neither field is unique, so identity (==)
 * is the only way to tell types apart. isEnhanced and isLineType classify an instance by comparing
 * it against fixed lists.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.common;

public final class QosType {
	public static final QosType IGNORE = new QosType("Ignore Qos",
			"ignoreQos");

	/**
	 * Matches EACH_LINE's icon identifier and differs from it only by identity.
	 */
	public static final QosType BOTH_LINE = new QosType(
			"Inbound and Outbound Defined the Same", "lineQos");
	public static final QosType EACH_LINE = new QosType(
			"Each Direction Defined Separately", "lineQos");
	public static final QosType HALF_DUPLEX_LINE = new QosType("Half Duplex Line Qos", "lineQos");

	public static final QosType BOTH_PIPE = new QosType(
			"Inbound and Outbound Defined the Same", "pipeQos");
	public static final QosType EACH_PIPE = new QosType(
			"Each Direction Defined Separately", "pipeQos");
	public static final QosType HALF_DUPLEX_PIPE = new QosType("Half Duplex Pipe Qos", "pipeQos");

	public static final QosType BOTH_VC = new QosType(
			"Inbound and Outbound Defined the Same", "vcQos");
	public static final QosType EACH_VC = new QosType(
			"Each Direction Defined Separately", "vcQos");
	public static final QosType PCMM_VC = new QosType(
			"Pcmm Vc Qos", "vcPcmmQos");
	public static final QosType SDX_VC = new QosType(
			"SDX Vc Qos", "vcSdxQos");

	public static final QosType BOTH_LINE_ENH = new QosType(
			"Inbound and Outbound Defined the Same", "lineQosEnh");
	public static final QosType EACH_LINE_ENH = new QosType(
			"Each Direction Defined Separately", "lineQosEnh");
	public static final QosType HALF_DUPLEX_LINE_ENH = new QosType("Half Duplex Line Qos", "lineQosEnh");

	public static final QosType BOTH_PIPE_ENH = new QosType(
			"Inbound and Outbound Defined the Same", "pipeQosEnh");
	public static final QosType EACH_PIPE_ENH = new QosType(
			"Each Direction Defined Separately", "pipeQosEnh");
	public static final QosType HALF_DUPLEX_PIPE_ENH = new QosType("Half Duplex Pipe Qos", "pipeQosEnh");

	public static final QosType BOTH_VC_ENH = new QosType(
			"Inbound and Outbound Defined the Same", "vcQosEnh");
	public static final QosType EACH_VC_ENH = new QosType(
			"Each Direction Defined Separately", "vcQosEnh");

	/**
	 * No equals override exists, so two QosType values are equal only when they are the same
	 * static instance.
	 */
	private final String name;
	private final String iconIdentifier;

	private QosType(String name, String iconIdentifier) {
		this.name = name;
		this.iconIdentifier = iconIdentifier;
	}

	public String getName() {
		return name;
	}

	public String getIconIdentifier() {
		return iconIdentifier;
	}

	@Override
	public String toString() {
		return "QosType{" + "iconIdentifier='" + iconIdentifier + '\''
				+ ", name='" + name + '\'' + '}';
	}

	public boolean isEnhanced() {
		// Returns true only for the BOTH_ and EACH_ enhanced constants of line, pipe and VC.
		// HALF_DUPLEX_LINE_ENH and HALF_DUPLEX_PIPE_ENH return false.
		return this == BOTH_LINE_ENH || this == EACH_LINE_ENH
				|| this == BOTH_PIPE_ENH || this == EACH_PIPE_ENH
				|| this == BOTH_VC_ENH || this == EACH_VC_ENH;
	}

	public boolean isLineType() {
		// Only the three non-enhanced line constants match. BOTH_LINE_ENH and the other enhanced
		// line types return false.
		return this == QosType.BOTH_LINE || this == EACH_LINE
				|| this == QosType.HALF_DUPLEX_LINE;
	}
}
