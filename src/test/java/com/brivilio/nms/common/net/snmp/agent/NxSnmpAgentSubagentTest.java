package com.brivilio.nms.common.net.snmp.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.messaging.client.JMSMessagingHelper;
import com.brivilio.nms.configuration.parameter.FirstStartParameters;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerConsts;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.infra.snmp.subagent.SnmpSubagent;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The server's SNMP agent, started with the first-start settings and a sub-agent work server (type 10)
 * naming the box sub-agent, answers a get of the sub-agent's objects with the sub-agent's value.
 */
public class NxSnmpAgentSubagentTest {

    @Test
    public void getOfSubagentObjectIsAnsweredThroughTheForwarder() throws Exception {
        File base = Files.createTempDirectory("nxagent").toFile();
        // Both base-directory properties point at the same temp directory, where the files below
        // are written.
        System.setProperty("jboss.server.base.dir", base.getPath());
        System.setProperty("allot.base", base.getPath() + File.separator);
        // Two separate free ports: one for the sub-agent and one for the agent's get port.
        int subagentPort = freePort();
        int agentPort = freePort();
        // One OID=value line; 42 is the value the final assertion expects back through the agent.
        write(new File(base, "snmp/allotMd.txt"), "1.3.6.1.4.1.2603.11.1.1.2.0=42\n");
        // Maps the MIB class to the listener class that serves it from the data file.
        write(new File(base, "mibs.properties"), "com.brivilio.nms.infra.snmp.mibs.AllotMdMib="
                + "com.brivilio.nms.infra.snmp.listener.AllotMdMibFileBasedListener\n");
        // Backslashes become forward slashes so a Windows path survives a properties-style reader,
        // which treats a backslash as an escape.
        write(new File(base, "agent.cfg"), "agent.address=udp:127.0.0.1/" + subagentPort + "\nmibs.file="
                + new File(base, "mibs.properties").getPath().replace('\\', '/') + "\n");
        // The sub-agent is started before the agent and is stopped last in the finally block.
        SnmpSubagent subagent = SnmpSubagent.start(new File(base, "agent.cfg").getPath());

        Map<String, ParameterDTO> rows = FirstStartParameters.read();
        // This time the agent gets a fixed port that the test chose, not 0.
        rows.get("SNMP_AGENT/get_port").setIntVal(agentPort);
        // The VIP row gives the agent a loopback address. Without an address the start test
        // expects no agent at all.
        rows.put("NX_CONFIG/VIP", new ParameterDTO("NX_CONFIG", "VIP", null, null, "127.0.0.1", null, null, null, null));
        WorkServerDTO server = new WorkServerDTO();
        server.setType(Integer.valueOf(WorkServerConsts.SERVER_TYPE_SNMP_SUBAGENT));
        server.setNetAddr("localhost");
        // The oid parameter is a prefix of the object queried below: 1.3.6.1.4.1.2603.11.1.1.2.0
        // begins with 1.3.6.1.4.1.2603.11.
        server.setWorkServerParams(Arrays.asList(param("port", String.valueOf(subagentPort)), param("community", "public"),
                param("oid", "1.3.6.1.4.1.2603.11")));
        ParameterHelper parameters = FirstStartParameters.helper(rows);
        NxSnmpAgent agent = null;
        try (MockedStatic<ParameterHelper> p = mockStatic(ParameterHelper.class)) {
            p.when(ParameterHelper::getInstance).thenReturn(parameters);
            try (MockedConstruction<WorkServerHelper> w = mockConstruction(WorkServerHelper.class, (helper, context) ->
                        when(helper.getAllWorkServersByType(anyInt())).thenAnswer(i -> Integer.valueOf(WorkServerConsts.SERVER_TYPE_SNMP_SUBAGENT)
                                .equals(i.getArgument(0)) ? Collections.singletonList(server) : new ArrayList<WorkServerDTO>()));
                    MockedConstruction<JMSMessagingHelper> j = mockConstruction(JMSMessagingHelper.class);
                    MockedConstruction<EventHelper> e = mockConstruction(EventHelper.class)) {
                // The construction mocks close when this block ends. The agent outlives them, and
                // the ParameterHelper static mock stays active through the query.
                agent = NxSnmpAgent.getInstance();
            }
            assertNotNull(agent);

            try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
                snmp.listen();
                PDU pdu = new PDU();
                pdu.add(new VariableBinding(new OID("1.3.6.1.4.1.2603.11.1.1.2.0")));
                // The port is read back from the agent's transport rather than taken from
                // agentPort, so it shows where the agent really listens.
                CommunityTarget<?> target = new CommunityTarget<>(GenericAddress.parse("udp:127.0.0.1/" + NxSnmpAgentStartTest.port(agent)), new OctetString("public"));
                target.setVersion(SnmpConstants.version2c);
                target.setTimeout(5000);
                ResponseEvent<?> response = snmp.get(pdu, target);
                assertNotNull(response.getResponse());
                // The first binding must carry 42 from the sub-agent's data file, which shows the
                // agent relayed the sub-agent's answer.
                assertEquals("42", response.getResponse().get(0).getVariable().toString());
            }
        } finally {
            // agent stays null when getInstance threw or returned null.
            if (agent != null) {
                agent.stop();
            }
            subagent.stop();
        }
    }

    private static WorkServerParamDTO param(String name, String value) {
        WorkServerParamDTO param = new WorkServerParamDTO();
        param.setName(name);
        param.setValue(value);
        return param;
    }

    private static void write(File file, String text) throws Exception {
        // Creates missing parent directories, such as snmp/, before writing. Files.write replaces
        // any existing file.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static int freePort() throws Exception {
        // Binding to port 0 makes the operating system pick a free port; the socket is closed
        // again so the port can be bound by the code under test.
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
