package com.brivilio.nms.client.common.address;

import com.brivilio.nms.common.util.msg.MessagedException;
import com.brivilio.nms.common.util.msg.MsgId;

/**
 * Class represents the exception thrown when an address is not valid.
 */
public class IllegalAddressException extends MessagedException{
	/**
	 * Use when the message takes no arguments.
	 */
	public IllegalAddressException(MsgId msgId) {
		super(msgId);
	}

	public IllegalAddressException(MsgId msgId, Object[] arguments) {
		super(msgId, arguments);
	}
}
