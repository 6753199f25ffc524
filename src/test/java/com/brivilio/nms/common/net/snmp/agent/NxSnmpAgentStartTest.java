/*
 * Tests start-up of the agent singleton under controlled settings. withServer points the server
 * base directory at a fresh temp directory, loads the first-start parameter rows with the get port
 * set to 0, mocks the parameter, work-server, configuration, messaging and event helpers, clears
 * the agent's static fields and then runs the given start action. The mocked answers read asIps
 * and withSubagent at call time, so a test may change them before the start or even inside the
 * callable. stopAgent runs after each test, stopping a running agent and clearing the instance
 * field so the next test builds its own.
 */
package com.brivilio.nms.common.net.snmp.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.messaging.client.JMSMessagingHelper;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.ejb.ConfigurationControllerBean;
import com.brivilio.nms.configuration.parameter.FirstStartParameters;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.servers.client.WorkServerHelper;
import com.brivilio.nms.configuration.servers.dto.WorkServerConsts;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;
import com.brivilio.nms.events.client.EventHelper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.agent.BaseAgent;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The server's SNMP agent with the first-start settings on a host whose own address is a loopback one, where
 * ConfigurationControllerBean.getASIP answers no address while ENTERPRISE_SNMP_TOPIC/as_trap_ip is unset.
 */
public class NxSnmpAgentStartTest {

    /**
     * Address map that getASIP returns on every mocked ConfigurationHelper. It is empty by
     * default, so the agent finds no address. The answer reads this field on each call, so
     * reassigning it inside the start callable changes what later calls see.
     */
    private Map<IPAddress.IPAddressType, String> asIps = new HashMap<IPAddress.IPAddressType, String>();
    /**
     * When false, the mocked WorkServerHelper answers an empty list even for the sub-agent type.
     */
    private boolean withSubagent = true;

    @Test
    public void agentWithNoAddressIsNotStarted() throws Exception {
        // With asIps still empty, getInstance must give null instead of an agent.
        assertNull(withServer(NxSnmpAgent::getInstance));
    }

    @Test
    public void agentWithNoSubagentWorkServerStarts() throws Exception {
        // A loopback IPv4 address alone is enough: the agent must start even though every
        // work-server query answers an empty list.
        asIps.put(IPAddress.IPAddressType.IPV4, "127.0.0.1");
        withSubagent = false;
        assertNotNull(withServer(NxSnmpAgent::getInstance));
    }

    @Test
    public void reloadAfterAFailedStartStartsTheAgentOnAsTrapIp() throws Exception {
        ParameterDTO asTrapIp = new ParameterDTO("ENTERPRISE_SNMP_TOPIC", "as_trap_ip", null, null, "127.0.0.1", null, null, null, null);
        NxSnmpAgent agent = withServer(() -> {
            NxSnmpAgent.getInstance();
            asIps = ConfigurationControllerBean.getASIP(asTrapIp);
            NxSnmpAgent.reload();
            return NxSnmpAgent.getInstance();
        });
        // A v2c get of sysUpTime with community public, sent to the port the agent was given, must
        // come back with noError. A timeout after 5000 ms leaves getResponse null and fails the
        // first assertion.
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
            snmp.listen();
            PDU pdu = new PDU();
            pdu.add(new VariableBinding(SnmpConstants.sysUpTime));
            CommunityTarget<UdpAddress> target = new CommunityTarget<>(new UdpAddress("127.0.0.1/" + port(agent)), new OctetString("public"));
            target.setVersion(SnmpConstants.version2c);
            target.setTimeout(5000);
            ResponseEvent<UdpAddress> response = snmp.get(pdu, target);
            assertNotNull(response.getResponse());
            assertEquals(PDU.noError, response.getResponse().getErrorStatus());
        }
    }

    /** The UDP port the agent listens on. */
    static int port(NxSnmpAgent agent) {
        // With get_port 0 the operating system picks the port, so it is read back from the listen
        // address of the first transport mapping on the session's dispatcher. This needs at least
        // one mapping, and it must be a UDP one. NxSnmpAgentSubagentTest uses this as well.
        return ((UdpAddress) agent.getSession().getMessageDispatcher().getTransportMappings().iterator().next().getListenAddress()).getPort();
    }

    @After
    public void stopAgent() throws Exception {
        // Reads the private static instance field by reflection; it is null when the test's start
        // produced no agent.
        NxSnmpAgent agent = (NxSnmpAgent) singleton("instance").get(null);
        // A constructed agent that never reached the running state is not stopped.
        if (agent != null && agent.getAgentState() == BaseAgent.STATE_RUNNING) {
            agent.stop();
        }
        // Clearing the singleton makes the next getInstance build a new agent instead of returning
        // this one.
        singleton("instance").set(null, null);
    }

    /** Runs start with the first-start settings (any UDP port), a box sub-agent work server and getASIP answering asIps. */
    private NxSnmpAgent withServer(Callable<NxSnmpAgent> start) throws Exception {
        // A new temp directory on every call keeps files written under the base directory from
        // carrying over between tests.
        System.setProperty("jboss.server.base.dir", Files.createTempDirectory("nxagent").toString());
        Map<String, ParameterDTO> rows = FirstStartParameters.read();
        // Port 0 lets the operating system assign a free UDP port.
        rows.get("SNMP_AGENT/get_port").setIntVal(0);
        WorkServerDTO subagent = new WorkServerDTO();
        // The sub-agent server points at localhost:1163 with community public; nothing in this
        // test listens there.
        subagent.setType(Integer.valueOf(WorkServerConsts.SERVER_TYPE_SNMP_SUBAGENT));
        subagent.setNetAddr("localhost");
        subagent.setWorkServerParams(Arrays.asList(param("port", "1163"), param("community", "public")));
        ParameterHelper parameters = FirstStartParameters.helper(rows);
        // The static mock only holds inside this try block, where every
        // ParameterHelper.getInstance call returns the helper built from the first-start rows.
        try (MockedStatic<ParameterHelper> p = mockStatic(ParameterHelper.class)) {
            p.when(ParameterHelper::getInstance).thenReturn(parameters);
            // Every WorkServerHelper constructed in this block is a mock. It answers the sub-agent
            // server only when asked for the sub-agent type while withSubagent is true; any other
            // query gets an empty list. The JMS and event helpers become plain mocks whose methods
            // return defaults.
            try (MockedConstruction<WorkServerHelper> w = mockConstruction(WorkServerHelper.class, (helper, context) ->
                        when(helper.getAllWorkServersByType(anyInt())).thenAnswer(i -> Integer.valueOf(WorkServerConsts.SERVER_TYPE_SNMP_SUBAGENT)
                                .equals(i.getArgument(0)) && withSubagent ? Collections.singletonList(subagent) : new ArrayList<WorkServerDTO>()));
                    MockedConstruction<ConfigurationHelper> c = mockConstruction(ConfigurationHelper.class, (helper, context) ->
                        when(helper.getASIP()).thenAnswer(i -> asIps));
                    MockedConstruction<JMSMessagingHelper> j = mockConstruction(JMSMessagingHelper.class);
                    MockedConstruction<EventHelper> e = mockConstruction(EventHelper.class)) {
                // no agent or trap sender of another test
                for (String name : new String[] { "instance", "trapSenderV2", "trapSenderV3" }) {
                    // Static fields, so the target object passed to set is null.
                    singleton(name).set(null, null);
                }
                // The start runs inside every mock's scope. Once the blocks close, objects the
                // agent constructs later are real again.
                return start.call();
            }
        }
    }

    private static Field singleton(String name) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the agent class has no field with this
        // name.
        Field field = NxSnmpAgent.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static WorkServerParamDTO param(String name, String value) {
        WorkServerParamDTO param = new WorkServerParamDTO();
        param.setName(name);
        param.setValue(value);
        return param;
    }
}
