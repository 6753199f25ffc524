package com.brivilio.nms.common.net.snmp;

/**
 * SnmpManager Exception
 * 
 *
 */
public class SNMPManagerException extends Exception {

	/**
	 * Constructor
	 */
	public SNMPManagerException() {
		super();
		
	}

	/**
	 * Constructor
	 * @param message
	 */
	public SNMPManagerException(String message) {
		super(message);
		
	}

	/**
	 * Constructor
	 * @param cause
	 */
	public SNMPManagerException(Throwable cause) {
		// SNMPManager's constructor uses this form to wrap any failure loading or instantiating
		// the stack class.
		super(cause);
		
	}

	/**
	 * Constructor
	 * @param message
	 * @param cause
	 */
	public SNMPManagerException(String message, Throwable cause) {
		super(message, cause);
		
	}

}
