/*
 * Server-side credentials that pair a new RSA key provider with ServerEncryptionKeyProvider, then
 * give the RSA provider a server RSA private key provider.
 */
package com.brivilio.nms.common.enterprise.security;

import com.brivilio.nms.infra.security.RSAKeyProvider;
import com.brivilio.nms.infra.security.SecurityCredentials;

public class ServerSecurityCredentials extends SecurityCredentials {
    public ServerSecurityCredentials() {
        super(new RSAKeyProvider(), new ServerEncryptionKeyProvider());
        rsaKeyProvider.setRsaPrivateKeyProvider(new ServerRSAPrivateKeyProvider());
    }
}
