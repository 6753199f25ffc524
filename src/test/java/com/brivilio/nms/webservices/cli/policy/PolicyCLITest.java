package com.brivilio.nms.webservices.cli.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleCond2ServicePlanEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.ChargingPolicyRuleEntity;
import com.brivilio.nms.webservices.services.WsNxServices;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class PolicyCLITest {

    @Test
    public void newChargingRuleGoesBeforeTheLastRuleWithItsServicePlansBesideIt() throws Exception {
        WsNxServices binding = mock(WsNxServices.class);
        ChargingPolicyEntity policy = new ChargingPolicyEntity();
        policy.setId(1);
        when(binding.getChargingPolicy("Online")).thenReturn(policy);
        when(binding.getAllChargingRuleByPolicy("Online")).thenReturn(new ChargingPolicyRuleEntity[] { rule(100), rule(300) });
        when(binding.getServicePlanIdByName("Gold")).thenReturn(3);
        ChargingPlanEntity plan = new ChargingPlanEntity();
        plan.setId(9);
        when(binding.getChargingPlanEntityByName("No-Plan")).thenReturn(plan);
        String[] args = { "-addChargingRule", "-chargingPolicyName", "Online", "-chargingRuleName", "r1",
                "-addConditionServicePlan", "Gold" };
        PolicyCLIParser parser = new PolicyCLIParser(args, binding);

        PolicyCLI.run(parser.parseCommand(args), parser, binding);

        ArgumentCaptor<ChargingPolicyRuleEntity> added = ArgumentCaptor.forClass(ChargingPolicyRuleEntity.class);
        ArgumentCaptor<CPRuleCond2ServicePlanEntity[]> plans = ArgumentCaptor.forClass(CPRuleCond2ServicePlanEntity[].class);
        verify(binding).addChargingRule(added.capture(), plans.capture());
        assertEquals("r1", added.getValue().getName());
        assertEquals(200, added.getValue().getCost());
        assertSame(policy, added.getValue().getChargingPolicy());
        assertEquals(9, added.getValue().getAction().getChargingPlanID());
        assertEquals(1, plans.getValue().length);
        assertEquals(3, plans.getValue()[0].getServicePlanId().intValue());
        verify(binding, never()).updateAllChargingRuleForCost(any(), eq("Online"));
    }

    private static ChargingPolicyRuleEntity rule(int cost) {
        ChargingPolicyRuleEntity rule = new ChargingPolicyRuleEntity();
        rule.setCost(cost);
        return rule;
    }
}
