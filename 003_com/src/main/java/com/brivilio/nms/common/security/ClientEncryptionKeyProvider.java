/*
 * Loads the client secret key from the parameter helper singleton whenever the base key provider
 * asks for it.
 */
package com.brivilio.nms.common.security;

import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.infra.security.KeyProvider;

public class ClientEncryptionKeyProvider extends KeyProvider {
	@Override
	protected void loadKey() {
		this.key = ParameterHelper.getInstance().getSecretKey(null);
	}
}
