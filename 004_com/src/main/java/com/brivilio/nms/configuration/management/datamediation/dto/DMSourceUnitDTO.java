package com.brivilio.nms.configuration.management.datamediation.dto;

import java.io.Serializable;

/**
 * A source unit a data mediation collects from, as sent in its common configuration: the device
 * type and address.
 */
public class DMSourceUnitDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String ip;

	/**
	 * Both values are fixed at construction. There are no setters and no equals, so instances
	 * compare by identity.
	 */
	public DMSourceUnitDTO(int type, String ip) {
		this.type = type;
		this.ip = ip;
	}

	public int getType() {
		return type;
	}

	public String getIp() {
		return ip;
	}
}
