/*
 * Entry point for a command-line tool that lists quota events from a server. It logs the raw
 * arguments, loads custom certificates when the transport is secure, and authenticates when
 * authentication mode is on. It then parses the arguments into a command and runs it through the
 * web-service client. The process exits with 0 on success and 1 on any failure.
 */
package com.brivilio.nms.webservices.cli.quotaevents;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityTransportManager;
import com.brivilio.nms.common.security.SecurityUtils;

/**
 * CLI operations for quota events
 *
 */

public class QuotaEventsCLI {

	public static void main(String[] args) {
		QuotaEventsWSClient wsClient = null;
		try {
			printArgs(args); // to log Args which passed to CLI

			// If loading the certificates fails, the error is logged and the run continues without
			// them.
			boolean sslMode = SecurityTransportManager.getInstance().isSecure();
			if (sslMode) {
				try {
					SecurityUtils.getClientSecurityManager().loadCustomCertificates();
				} catch (Throwable t) {
					LogUtils.error(QuotaEventsCLI.class, "Cannot load local trust store for SSL comunication");
				}
			}

			try {
				// The user and password come from system properties, defaulting to "guest" and
				// "password". The password is RSA-encrypted before it is sent to authenticate.
				if (SecurityUtils.isAuthenticationMode()) {
					String username = System.getProperty("user", "guest");
					String password = SecurityUtils.getClientSecurityManager().encryptRSA(
							System.getProperty("password", "password"));
					SecurityUtils.authenticate(username, password);
				}

				QuotaEventsCLIParser parser = new QuotaEventsCLIParser(args);
				QuotaEventsCommand command = parser.parse();
				wsClient = new QuotaEventsWSClient(command);
				wsClient.performAction();
			} catch (Throwable t) {				
				t.printStackTrace();
				QuotaEventsWSClient.printHelp();
				throw t;
			}
			// System.exit does not return, so a successful run never reaches the finally block.
			// Only the failure path exits with 1.
			System.exit(0);
		} catch (Throwable t) {
			
		} finally {
			System.exit(1);
		}	
	}

	/**
	 * Prints every argument followed by a space, between line separators, on standard output.
	 */
	private static void printArgs(String[] args) {
		StringBuffer helpText = new StringBuffer();
		String lf = System.getProperty("line.separator");
		helpText.append(lf);
		helpText.append("ARGS received:").append(lf);
		for(int i=0;i< args.length;i++) {
			helpText.append(args[i] + " ");
		}
		helpText.append(lf);
		System.out.println(helpText);
	}

}
