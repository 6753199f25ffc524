package com.brivilio.nms.common.util.msg;

import java.util.Arrays;

/**
 * Exception that is built using a message-ID, whilst each ID has an associated message
 * that may contain parameters. These parameters can be passed to this exception and
 * inserted dynamically into the messages.
 */
public abstract class MessagedException extends Exception {
	
	private MsgId msgId;
	private Object[] arguments;
	
	protected MessagedException(MsgId msgId, Object[] arguments){
		// A null arguments array makes Arrays.asList throw, so callers pass an empty array when
		// there are none.
		super(msgId.toString() + " " +  Arrays.asList(arguments).toString());
		this.msgId = msgId;
		this.arguments = arguments;
	}
	
	/**
	 * This form leaves msgId and arguments null, so getMsgId and getArguments return null.
	 */
	protected MessagedException(String sMessage){
		super(sMessage);
	}
	
	protected MessagedException(MsgId msgId){
		this(msgId, new Object[0]);
	}

	public Object[] getArguments() {
		return arguments;
	}

	public MsgId getMsgId() {
		return msgId;
	}

}
