/*
 * Checks that a list command line parses to the LIST action and that each filter option keeps its
 * value as the given string, stored under an upper-case key.
 */
package com.brivilio.nms.webservices.cli.quotaevents;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuotaEventsCLIParserTest {

	@Test
	public void listCommandKeepsFilterParameters() throws Exception {
		QuotaEventsCommand command = new QuotaEventsCLIParser(new String[] {
				"-list", "-last_hours", "2", "-service_plan", "Gold" }).parse();

		assertEquals(QuotaEventsCommand.Actions.LIST, command.action);
		assertEquals("2", command.getParams().get("LAST_HOURS"));
		assertEquals("Gold", command.getParams().get("SERVICE_PLAN"));
	}
}
