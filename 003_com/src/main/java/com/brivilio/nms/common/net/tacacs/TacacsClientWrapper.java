/*
 * Subclass of TacacsClient that only exposes its constructors; the public four-argument form fixes
 * the fifth superclass argument to false.
 */
package com.brivilio.nms.common.net.tacacs;

import com.augur.tacacs.TacacsClient;

/**
 * Wrapper for TacacsClient
 *
 */
public class TacacsClientWrapper extends TacacsClient {

	private TacacsClientWrapper(String host, String key, int timeoutMillis, boolean singleConnect, boolean unencrypted) {
		super(host, key, timeoutMillis, singleConnect);
	}
	
	public TacacsClientWrapper(String host, String key, int timeoutMillis, boolean singleConnect) {
		super(host, key, timeoutMillis, singleConnect, false);
	}
	
	public TacacsClientWrapper(String host, String key) {
		super(host, key);
	}
}
