package com.brivilio.nms.catalog.qos.dto;

import java.io.Serializable;

/**
 * The id and type of a QoS entry, and whether the type is one of the enhanced types.
 */
public class QosTypeEnh implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Immutable. The enhanced flag is whatever the caller computed; it is not derived from type
	 * here.
	 */
	private final Integer id;
	private final Integer type;
	private final boolean enhanced;

	public QosTypeEnh(Integer id, Integer type, boolean enhanced) {
		this.id = id;
		this.type = type;
		this.enhanced = enhanced;
	}

	public Integer getId() {
		return id;
	}

	public Integer getType() {
		return type;
	}

	public boolean isEnhanced() {
		return enhanced;
	}
}
