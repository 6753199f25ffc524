/*
 * Stand-in for the one-box installation's service manager, a host program that stops the local
 * management server when the client of a one-box installation logs off. Here the server is a
 * separate process; the stand-in runs the stop command named by the system property
 * "nms.standalone.stop" (for example a script that stops it), and does nothing when none is named.
 */
package com.brivilio.nms.standalone;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StandaloneManager {

	private static final Logger LOG = Logger.getLogger(StandaloneManager.class.getName());

	/**
	 * Starts the stop command and returns without waiting for it.
	 */
	public static void execStopNetXplorerOne() {
		String command = System.getProperty("nms.standalone.stop");
		if (command == null || command.trim().length() == 0) {
			LOG.info("No stop command configured; the server is left running");
			return;
		}
		try {
			new ProcessBuilder(command.trim().split("\\s+")).inheritIO().start();
		} catch (IOException e) {
			LOG.log(Level.WARNING, "Could not run " + command, e);
		}
	}
}
