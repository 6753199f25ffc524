package com.brivilio.nms.common.util;

/**
 * Failure to look up a naming context, bean, queue or connection factory.
 */
public class ServiceLocatorException extends Exception {

	/**
	 * A checked exception: callers must catch or declare it. It holds nothing beyond Exception.
	 */
	public ServiceLocatorException() {
		super();
	}

	public ServiceLocatorException(String message) {
		super(message);
	}

	public ServiceLocatorException(Throwable cause) {
		super(cause);
	}

	public ServiceLocatorException(String message, Throwable cause) {
		super(message, cause);
	}
}
