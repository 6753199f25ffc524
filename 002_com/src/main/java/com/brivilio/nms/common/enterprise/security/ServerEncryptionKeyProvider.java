/*
 * Sets the inherited key field to a fixed passphrase whenever loadKey runs.
 */
package com.brivilio.nms.common.enterprise.security;

import com.brivilio.nms.infra.security.KeyProvider;

public class ServerEncryptionKeyProvider extends KeyProvider {
    @Override
    protected void loadKey() {
        key = "<ENCRYPTION_PASSPHRASE>";
    }
}
