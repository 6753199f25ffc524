package com.brivilio.nms.common.messaging;

import com.brivilio.nms.common.logging.LogUtils;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * Unwraps each JMS ObjectMessage and passes its payload to the NMSMessageListener.
 */
public class NMSJMSMessageListenerImpl implements MessageListener{
	private NMSMessageListener listener;
	
	public NMSJMSMessageListenerImpl(){}
	
	public NMSJMSMessageListenerImpl(NMSMessageListener msgListener){
		this.listener = msgListener;
	}
	
	/**
	 * this method will handle message.
	 * get the object message and pass its object to the listener.
	 */
	public void onMessage(Message msg) {
		// The cast is outside the try, so a message that is not an ObjectMessage throws
		// ClassCastException to the provider instead of being logged.
		ObjectMessage tm = (ObjectMessage) msg;
		// Failures in getObject or in the listener are logged, and the message is dropped.
		try {
			
			listener.onReceive(tm.getObject());
			
		}  //end try
		catch (Throwable t)
		{
			//swallow everything, only log it
			String errMsg = "ERROR: Throwable error has occurred in method onMessage"; 
			LogUtils.error(getClass(), errMsg, t);
		}
	}
}
