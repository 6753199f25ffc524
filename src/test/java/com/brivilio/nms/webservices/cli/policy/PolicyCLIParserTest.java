/*
 * Calls PolicyCLIParser's helpers directly on entities built in the test, with a mocked binding
 * resolving service-plan names. One test passes the same condition through two parsers to see how
 * "Any" treats a plan already present.
 */
package com.brivilio.nms.webservices.cli.policy;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleCond2ServicePlanEntity;
import com.brivilio.nms.policy.chargingpolicy.ejb.CPRuleConditionEntity;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.util.HashSet;

import org.junit.Test;

public class PolicyCLIParserTest {

    @Test
    public void anyReplacesTheConditionsServicePlansWithPlanZero() {
        WsNxServices binding = mock(WsNxServices.class);
        when(binding.getServicePlanIdByName("Gold")).thenReturn(3);
        PolicyCLIParser parser = new PolicyCLIParser(new String[] { "-addChargingRule", "-addConditionServicePlan", "Gold" }, binding);
        CPRuleConditionEntity condition = new CPRuleConditionEntity();
        condition.setServicePlans(new HashSet<>());

        parser.parseAddConditionForRule(condition);
        // After the first parse the condition holds plan 3, which the "Any" parse must replace.
        assertEquals(3, condition.getServicePlans().iterator().next().getServicePlanId().intValue());

        parser = new PolicyCLIParser(new String[] { "-addChargingRule", "-addConditionServicePlan", "Any" }, binding);
        parser.parseAddConditionForRule(condition);
        // A single plan left shows plan 3 was removed rather than kept beside plan 0; that plan
        // also points back to its condition.
        assertEquals(1, condition.getServicePlans().size());
        CPRuleCond2ServicePlanEntity plan = condition.getServicePlans().iterator().next();
        assertEquals(0, plan.getServicePlanId().intValue());
        assertEquals(condition, plan.getConditionEntity());
    }

    @Test
    public void actionReportingGoesIntoTheTubesAction() {
        PolicyCLIParser parser = new PolicyCLIParser(new String[] { "-updateTube", "-actionReporting", "2" }, mock(WsNxServices.class));
        ActionDTO action = new ActionDTO();
        // The action starts untouched; only its reporting value is checked in the returned DTO.
        action.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);

        assertEquals(Integer.valueOf(2), parser.parseActionDTO(action).getReporting());
    }
}
