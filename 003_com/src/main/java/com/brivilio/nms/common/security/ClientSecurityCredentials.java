/*
 * Client credentials that pair an RSA key provider with the secret key provider fed by the
 * parameter helper.
 */
package com.brivilio.nms.common.security;

import com.brivilio.nms.infra.security.RSAKeyProvider;
import com.brivilio.nms.infra.security.SecurityCredentials;

public class ClientSecurityCredentials extends SecurityCredentials {
	public ClientSecurityCredentials() {
		super(new RSAKeyProvider(), new ClientEncryptionKeyProvider());
	}
}
