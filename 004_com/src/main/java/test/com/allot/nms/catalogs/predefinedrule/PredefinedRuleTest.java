/*
 * Runs JUnit 4 annotated tests that JUnit 3 runners reach through the JUnit4TestAdapter that
 * suite() returns. The single active test builds one service plan add-on entity with fixed values
 * and sends it to the helper's add method. It then prints the change status of each returned
 * entity, and any exception fails the test. The @Before and @After methods print markers around
 * each test.
 */
package test.com.allot.nms.catalogs.predefinedrule;

import com.brivilio.nms.catalog.serviceplanaddon.client.ServicePlanAddOnHelper;
import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;
import junit.framework.TestSuite;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Ignore;

public class PredefinedRuleTest extends TestSuite
{
    @Before
	public void setUp() throws Exception {System.out.println("--- setUp ---");}

	@After
	public void tearDown() throws Exception {System.out.println("--- tearDown ---");}

	public static Test suite() {
		return new JUnit4TestAdapter(PredefinedRuleTest.class);
    }

	@org.junit.Test
	public void testAddPredefinedRule() {
		ServicePlanAddOnHelper helper = new ServicePlanAddOnHelper();
		ServicePlanAddOnEntity entityToAdd = createNewEntity();
		Collection<ServicePlanAddOnEntity> dtos = new ArrayList<>();
		Collection<ServicePlanAddOnEntity> result = new ArrayList<>();
		dtos.add(entityToAdd);
        try {
			// The helper's returned collection replaces the empty list, so the loop prints
			// whatever the backend sent back.
			result = helper.addServicePlanAddOnEntries(dtos);
			for(ServicePlanAddOnEntity entity : result ) {
				System.out.println(entity.getChangeStatus());
			}
		} catch (Exception e) {
			 Assert.assertTrue(false);
		}
		 Assert.assertTrue(true);
	}

	/**
	 * Builds a new entity with id 11, name rule11, change status 3, last change set to the current
	 * time and fixed numeric references.
	 */
	private ServicePlanAddOnEntity createNewEntity() {
		ServicePlanAddOnEntity newEntity = new ServicePlanAddOnEntity();
		newEntity.setName("rule11");
		newEntity.setId(11);
		newEntity.setQosId(1);
		newEntity.setChargingAppId(1);
		newEntity.setTosId(20);
		newEntity.setLastChange(new Date());
		newEntity.setChangeStatus(3);
		return newEntity;
	}

	@Ignore
	public void testGetPredefinedRule() {
		 Assert.assertTrue(false);
	}
}
