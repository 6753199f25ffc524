/*
 * Drives ConfigurationCLIParser command lines end to end against a mocked WsNxServices binding.
 * Each test passes a full argument array to run and then either verifies what the handler sent to
 * the binding or catches the ParseException with which it refused the line. Refusals are also
 * checked to send nothing, and stubbed DTOs are inspected afterwards because handlers change them
 * in place before sending them.
 */
package com.brivilio.nms.webservices.cli.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFieldOperatorEnum;
import com.brivilio.nms.configuration.management.dto.EnterpriseSnmpTopicDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.ParseException;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

public class ConfigurationCLIParserTest {

    /**
     * New for each test method under JUnit 4, so each test stubs its own answers.
     */
    private final WsNxServices binding = mock(WsNxServices.class);

    /**
     * Runs a command line as ConfigurationCLI does: the command found by the parser, its handler
     * looked up in ConfigurationMethod and called by reflection.
     */
    private void run(String... args) throws Throwable {
        // The parser is created inside this block so that any WsNxClient it builds is the mock
        // returning binding.
        try (MockedConstruction<WsNxClient> clients = mockConstruction(WsNxClient.class,
                (client, context) -> when(client.getService(any())).thenReturn(binding))) {
            ConfigurationCLIParser parser = new ConfigurationCLIParser();
            ConfigurationMethod method = ConfigurationMethod.valueOfByCommand(parser.parseCommand(args));
            try {
                // The Object cast passes args as the single String[] parameter instead of
                // spreading it as varargs.
                ConfigurationCLIParser.class.getMethod(method.getMethodName(), method.getArgs()).invoke(parser, (Object) args);
            } catch (InvocationTargetException e) {
                // Rethrows the handler's own exception, so tests can catch ParseException and the
                // expected attribute of @Test matches it rather than the reflection wrapper.
                throw e.getTargetException();
            }
        }
    }

    @Test
    public void setDmGlobalTriggerTimeoutSendsTheInterval() throws Throwable {
        run("-setDmGlobalTriggerTimeout", "-interval", "25");
        // The string "25" reaches the binding as the number 25.
        verify(binding).setDmGlobalTriggerTimeout(25);
    }

    @Test
    public void anOutputRecordIsSentWithOneFieldPerAddFields() throws Throwable {
        // Each -addFields starts one output field; the second omits -operator, and the assertions
        // expect COPY for it.
        run("-addDMOutputRecord", "-name", "ports", "-version", "1", "-outputFields", "-addFields",
                "-bucketType", "HDR", "-sourceField", "ClientPort", "-fieldName", "port", "-operator", "SUM",
                "-addFields", "-bucketType", "VDR", "-sourceField", "ServerPort", "-fieldName", "server");
        ArgumentCaptor<DmOutputBucketEntity> sent = ArgumentCaptor.forClass(DmOutputBucketEntity.class);
        verify(binding).updateDMOutputRecord(sent.capture());
        List<DmOutputFieldEntity> fields = new ArrayList<DmOutputFieldEntity>(sent.getValue().getOutputFieldEntities());
        // Sorting by index restores the order of the -addFields groups whatever collection holds
        // the fields.
        fields.sort(Comparator.comparing(DmOutputFieldEntity::getIndex));
        assertEquals(2, fields.size());
        assertEquals("port", fields.get(0).getName());
        assertEquals(BucketTypeEnum.HDR, fields.get(0).getSource());
        assertEquals("ClientPort", fields.get(0).getField());
        assertEquals(OutputFieldOperatorEnum.SUM, fields.get(0).getOperator());
        assertEquals("server", fields.get(1).getName());
        assertEquals(BucketTypeEnum.VDR, fields.get(1).getSource());
        assertEquals("ServerPort", fields.get(1).getField());
        assertEquals(OutputFieldOperatorEnum.COPY, fields.get(1).getOperator());
        assertEquals(DTOConstants.CHANGE_STATUS_NEW, fields.get(1).getChangeStatus());
    }

    @Test
    public void aTrapTargetIsAddedWithTheParametersOfTheClientsDialog() throws Throwable {
        // The same DTO is returned and later sent, so the assertions read the changes the handler
        // made to it in place.
        EnterpriseSnmpTopicDTO snmp = new EnterpriseSnmpTopicDTO();
        snmp.setSnmpAgentCommunity("public");
        when(binding.getEnterpriseSnmpTopicDTO()).thenReturn(snmp);
        ParameterDTO mode = new ParameterDTO();
        mode.setIntVal(1);
        // The stored traps security mode 1 is expected back as the string "1" among the new
        // target's parameters.
        when(binding.getParameter("ENTERPRISE_SNMP_TOPIC", "traps_security_mode")).thenReturn(mode);

        run("-setEnterpriseSnmp", "-snmpSubagentCommunity", "nmsTraps", "-snmpSubagentTargetsAdd", "127.0.0.2");

        verify(binding).setEnterpriseSnmpTopicDTO(snmp);
        WorkServerDTO target = snmp.getSnmpWorkServerDTOList().iterator().next();
        assertEquals("127.0.0.2", target.getNetAddr());
        assertEquals(Integer.valueOf(9), target.getType());
        assertEquals(DTOConstants.CHANGE_STATUS_NEW, target.getChangeStatus());
        Map<String, String> params = new HashMap<String, String>();
        for (WorkServerParamDTO param : target.getWorkServerParams()) {
            params.put(param.getName(), param.getValue());
        }
        // Port 162 is not on the command line; the community comes from -snmpSubagentCommunity,
        // and the map equality also fails on any extra parameter.
        assertEquals(Map.of("port", "162", "traps_security_mode", "1", "community", "nmsTraps"), params);
    }

    @Test
    public void aTriggerTimeoutNotAboveZeroIsRefused() throws Throwable {
        try {
            // Zero is refused, so the interval must be strictly positive, and the message must
            // name the option.
            run("-setDmGlobalTriggerTimeout", "-interval", "0");
            fail();
        } catch (ParseException e) {
            assertTrue(e.getMessage().contains("-interval"));
        }
        // Nothing may reach the binding when validation fails.
        verify(binding, never()).setDmGlobalTriggerTimeout(any());
    }

    @Test(expected = ParseException.class)
    public void aLineWithoutCommandIsRefused() throws Throwable {
        // Options without a command word must be refused with ParseException, which the expected
        // attribute matches only because run unwraps reflection errors.
        run("-interval", "25");
    }

    @Test
    public void setParamOfAnUnknownParameterChangesNothing() throws Throwable {
        try {
            // The unstubbed getParameter answers null, which the handler must report as an unknown
            // parameter.
            run("-setParam", "-paramName", "NO", "-paramSubName", "SUCH", "-setIntegerParam", "3");
            fail();
        } catch (ParseException e) {
            assertTrue(e.getMessage().contains("does not exist"));
        }
        verify(binding, never()).setParameters(any());
    }

    @Test
    public void setParamChangesOnlyTheValuesGiven() throws Throwable {
        ParameterDTO parameter = new ParameterDTO();
        parameter.setStrVal("kept");
        // The parameter holds a string value before the line sets only its integer value.
        when(binding.getParameter("AUDIT", "sys_log_enabled")).thenReturn(parameter);
        run("-setParam", "-paramName", "AUDIT", "-paramSubName", "sys_log_enabled", "-setIntegerParam", "1");
        verify(binding).setParameters(parameter);
        assertEquals(Integer.valueOf(1), parameter.getIntVal());
        assertEquals("kept", parameter.getStrVal());
        // The text value was never given and must stay null.
        assertNull(parameter.getTextVal());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void syslogConnectionsAreAddedOnPort514AndRemovedMarkedDeleted() throws Throwable {
        WorkServerDTO current = new WorkServerDTO();
        current.setNetAddr("10.0.0.2");
        WorkServerParamDTO port = new WorkServerParamDTO();
        port.setName("port");
        port.setValue("1514");
        current.setWorkServerParams(new ArrayList<WorkServerParamDTO>(Collections.singletonList(port)));
        when(binding.getSyslogConnections()).thenReturn(Collections.singletonList(current));

        run("-setSyslogConnections", "-addSyslog", "10.0.0.1", "-removeSyslog", "10.0.0.2:1514");

        ArgumentCaptor<List<WorkServerDTO>> sent = ArgumentCaptor.forClass(List.class);
        verify(binding).setSyslogConnections(sent.capture());
        // Two entries: the existing one marked deleted first, then the new one after it.
        assertEquals(2, sent.getValue().size());
        assertEquals(DTOConstants.CHANGE_STATUS_DELETED, sent.getValue().get(0).getChangeStatus());
        WorkServerDTO added = sent.getValue().get(1);
        assertEquals("10.0.0.1", added.getNetAddr());
        assertEquals(DTOConstants.CHANGE_STATUS_NEW, added.getChangeStatus());
        // An address given without a port gets 514.
        assertEquals("514", added.getWorkServerParams().iterator().next().getValue());
    }

    @Test
    public void removingAnUnknownSyslogConnectionSendsNothing() throws Throwable {
        // With no stored connections, any removal names an unknown address.
        when(binding.getSyslogConnections()).thenReturn(new ArrayList<WorkServerDTO>());
        try {
            run("-setSyslogConnections", "-removeSyslog", "10.0.0.9");
            fail();
        } catch (ParseException e) {
            // The message must carry the address that was not found.
            assertTrue(e.getMessage().contains("10.0.0.9"));
        }
        verify(binding, never()).setSyslogConnections(any());
    }
}
