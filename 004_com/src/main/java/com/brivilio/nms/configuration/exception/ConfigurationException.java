/*
 * Configuration-layer exception; only the String constructor also copies its message into the
 * error description.
 */
package com.brivilio.nms.configuration.exception;

import com.brivilio.nms.common.NMSServerException;

public class ConfigurationException extends NMSServerException {

	public ConfigurationException() {
		super();
	}

	/**
	 * The cast requires an Exception; passing an Error throws ClassCastException.
	 */
	public ConfigurationException(Throwable e) {
		super((Exception) e);
	}

	public ConfigurationException(String message) {
		super(message);
		setErrorDescription(message);
	}

	public ConfigurationException(String message, Throwable e) {
		super(message, (Exception) e);
	}

}
