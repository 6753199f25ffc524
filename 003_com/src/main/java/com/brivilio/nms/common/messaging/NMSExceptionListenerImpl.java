/*
 * Adapts JMS connection exception callbacks to an NMSExceptionListener. Each JMSException is
 * logged and then forwarded.
 */
package com.brivilio.nms.common.messaging;

import com.brivilio.nms.common.logging.LogUtils;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;

public class NMSExceptionListenerImpl implements ExceptionListener{
	private NMSExceptionListener listener;
	
	public NMSExceptionListenerImpl(){}
	
	public NMSExceptionListenerImpl(NMSExceptionListener msgListener){
		this.listener = msgListener;
	}
	
	/**
	 * a callback for handling exceptions 
	 */
	public void onException(JMSException je) {
		try
		{
			LogUtils.error(getClass(), "ERROR: onException invoked with message: " + je, je);
			
			// With the no-argument constructor the listener is null here. The NullPointerException
			// lands in the catch and is only logged.
			listener.onException(je);
			
		}  //end try
		catch (Throwable t)
		{
			//swallow everything, only log it
			String errMsg = "ERROR: Throwable error has occurred in method onException"; 
			LogUtils.error(getClass(), errMsg, t);
		}
	}
	
}
