/*
 * Captures System.out while printing the help part named DM_GLOBAL_TRIGGER_TIMEOUT and checks its
 * heading and example line; the finally block restores the stream so later tests print normally.
 */
package com.brivilio.nms.webservices.cli.configuration;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ConfigurationHelpManagerTest {

	@Test
	public void helpPartIsChosenByName() {
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			new ConfigurationHelpManager().printHelp("DM_GLOBAL_TRIGGER_TIMEOUT");
		} finally {
			System.setOut(original);
		}
		assertTrue(out.toString().startsWith("TRIGGER_TIMEOUT:"));
		assertTrue(out.toString().contains("-setDmGlobalTriggerTimeout -interval 25"));
	}
}
