package com.brivilio.nms.websafe.exception;

import com.brivilio.nms.common.NMSServerException;

/**
 * The Class WebSafeException.
 *
 */
@SuppressWarnings("serial")
public class WebSafeException extends NMSServerException {
	
	
	/**
	 * Instantiates a new web safe exception.
	 */
	public WebSafeException() {
	}
	
	/**
	 * Instantiates a new web safe exception.
	 * 
	 * @param message
	 *            the message
	 */
	public WebSafeException(String message) {
		super(message);
	}
	
	/**
	 * Instantiates a new web safe exception.
	 * 
	 * @param cause
	 *            the cause
	 */
	public WebSafeException(Throwable cause) {
		// The cause is handed on unchanged so the original stack trace stays attached; all four
		// constructors only delegate to NMSServerException.
		super(cause);
	}
	
	/**
	 * Instantiates a new web safe exception.
	 * 
	 * @param message
	 *            the message
	 * @param cause
	 *            the cause
	 */
	public WebSafeException(String message, Throwable cause) {
		super(message, cause);
	}
}
