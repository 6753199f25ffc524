/*
 * Drives MonitoredServiceGroupHelper from JUnit 4 annotated methods inside a class that extends
 * the JUnit 3 TestSuite. The active test builds one new group with one member and adds it through
 * the helper. The other method loads every group, marks group 49 updated and its members deleted,
 * and sends it back as an update. Two builder methods assemble group entities whose members point
 * back at their group, so the relation is set from both sides.
 */
package test.com.allot.nms.catalogs;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.monitoredServiceGroup.client.MonitoredServiceGroupHelper;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupMemberEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;
import junit.framework.TestSuite;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Ignore;

public class MonitoredServiceGroupTest extends TestSuite{

	@Before
	public void setUp() throws Exception {
		System.out.println("--- setUp ---");
	}

	@After
	public void tearDown() throws Exception {
		System.out.println("--- tearDown ---");
	}
	
	public static Test suite(){
		// JUnit4TestAdapter lets a JUnit 3 runner execute the @org.junit.Test methods, with
		// @Before and @After applied around each one.
		return new JUnit4TestAdapter(MonitoredServiceGroupTest.class);
	}

	@org.junit.Test
	public void testAddMonitoredGroup(){
		MonitoredServiceGroupHelper helper = new MonitoredServiceGroupHelper();
		// The entity is group 37 named "Group2", with a single member id 555; both carry
		// CHANGE_STATUS_NEW.
		MonitoredServiceGroupEntity entityToAddPp = createNewExtendedEntity();
		Collection<MonitoredServiceGroupEntity> dtos = new ArrayList<MonitoredServiceGroupEntity>();
		dtos.add(entityToAddPp);
		// Any exception from the add fails the test through assertTrue(false), and the exception
		// itself is not reported.
		try{
			helper.addMonitoredServiceGroupEntries(dtos);
		}catch(Exception e){
			Assert.assertTrue(false);
		}
		Assert.assertTrue(true);
	}

	@Ignore
	public void testMonitoredServiceGroup(){
		MonitoredServiceGroupHelper helper = new MonitoredServiceGroupHelper();
		Collection<MonitoredServiceGroupEntity> dtos = new ArrayList<MonitoredServiceGroupEntity>();
	    Collection<MonitoredServiceGroupEntity> result = new ArrayList<MonitoredServiceGroupEntity>();
		try{
			result = helper.getMonitoredServiceGroupEntries();
		    for (MonitoredServiceGroupEntity entity : result) {
		    	// Only the group whose id is 49 is touched. The group is marked
		    	// CHANGE_STATUS_UPDATED while every member in its set is marked
		    	// CHANGE_STATUS_DELETED.
		    	if (entity.getId() == 49){
		    		entity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		    		Iterator<MonitoredServiceGroupMemberEntity> iter = entity.getMonitoredServiceGroupMembers().iterator();
		    		while (iter.hasNext()){
		    			MonitoredServiceGroupMemberEntity member= iter.next();
		    			member.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		            }
		    		dtos.add(entity);
			    	// The update call sits inside the id check, so it runs once for each matching
			    	// group, with dtos holding every group matched so far.
			    	helper.updateMonitoredServiceGroupEntries(dtos);
		    	}
		    }
		}catch(Exception e){
			Assert.assertTrue(false);
		}
		Assert.assertTrue(true);
	
	}

	/**
	 * Builds group 37, "Group111", with access right 3 and local id 15. It holds two new members
	 * in a HashSet: ids 1 and 2, pointing to service ids 1 and 2. Each member is pointed back at
	 * the group after the set is attached, so the link runs both ways.
	 */
	private MonitoredServiceGroupEntity createNewUsualEntity(){
		MonitoredServiceGroupEntity newEntity = new MonitoredServiceGroupEntity();
		Set<MonitoredServiceGroupMemberEntity> c = new HashSet<MonitoredServiceGroupMemberEntity>();
		
		MonitoredServiceGroupMemberEntity member1 = new MonitoredServiceGroupMemberEntity();
		MonitoredServiceGroupMemberEntity member2 = new MonitoredServiceGroupMemberEntity();
		
		member1.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		member1.setName("All Service");
		member1.setLastChange(new Date());
		member1.setServiceId(1);
		member1.setId(1);
		c.add(member1);
		
		member2.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		member2.setName("All IP");
		member2.setLastChange(new Date());
		member2.setServiceId(2);
		member2.setId(2);
		c.add(member2);
		
		newEntity.setName("Group111");
		newEntity.setId(37);
		newEntity.setLastChange(new Date());
		newEntity.setAccessRight(3);
		newEntity.setLocalId(15);
		newEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		newEntity.setMonitoredServiceGroupMembers(c);	
		member1.setMonitoredServiceGroupEntity(newEntity);
		member2.setMonitoredServiceGroupEntity(newEntity);
		
		return newEntity;
	}
	
	/**
	 * Same shape as createNewUsualEntity, but with one member (id 555, service id 1), name
	 * "Group2", access right 1 and local id 56.
	 */
	private MonitoredServiceGroupEntity createNewExtendedEntity(){
		MonitoredServiceGroupEntity newEntity = new MonitoredServiceGroupEntity();
		Set<MonitoredServiceGroupMemberEntity> c = new HashSet<MonitoredServiceGroupMemberEntity>();
		
		MonitoredServiceGroupMemberEntity member = new MonitoredServiceGroupMemberEntity();
		
		member.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		member.setName("All Service");
		member.setLastChange(new Date());
		member.setServiceId(1);
		member.setId(555);
		c.add(member);
	
		
		newEntity.setName("Group2");
		newEntity.setId(37);
		newEntity.setLastChange(new Date());
		newEntity.setAccessRight(1);
		newEntity.setLocalId(56);
		newEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		newEntity.setMonitoredServiceGroupMembers(c);
		member.setMonitoredServiceGroupEntity(newEntity);
		
		return newEntity;
	}
	
}
