package com.brivilio.nms.common.net;

/**
 * Failure to communicate with a device or server.
 */
public class CommunicationException extends Exception {

	/**
	 * Checked, so every caller must catch or declare it; the four constructors match Exception's.
	 */
	public CommunicationException() {
		super();
	}

	public CommunicationException(String message) {
		super(message);
	}

	public CommunicationException(Throwable cause) {
		super(cause);
	}

	public CommunicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
