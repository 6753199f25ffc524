/*
 * One instance per process holds the SecurityCredentials of its side. Every key operation reads
 * them at call time, so setSecurityCredentials must run before the first use, and a later set
 * takes effect on the next call. The symmetric methods derive the AES key from the pass phrase on
 * each call and turn any failure into a logged null. The RSA methods wrap failures in
 * IllegalStateException. loadCustomCertificates changes system properties that affect the whole
 * JVM.
 */
package com.brivilio.nms.infra.security;

import com.brivilio.nms.common.logging.LogUtils;

import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Encryption of the process, with the credentials of the side it runs on: symmetric (AES-GCM
 * with a key derived from the pass phrase; Base64 of IV and cipher text), RSA (the client encrypts
 * passwords with the public key, the server decrypts with the private key) and hashing.
 */
public class SecurityManager {

	private static final SecurityManager instance = new SecurityManager();
	private static final String CIPHER = "AES/GCM/NoPadding";
	private static final String RSA_CIPHER = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
	/**
	 * The 12-byte IV is written in front of every cipher text and read back from there by decrypt,
	 * so changing this length makes values already stored undecodable.
	 */
	private static final int IV_LENGTH = 12;

	private final SecureRandom random = new SecureRandom();
	/**
	 * Volatile, so credentials set by one thread are seen by the others without locking.
	 */
	private volatile SecurityCredentials securityCredentials;

	private SecurityManager() {
	}

	public static SecurityManager getInstance() {
		return instance;
	}

	public SecurityCredentials getSecurityCredentials() {
		return securityCredentials;
	}

	public void setSecurityCredentials(SecurityCredentials securityCredentials) {
		this.securityCredentials = securityCredentials;
	}

	public String encrypt(String data) {
		if (data == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh random IV on each call makes two encryptions of the same text give different
			// outputs.
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(CIPHER);
			// The 128-bit authentication tag is appended to the cipher text by doFinal.
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(), new GCMParameterSpec(128, iv));
			byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
			// Layout is IV then cipher text plus tag. For example, 5 bytes of UTF-8 give 12 + 5 +
			// 16 = 33 bytes, which encode to 44 Base64 characters.
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
		} catch (Exception e) {
			LogUtils.error(getClass(), "Encryption failed: " + e.getMessage(), e);
			return null;
		}
	}

	public String decrypt(String data) {
		if (data == null) {
			return null;
		}
		try {
			// The MIME decoder skips line breaks and other characters outside the alphabet, so
			// wrapped Base64 input also decodes.
			byte[] bytes = Base64.getMimeDecoder().decode(data);
			Cipher cipher = Cipher.getInstance(CIPHER);
			// A wrong pass phrase or altered data fails the tag check in doFinal. Input shorter
			// than 12 bytes fails when the IV is built. Both end in the catch and return null.
			cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(128, bytes, 0, IV_LENGTH));
			return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (Exception e) {
			LogUtils.error(getClass(), "Decryption failed: " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Unlike encrypt, a null input is not passed through; data.getBytes throws. The plaintext
	 * length is bounded by the RSA key size minus the OAEP overhead.
	 */
	public String encryptRSA(String data) {
		try {
			Cipher cipher = Cipher.getInstance(RSA_CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, credentials().getRsaKeyProvider().getPublicKey());
			return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException | IOException e) {
			throw new IllegalStateException("RSA encryption failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Needs a private key: RSAKeyProvider throws IllegalStateException when none was set, and that
	 * is not caught here. The basic Base64 decoder rejects line breaks with
	 * IllegalArgumentException.
	 */
	public String decryptRSA(String data) {
		try {
			Cipher cipher = Cipher.getInstance(RSA_CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, credentials().getRsaKeyProvider().getPrivateKey());
			return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IOException e) {
			throw new IllegalStateException("RSA decryption failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Gives 64 lowercase hex characters of SHA-256. AdminControllerBean compares this form with
	 * the stored user password.
	 */
	public String hash(String data) {
		return DigestUtils.sha256Hex(data.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Points the SSL trust store of this VM at the trusted store of the credentials, unless the
	 * VM was given one; a store that is not a file on this machine is left out.
	 */
	public void loadCustomCertificates() {
		// A trust store given on the command line always wins.
		if (System.getProperty("javax.net.ssl.trustStore") != null) {
			return;
		}
		SecurityCredentials cred = credentials();
		// First searched through the context class loader. Then it is searched beside
		// FileRSAPublicKeyProvider, where a name without a leading slash resolves inside that
		// class's package.
		URL url = Thread.currentThread().getContextClassLoader().getResource(cred.getTrustedStore());
		if (url == null) {
			url = FileRSAPublicKeyProvider.class.getResource(cred.getTrustedStore());
		}
		// A store packed in a jar has protocol "jar" and cannot be used as a file path, so it is
		// skipped.
		if (url == null || !"file".equals(url.getProtocol())) {
			LogUtils.debug(getClass(), "No trusted store file " + cred.getTrustedStore() + "; the default trust store is used");
			return;
		}
		// URL-decoding turns escapes such as %20 back into spaces before the path is used as a
		// file name.
		System.setProperty("javax.net.ssl.trustStore", java.net.URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8));
		System.setProperty("javax.net.ssl.trustStorePassword", cred.getTrustedStorePassword());
	}

	/**
	 * The volatile field is read once, so the check and the returned value are the same object.
	 */
	private SecurityCredentials credentials() {
		SecurityCredentials cred = securityCredentials;
		if (cred == null) {
			throw new IllegalStateException("No security credentials set");
		}
		return cred;
	}

	/**
	 * SHA-256 of the pass phrase, cut to 16 bytes, gives an AES-128 key. The same pass phrase
	 * gives the same key on every side, and it is recomputed on every call.
	 */
	private SecretKeySpec secretKey() {
		byte[] digest = DigestUtils.sha256(credentials().getEncryptionKeyProvider().getKey().getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}
}
