/*
 * Reads the SNMP agent's port and community from the server's SNMP_AGENT parameters, sends one
 * SNMPv2c GET for sysUpTime to the host named by the nms.server property, and expects an
 * error-free reply. Before any test runs, the class setup delegates to
 * ServerRemoteCallTest.server(), so both classes share one precondition.
 */
package com.brivilio.nms.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The server's own SNMP agent, as server/start-server.sh sets the server up on this machine, answers on the port and
 * with the community of its SNMP_AGENT parameters. Runs only with -Dnms.server=HOST, as ServerRemoteCallTest.
 */
public class ServerSnmpAgentTest {

    @BeforeClass
    public static void server() {
        // Delegated so that this class is gated on the server in the same way as
        // ServerRemoteCallTest.
        ServerRemoteCallTest.server();
    }

    @Test
    public void agentAnswersOnItsPort() throws Exception {
        ParameterHelper parameters = ParameterHelper.getInstance();
        Integer port = parameters.getParameter("SNMP_AGENT", "get_port").getIntVal();
        String community = parameters.getParameter("SNMP_AGENT", "agent_community").getStrVal();
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
            // listen() starts the UDP transport; without it no reply datagram is read, and get()
            // returns a null response after the timeout.
            snmp.listen();
            PDU pdu = new PDU();
            pdu.add(new VariableBinding(SnmpConstants.sysUpTime));
            // The address takes the form udp:HOST/PORT. For example, nms.server=nms1 with get_port
            // 161 gives udp:nms1/161.
            CommunityTarget<?> target = new CommunityTarget<>(GenericAddress.parse("udp:" + System.getProperty("nms.server") + "/" + port),
                    new OctetString(community));
            target.setVersion(SnmpConstants.version2c);
            // The timeout is 5000 ms. snmp4j reports a timeout as a ResponseEvent whose
            // getResponse() is null, which the first assertion catches.
            target.setTimeout(5000);
            ResponseEvent<?> response = snmp.get(pdu, target);
            assertNotNull(response.getResponse());
            // An agent that replies but reports an error status fails here rather than at the null
            // check.
            assertEquals(PDU.noError, response.getResponse().getErrorStatus());
        }
    }
}
