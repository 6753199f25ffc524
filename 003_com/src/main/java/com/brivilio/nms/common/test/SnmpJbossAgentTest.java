/*
 * Sends a raw SNMP4J GET with a community target to an agent on local UDP port 1161 and logs the
 * response PDU, bypassing SNMPHelper. The same getVariableBinding and getVariable helpers as the
 * other tests build the single binding with a Null value. Any exception is printed and rethrown as
 * ConfigurationException.
 */
package com.brivilio.nms.common.test;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import junit.framework.TestCase;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpJbossAgentTest
	extends TestCase {

	public void testSimpleGet() throws ConfigurationException {

		try {

			Address targetAddress = GenericAddress.parse("udp:127.0.0.1/1161");
			
			CommunityTarget target = new CommunityTarget();
			target.setCommunity(new OctetString("public"));
			target.setAddress(targetAddress);
			// With two retries and a 1500 ms timeout, an unanswered request is sent up to three
			// times before giving up.
			target.setRetries(2);
			target.setTimeout(1500);
			// Version 0 is SNMPv1 in SNMP4J's numbering.
			target.setVersion(0);

			// creating PDU
			PDU pdu = new org.snmp4j.PDU();
			pdu.add(getVariableBinding("1.2.3.4.2.1",null));

			// Set the type of the PDU
			pdu.setType(PDU.GET);
			

			// create transport
			TransportMapping transport = new DefaultUdpTransportMapping();
			Snmp snmp = new Snmp(transport);

			// The transport must be listening before send, otherwise the synchronous send cannot
			// receive the reply.
			transport.listen();

			// sending the pdu
			ResponseEvent e = snmp.send(pdu, target);

			// On timeout SNMP4J gives a null response, so toString below throws
			// NullPointerException, which the catch turns into ConfigurationException.
			PDU response = e.getResponse();

			LogUtils.info(this.getClass(), "response = " + response.toString());
         
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ConfigurationException(e.getMessage());

		}
	}	

	/**
	 * Pairs the parsed OID with the value converted by getVariable.
	 */
	private VariableBinding getVariableBinding(String oidValue, Object value) {
		OID oid = new OID(oidValue);
		Variable variableValue = getVariable(value);
		return new VariableBinding(oid, variableValue);
	}

	/**
	 * Maps null to Null, String to OctetString, Long to UnsignedInteger32, copies an Integer32,
	 * and returns any other Variable unchanged.
	 */
	private Variable getVariable(Object object) {
		Object o;
		if (object == null) {
			o = new Null();
		}
		else if (object instanceof String) {
			o = new OctetString((String)object);
		}
		else if (object instanceof Long) {
			o = new UnsignedInteger32((Long)object);
		}
		else if (object instanceof Integer32){
			o = new Integer32(((Integer32)object).getValue());
		}
		else if (object instanceof IpAddress){
			o = (IpAddress)object;
		}
		else {
			o = (Variable)object;
		}

		return (Variable) o;
	}

}
