/*
 * Exception for failed SMP configuration calls. When it is built from an SmpException cause, it
 * turns the fault's numeric error code into a fixed lowercase message. The two constructors that
 * take a cause run parseException, which stores the code in errorCode and returns the text kept in
 * smpMessage. That text is separate from the standard getMessage() value, and the setters can
 * overwrite either field afterwards.
 */
package com.brivilio.nms.sms.configuration.smfclient.exception;

import com.brivilio.smf.configws.SmpException;

import javax.xml.bind.JAXBElement;

public class SMPConfigHandlerException extends Exception {

	private static final long serialVersionUID = 8161813848327424043L;

	private static final int ERRONEOUS_IP_ADDRESS = 1; //Incorrect IP
	private static final int DB_ACCESS_ERROR = 2; // DB Access error
	private static final int SERVICE_PLAN_DOES_NOT_EXIST = 3; //Service Plan DOES NOT exist
	private static final int SUBSCRIBER_DOES_NOT_EXIST = 4; //Subscriber DOES NOT exist
	private static final int DOMAIN_DOES_NOT_EXIST = 5; //Domain DOES NOT exist
	private static final int SUBSCRIBER_ALREADY_EXISTS = 6; //Subscriber already exists
	private static final int INTERNAL_DB_ERROR = 7;
	private static final int FAILED_TO_ADD_SUBSCRIBERS = 8;
	private static final int FAILED_TO_REMOVE_SUBSCRIBERS = 9;
	private static final int IP_DOES_NOT_EXIST = 10;
	private static final int SUBSCRIBER_QUARANTINED_ILLEGAL_ACTION = 11;
	private static final int COMMUNICATION_ERROR = 12;

	/**
	 * Stays null for the no-arg and message-only constructors. errorCode stays 0 unless an
	 * SmpException cause or setErrCode sets it.
	 */
	String smpMessage = null;
	int errorCode;

	public SMPConfigHandlerException() {
		super();
	}

	public SMPConfigHandlerException(String message) {
		super(message);
	}

	/**
	 * The cause is only read for its text and is not passed to the superclass, so getMessage() and
	 * getCause() both return null for this constructor.
	 */
	public SMPConfigHandlerException(Throwable cause) {
		this.smpMessage = parseException(cause);
	}

	public SMPConfigHandlerException(String message, Throwable cause) {
		super(message);
		this.smpMessage = parseException(cause);
	}

	public int getErrCode() {
		return errorCode;
	}

	public String getSmpMessage() {
		return smpMessage;
	}

	/**
	 * For an SmpException, unboxes the fault's code into errorCode as a side effect and maps it to
	 * text: code 4 gives "subscriber does not exist", while 0 or 13 give "unspecified error". Any
	 * other throwable gives its own getMessage() and leaves errorCode at 0. A null cause fails
	 * with a NullPointerException at e.getMessage().
	 */
	private String parseException(Throwable e) {
		String msg = null;
		if (e instanceof SmpException) {
			SmpException se = (SmpException) e;
			JAXBElement<Integer> errCode = se.getFaultInfo().getErrCode();
			errorCode = errCode.getValue();
			switch (errorCode){
				case ERRONEOUS_IP_ADDRESS: 
					msg = "erroneous ip address"; 
					break;
				case DB_ACCESS_ERROR: 
					msg = "db access error"; 
					break;
				case SERVICE_PLAN_DOES_NOT_EXIST: 
					msg = "service plan does not exist"; 
					break;
				case SUBSCRIBER_DOES_NOT_EXIST: 
					msg = "subscriber does not exist"; 
					break;
				case DOMAIN_DOES_NOT_EXIST: 
					msg = "domain does not exist"; 
					break;
				case SUBSCRIBER_ALREADY_EXISTS: 
					msg = "subscriber already exists"; 
					break;		
				case INTERNAL_DB_ERROR: 
					msg = "internal db error"; 
					break;	
				case FAILED_TO_ADD_SUBSCRIBERS: 
					msg = "failed to add subscribers"; 
					break;	
				case FAILED_TO_REMOVE_SUBSCRIBERS: 
					msg = "failed to remove subscribers"; 
					break;	
				case IP_DOES_NOT_EXIST: 
					msg = "ip does not exist"; 
					break;	
				case SUBSCRIBER_QUARANTINED_ILLEGAL_ACTION: 
					msg = "subscriber quarantined illegal action"; 
					break;	
				case COMMUNICATION_ERROR: 
					msg = "communication error"; 
					break;	
				default:
					msg = "unspecified error"; 
					break;
			}
		} else {
			msg = e.getMessage();
		}
		return msg;
	}

	public void setErrCode(int errCode) {
		this.errorCode = errCode;
	}

	public void setSmpMessage(String msg) {
		this.smpMessage = msg;
	}
}
