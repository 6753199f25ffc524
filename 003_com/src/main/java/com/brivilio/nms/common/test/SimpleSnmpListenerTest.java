/*
 * Runs SNMP4J's console SnmpRequest tool in listen mode with a fixed argument array selecting SNMP
 * version 3 and a UDP address on port 162.
 */
package com.brivilio.nms.common.test;

import junit.framework.TestCase;

import org.snmp4j.tools.console.SnmpRequest;

public class SimpleSnmpListenerTest extends TestCase
{

    public void testMainListen() throws Exception 
    {
        String[] args = new String[]{"-u","MD5","-D","DEBUG","-Ol","-v","3","10.10.1.230/162"};
	SnmpRequest request = new SnmpRequest(args);
	request.listen();
    }

}
