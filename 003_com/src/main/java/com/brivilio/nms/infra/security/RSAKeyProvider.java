package com.brivilio.nms.infra.security;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Holds the RSA key pair: the public key every side has, the private key only the server sets.
 */
public class RSAKeyProvider {

	/**
	 * The public key is read on the first getPublicKey call, not at construction.
	 */
	private final FileRSAPublicKeyProvider rsaPublicKeyProvider = new FileRSAPublicKeyProvider();
	private RSAPrivateKeyProvider rsaPrivateKeyProvider;

	public void setRsaPrivateKeyProvider(RSAPrivateKeyProvider rsaPrivateKeyProvider) {
		this.rsaPrivateKeyProvider = rsaPrivateKeyProvider;
	}

	public PublicKey getPublicKey() throws GeneralSecurityException, IOException {
		return rsaPublicKeyProvider.getPublicKey();
	}

	public PrivateKey getPrivateKey() throws GeneralSecurityException, IOException {
		// A side that never set a private key provider fails here with an unchecked exception.
		if (rsaPrivateKeyProvider == null) {
			throw new IllegalStateException("No RSA private key on this side");
		}
		return rsaPrivateKeyProvider.getPrivateKey();
	}
}
