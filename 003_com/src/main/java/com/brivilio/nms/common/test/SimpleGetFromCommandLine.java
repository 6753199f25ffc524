/*
 * Runs the snmp4j console SnmpRequest with SNMPv3 GETBULK options, MD5 authentication and debug
 * output against a fixed agent on port 161, then prints the response.
 */
package com.brivilio.nms.common.test;

import junit.framework.TestCase;

import org.snmp4j.tools.console.SnmpRequest;

public class SimpleGetFromCommandLine extends TestCase{

	public void testSimpleGet() throws Exception{
		String[] args = {
				"-u",
				"MD5",
				"-p",
				"GETBULK",
				"-a",
				"MD5",
				"-A",
				"AUTH_PASSWORD_PLACEHOLDER",
				"-Ow",
				"-D",
				"DEBUG",
				"-v",
				"3",
				"10.10.110.18/161"
		};
		SnmpRequest request = new SnmpRequest(args);
		System.out.println(request.send().toString());
	}
}
