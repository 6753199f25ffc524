package com.brivilio.nms.infra.security;

import java.security.PrivateKey;

/**
 * Gives the RSA private key, which only the server holds; subclasses load it on first use.
 */
public abstract class RSAPrivateKeyProvider {

	protected PrivateKey privateKey;

	protected abstract void loadKey() throws Exception;

	public synchronized PrivateKey getPrivateKey() throws Exception {
		if (privateKey == null) {
			loadKey();
		}
		return privateKey;
	}
}
