/*
 * Provides a DES/ECB text cipher with Base64 output, a hex HMAC-SHA1 signer, and converters
 * between this DES format and the SecurityManager's own format. The static initializer first makes
 * sure the SecurityManager has suitable credentials: server credentials on a server, or the client
 * security manager otherwise. Only then does it decrypt the stored DES key through the
 * SecurityManager, so key depends on that setup. encrypt and decrypt rebuild the cipher from key
 * on every call, and they return null on any failure rather than throwing.
 */
package com.brivilio.nms.common.enterprise.security;

import com.brivilio.nms.admin.license.utils.LicenseUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.common.util.CommonUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.infra.security.SecurityCredentials;

import java.io.UnsupportedEncodingException;
import java.security.Provider;
import java.security.Security;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

import java.util.Base64;

public class OldEncryptionUtils {

    static final String cipherAlg = "DES/ECB/PKCS5Padding";
    static final String keyAlg = "DES";
    // DES key, stored encrypted and decrypted by the SecurityManager at class load
    private static String encKey = "6D7OQoGzsD/j/qVhMEW9hA==";
    /**
     * DESKeySpec reads only the first 8 bytes, and a shorter key makes every encrypt and decrypt
     * return null.
     */
    final static String key;

    static {
        if (ServiceLocator.getInstance().isServer()) {
            SecurityCredentials cred = com.brivilio.nms.infra.security.SecurityManager.getInstance().getSecurityCredentials();
            // Replaces missing or non-server credentials; existing ServerSecurityCredentials are
            // kept and certificate loading is skipped.
            if (cred == null || !(cred instanceof ServerSecurityCredentials)) {
                com.brivilio.nms.infra.security.SecurityManager.getInstance().setSecurityCredentials(new ServerSecurityCredentials());
                CommonUtils.setVMArguments();
                try {
                    LogUtils.debug(OldEncryptionUtils.class, "loadCustomCertificates, trustStore = " + System.getProperty("javax.net.ssl.trustStore"));
                    com.brivilio.nms.infra.security.SecurityManager.getInstance().loadCustomCertificates();
                } catch (Exception e) {
                    LogUtils.error(OldEncryptionUtils.class, e.getMessage(), e);
                }
            }
        } else {
            SecurityUtils.getClientSecurityManager();
        }

        // Must run after the credentials setup above, because it decrypts with whatever
        // credentials the SecurityManager then holds.
        key = com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(encKey);
    }

    public static String encrypt(String data) {
        return encrypt(data, false);
    }

    public static String encrypt(String data, boolean isIgnoreNewLineChar) {
        try {

            // Add a provider for DES
            Provider provider = Security.getProvider("SunJCE");
            // Adding a provider that is already installed changes nothing.
            Security.addProvider(provider);
            Cipher cipher = Cipher.getInstance(cipherAlg);
            DESKeySpec keyspec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(keyAlg);
            SecretKey secretKey = keyfactory.generateSecret(keyspec);

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] utf8 = data.getBytes("UTF8");

            byte[] ret = cipher.doFinal(utf8);
            // The MIME encoder inserts CRLF every 76 characters; for example, 60 input bytes pad
            // to 64 cipher bytes and encode to 88 characters, giving one line break.
            String encSTR = Base64.getMimeEncoder().encodeToString(ret);

            // Gives the same Base64 text on one line, and decrypt accepts either form.
            if (isIgnoreNewLineChar) {
                // strip line breaks from the encoded string
                encSTR = encSTR.replaceAll(Pattern.quote("\n"), "");
                encSTR = encSTR.replaceAll(Pattern.quote("\r"), "");
            }
            return encSTR;
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static String decrypt(String data) {
        try {

            // Add a provider for DES
            Provider provider = Security.getProvider("SunJCE");
            Security.addProvider(provider);
            Cipher cipher = Cipher.getInstance(cipherAlg);
            DESKeySpec keyspec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(keyAlg);
            SecretKey secretKey = keyfactory.generateSecret(keyspec);

            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // The MIME decoder skips line separators, so wrapped and unwrapped output from encrypt
            // both decode.
            byte[] dec = Base64.getMimeDecoder().decode(data);
            byte[] ret = cipher.doFinal(dec);
            return new String(ret, "UTF8");

        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    private static final String SIGNING_ALGORITHM = "HmacSHA1";

    /**
     * The parameter key shadows the static DES key, so signing uses only the caller's key; both
     * key and source are turned into bytes with the platform default charset.
     */
    public static String signHmacSha1(String source, String key) {

        if (key == null) {
            throw new IllegalArgumentException("key cannot be null");
        }

        Mac mac = null;
        try {
            mac = Mac.getInstance(SIGNING_ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(), SIGNING_ALGORITHM));
        } catch (Exception e) {
            throw new RuntimeException(e);

        }
        // A null source throws NullPointerException here, outside any catch.
        byte[] result = mac.doFinal(source.getBytes());
        // hex-encode the MAC
        byte[] hexBytes = new Hex().encode(result);

        // convert the hex bytes to a string
        String strResult = null;
        try {
            strResult = new String(hexBytes, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            LogUtils.error(LicenseUtil.class, "Error converting sha1 result to Hex value", e);
        }
        return strResult;
    }


    //for upgrade: re-encrypt from the old DES format with the SecurityManager
    public static String ugrade(String data) {
        // Decrypts with the DES key, then re-encrypts with the SecurityManager; downgrade does the
        // reverse.
        return com.brivilio.nms.infra.security.SecurityManager.getInstance().encrypt(decrypt(data));
    }

    //for downgrade: re-encrypt from the SecurityManager format to the old DES format
    public static String downgrade(String data) {
        // Uses encrypt with line breaks kept, so long results come back wrapped.
        return encrypt(com.brivilio.nms.infra.security.SecurityManager.getInstance().decrypt(data));
    }
}
