/*
 * Stand-in for com.augur.tacacs, a TACACS+ sign-in client that no registry serves; see TacacsClient.
 */
package com.augur.tacacs;

import java.util.Map;

/**
 * The answer to an authorization request, with the attribute values the server granted.
 */
public class AuthorReply {

	private final boolean ok;
	private final String serverMsg;
	private final String data;
	private final Map<String, String> values;

	AuthorReply(boolean ok, String serverMsg, String data, Map<String, String> values) {
		this.ok = ok;
		this.serverMsg = serverMsg;
		this.data = data;
		this.values = values;
	}

	public boolean isOK() {
		return ok;
	}

	public String getServerMsg() {
		return serverMsg;
	}

	public String getData() {
		return data;
	}

	public String getValue(String key) {
		return values.get(key);
	}

	@Override
	public String toString() {
		return "AuthorReply[ok=" + ok + ", values=" + values + "]";
	}
}
