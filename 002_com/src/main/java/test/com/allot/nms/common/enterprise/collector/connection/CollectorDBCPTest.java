/*
 * JUnit 3 tests that call live device and collector helpers and print what they find, without
 * asserting anything. One reads device 29's stored password and prints it before and after
 * decryption. Another goes from the loopback address to its device, then to a collector of the
 * type derived from the SMF pool type and the device's mdType, and prints T when that collector's
 * oper value is 1. The last prints id and oper pairs for mdType 6.
 */
package test.com.allot.nms.common.enterprise.collector.connection;

import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.common.enterprise.collector.connection.CollectorDBCP;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.topology.util.TopologyUtil;

import java.util.Collection;

import junit.framework.TestCase;

public class CollectorDBCPTest extends TestCase
{
    private static final String JUNIT_TEST = "JUnit test";

    public CollectorDBCPTest(String name) throws Exception
    {
	super(name);
    }

    public void testGetDevicePassword() throws Exception{
	Integer id = 29;
	DeviceHelper dh = new DeviceHelper();
	String pass = dh.getDevicePassword(id);
	System.out.println("id: " + id + " pass: " + pass);
	// downgrade runs first, and decrypt receives its output rather than the stored value.
	String passDec = OldEncryptionUtils.downgrade(pass);
	System.out.println("Password: " + passDec + " decrypted: " + OldEncryptionUtils.decrypt(passDec));
    }
    
    public void testIsOperationalStatusActive() {
	String collectorIp = "127.0.0.1";
	// The enum ordinal serves as the numeric pool type id, which TopologyUtil maps back to a
	// CollectorDBCP.Type for the print and the CFG comparison.
	Integer collectorDBCPTypeId = CollectorDBCP.Type.SMF.ordinal();
	
	System.out.println("isOperationalStatusActive : CollectorDBCP.Type = " + TopologyUtil.getCollectorDBCPType(collectorDBCPTypeId));
	if(CollectorDBCP.Type.CFG == TopologyUtil.getCollectorDBCPType(collectorDBCPTypeId)){
	    System.out.println("T");
	}
	DeviceDTO deviceDTO = null;
	Collection<DeviceDTO> deviceDTOs = null;
	try
	{
	    DeviceHelper deviceHelper = new DeviceHelper();
	    deviceDTOs = deviceHelper.findDevicesByIp(collectorIp);
	}catch (Exception ex){
	}
	System.out.println("isOperationalStatusActive : deviceDTOs = " + deviceDTOs);
	if(deviceDTOs == null || deviceDTOs.size() == 0 ){
	    System.out.println("T");
	}
	    
	// Only the first device found at the address is used.
	deviceDTO = deviceDTOs.iterator().next();
	System.out.println("isOperationalStatusActive : deviceDTO = " + deviceDTO);
	// The collector type depends on both the pool type and the device's mdType; a null result
	// skips the collector lookup.
	Integer collectorType = TopologyUtil.getCollectorType(collectorDBCPTypeId, deviceDTO.getMdType());
	System.out.println("isOperationalStatusActive : collectorType = " + collectorType);
	if(collectorType!= null){
	    Collection<CollectorDTO> collectorDTOs2 = null;
	    
	    try
	    {
		CollectorManagerHelper collectorHelper = new CollectorManagerHelper();
		collectorDTOs2 = collectorHelper.findCollectorsByTypeAndDeviceId(collectorType, deviceDTO.getId(), false);
		
		System.out.println("isOperationalStatusActive : collectorDTOs = " + collectorDTOs2);
		if(collectorDTOs2 == null || collectorDTOs2.size() == 0 ){
		    System.out.println("T");
		}
		    
		CollectorDTO collectorDTO = collectorDTOs2.iterator().next();
		System.out.println("isOperationalStatusActive : collectorDTO = " + collectorDTO);
		// oper value 1 means the collector is active
		if(collectorDTO != null && collectorDTO.getOper() != null && collectorDTO.getOper().intValue() == 1)
		    System.out.println("T");
	    }catch (Exception e){
	    }
	}
	// F is printed whenever control reaches here, including after any T above.
	System.out.println("F");
    }
    
    
    public void testfindTopologyOperByMdType() {
	DeviceHelper dh = new DeviceHelper();
	CollectorManagerHelper ch = new CollectorManagerHelper();
	Collection<Object[]> opers = ch.findCollectorsOperByMdType(6);
	for (Object[] cOper : opers) {
	    // Each row holds the collector id at index 0 and its oper value at index 1.
	    System.out.println("id:[" + cOper[0].toString() + "] oper:[" + cOper[1].toString() + "]");
	}
	
    }
}
