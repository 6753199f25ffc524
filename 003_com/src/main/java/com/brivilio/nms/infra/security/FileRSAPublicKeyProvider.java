package com.brivilio.nms.infra.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Reads the RSA public key (X.509, PEM) from the file named by the system property
 * "nms.rsa.publicKey", else from the resource beside this class.
 */
public class FileRSAPublicKeyProvider {

	public static final String PUBLIC_KEY_FILE = "nms_rsa_public.pem";

	private PublicKey publicKey;

	public synchronized PublicKey getPublicKey() throws GeneralSecurityException, IOException {
		if (publicKey == null) {
			// The system property takes precedence over the bundled resource. The key is read once
			// and then kept for the life of this provider.
			byte[] der = readPem(open(System.getProperty("nms.rsa.publicKey"), PUBLIC_KEY_FILE, FileRSAPublicKeyProvider.class));
			publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		}
		return publicKey;
	}

	/**
	 * Opens the given file path when set, else the resource of that name beside the class.
	 */
	public static InputStream open(String path, String resourceName, Class<?> beside) throws IOException {
		if (path != null) {
			// A missing file fails here with FileNotFoundException. There is no fallback to the
			// resource.
			return new java.io.FileInputStream(path);
		}
		InputStream in = beside.getResourceAsStream(resourceName);
		if (in == null) {
			throw new IOException("Not found " + resourceName + " file");
		}
		return in;
	}

	/**
	 * Decodes the Base64 body of a PEM file (the lines between BEGIN and END).
	 */
	public static byte[] readPem(InputStream in) throws IOException {
		try {
			String text = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
			// The regex removes the BEGIN/END markers. The MIME decoder then skips line breaks and
			// any other non-Base64 characters.
			return Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", ""));
		} finally {
			// The stream is closed even when reading or decoding fails.
			in.close();
		}
	}
}
