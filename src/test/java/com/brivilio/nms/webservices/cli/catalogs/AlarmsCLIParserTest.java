/*
 * Checks that AlarmsCLIParser turns a -send_event line into a SEND_EVENT command whose parameter
 * keys are the option names upper-cased without their dash, with the values kept as given.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AlarmsCLIParserTest {

	@Test
	public void sendEventCommandCarriesActionAndUpperCasedParameters() throws Exception {
		AlarmCommand command = new AlarmsCLIParser(new String[] {
				"-send_event", "-type", "3", "-ipAddress", "127.0.0.1", "-message", "link down" }).parse();

		assertEquals(AlarmCommand.Actions.SEND_EVENT, command.action);
		assertEquals("3", command.getParams().get("TYPE"));
		assertEquals("127.0.0.1", command.getParams().get("IPADDRESS"));
		assertEquals("link down", command.getParams().get("MESSAGE"));
	}
}
