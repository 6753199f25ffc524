/*
 * Stand-in for com.augur.tacacs, a TACACS+ sign-in client that no registry serves; see TacacsClient.
 */
package com.augur.tacacs;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeoutException;

/**
 * One session with the TACACS+ server. The stand-in server knows no user: every authentication
 * and authorization is refused.
 */
public class SessionClient {

	private final String host;

	SessionClient(String host) {
		this.host = host;
	}

	public AuthenReply authenticate_PAP(String username, String password) throws TimeoutException, IOException {
		return new AuthenReply(false, "Unknown user " + username + " on " + host, null);
	}

	public AuthorReply authorize(String username, TAC_PLUS.AUTHEN.METH method, TAC_PLUS.AUTHEN.TYPE type,
			TAC_PLUS.AUTHEN.SVC service, Argument[] arguments) throws TimeoutException, IOException {
		return new AuthorReply(false, "Unknown user " + username + " on " + host, null, Collections.<String, String>emptyMap());
	}
}
