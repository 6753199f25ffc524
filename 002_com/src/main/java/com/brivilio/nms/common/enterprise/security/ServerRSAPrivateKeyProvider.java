package com.brivilio.nms.common.enterprise.security;

import com.brivilio.nms.infra.security.FileRSAPublicKeyProvider;
import com.brivilio.nms.infra.security.RSAPrivateKeyProvider;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * The server's RSA private key (PKCS#8, PEM), from the file named by the system property
 * "nms.rsa.privateKey", else from the resource beside this class.
 */
public class ServerRSAPrivateKeyProvider extends RSAPrivateKeyProvider {

    public static final String PRIVATE_KEY_FILE = "nms_rsa_private.pem";

    @Override
    protected void loadKey() throws GeneralSecurityException, IOException {
        byte[] der = FileRSAPublicKeyProvider.readPem(FileRSAPublicKeyProvider.open(
                System.getProperty("nms.rsa.privateKey"), PRIVATE_KEY_FILE, ServerRSAPrivateKeyProvider.class));
        // The decoded bytes must be an unencrypted PKCS#8 key ("BEGIN PRIVATE KEY"); a PKCS#1 or
        // encrypted key makes generatePrivate throw InvalidKeySpecException.
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }
}
