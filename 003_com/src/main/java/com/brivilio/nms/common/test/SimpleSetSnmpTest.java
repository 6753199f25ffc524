/*
 * Sends one SNMP SET to the local agent through SNMPHelper, writing an OctetString to a single
 * fixed OID, and logs the response. The test passes if no exception escapes; any failure is
 * printed and rethrown as ConfigurationException. getVariableBinding and getVariable convert the
 * OID string and value into the VariableBinding placed in the list handed to setRequest.
 */
package com.brivilio.nms.common.test;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SimpleSetSnmpTest
    extends TestCase
{

    public void testSimpleSet() throws ConfigurationException
    {

        try
        {

                String sIP 			= "127.0.0.1";
        		List varbindList 	= new ArrayList();
        	
        		// The value is already an OctetString, so getVariable takes its final branch and
        		// returns the same object rather than building a new one.
        		varbindList.add(getVariableBinding("1.3.6.1.4.1.2603.5.2.6.4.1.0",new OctetString("test")));
        		SNMPHelper snmpHelper = new SNMPHelper();
        		// The response is only logged; no field of it is asserted here.
        		SNMPResponse r = snmpHelper.setRequest(sIP,varbindList);
        		LogUtils.info(this.getClass(),"testGetVarFromSnmp: response is " + r);
        		
         
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	throw new ConfigurationException(e.getMessage());

        }
    }
	
    /**
     * Pairs the parsed OID with the value converted by getVariable.
     */
    private VariableBinding getVariableBinding(String oidValue,Object value)
	{
		OID oid = new OID(oidValue);
	    Variable variableValue = getVariable(value);
	    return new VariableBinding(oid,variableValue);
	}
	
	/**
	 * Uses the same conversion rules as the GET test: null becomes Null, String becomes
	 * OctetString, Long becomes UnsignedInteger32, an Integer32 is copied, and other Variables are
	 * returned unchanged.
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
