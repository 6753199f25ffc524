package com.brivilio.nms.infra.security;

/**
 * The keys of one side (server, client, SOAP client) and its SSL key and trust stores. The store
 * files are named by the system properties "nms.keyStore" and "nms.trustStore"; their password is
 * the encryption pass phrase of the side.
 */
public class SecurityCredentials {

	protected final RSAKeyProvider rsaKeyProvider;
	protected final KeyProvider encryptionKeyProvider;

	public SecurityCredentials(RSAKeyProvider rsaKeyProvider, KeyProvider encryptionKeyProvider) {
		this.rsaKeyProvider = rsaKeyProvider;
		this.encryptionKeyProvider = encryptionKeyProvider;
	}

	public RSAKeyProvider getRsaKeyProvider() {
		return rsaKeyProvider;
	}

	public KeyProvider getEncryptionKeyProvider() {
		return encryptionKeyProvider;
	}

	public String getKeyStore() {
		// Defaults to "nms.keystore" when the property is unset. The name is returned as given and
		// is not resolved here.
		return System.getProperty("nms.keyStore", "nms.keystore");
	}

	public String getKeyStorePassword() {
		// The key store and the trust store share one password, the encryption pass phrase.
		return encryptionKeyProvider.getKey();
	}

	public String getTrustedStore() {
		return System.getProperty("nms.trustStore", "nms.truststore");
	}

	public String getTrustedStorePassword() {
		return encryptionKeyProvider.getKey();
	}
}
