/*
 * Loads SNMP targets and OIDs from a properties file and turns them into SNMPv3 requests.
 * readProperties must run before buildRequests, because buildRequests reads the two lists that
 * readProperties fills. Keys starting with "Device" add a target address, and keys starting with
 * "OID" add a binding with a Null value. Each request built later carries the same oidList.
 */
package test.com.allot.nms.common.comm.snmp;

import com.brivilio.nms.common.net.snmp.SNMPRequest;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SNMPData {
	
	ArrayList oidList = new ArrayList();
	ArrayList deviceList = new ArrayList();

	/**
	 * Reads the properties file
	 */
	public void readProperties() {
		
		Properties properties = new Properties();
		try {
			// If loading fails, the trace is printed and the loop below sees an empty Properties,
			// which leaves both lists empty.
			properties.load(new FileInputStream("C:\\TestSNMP.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Read properties file");
		Enumeration keys = properties.propertyNames();
		// Properties gives no ordering of its keys, so the order of devices and OIDs does not
		// follow the file.
		while (keys.hasMoreElements()) {
		    String key = (String)keys.nextElement();
		    String value = (String)properties.get(key);
		    System.out.println(key + " " + value);
		    if(key.startsWith("Device")) {
		    	deviceList.add(value);
		    } else if (key.startsWith("OID")) {
		    	OID oid = new OID(value);
		    	oidList.add(new VariableBinding(oid, new Null()));
		    }
		}
	}
 
	 
	public ArrayList getOIDs() {
		return oidList;
	}

	public ArrayList getDevices() {
		return deviceList;
	}

	public ArrayList buildRequests() {
		
		ArrayList requestList = new ArrayList();
		Iterator iterator = deviceList.iterator();
		while (iterator.hasNext()) {
			
			// Set Security credentials using SNMPv3 with MD5 authentication and no privacy
			String authPassPhrase = new String("AUTH_PASSPHRASE_PLACEHOLDER");
			
			// Builds one SNMPv3 request for each device, using MD5 authentication without privacy.
			// The two privacy arguments are therefore null.
			SNMPRequest request = new SNMPRequest(SnmpConstants.version3, 1, (String) iterator.next(), 
					"MD5", SecurityLevel.AUTH_NOPRIV, AuthMD5.ID, authPassPhrase, null, null);
			// Every request receives the same oidList instance.
			request.setVarBindsList(oidList);
			requestList.add(request);
		}
		return requestList;
	}
}
