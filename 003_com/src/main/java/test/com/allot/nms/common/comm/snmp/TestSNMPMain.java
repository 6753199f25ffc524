/*
 * Offers two ways to exercise SNMP. The JUnit suite runs only testSMPGateway, which sends one bulk
 * request for two route table columns through SNMPHelper and prints the rows. main is an endless
 * load loop: it loads devices and OIDs via SNMPData, builds one request per device, and every
 * second submits a fresh SNMPRequester for each request to the "common" thread pool. The String
 * constructor installs server credentials on the current thread for code that checks security.
 */
package test.com.allot.nms.common.comm.snmp;

import com.brivilio.nms.common.enterprise.security.ServerSecurityCredentials;
import com.brivilio.nms.common.net.snmp.SNMPManager;
import com.brivilio.nms.common.net.snmp.SNMPManagerException;
import com.brivilio.nms.common.net.snmp.SNMPRequest;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;

import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.snmp4j.smi.OID;

public class TestSNMPMain extends TestCase {
	public TestSNMPMain() {
		super();		
	}

	public TestSNMPMain(String s) {
		super(s);
		
		// Setting the session that server will be for the current thread (since we do not have real sessions)
		com.brivilio.nms.infra.security.SecurityManager.getInstance().setSecurityCredentials(new ServerSecurityCredentials());
	}

	/**
	 * The suite lists its test by name, so any new test method must be added here to run.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(new TestSNMPMain("testSMPGateway"));
		return suite;
	}

	public void testSMPGateway() {
			
		OID[] columnOIDs = new OID[]{
				new OID(TopicDTOToSNMPConstants.routeSMPDest),
				new OID(TopicDTOToSNMPConstants.routeNextHop),
		};
		// These OIDs are passed to getBulkRequest as the start and end bounds, alongside the two
		// column OIDs.
		OID start = new OID("0");
		OID end = new OID("1");
		SNMPHelper helper = new SNMPHelper();		
		try {			
			List gwResult = helper.getBulkRequest("127.0.0.1", columnOIDs, start, end);
			System.out.println( gwResult);
		} catch (ConfigurationException e) {
			e.printStackTrace();
		} catch (SNMPManagerException e) {
			e.printStackTrace();
		}
	}
	

	public static void main(String[] args) {
		
		// Obtains the manager once on the main thread before any requester calls getInstance from
		// a pool thread.
		SNMPManager.getInstance();
		try {
			
			SNMPData snmpData = new SNMPData();
			snmpData.readProperties();
			// Build requests to be used by thread objects
			List reuestList = snmpData.buildRequests();
			
			ThreadPool pool = ThreadPoolFactory.getInstance().getPool("common");
			SNMPRequester requester;
			// The loop has no exit condition. It stops only when an exception reaches the outer
			// catch, for example an interrupted sleep. The same request objects are resubmitted in
			// every round.
			while (true) {
				Iterator iterator = reuestList.iterator();
				while(iterator.hasNext()) {
					requester = new SNMPRequester((SNMPRequest) iterator.next());
					pool.execute(requester);
				}
				Thread.sleep(1000);
			}
			
		} catch (Exception e) {
			e.printStackTrace();							
		}
	}
}
