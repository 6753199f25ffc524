/*
 * Checked exception that signals an unreachable device; each of its four constructors passes its
 * message and cause straight to Exception.
 */
package com.brivilio.nms.common.net.snmp.exception;

/**
 * Exception indicating that the device is unreachable.
 *
 */
public class DeviceUnReachableException extends Exception{

	public DeviceUnReachableException(){
		super();
	}
	
	public DeviceUnReachableException(String s){
		super(s);
	}
	
	public DeviceUnReachableException(Throwable t){
		super(t);
	}
	
	public DeviceUnReachableException(String errorDescription, Throwable t){
		super(errorDescription,t);
	}
}
