package com.brivilio.nms.webupdates.exception;

import com.brivilio.nms.common.NMSServerException;

public class WuException extends NMSServerException {

	/**
	 * Constructs a <code>WuException</code> with <code>null</code>
     * as its error detail message.
	 */
	public WuException() {
		super();
	}
	/**
	 *  Constructs a <code>WuException</code> with  message.
	 */
	public WuException(String msg) {
		super(msg);
		// The message is also stored as the error description, which the no-message constructors
		// leave unset.
		setErrorDescription(msg);
	}

	/**
	  * Creates a <code>WuException</code> from an existing
     * exception.
     * @param cause - a Throwable object. 
	 */
	public WuException(Throwable cause) {
		// The cast means a cause that is an Error rather than an Exception fails with
		// ClassCastException here.
		super((Exception)cause);
	}

	/**
	  * Creates a <code>WuException</code> with the specified
     * detail message and cause.
     * @param msg - error message;
     * @param cause - a Throwable object. 
	 */
	public WuException(String msg, Throwable cause) {
		super(msg, (Exception)cause);
		setErrorDescription(msg);
	}

}
