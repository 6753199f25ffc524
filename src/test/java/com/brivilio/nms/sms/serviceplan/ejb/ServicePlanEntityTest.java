package com.brivilio.nms.sms.serviceplan.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * Equality of service plans.
 */
public class ServicePlanEntityTest {

    private static ServicePlanEntity plan(Integer id, String name) {
        ServicePlanEntity plan = new ServicePlanEntity(ServicePlanEntity.ServicePlanType.TYPE_PIPE);
        plan.setId(id);
        plan.setName(name);
        plan.setDescription("plan");
        return plan;
    }

    /** Two plans alike but for id and name stay two plans, also in a hash set. */
    @Test
    public void plansWithOtherIdAndNameDiffer() {
        ServicePlanEntity gold = plan(1, "Gold");
        ServicePlanEntity silver = plan(2, "Silver");

        assertNotEquals(gold, silver);
        assertEquals(2, new HashSet<ServicePlanEntity>(Arrays.asList(gold, silver)).size());
    }
}
