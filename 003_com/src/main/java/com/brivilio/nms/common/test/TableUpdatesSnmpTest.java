/*
 * Fills a map from OID strings to SNMP4J Integer32 and IpAddress values for one scalar and one
 * table row. Nothing is sent, so the test passes unless NetAddr.toIntIpv4 or a value constructor
 * throws. Such a failure is rethrown as ConfigurationException.
 */
package com.brivilio.nms.common.test;

import com.brivilio.nms.common.net.NetAddr;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.FinderException;

import junit.framework.TestCase;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;

public class TableUpdatesSnmpTest extends TestCase 
{

	/**
	 * @param arg0
	 */
	public TableUpdatesSnmpTest(String arg0) {
		super(arg0);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}
	
	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	public void testAddUpdateNewRecordToTable() throws FinderException,ServiceLocatorException,ConfigurationException
	{
			Map varsToSet =  new HashMap();
			try
			{
				String ipAsString = "127.0.0.1";
				// Its result is not kept; the call only exercises conversion of the address string
				// that is also used below.
				NetAddr.toIntIpv4(ipAsString);

				// Three keys share the same four-part suffix after different column numbers, so
				// they name cells of one row.
				varsToSet.put("1.3.6.1.4.1.2603.5.2.6.7.1.5.192.168.254.6", new Integer32(4));
	            varsToSet.put("1.3.6.1.4.1.2603.5.2.6.4.4.0", new IpAddress(ipAsString));
	            varsToSet.put("1.3.6.1.4.1.2603.5.2.6.7.1.2.192.168.254.6", new Integer32(4));
	            varsToSet.put("1.3.6.1.4.1.2603.5.2.6.7.1.3.192.168.254.6", new IpAddress(ipAsString));

			
		}
		catch(Exception e)
		{
        	e.printStackTrace();
        	throw new ConfigurationException(e.getMessage());

        }
	}
}
