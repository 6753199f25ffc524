package com.brivilio.nms.infra.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.common.enterprise.security.ServerEncryptionKeyProvider;
import com.brivilio.nms.common.enterprise.security.ServerSecurityCredentials;

import org.junit.Test;

public class SecurityManagerTest {

	private final SecurityManager sm = SecurityManager.getInstance();

	@Test
	public void serverCredentialsEncryptAndDecryptBothWays() throws Exception {
		sm.setSecurityCredentials(new ServerSecurityCredentials());
		String stored = sm.encrypt("snmp-pass");
		assertNotEquals(stored, sm.encrypt("snmp-pass"));
		assertEquals("snmp-pass", sm.decrypt(stored));
		// the client's RSA form of a password, as the server decrypts it
		assertEquals("secret", sm.decryptRSA(sm.encryptRSA("secret")));
	}

	@Test
	public void tamperedValueDoesNotDecrypt() {
		sm.setSecurityCredentials(new ServerSecurityCredentials());
		char[] stored = sm.encrypt("snmp-pass").toCharArray();
		stored[20] = stored[20] == 'A' ? 'B' : 'A';
		assertNull(sm.decrypt(new String(stored)));
	}

	@Test(expected = IllegalStateException.class)
	public void sideWithoutPrivateKeyCannotDecryptRSA() throws Exception {
		sm.setSecurityCredentials(new SecurityCredentials(new RSAKeyProvider(), new ServerEncryptionKeyProvider()));
		sm.decryptRSA(sm.encryptRSA("secret"));
	}
}
