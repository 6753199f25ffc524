package com.brivilio.nms.infra.security;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;

/**
 * Gives the RSA private key, which only the server holds; subclasses load it on first use.
 */
public abstract class RSAPrivateKeyProvider {

	protected PrivateKey privateKey;

	protected abstract void loadKey() throws GeneralSecurityException, IOException;

	public synchronized PrivateKey getPrivateKey() throws GeneralSecurityException, IOException {
		// Loaded once, under the lock. A failed load leaves privateKey null, so the next call
		// tries again.
		if (privateKey == null) {
			loadKey();
		}
		return privateKey;
	}
}
