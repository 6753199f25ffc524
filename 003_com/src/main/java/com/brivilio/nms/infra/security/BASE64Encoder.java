package com.brivilio.nms.infra.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 in MIME form: lines of 76 characters, each but the last ended by a line feed.
 */
public class BASE64Encoder {

	/**
	 * A Base64.Encoder is thread-safe, so one shared instance serves all callers. Output of 76
	 * characters or fewer has no line feed.
	 */
	private static final Base64.Encoder ENCODER = Base64.getMimeEncoder(76, new byte[] { '\n' });

	public String encode(byte[] data) {
		return ENCODER.encodeToString(data);
	}
}
