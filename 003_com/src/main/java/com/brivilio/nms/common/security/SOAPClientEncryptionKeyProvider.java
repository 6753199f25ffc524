/*
 * Loads the secret key by calling the web-service binding given at construction. The binding is
 * kept and used again on each key load.
 */
package com.brivilio.nms.common.security;

import com.brivilio.nms.infra.security.KeyProvider;
import com.brivilio.nms.webservices.services.WsNxServices;

public class SOAPClientEncryptionKeyProvider extends KeyProvider {
	private WsNxServices binding;

	public SOAPClientEncryptionKeyProvider(WsNxServices binding) {
		this.binding = binding;
	}

	@Override
	protected void loadKey() {
		this.key = this.binding.getSecretKey(null);
	}
}
