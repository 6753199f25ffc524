/*
 * JUnit 3 tests that drive the interface catalog helper (ports and groups) and the device, policy,
 * service plan and device property helpers against a running backend, printing what comes back.
 * The catalog itself is the only state the tests share: each test builds its own helper objects,
 * and the fixed ids in the fields assume matching rows already exist. suite() sets the run order.
 * Create, read, update and delete cases come first. They are followed by negative cases that pass
 * only when the helper throws, then bulk limit cases and a property lookup. Most tests pass
 * whenever no exception escapes; only a few also check the data returned.
 */
package test.com.allot.nms.catalogs.ifc;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.ifc.client.IfcCatalogHelper;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupMemberEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class IfcCatalogTest extends TestCase {
	/**
	 * Device that receives the ports made by testCreateIfcPorts, and that the interface search and
	 * listing tests look up.
	 */
	Integer devId = 2;
	Integer portId = 4;
	/**
	 * Number of ports testCreateIfcPorts asks createIfcPorts to build; with 1 it submits a single
	 * entity with id 1.
	 */
	private int num = 1;
	Integer idToDeleteFromGroup = 2;
	Integer id2DelPort = 7;
	/**
	 * Id of the port testUpdateIfcPorts fetches and rewrites.
	 */
	Integer portId2Update = 6;
	/**
	 * Ids read by createIfcGroupMembers to build member entities, one slot per id.
	 */
	Integer [] ids2Add2Group = {2,3,4,5};
	Integer [] ids2Add2GroupNonExisted = {10,15};
	
	
	/**
	 * Builds the suite from method names through the String constructor, so the order below is the
	 * order of execution. Deleting every group runs after the groups are created and read, and
	 * deleting every port runs only after the negative cases that need existing ports.
	 */
	public static Test suite() {
        TestSuite suite = new TestSuite();
        
        suite.addTest(new IfcCatalogTest("testCreateIfcPorts"));
        
        suite.addTest(new IfcCatalogTest("testGetIfcPorts"));
        
        suite.addTest(new IfcCatalogTest("testDeleteIfcPorts"));
        
        suite.addTest(new IfcCatalogTest("testUpdateIfcPorts"));
        
        suite.addTest(new IfcCatalogTest("testCreateIfcGroups"));
        
        suite.addTest(new IfcCatalogTest("testGetIfcGroups"));
        
        suite.addTest(new IfcCatalogTest("testDeleteIfcGroupMember"));
        
        suite.addTest(new IfcCatalogTest("testAddIfcGroupMember"));
        
        suite.addTest(new IfcCatalogTest("testDeleteIfcGroup"));
        
        suite.addTest(new IfcCatalogTest("testDeleteAllIfcGroup"));

        suite.addTest(new IfcCatalogTest("testIfcPortReferences"));
        
        suite.addTest(new IfcCatalogTest("testInterfaceSearch"));
                
        suite.addTest(new IfcCatalogTest("testGetAllInterfaces"));
        
        suite.addTest(new IfcCatalogTest("testIsIfcGroupBelongToServicePlan"));
        
        suite.addTest(new IfcCatalogTest("testIsIfcPortBelongToServicePlan"));

        
        
        // From here the tests pass only when the helper call throws, so each relies on the backend
        // rejecting the request.
        suite.addTest(new IfcCatalogTest("testCreateIfcPortsAtNonExistedDevice"));
        
        suite.addTest(new IfcCatalogTest("testCreateIfcGroupWithNonExistedPorts"));
        
        suite.addTest(new IfcCatalogTest("testDeleteIfcPortUsedAtPolicy"));
        
        suite.addTest(new IfcCatalogTest("testDeleteIfcGroupUsedAtPolicy"));
        
        suite.addTest(new IfcCatalogTest("testDeleteAllIfcPorts"));

        // Bulk cases submit collections sized by local limits, 1027 groups and 32770 over the
        // limit, 1024 groups and 256 ports at it.
        suite.addTest(new IfcCatalogTest("testMoreThanMaxIfcGroups"));
        
        suite.addTest(new IfcCatalogTest("testMoreThanMaxIfcPort"));

        suite.addTest(new IfcCatalogTest("testMaxIfcGroup"));
        
        suite.addTest(new IfcCatalogTest("testMaxIfcPort"));
        
        
        suite.addTest(new IfcCatalogTest("testGetProperty"));
        
        
        return suite;
    }   

	/**
	 * Builds num new port entities for devId, adds them, and prints each entity the helper
	 * returns. Any exception fails the test; otherwise it ends with a passing assertion.
	 */
	public void testCreateIfcPorts () {
		
		System.out.println("testCreateIfcPort");
		
		try {
			IfcCatalogHelper ifch = new IfcCatalogHelper();
			Collection dtos = createIfcPorts(num, devId);		
			Collection res = ifch.addIfcPortCatalogEntries(dtos);
			for (Iterator iterator = res.iterator(); iterator.hasNext();) {
				IfcPortEntity dto = (IfcPortEntity) iterator.next();
				System.out.println(dto.toString());
			}
		} catch (Exception e) {
			assertTrue (false);
			e.printStackTrace();
		}
		assertTrue (true);		
	}
	/**
	 * Lists every port in the catalog; an empty catalog prints nothing and still passes.
	 */
	public void testGetIfcPorts () {
		
		System.out.println("testGetIfcPorts");
		
		try {
			IfcCatalogHelper ifch = new IfcCatalogHelper();
			Collection dtos = ifch.getIfcPortCatalogEntries();		
			for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
				IfcPortEntity ifc = (IfcPortEntity) iterator.next();
				System.out.println(ifc.toString());
			}
		} catch (Exception e) {
			assertTrue (false);
			e.printStackTrace();
		}
		assertTrue (true);		
	}
	public void testDeleteIfcPorts () {
		
		System.out.println("testDeleteIfcPort");
		
		try {
			IfcCatalogHelper ifch = new IfcCatalogHelper();
			Collection dtoIds  = new ArrayList();
			dtoIds.add(id2DelPort);
			Collection dtos = ifch.getIfcGroupEntriesByIds(dtoIds);		
			for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
				IfcPortEntity ifc = (IfcPortEntity) iterator.next();
				ifc.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			}
			ifch.deleteIfcPortCatalogEntries(dtos);
		} catch (Exception e) {
			assertTrue (false);
			e.printStackTrace();
		}
		assertTrue (true);		
	}
	/**
	 * Marks every port in the catalog DELETED and submits them all in one delete call; the change
	 * status on each entity tells the helper what to do with it.
	 */
	public void testDeleteAllIfcPorts(){
		System.out.println("testDeleteAllIfcPort");
		
		try {
			IfcCatalogHelper ifch = new IfcCatalogHelper();
			Collection  dtos = ifch.getIfcPortCatalogEntries();		
			for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
				IfcPortEntity ifc = (IfcPortEntity) iterator.next();
				ifc.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			}
			ifch.deleteIfcPortCatalogEntries(dtos);
		} catch (Exception e) {
			assertTrue (false);
			e.printStackTrace();
		}
		assertTrue (true);	
	}
	public void testUpdateIfcPorts () {
		
		System.out.println("testUpdateIfcPorts");
		
		try {
			IfcCatalogHelper ifch = new IfcCatalogHelper();
			
			Collection ids = new ArrayList();
			ids.add(portId2Update);
			
			// Only the first entity returned for id 6 is edited and marked UPDATED, but the whole
			// collection goes to the update call. If nothing matches, an empty collection is
			// submitted and the loop prints nothing.
			Collection dtos = ifch.getIfcPortEntriesByIds(ids);		
			IfcPortEntity ifcUpd =null ;
			
			Iterator iterator = dtos.iterator();
			if (iterator.hasNext()) {
				Object obj = iterator.next();
				ifcUpd = (IfcPortEntity) obj;
				
				ifcUpd.setAdmin(3);
				ifcUpd.setDescription("aaa");
				ifcUpd.setLocalId(5);
				ifcUpd.setPortId(11);
				ifcUpd.setSwitchId(0);
				ifcUpd.setName("AAA");
				
				ifcUpd.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			}
			Collection res = ifch.updateIfcPortCatalogEntries(dtos);
			for (Iterator resIterator = res.iterator(); resIterator.hasNext();) {
				IfcPortEntity dto = (IfcPortEntity) resIterator.next();
				System.out.println(dto.toString());
			}
		} catch (Exception e) {
			assertTrue (false);
			e.printStackTrace();
		}
		assertTrue (true);		
	}

	/**
	 * Hands whatever createIfcGroups produces to the add call and prints the returned group
	 * entities.
	 */
	public void testCreateIfcGroups () {
		
		System.out.println("testCreateIfcGroups");
		
		try {
			IfcCatalogHelper ifch = new IfcCatalogHelper();
			Collection dtos = createIfcGroups(null);		
			Collection res = ifch.addIfcGroupCatalogEntries(dtos);
			for (Iterator iterator = res.iterator(); iterator.hasNext();) {
				IfcGroupEntity dto = (IfcGroupEntity) iterator.next();
				System.out.println(dto.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			assertTrue (false);
		}
		assertTrue (true);		
	}	
	public void testGetIfcGroups () {
		
		System.out.println("testGetIfcGroups");
		
		try {
		IfcCatalogHelper ifch = new IfcCatalogHelper();
		Collection res = ifch.getIfcGroupCatalogEntries();
		for (Iterator iterator2 = res.iterator(); iterator2.hasNext();) {
			IfcGroupEntity dto = (IfcGroupEntity) iterator2.next();
			System.out.println(dto.toString());
		}
		} catch (Exception e) {
			e.printStackTrace();
			assertTrue (false);
		}
		assertTrue (true);		
	}
	/**
	 * Prints its name and passes without calling the backend.
	 */
	public void testDeleteIfcGroupMember(){
		System.out.println("testDeleteIfcGroupMember");
		assertTrue (true);
	}
	public void testAddIfcGroupMember(){
		System.out.println("testAddIfcGroupMember");
		assertTrue (true);
	}
	/**
	 * Marks the first listed group DELETED, submits the full list, then reads the catalog again
	 * and asserts it is empty. With no groups to start with, the delete gets an empty list and the
	 * check passes.
	 */
	public void testDeleteIfcGroup(){
		System.out.println("testDeleteIfcGroup");
		
		try {
		IfcCatalogHelper ifch = new IfcCatalogHelper();
		Collection res = ifch.getIfcGroupCatalogEntries();
		Iterator iterator = res.iterator();
		if (iterator.hasNext()) {
			Object obj = iterator.next();
			IfcGroupEntity dto = (IfcGroupEntity) obj;
			dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		}		
		ifch.deleteIfcGroupEntries(res);
		
		res = ifch.getIfcGroupCatalogEntries();
		
		if (!res.isEmpty()) {
			assertTrue (false);
		}
		else
			assertTrue (true);		
		
		} catch (Exception e) {
			e.printStackTrace();
			assertTrue (false);
		}
		assertTrue (true);

		
	}
	/**
	 * Marks every group DELETED before the single delete call, then asserts that a fresh read
	 * returns no groups.
	 */
	public void testDeleteAllIfcGroup(){
		
		System.out.println("testDeleteAllIfcGroup");
		
		try {
			IfcCatalogHelper ifch = new IfcCatalogHelper();
			Collection res = ifch.getIfcGroupCatalogEntries();
		
		for (Iterator iterator2 = res.iterator(); iterator2.hasNext();) {
			IfcGroupEntity dto = (IfcGroupEntity) iterator2.next();
			dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		}		
		ifch.deleteIfcGroupEntries(res);
		
		res = ifch.getIfcGroupCatalogEntries();
		
		if (!res.isEmpty()) {
			assertTrue (false);
		}
		else
			assertTrue (true);		

		} catch (Exception e) {
			e.printStackTrace();
			assertTrue (false);
		}
		assertTrue (true);
	}
	/**
	 * Asks the policy helper how many group references port 7 has, once with argument 3 and once
	 * with 1, and prints both counts. Only an exception fails the test.
	 */
	public void testIfcPortReferences(){
		System.out.println("testIfcPortReferences");
		
		PolicyHelper ph = new PolicyHelper();
		Integer ifcId = 7;
		int cDel = 0;
		int cAct = 0;
		
		try {
			cDel = ph.countIfcPortRefInIfcGroup(ifcId, 3);
			System.out.println("cDel=["+cDel+"]");
			cAct = ph.countIfcPortRefInIfcGroup(ifcId, 1);
			System.out.println("cAct=["+cAct+"]");
			
		} catch (Exception e) {
			assertTrue(false);
			e.printStackTrace();
		}
		assertTrue(true);
				
	}
	
	/**
	 * The local portId 9 hides the field of the same name, so the lookup is device 2, switch 0,
	 * port 9. A null result would make toString throw, which fails the test.
	 */
	public void testInterfaceSearch(){
		System.out.println("testInterfaceSearch");
		DeviceHelper dh = new DeviceHelper();
		int portId = 9;
		int switchId = 0;
		try {
			InterfaceDTO ifc = dh.getInterfaceBySwitchIdPortIdAndDeviceId(devId, switchId, portId);
			System.out.println(ifc.toString());
		} catch (Exception e) {
			assertTrue(false);
			e.printStackTrace();
		}
		assertTrue(true);
	}
	
	/**
	 * A null or empty interface list skips printing and the test still passes.
	 */
	public void testGetAllInterfaces(){
		System.out.println("testGetAllInterfaces");
		DeviceHelper dh = new DeviceHelper();

		Collection coll = null;
		
		try {
			coll = dh.findAllInterfacesByDeviceId(devId);
			if (coll != null && !coll.isEmpty()){
				for (Iterator iterator = coll.iterator(); iterator.hasNext();) {
					InterfaceDTO ifc = (InterfaceDTO) iterator.next();
					System.out.println(ifc.toString());
				}
			}					
		} catch (Exception e) {
			assertTrue(false);
			e.printStackTrace();
		}
		assertTrue(true);
	}
	
	
	/**
	 * Passes only if the service plan helper reports true for port 1; ret stays false when the
	 * call throws.
	 */
	public void testIsIfcPortBelongToServicePlan(){
		System.out.println("testIsIfcPortBelongToServicePlan");
		boolean ret = false;
		try {
			Integer ifcPortId = 1;
			ServicePlanHelper sph = new ServicePlanHelper();
			 ret = sph.isIfcPortBelongToServicePlan(ifcPortId);
			
		} catch (Exception e) {
			assertTrue(false);
			e.printStackTrace();
		}
		assertTrue(ret);
	}
	
	/**
	 * Same check for group 1: the assertion needs a true answer from the helper.
	 */
	public void testIsIfcGroupBelongToServicePlan(){
		System.out.println("testIsIfcGroupBelongToServicePlan");
		boolean ret = false;
		try {
			Integer ifcGrId = 1;
			ServicePlanHelper sph = new ServicePlanHelper();
			 ret = sph.isIfcGroupBelongToServicePlan(ifcGrId);
		} catch (Exception e) {
			assertTrue(false);
			e.printStackTrace();
		}
		assertTrue(ret);
		
	}
	
	/**
	 * Submits 256 ports for device 123 in one call; createIfcPorts gives them port ids 1 to 256
	 * and switch ids from 1 up to 256*256 = 65536. The test expects the add to succeed.
	 */
	public void testMaxIfcPort(){
		final int MAX_IFC_PORT_LOCAL_ID_PER_DEVICE = 256;
		Integer deviceId = 123;
		
		System.out.println("testMaxIfcPort");
		try {
			IfcCatalogHelper ifch = new IfcCatalogHelper();
			Collection dtos = createIfcPorts(MAX_IFC_PORT_LOCAL_ID_PER_DEVICE, deviceId);		
			ifch.addIfcPortCatalogEntries(dtos);
		} catch (Exception e) {
			assertTrue (false);
			e.printStackTrace();
		}
		assertTrue (true);		
	}
	
	public void testMaxIfcGroup(){
		final int MAX_GROUP_LOCAL_ID = 1024;	
		System.out.println("testMaxIfcGroup");
		try {
			IfcCatalogHelper ifch = new IfcCatalogHelper();
			Collection dtos = createIfcGroups(MAX_GROUP_LOCAL_ID);		
			ifch.addIfcGroupCatalogEntries(dtos);
		} catch (Exception e) {
			assertTrue (false);
			e.printStackTrace();
		}
		assertTrue (true);	}
		
	
	/**
	 * Builds loops new port entities for devId, each marked NEW, with id and port id i+1 and
	 * switch id (i+1) squared. For loops=3 and devId=2 that gives ids 1,2,3, switch ids 1,4,9 and
	 * a second description of "IfcPortDTO[2]-2". Names carry a random int seeded from the clock,
	 * so two runs rarely repeat a name. With loops 0 the list comes back empty.
	 */
	private Collection createIfcPorts(int loops, Integer devId){
		IfcPortEntity dto;
		Collection res = new ArrayList();
		int n = loops;
		Random rd = new Random(System.currentTimeMillis());
		
		for (int i=0; i<n ; i++){
			dto= new IfcPortEntity();
			dto.setId(i+1);
			dto.setDescription("IfcPortDTO["+(i+1)+"]-" + devId +"");
			dto.setName("Test-" +rd.nextInt());
			dto.setDeviceId(devId);
			dto.setSwitchId((i+1)*(i+1));
			dto.setPortId(i+1);
			dto.setLastChange(new Timestamp(System.currentTimeMillis()));
			dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			res.add(dto);
		}
		return res;
	}	
	/**
	 * Returns a new empty list whatever loops is, so every caller submits no groups.
	 */
	private Collection createIfcGroups(Integer loops){
		Collection res = new ArrayList();
		return res;
	}
	/**
	 * Fetches entries for ids 10 and 15 and wraps each returned entity's id in a NEW member
	 * stamped with the current time. The array is sized by the requested ids, so slots beyond the
	 * number of entities returned stay null.
	 */
	private IfcGroupMemberEntity [] createIfcGroupMembersNonExisted(){
		IfcGroupMemberEntity mem;
		IfcCatalogHelper ifch = new IfcCatalogHelper();
		Collection dtoIds = new ArrayList();
		for (Integer id : ids2Add2GroupNonExisted) {
			dtoIds.add(id);
		}
		
		IfcGroupMemberEntity[] members = new IfcGroupMemberEntity[dtoIds.size()];
		Collection dtos = ifch.getIfcGroupEntriesByIds(dtoIds);
		
		int i = 0;
		for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
			IfcPortEntity dto = (IfcPortEntity) iterator.next();
			mem = new IfcGroupMemberEntity();
			mem.setIfcId(dto.getId());
			mem.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			mem.setLastChange(new Timestamp(System.currentTimeMillis()));
			members[i++] = mem;
		}
		return members;		
		
	}
	/**
	 * Same construction for ids 2 to 5: four slots, filled in the order the helper returns
	 * entities.
	 */
	private IfcGroupMemberEntity [] createIfcGroupMembers(){
		IfcGroupMemberEntity mem;
		IfcCatalogHelper ifch = new IfcCatalogHelper();
		Collection dtoIds = new ArrayList();
		for (Integer id : ids2Add2Group) {
			dtoIds.add(id);
		}
		
		IfcGroupMemberEntity[] members = new IfcGroupMemberEntity[dtoIds.size()];
		Collection dtos = ifch.getIfcGroupEntriesByIds(dtoIds);
		
		int i = 0;
		for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
			IfcPortEntity dto = (IfcPortEntity) iterator.next();
			mem = new IfcGroupMemberEntity();
			mem.setIfcId(dto.getId());
			mem.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			mem.setLastChange(new Timestamp(System.currentTimeMillis()));
			members[i++] = mem;
		}
				
		return members;
	}	
	
	
	/**
	 * The locals num=5 and devId=100 hide the fields. The test passes only if adding ports to
	 * device 100 throws; the return in the catch skips the final failing assertion.
	 */
	public void testCreateIfcPortsAtNonExistedDevice(){
		
		System.out.println("testCreateIfcPortsAtNonExistedDevice");
		
		try {
			int num = 5;
			int devId = 100;
			IfcCatalogHelper ifch = new IfcCatalogHelper();
			Collection dtos = createIfcPorts(num, devId);		
			Collection res = ifch.addIfcPortCatalogEntries(dtos);
			for (Iterator iterator = res.iterator(); iterator.hasNext();) {
				IfcPortEntity dto = (IfcPortEntity) iterator.next();
				System.out.println(dto.toString());
			}
		} catch (Exception e) {
			assertTrue (true);
			e.printStackTrace();
			return;
		}
		assertTrue (false);
		
	}
	/**
	 * Goes through the same add path as testCreateIfcGroups, with the helper expected to refuse
	 * the groups.
	 */
	public void testCreateIfcGroupWithNonExistedPorts() {
		
			System.out.println("testCreateIfcGroupWithNonExistedPorts");
			
			try {
				IfcCatalogHelper ifch = new IfcCatalogHelper();
				Collection dtos = createIfcGroups(null);		
				Collection res = ifch.addIfcGroupCatalogEntries(dtos);
				for (Iterator iterator = res.iterator(); iterator.hasNext();) {
					IfcGroupEntity dto = (IfcGroupEntity) iterator.next();
					System.out.println(dto.toString());
				}
			} catch (Exception e) {
				assertTrue (true);
				e.printStackTrace();
			}
			assertTrue (false);		
	}
	/**
	 * Fetches port 5, marks it DELETED and submits it, with the helper expected to refuse because
	 * a policy uses the port.
	 */
	public void testDeleteIfcPortUsedAtPolicy() {
		
		System.out.println("testDeleteIfcPortUsedAtPolicy");
		
		try {
			Integer id = 5;
			IfcCatalogHelper ifch = new IfcCatalogHelper();
			Collection dtoIds  = new ArrayList();
			dtoIds.add(id);
			Collection dtos = ifch.getIfcPortEntriesByIds(dtoIds);		
			for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
				IfcPortEntity ifc = (IfcPortEntity) iterator.next();
				ifc.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			}
			ifch.deleteIfcPortCatalogEntries(dtos);
		} catch (Exception e) {
			assertTrue (true);
			e.printStackTrace();
		}
		assertTrue (false);		

	}
	public void testDeleteIfcGroupUsedAtPolicy() {

		System.out.println("testDeleteIfcGroupUsedAtPolicy");
		
		try {
		// Group 7 is expected to be in use by a policy. The test passes only if the delete throws,
		// and the return in the catch keeps the closing assertTrue(false) from running.
		int id = 7;
		IfcCatalogHelper ifch = new IfcCatalogHelper();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// The group entities for this id are fetched and marked deleted before the group delete.
		ids.add(id);
		
		Collection dtos = ifch.getIfcGroupEntriesByIds(ids);
		for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
			IfcGroupEntity grp = (IfcGroupEntity) iterator.next();
			grp.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		}
		ifch.deleteIfcGroupEntries(dtos);
		
		} catch (Exception e) {
			assertTrue (true);
			e.printStackTrace();
			return;
		}
		assertTrue (false);		
	}
	public void testMoreThanMaxIfcGroups(){
		System.out.println("testMoreThanMaxIfcGroups");
		final int MAX_GROUP_LOCAL_ID = 1027;
		System.out.println("testCreateIfcPortsAtNonExistedDevice");
		try {
			IfcCatalogHelper ifch = new IfcCatalogHelper();
			Collection dtos = createIfcGroups(MAX_GROUP_LOCAL_ID);		
			ifch.addIfcGroupCatalogEntries(dtos);
		} catch (Exception e) {
			assertTrue (true);
			e.printStackTrace();
		}
		assertTrue (false);	
	}
	public void testMoreThanMaxIfcPort(){
	
		final int MAX_LOCAL_ID = 32770;
		System.out.println("testMoreThanMaxIfcPort");
		try {
			createIfcGroups(MAX_LOCAL_ID);
			
		} catch (Exception e) {
			assertTrue (true);
			e.printStackTrace();
		}
		assertTrue (false);	
	
	}
	
	/**
	 * The local devId 4 hides the field. Prints the set of properties the helper reports for that
	 * device; only an exception fails the test.
	 */
	public void testGetProperty(){
		DevicePropertyHelper dph = new DevicePropertyHelper();
		Integer devId=4;
		try {
			EnumSet<Property> allProperties = dph.getAllProperties(devId);
			System.out.println(allProperties);
		} catch (Exception e) {
			assertTrue (false);
			e.printStackTrace();
		}
		assertTrue(true);
	}
	
	
	/**
	 * No-arg constructor; a test built this way has no method name for JUnit to run.
	 */
	public IfcCatalogTest (){		
	}
    /**
     * The name selects which test method this instance runs, as suite() uses it.
     */
    public IfcCatalogTest(String name_) {
        super(name_);
    }
		/**
		 * No fixture is prepared; each test creates its own helpers and works on whatever the
		 * catalog already holds.
		 */
		@Override
		protected void setUp() throws Exception {
		}
		
		/**
		 * Nothing is undone after a test, so catalog changes carry over to the tests that follow.
		 */
		@Override
		protected void tearDown() throws Exception {
		}

	
}
