package com.brivilio.nms.topology.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * Topology-layer server exception; the message also fills the error description.
 */
public class TopologyException extends NMSServerException {

	/**
	 * Carries neither a message nor a cause.
	 */
	public TopologyException() {
		super();
	}

	/**
	 * Wraps a cause without adding a message of its own.
	 */
	public TopologyException(Throwable e) {
		super(e);
	}

	public TopologyException(String message) {
		super(message);
	}

	public TopologyException(String message, Throwable e) {
		super(message, e);
	}

}
