/*
 * Stand-in for com.augur.tacacs, a TACACS+ sign-in client that no registry serves (a sign-in
 * service is not rebuilt). It answers as a TACACS+ server that knows no user: sessions open, and
 * every sign-in is refused. Only the members this project calls.
 */
package com.augur.tacacs;

/**
 * A client of one TACACS+ server ("host:port") with its shared key.
 */
public class TacacsClient {

	private final String host;
	private boolean shutdown;

	public TacacsClient(String host, String key) {
		this(host, key, 5000, false);
	}

	public TacacsClient(String host, String key, int timeoutMillis, boolean singleConnect) {
		this(host, key, timeoutMillis, singleConnect, false);
	}

	public TacacsClient(String host, String key, int timeoutMillis, boolean singleConnect, boolean unencrypted) {
		this.host = host;
	}

	public SessionClient newSession(TAC_PLUS.AUTHEN.SVC service, String port, String remoteAddress, byte privilegeLevel) {
		if (shutdown) {
			throw new IllegalStateException("TACACS+ client of " + host + " is shut down");
		}
		return new SessionClient(host);
	}

	public void shutdown() {
		shutdown = true;
	}
}
