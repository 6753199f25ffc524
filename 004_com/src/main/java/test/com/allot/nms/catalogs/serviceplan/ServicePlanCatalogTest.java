/*
 * Exercises the service plan helper against a live backend. One test looks plans up by id, and two
 * others fetch the plan held in the static servicePlan field, flag it as updated or deleted, and
 * send it back in a one-element collection. Each test passes unless an exception escapes.
 */
package test.com.allot.nms.catalogs.serviceplan;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.GxUsageEntity;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Tests for the service plan catalog helper.
 */
public class ServicePlanCatalogTest extends TestCase
{
	/**
	 * Shared across tests; the update and delete tests read its id, so it must hold a stored plan
	 * before either runs.
	 */
	public static ServicePlanEntity servicePlan;

	/**
	 * Only the lookup test is added, so a runner using this suite skips the update and delete
	 * tests.
	 */
	public static Test suite()
	{
		TestSuite suite = new TestSuite();

		suite.addTest(new ServicePlanCatalogTest("testCreateServicePlan"));

		return suite;
	}

	public void testCreateServicePlan()
	{
		try{

			ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
			List<Integer> ids = new ArrayList<Integer>();
			ids.add(4);
			// Only the absence of an exception is checked; the returned plans are not inspected.
			servicePlanHelper.getServicePlansByIds(ids);
			System.out.println("s");
		}
		catch(Exception e)
		{
			// Any exception fails the test after its stack trace is printed.
			e.printStackTrace();
			assertTrue(false);
		}
        assertTrue(true);
	}

	public void testUpdateServicePlan()
	{
		try{

			ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
			ServicePlanEntity dto = servicePlanHelper.getServicePlanById(servicePlan.getId());
			dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);


			// The plan's usage entries are copied into a new HashSet and set back, so the entity
			// is sent with a HashSet holding the same elements.
			Set< GxUsageEntity> gxUsages = new HashSet<GxUsageEntity> ();
			gxUsages.addAll(dto.getGxUsages());
			dto.setGxUsages(gxUsages);

			Collection<ServicePlanEntity> coll = new ArrayList<ServicePlanEntity> ();
			coll.add(dto);

			servicePlanHelper.updateServicePlanEntries(coll);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
        assertTrue(true);
	}


	public void testDeleteServicePlan()
	{
		try{
			ServicePlanHelper servicePlanHelper = new ServicePlanHelper();
			ServicePlanEntity dto = servicePlanHelper.getServicePlanById(servicePlan.getId());
			dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);

			Collection<ServicePlanEntity> coll = new ArrayList<ServicePlanEntity> ();
			coll.add(dto);

			servicePlanHelper.deleteServicePlanEntries(coll);

		}
		catch(Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}

        assertTrue(true);
	}


	public ServicePlanCatalogTest()
	{
	}

	/**
	 * Constructor.
	 * @param name name
	 */
	public ServicePlanCatalogTest(String name)
	{
		super(name);
	}

	@Override
	protected void setUp()
			throws Exception
	{
	}

	@Override
	protected void tearDown()
			throws Exception
	{
	}


}
