package com.brivilio.nms.common.security;

import org.jboss.security.vault.SecurityVaultException;
import org.jboss.security.vault.SecurityVaultUtil;

/**
 * Reads a value from the server's security vault, by its vault expression
 * "VAULT::block::attribute::1".
 */
public class VaultReader {

	public String getValue(String key) {
		try {
			return SecurityVaultUtil.getValueAsString(key);
		} catch (SecurityVaultException e) {
			throw new IllegalStateException("Cannot read " + key + " from the vault: " + e.getMessage(), e);
		}
	}
}
