package com.brivilio.nms.common.util.msg;

import java.io.Serializable;

/**
 * Identifies a message: its key in a resource bundle, and the bundle (type) that holds it.
 */
public class MsgId implements Serializable {

	private final String key;
	private final String type;

	public MsgId(String key, String type) {
		this.key = key;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	/**
	 * Gives only the key and leaves out the bundle type, so ids from two bundles can print alike.
	 */
	@Override
	public String toString() {
		return key;
	}
}
