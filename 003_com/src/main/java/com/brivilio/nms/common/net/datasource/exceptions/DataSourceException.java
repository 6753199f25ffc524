package com.brivilio.nms.common.net.datasource.exceptions;

/**
 * Failure to send to or receive from a data source.
 */
public class DataSourceException extends Exception {

	/**
	 * Checked; a cause given to the last two constructors is kept for getCause.
	 */
	public DataSourceException() {
		super();
	}

	public DataSourceException(String message) {
		super(message);
	}

	public DataSourceException(Throwable cause) {
		super(cause);
	}

	public DataSourceException(String message, Throwable cause) {
		super(message, cause);
	}
}
