/*
 * Callback contract receiving the object carried by each delivered message.
 */
package com.brivilio.nms.common.messaging;

public interface NMSMessageListener {
	public void onReceive(Object message);
}
