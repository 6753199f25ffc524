/*
 * Sends SNMPv3 get requests through SNMP4JStackImpl to a local agent started by DeviceSnmpAgent
 * and checks the software-version value that comes back. Each test writes the agent's data to a
 * temporary file as one OID-to-value line, picks a free UDP port, and starts the agent there with
 * a user defined in Properties. The stack is then built while every ConfigurationHelper
 * constructed returns a fixed timeout parameter. The second test adds authentication and privacy
 * passphrases on both sides.
 */
package com.brivilio.nms.common.net.snmp;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.device.DeviceSnmpAgent;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.snmp4j.Snmp;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SNMP4JStackImplTest {

	/** The server reads a device's software version with an SNMPv3 get, as SNMPHelper sends it. */
	@Test
	public void readsTheDeviceSoftwareVersionOverSnmpV3() throws Exception {
		// The agent reads its values from this temporary file, which is deleted when the JVM
		// exits.
		File data = File.createTempFile("device", ".snmp");
		data.deleteOnExit();
		// One line in the form OID = STRING: value, which gives the value the test expects back.
		Files.write(data.toPath(), (TopicDTOToSNMPConstants.softwareVersion + " = STRING: Version AOS.SG9500.17.1.0 build 100\n")
				.getBytes(StandardCharsets.UTF_8));
		int port;
		// Port 0 picks a free port, released at once so the agent can bind it.
		try (DatagramSocket free = new DatagramSocket(0)) {
			port = free.getLocalPort();
		}
		Properties settings = new Properties();
		// The agent listens over UDP on loopback at that port.
		settings.setProperty("agent.address", "udp:127.0.0.1/" + port);
		// No passphrases are set for this user, unlike in the second test.
		settings.setProperty("v3.user", "nms");
		Snmp device = DeviceSnmpAgent.start(settings, data);
		// This parameter is returned for every name and subname looked up.
		ParameterDTO timeout = new ParameterDTO();
		timeout.setIntVal(2000);
		// The stack is built inside the try, so any ConfigurationHelper it constructs is the mock.
		try (MockedConstruction<ConfigurationHelper> params = mockConstruction(ConfigurationHelper.class,
				(helper, context) -> when(helper.getParameterByNameAndSubName(anyString(), anyString())).thenReturn(timeout))) {
			SNMP4JStackImpl stack = new SNMP4JStackImpl();
			// A version-3 GET to the agent's port as user nms. The 1 sits in the security-level
			// slot, matching SNMP4J's NOAUTH_NOPRIV, and the nulls fill the protocol and
			// passphrase slots.
			SNMPRequest request = new SNMPRequest(3, SNMPConstants.SNMP_GET, "127.0.0.1/" + port, "nms", 1, null, null, null, null);
			// The request asks for the single softwareVersion OID.
			request.setVarBindsList(Arrays.asList(new VariableBinding(new OID(TopicDTOToSNMPConstants.softwareVersion))));
			SNMPResponse response = stack.sendSNMPRequest(request);
			// The value is compared as a string with the text after STRING: in the data file.
			assertEquals("Version AOS.SG9500.17.1.0 build 100",
					response.getVariableBindingValue(TopicDTOToSNMPConstants.softwareVersion).toString());
			stack.closeSNMP();
		} finally {
			// The agent is closed even when the request or the assertion fails.
			device.close();
		}
	}

	/** A device whose SNMPv3 user has authentication and privacy, each with its own passphrase. */
	@Test
	public void readsOverSnmpV3WithAuthenticationAndPrivacy() throws Exception {
		// the device stand-in's authentication protocol, which SNMP4J no longer adds by default
		SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthSHA());
		// The SHA protocol added above goes into the process-wide SecurityProtocols singleton and
		// stays there for later code in the same JVM.
		File data = File.createTempFile("device", ".snmp");
		data.deleteOnExit();
		// Same OID as the first test, with a shorter value.
		Files.write(data.toPath(), (TopicDTOToSNMPConstants.softwareVersion + " = STRING: 17.1.0\n").getBytes(StandardCharsets.UTF_8));
		int port;
		try (DatagramSocket free = new DatagramSocket(0)) {
			port = free.getLocalPort();
		}
		Properties settings = new Properties();
		settings.setProperty("agent.address", "udp:127.0.0.1/" + port);
		// A different user that has both passphrases; the request below must use the same ones.
		settings.setProperty("v3.user", "nmspriv");
		settings.setProperty("v3.auth.passphrase", "auth-secret");
		settings.setProperty("v3.priv.passphrase", "priv-secret");
		Snmp device = DeviceSnmpAgent.start(settings, data);
		ParameterDTO timeout = new ParameterDTO();
		// A lower timeout value than in the first test.
		timeout.setIntVal(1000);
		try (MockedConstruction<ConfigurationHelper> params = mockConstruction(ConfigurationHelper.class,
				(helper, context) -> when(helper.getParameterByNameAndSubName(anyString(), anyString())).thenReturn(timeout))) {
			SNMP4JStackImpl stack = new SNMP4JStackImpl();
			// AUTH_PRIV with SHA authentication and AES-128 privacy, each with the passphrase the
			// agent was given.
			SNMPRequest request = new SNMPRequest(3, SNMPConstants.SNMP_GET, "127.0.0.1/" + port, "nmspriv", SecurityLevel.AUTH_PRIV,
					AuthSHA.ID, "auth-secret", PrivAES128.ID, "priv-secret");
			request.setVarBindsList(Arrays.asList(new VariableBinding(new OID(TopicDTOToSNMPConstants.softwareVersion))));
			// A matching value means the agent accepted the authenticated, encrypted request.
			assertEquals("17.1.0", stack.sendSNMPRequest(request).getVariableBindingValue(TopicDTOToSNMPConstants.softwareVersion).toString());
			stack.closeSNMP();
		} finally {
			// The agent is closed even when the request or the assertion fails.
			device.close();
		}
	}
}
