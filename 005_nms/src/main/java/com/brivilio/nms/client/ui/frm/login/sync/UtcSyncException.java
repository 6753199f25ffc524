package com.brivilio.nms.client.ui.frm.login.sync;

/**
 * This <code>UtcSyncException</code> exception handler controls the exceptions
 * that stem from time synchronisation errors between the client and application
 * server machines. This can happen when the client machine time and server
 * machine time are different by too much according the definition of the
 * maximum time difference permitted between these two machines (which is
 * defined in <code>nms_config.xml</code> list of configurable settings). Other
 * errors types handled by this class include communications errors between the
 * client and application server. Errors are distinguished according to error
 * ID.
 */
public class UtcSyncException extends Exception {

	/**
	 * Error in communications between client and application server.
	 */
	public final static int APP_SERVER_COMM_ERROR = 1;
	
	/**
	 * Client and application server times are out of synch.
	 */
	public final static int UTCS_OUT_OF_SYNC = 2;
	
	/**
	 * Cannot parse the maximum allowed time difference setting.
	 */
	public final static int UTC_THRESHOLD_PARSE_ERROR = 3;

	/**
	 * The id is meant to be one of the constants above; UtcSynchronizer maps any other value to a
	 * general error message.
	 */
	private int errId;

	/**
	 * Basic constructor for simple exceptions.
	 * 
	 * @param errId
	 *            identification of error.
	 * @param description
	 *            text reporting error.
	 */
	public UtcSyncException(int errId, String description) {
		// The description may be null, as it is for the out-of-sync case, so getMessage can return
		// null.
		super(description);
		this.errId = errId;
	}

	/**
	 * Return identification number of the error.
	 * 
	 * @return identification number of the error.
	 */
	public int getId() {
		return (errId);
	}
}
