/*
 * Sends one v2c trap through TrapSenderV2 to a manager Snmp session listening on a loopback port
 * chosen by the operating system, then checks the community, PDU type, trap OID and alarm text
 * that arrive. A blocking queue of capacity one carries the received event from the listener
 * thread to the test thread.
 */
package com.brivilio.nms.common.net.snmp.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.agent.mo.snmp.SNMPv2MIB;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class TrapSenderV2Test {

	@Test
	public void alarmTrapReachesTheNotificationTarget() throws Exception {
		final BlockingQueue<CommandResponderEvent> received = new ArrayBlockingQueue<CommandResponderEvent>(1);
		DefaultUdpTransportMapping managerTransport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
		Snmp manager = new Snmp(managerTransport);
		// offer never blocks. With capacity one, any event after the first is dropped.
		manager.addCommandResponder(received::offer);
		manager.listen();
		SnmpTrapTarget target = new SnmpTrapTarget();
		target.setIp("127.0.0.1");
		// The manager's port is known only once its transport has bound to port 0.
		target.setPort(String.valueOf(managerTransport.getListenAddress().getPort()));
		target.setV2Community("traps");
		DefaultUdpTransportMapping agentTransport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
		// The sender gets the one target, a sysUpTime source and its own loopback transport.
		TrapSenderV2 sender = new TrapSenderV2(Arrays.asList(target), 1000, new SNMPv2MIB.SysUpTimeImpl(), agentTransport);
		try {
			agentTransport.listen();
			OID trap = new OID("1.3.6.1.4.1.2603.10.0.1");
			sender.sendSnmpV2Trap(trap, new VariableBinding[] { new VariableBinding(new OID("1.3.6.1.4.1.2603.10.2.2.0"), new OctetString("link down")) });
			// Waits at most 10 seconds; if no trap arrives, event is null and the next assertion
			// fails.
			CommandResponderEvent event = received.poll(10, TimeUnit.SECONDS);
			assertNotNull(event);
			// For a v2c message, the security name of the received event is the community string.
			assertEquals("traps", new String(event.getSecurityName()));
			PDU pdu = event.getPDU();
			assertEquals(PDU.TRAP, pdu.getType());
			assertEquals(trap, pdu.getVariable(SnmpConstants.snmpTrapOID));
			// A v2c trap PDU begins with sysUpTime.0 and snmpTrapOID.0, so the first payload
			// binding sits at index 2.
			assertEquals("link down", pdu.get(2).getVariable().toString());
		} finally {
			// Closed in finally so the sender and the manager's port are released even when an
			// assertion fails.
			sender.closeSnmpV2();
			manager.close();
		}
	}
}
