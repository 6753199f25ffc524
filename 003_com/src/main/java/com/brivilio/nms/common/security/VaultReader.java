package com.brivilio.nms.common.security;

import com.brivilio.nms.common.logging.LogUtils;

import org.jboss.security.vault.SecurityVaultException;
import org.jboss.security.vault.SecurityVaultFactory;
import org.jboss.security.vault.SecurityVaultUtil;

/**
 * Reads a value from the server's security vault, by its vault expression
 * "VAULT::block::attribute::1". A server with no vault set up holds no such value (null).
 */
public class VaultReader {

	public String getValue(String key) {
		try {
			// A server without a vault gives null with a warning, not an exception, so callers
			// must handle a null value.
			if (!SecurityVaultFactory.get().isInitialized()) {
				LogUtils.warn(getClass(), "No security vault is set up on this server: " + key + " has no value");
				return null;
			}
			return SecurityVaultUtil.getValueAsString(key);
		} catch (SecurityVaultException e) {
			// A vault that is set up but fails the read raises an unchecked exception that keeps
			// the cause.
			throw new IllegalStateException("Cannot read " + key + " from the vault: " + e.getMessage(), e);
		}
	}
}
