/*
 * Stand-in for com.augur.tacacs, a TACACS+ sign-in client that no registry serves; see TacacsClient.
 */
package com.augur.tacacs;

/**
 * The answer to an authentication request.
 */
public class AuthenReply {

	private final boolean ok;
	private final String serverMsg;
	private final String data;

	AuthenReply(boolean ok, String serverMsg, String data) {
		this.ok = ok;
		this.serverMsg = serverMsg;
		this.data = data;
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
}
