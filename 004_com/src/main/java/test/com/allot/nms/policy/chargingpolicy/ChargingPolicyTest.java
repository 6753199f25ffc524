/*
 * Runs one scenario against the charging policy helper for the online charging policy. It builds
 * and saves a new rule with an action and a condition tied to a service plan, marks the returned
 * rule deleted and saves again, then reloads the policy to rename a rule and to change a
 * condition's service plan id. Each step feeds the collection returned by the previous
 * updatePolicy call into the next, and the test fails only if an exception escapes.
 */
package test.com.allot.nms.policy.chargingpolicy;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.policy.chargingpolicy.client.ChargingPolicyHelper;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleActionEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleCond2ServicePlanEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleConditionEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Tests for the charging policy helper.
 */
public class ChargingPolicyTest extends TestCase
{
	public static Test suite()
	{
		TestSuite suite = new TestSuite();

		suite.addTest(new ChargingPolicyTest("testUpdatePolicy"));

		return suite;
	}
	/**
	 * Test method for update policy interface.
	 */
	public void testUpdatePolicy()
	{
		try{

			ChargingPolicyHelper helper = new ChargingPolicyHelper();
			ChargingPolicyEntity policyEntity = helper.getAllPolicyTreeByName(ChargingPolicyHelper.ONLINE_CHARGING);

			ChargingPolicyRuleEntity rule = new ChargingPolicyRuleEntity();
			rule.setAdmin(1);
			// The rule is sent as CHANGE_STATUS_NEW; the later calls reuse updatePolicy and differ
			// in the status set on the entities.
			rule.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			rule.setChargingPolicy(policyEntity);
			// Math.random() is in [0,1), so the cost falls in 0..999 and the name suffix in
			// 0..99999; for example 0.4271 gives cost 427 and suffix 42710.
			rule.setCost((int)(Math.random()*1000));
			rule.setDescription("bla");
			rule.setName("obiTest" + ((int)(Math.random()*100000)));
			System.out.println(rule.getName());


			CPRuleActionEntity action = new CPRuleActionEntity();
			action.setChargingPlanID(1);
			rule.setAction(action);

			CPRuleConditionEntity condition = new CPRuleConditionEntity();
			// Links are set in both directions, rule to condition and condition to service plan,
			// before the sets are attached to their parents.
			condition.setChargingPolicyRule(rule);

			CPRuleCond2ServicePlanEntity servicePlan = new CPRuleCond2ServicePlanEntity();
			servicePlan.setServicePlanId(1);
			servicePlan.setConditionEntity(condition);


			Set<CPRuleCond2ServicePlanEntity> servicePlans =  new HashSet<CPRuleCond2ServicePlanEntity> ();
			servicePlans.add(servicePlan);
			condition.setServicePlans(servicePlans);

			Set<CPRuleConditionEntity> conditions = new HashSet<CPRuleConditionEntity> ();
			conditions.add(condition);
			rule.setConditions(conditions);

			Collection<ChargingPolicyRuleEntity> rules =  new ArrayList<ChargingPolicyRuleEntity> ();
			rules.add(rule);

			rules = helper.updatePolicy(rules);

			Iterator<ChargingPolicyRuleEntity> itr = rules.iterator();
			// Takes the first rule returned by the save; an empty result throws
			// NoSuchElementException, which the catch turns into a failure.
			rule = itr.next();
			// The id is printed before the rule is marked deleted on the next lines.
			System.out.println("deleted " + rule.getId());

			rule.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			rules = helper.updatePolicy(rules);

			policyEntity = helper.getAllPolicyTreeByName(ChargingPolicyHelper.ONLINE_CHARGING);
			// Assumes the reloaded policy has at least one rule, otherwise the catch fails the
			// test.
			rule = policyEntity.getRules().iterator().next();
			System.out.println(rule.getId() + " admin " + rule.getAdmin());
			rule.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			rule.setName("changed robin" + Math.random());
			// The collection passed here is the one returned by the delete call, not the reloaded
			// policy's rules.
			rules = helper.updatePolicy(rules);


			rule = helper.getAllPolicyTreeByName(ChargingPolicyHelper.ONLINE_CHARGING).getRules().iterator().next();
			rule.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			CPRuleConditionEntity cond = rule.getConditions().iterator().next();
			CPRuleCond2ServicePlanEntity sp = cond.getServicePlans().iterator().next();
			sp.setServicePlanId(2);
			rules = helper.updatePolicy(rules);
			System.out.println(((rules.iterator().next().getConditions().iterator().next())).getId());
			// Each printed rule must have a condition holding a service plan, or the iterators
			// throw and fail the test.
			for (ChargingPolicyRuleEntity r: rules)
			{
				System.out.println("id " + r.getId());
				System.out.println("name " + r.getName());
				System.out.println("admin " + r.getAdmin());
				System.out.println("sp id " + ((r.getConditions().iterator().
						next()).getServicePlans().iterator().next()).getServicePlanId());

			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}

        assertTrue(true);
	}


	public  ChargingPolicyTest()
	{
	}

	/**
	 * Constructor.
	 * @param name name
	 */
	public  ChargingPolicyTest(String name)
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
	/**
	 * Runs the scenario outside a JUnit runner, so a failed assertion surfaces as an uncaught
	 * AssertionFailedError.
	 */
	public static void main(String[] args) {
		new ChargingPolicyTest().testUpdatePolicy();
	}
}
