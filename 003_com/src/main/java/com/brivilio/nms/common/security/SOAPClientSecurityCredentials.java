/*
 * Credentials for SOAP clients: an RSA key provider plus a secret key provider that asks the given
 * web-service binding for the key.
 */
package com.brivilio.nms.common.security;

import com.brivilio.nms.infra.security.RSAKeyProvider;
import com.brivilio.nms.infra.security.SecurityCredentials;
import com.brivilio.nms.webservices.services.WsNxServices;

public class SOAPClientSecurityCredentials extends SecurityCredentials {	
	public SOAPClientSecurityCredentials(WsNxServices binding) {
		super(new RSAKeyProvider(), new SOAPClientEncryptionKeyProvider(binding));
	}
}
