/*
 * Sends one SNMP GET to the local agent through SNMPHelper and decodes the returned octet string
 * into dotted IPv4 text. The requested OID is a column OID from TopicDTOToSNMPConstants followed
 * by an index built from the bytes of a name. The same concatenated string is then used to pick
 * the value out of the SNMPResponse. getVariableBinding and getVariable turn the OID string and a
 * Java value into a VariableBinding; for a GET the value is null and becomes a Null placeholder.
 * Any failure is printed and rethrown as ConfigurationException, which fails the test.
 */
package com.brivilio.nms.common.test;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.SNMPResponse;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;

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

public class SimpleGetSnmpTest
    extends TestCase
{

    int counter = 0;
    
    public SimpleGetSnmpTest(String name)
    {
    	super(name);
        LogUtils.info(this.getClass(),"SimpleGetSnmpTest");
    }
    
    /* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		LogUtils.info(this.getClass(),"JUnit setUp method");
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		LogUtils.info(this.getClass(),"JUnit tearDown method");
	}

    public void testSimpleGet() throws ConfigurationException
    {

        try
        {

                String sIP 			= "127.0.0.1";
        		List varbindList 	= new ArrayList();
        		String ASName 		= "AS2";
        		// For "AS2" the bytes are 65, 83 and 50 in an ASCII-compatible default charset, so
        		// index is ".65.83.50" and the OID gains those three sub-identifiers.
        		String index 	= createSnmpTrapTableIndex(ASName);
        	
        		varbindList.add(getVariableBinding(TopicDTOToSNMPConstants.snmpTargetColumnAddrTAddress + index,null));
        		SNMPHelper snmpHelper = new SNMPHelper();
        		SNMPResponse r = snmpHelper.getRequest(sIP,varbindList);
        		LogUtils.info(this.getClass(),"testGetVarFromSnmp: response is " + r);
        		Variable obj = (Variable)r.getVariableBindingValue(TopicDTOToSNMPConstants.snmpTargetColumnAddrTAddress + index);
        		// The cast throws ClassCastException if the agent returns a type other than
        		// OctetString; that, like any other exception here, ends in the catch below.
        		OctetString ipAsByteArray = (OctetString)r.getVariableBindingValue(TopicDTOToSNMPConstants.snmpTargetColumnAddrTAddress + index);
        		
        		// Only the first four bytes are read, so a value shorter than four bytes throws
        		// ArrayIndexOutOfBoundsException and any bytes after the fourth are ignored.
        		byte[] ipArr = ipAsByteArray.getValue();
        		
        		int[] arr = new int[4];
        		// Java bytes are signed, so each is widened through unsignedByteToInt; a raw byte
        		// 0xC0 would otherwise print as -64 instead of 192.
        		arr[0] = unsignedByteToInt(ipArr[0]);
        		arr[1] = unsignedByteToInt(ipArr[1]);
        		arr[2] = unsignedByteToInt(ipArr[2]);
        		arr[3] = unsignedByteToInt(ipArr[3]);
        		
        		String ipAsString = new String(arr[0] + "." + arr[1] + "." + arr[2] + "." + arr[3]);
        		
        		LogUtils.info(this.getClass(),"testGetVarFromSnmp: arr =  " + ipAsString);
         
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	// Only the message is carried into the ConfigurationException; the stack trace is
        	// printed just above and is not chained as the cause.
        	throw new ConfigurationException(e.getMessage());

        }
    }

    public static int unsignedByteToInt(byte b) 
    {
    	  // Masking with 0xFF keeps the low eight bits after sign extension, mapping -1 to 255 and
    	  // -128 to 128 while 0 to 127 stay unchanged.
    	  return (int) b & 0xFF;
    }
	
    private VariableBinding getVariableBinding(String oidValue,Object value)
	{
		OID oid = new OID(oidValue);
	    Variable variableValue = getVariable(value);
	    return new VariableBinding(oid,variableValue);
	}
	
	/**
	 * Null becomes Null, String becomes OctetString, Long becomes UnsignedInteger32, and an
	 * Integer32 is copied into a new Integer32. An IpAddress or any other Variable is returned as
	 * is; a non-Variable of another type fails the cast with ClassCastException.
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
	
	 // builds an OID index from the name's bytes, each one prefixed by "."
	 private String createSnmpTrapTableIndex(String name)
	    {
	    	// getBytes uses the platform default charset, so non-ASCII names can yield different
	    	// or extra sub-identifiers depending on the platform.
	    	byte[] arr = name.getBytes();
	    	String index = new String();
	    	for (int i=0; i< arr.length; i++)
	    	{
		    	// Each byte becomes one dot-prefixed sub-identifier, so the result can be appended
		    	// straight onto an OID string; an empty name yields an empty index and the bare
		    	// column OID.
		    	index = index.concat(".");
		    	int tempInt = 0;
		    	// The mask turns negative bytes into 128 to 255, since OID sub-identifiers are
		    	// unsigned.
		    	tempInt = (arr[i] & 0xff);
		    	index = index.concat(String.valueOf(tempInt));
	    	}

	    	return index;
	    }	
}
