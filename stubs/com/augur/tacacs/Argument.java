/*
 * Stand-in for com.augur.tacacs, a TACACS+ sign-in client that no registry serves; see TacacsClient.
 */
package com.augur.tacacs;

/**
 * An authorization argument "attribute=value".
 */
public class Argument {

	private final String text;

	public Argument(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
