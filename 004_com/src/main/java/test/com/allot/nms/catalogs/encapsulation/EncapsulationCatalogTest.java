/*
 * Runs create, update and delete calls against the VLAN group, GRE, GRE group and filter catalogs
 * through their helper classes, and each test catches exceptions and prints the stack trace. The
 * static name fields carry state between tests: each create method stores a random name, and each
 * update looks the entity up by that name, renames it and stores the new name. Each delete then
 * finds the entity by the latest name. Within one JVM, a catalog's create, update and delete tests
 * therefore only work in that order, and testCreateGreGroup also needs testCreateGre to run first.
 * The filter tests use fixed ids that must already exist.
 */
package test.com.allot.nms.catalogs.encapsulation;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.gre.client.GreCatalogHelper;
import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupMemberEntity;
import com.brivilio.nms.catalog.vlan.client.VlanCatalogHelper;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupMemberEntity;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.FilterDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class EncapsulationCatalogTest extends TestCase {

	/**
	 * Name of the VLAN group last created or renamed, read by the VLAN update and delete tests.
	 */
	public static String vlanGroupName;
	/**
	 * Name of the GRE group last created or renamed, including the last group of the batch created
	 * by testCreateAlotOfGreGroup.
	 */
	public static String greGroupName;
	/**
	 * Name of the GRE entry last created or renamed. GRE group creation uses it to resolve a
	 * member's GRE id.
	 */
	public static String greName;
	
	/**
	 * The suite holds only testCreateGre, so a runner that uses this suite skips every other test
	 * method.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite();

		suite.addTest(new EncapsulationCatalogTest("testCreateGre"));
		return suite;
	}

	public void testCreateVlanGroup() {
		try{
			VlanCatalogHelper catalogHelper = new VlanCatalogHelper();
			VlanGroupEntity dtos = new VlanGroupEntity();
			dtos.setAccessRight(1);
			dtos.setAdmin(1);
			dtos.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			dtos.setDescription("bla");
			dtos.setLastChange(new Timestamp(33333333));
			// A random double plus a suffix, such as "0.52 test", so repeated runs are unlikely to
			// reuse a name.
			String name = Double.valueOf(Math.random()).toString() + " test";
			vlanGroupName = name;
			dtos.setName(name);

			VlanGroupMemberEntity groupMemberDTO = new VlanGroupMemberEntity();
			groupMemberDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			groupMemberDTO.setLastChange(new Date(22222));
			 
			Collection<VlanGroupEntity> collection = new ArrayList<VlanGroupEntity>();
			collection.add(dtos);
			// The helper takes a collection, so the single entity is wrapped in a one-element
			// list.
			catalogHelper.addVlanGroupCatalogEntries(collection);
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(false);
		}
		
		assertTrue(true);

		
	}

	/**
	 * Resolves the stored name to an id, fetches the entity by that id, renames it and submits it
	 * with the updated status. The static name is reassigned before the helper call, so the delete
	 * test looks up the new name.
	 */
	public void testUpdateVlanGroup() {
		try{
			VlanCatalogHelper catalogHelper = new VlanCatalogHelper();

			Collection<Integer> collection = new ArrayList<Integer>();
			collection.add(catalogHelper.getVlanGroupIdByName(vlanGroupName)); //list of ids, these IDs should exists
			Collection<VlanGroupEntity> dtos = catalogHelper.getVlanGroupEntriesByIds(collection);

			String name = Double.valueOf(Math.random()).toString() + " test";
			// Each iterator() call starts afresh, so these calls all reach the first entity of the
			// fetched collection.
			dtos.iterator().next().setName(name);
			vlanGroupName = name;
			dtos.iterator().next().setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			
			Collection<VlanGroupEntity> collection2 = new ArrayList<VlanGroupEntity>();
			collection2.add(dtos.iterator().next());
			catalogHelper.updateVlanGroupCatalogEntries(collection2);
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(false);
		}
		
		assertTrue(true);

	}
	
	/**
	 * Marks the entity found by the latest stored name as deleted and submits only that entity.
	 */
	public void testDeleteVlanGroup() {
		try{
			VlanCatalogHelper catalogHelper = new VlanCatalogHelper();
			Collection<Integer> collection = new ArrayList<Integer>();
			collection.add(catalogHelper.getVlanGroupIdByName(vlanGroupName));

			Collection<VlanGroupEntity> dtos = catalogHelper.getVlanGroupEntriesByIds(collection);
			dtos.iterator().next().setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);

			Collection<VlanGroupEntity> collection2 = new ArrayList<VlanGroupEntity>();
			collection2.add(dtos.iterator().next());
			catalogHelper.deleteVlanGroupCatalogEntries(collection2);
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(false);
		}
		
		assertTrue(true);

		
	}

	/**
	 * Builds one GRE entry with fixed destination, source, TOS and type values and a random name,
	 * then adds it. greName is set before the add call, so it holds the name even if the add
	 * throws.
	 */
	public void testCreateGre() {
		try{
			
			GreCatalogHelper catalogHelper = new GreCatalogHelper();

			GreEntity dtos = new GreEntity();
			dtos.setAccessRight(1);
			dtos.setAdmin(1);
			dtos.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			dtos.setDescription("bla");
			dtos.setLastChange(new Date(33333333));
			dtos.setDestinationIP(1111111);
			dtos.setSourceIP(111111111);
			dtos.setTos(1000);
			dtos.setType(1);
			String name = Double.valueOf(Math.random()).toString() + " test";
			greName = name;
			dtos.setName(name);

			Collection<GreEntity> collection = new ArrayList<GreEntity>();
			collection.add(dtos);
			catalogHelper.addGreCatalogEntries(collection);
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(false);
		}
		
		assertTrue(true);
		
	}
	
	public void testUpdateGre() {
		try{
			GreCatalogHelper catalogHelper = new GreCatalogHelper();

			Collection<Integer> collection = new ArrayList<Integer>();
			// Requires testCreateGre, or an earlier update, to have stored a name that exists in
			// the catalog.
			collection.add(catalogHelper.getGreIdByName(greName)); //list of ids, these IDs should exists
			Collection<GreEntity> dtos = catalogHelper.getGreEntriesByIds(collection);

			String name = Double.valueOf(Math.random()).toString() + " test";
			greName = name;
			dtos.iterator().next().setName(name);
			dtos.iterator().next().setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			
			Collection<GreEntity> collection2 = new ArrayList<GreEntity>();
			collection2.add(dtos.iterator().next());
			catalogHelper.updateGreCatalogEntries(collection2);
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(false);
		}
		
		assertTrue(true);

		
	}

	public void testDeleteGre() {
		try{
			GreCatalogHelper catalogHelper = new GreCatalogHelper();
			
			Collection<Integer> collection = new ArrayList<Integer>();
			collection.add(catalogHelper.getGreIdByName(greName));

			Collection<GreEntity> dtos = catalogHelper.getGreEntriesByIds(collection);
			dtos.iterator().next().setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			// Unlike the VLAN delete, the fetched collection is passed as it is, after its first
			// entity is marked deleted.
			catalogHelper.deleteGreCatalogEntries(dtos);
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(false);
		}
		
		assertTrue(true);

		
	}
	
	/**
	 * Creates one GRE group with a random name. Resolving greName means testCreateGre must have
	 * run earlier in the same JVM.
	 */
	public void testCreateGreGroup() {
		try{
			GreCatalogHelper catalogHelper = new GreCatalogHelper();

			GreGroupEntity dtos = new GreGroupEntity();
			dtos.setAccessRight(1);
			dtos.setAdmin(1);
			dtos.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			dtos.setDescription("bla");
			dtos.setLastChange(new Date(33333333));
			
			String name = Double.valueOf(Math.random()).toString() + " test";
			greGroupName = name;
			dtos.setName(name);

			GreGroupMemberEntity groupMemberDTO = new GreGroupMemberEntity();
			groupMemberDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			groupMemberDTO.setGreId(catalogHelper.getGreIdByName(greName));
			groupMemberDTO.setLastChange(new Date(22222));

			Collection<GreGroupEntity> collection = new ArrayList<GreGroupEntity>();
			collection.add(dtos);
			catalogHelper.addGreGroupCatalogEntries(collection);
			
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(false);
		}
		
		assertTrue(true);
		
	}

	public void testCreateAlotOfGreGroup() {
		try{
			GreCatalogHelper catalogHelper = new GreCatalogHelper();

			// Adds 1050 groups, each in its own helper call with a one-element collection.
			// greGroupName ends up holding the last group's name.
			for (int i = 0; i < 1050; i++){
				GreGroupEntity dtos = new GreGroupEntity();
				dtos.setAccessRight(1);
				dtos.setAdmin(1);
				dtos.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
				dtos.setDescription("bla");
				dtos.setLastChange(new Date(33333333));
				
				String name = Double.valueOf(Math.random()).toString() + " test";
				greGroupName = name;
				dtos.setName(name);
	
				GreGroupMemberEntity groupMemberDTO = new GreGroupMemberEntity();
				groupMemberDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
				// The GRE id lookup repeats on every iteration with the same greName.
				groupMemberDTO.setGreId(catalogHelper.getGreIdByName(greName));
				groupMemberDTO.setLastChange(new Date(22222));
	
				Collection<GreGroupEntity> collection = new ArrayList<GreGroupEntity>();
				collection.add(dtos);
				catalogHelper.addGreGroupCatalogEntries(collection);
			}			
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(true);
		}
		
		assertTrue(false);
		
	}
	
	/**
	 * Follows the same lookup, rename and update sequence as the GRE update, but submits the whole
	 * fetched collection.
	 */
	public void testUpdateGreGroup() {
		try{
			GreCatalogHelper catalogHelper = new GreCatalogHelper();

			Collection<Integer> collection = new ArrayList<Integer>();
			collection.add(catalogHelper.getGreGroupIdByName(greGroupName)); //list of ids, these IDs should exists
			Collection<GreGroupEntity> dtos = catalogHelper.getGreGroupEntriesByIds(collection);

			String name = Double.valueOf(Math.random()).toString() + " test";
			greGroupName = name;
			dtos.iterator().next().setName(name);
			dtos.iterator().next().setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			
			catalogHelper.updateGreGroupCatalogEntries(dtos);
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(false);
		}
		
		assertTrue(true);
		
	}

	public void testDeleteGreGroup() {
		try{
			GreCatalogHelper catalogHelper = new GreCatalogHelper();
			
			Collection<Integer> collection = new ArrayList<Integer>();
			collection.add(catalogHelper.getGreGroupIdByName(greGroupName));

			Collection<GreGroupEntity> dtos = catalogHelper.getGreGroupEntriesByIds(collection);
			// Only the first entity is marked deleted before the whole fetched collection is
			// passed on.
			dtos.iterator().next().setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			catalogHelper.deleteGreGroupCatalogEntries(dtos);
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(false);
		}
		
		assertTrue(true);
	}
	
	/**
	 * Adds one filter whose GRE reference is taken from the GRE entry with id 4, which must exist
	 * for the fetch to return an element.
	 */
	public void testAddFilters()
	{
		try{
			PolicyHelper helper = new PolicyHelper();
			GreCatalogHelper catalogHelper = new GreCatalogHelper();

			FilterDTO dto = new FilterDTO();
			dto.setAdmin(1);
			dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			dto.setDirection(1);
			Collection col = new ArrayList();
			col.add(4);
			
			// Passing a raw collection makes this an unchecked call, so the returned collection is
			// erased. Its element comes back as Object and needs the cast to GreEntity before
			// getId.
			dto.setGre(((GreEntity)catalogHelper.getGreEntriesByIds(col).iterator().next()).getId());
			dto.setHostExternal(1);
			dto.setIfcPort(1);
			
			helper.addFilter(dto);
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(false);
		}
		
		assertTrue(true);

		
	}
	
	/**
	 * Updates filter id 131 with the updated status, taking the GRE reference the same way as
	 * testAddFilters. Filter 131 must already exist.
	 */
	public void testUpdateFilters()
	{
		try{
			PolicyHelper helper = new PolicyHelper();
			GreCatalogHelper catalogHelper = new GreCatalogHelper();

			FilterDTO dto = new FilterDTO();
			dto.setAdmin(1);
			dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			dto.setDirection(1);
			Collection col = new ArrayList();
			col.add(4);
			
			dto.setGre(((GreEntity)catalogHelper.getGreEntriesByIds(col).iterator().next()).getId());
			dto.setHostExternal(1);
			dto.setIfcGroup(1);
			dto.setId(131);
			helper.updateFilterDTO(dto);
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(false);
		}
		
		assertTrue(true);

		
	}
	
	public void testDeleteFilters()
	{
		try{
			PolicyHelper helper = new PolicyHelper();
			Collection<Integer> col = new ArrayList<Integer>();
			// Removes filter 131, the same id the update test targets.
			col.add(131);
			helper.deleteFilters(col);
			
		}
		catch (Exception e) {
			e.printStackTrace();
			assertTrue(false);
		}
		
		assertTrue(true);

		
	}
	
	
	public EncapsulationCatalogTest() {
	}
	
	/**
	 * JUnit 3 runs the test method whose name is passed here, and suite() relies on this to select
	 * testCreateGre.
	 */
	public EncapsulationCatalogTest(String name) {
		super(name);
	}
	
	protected void setUp() throws Exception {
	}
	
	@Override
	protected void tearDown() throws Exception {
	}
	
}
