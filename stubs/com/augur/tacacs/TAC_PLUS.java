/*
 * Stand-in for com.augur.tacacs, a TACACS+ sign-in client that no registry serves. Only the
 * members this project calls; see TacacsClient.
 */
package com.augur.tacacs;

/**
 * The TACACS+ protocol constants the callers use.
 */
public final class TAC_PLUS {

	private TAC_PLUS() {
	}

	public static final class AUTHEN {

		private AUTHEN() {
		}

		public enum SVC { LOGIN }

		public enum METH { TACACSPLUS }

		public enum TYPE { PAP }
	}

	public enum PRIV_LVL {
		USER((byte) 1);

		private final byte code;

		PRIV_LVL(byte code) {
			this.code = code;
		}

		public byte code() {
			return code;
		}
	}
}
