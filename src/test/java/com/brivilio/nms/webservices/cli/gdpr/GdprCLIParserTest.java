/*
 * Checks that GdprCLIParser finds the command among login options, reads all values after
 * -transactions as an array, and answers other options by name without the dash.
 */
package com.brivilio.nms.webservices.cli.gdpr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GdprCLIParserTest {

	@Test
	public void statusCommandWithItsTransactions() throws Exception {
		String[] args = { "-user", "admin", "-password", "secret", "-getSubscriberDataStatus", "-transactions", "t1", "t2" };
		GdprCLIParser parser = new GdprCLIParser(args);

		assertEquals("getSubscriberDataStatus", parser.parseCommand(args));
		assertArrayEquals(new String[] { "t1", "t2" }, parser.resolveStringArrayParam("transactions"));
		assertEquals("admin", parser.getParam("user"));
	}
}
