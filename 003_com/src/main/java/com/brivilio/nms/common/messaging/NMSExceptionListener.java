/*
 * Callback contract for exceptions reported by the messaging layer.
 */
package com.brivilio.nms.common.messaging;

public interface NMSExceptionListener {
	public void onException(Exception ex);
}
