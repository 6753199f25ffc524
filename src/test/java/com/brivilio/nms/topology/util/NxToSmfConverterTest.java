/*
 * Checks that NxToSmfConverter turns a net-awareness rule entity into a CREATE table process. The
 * rule in it keeps the entity's id and maps each service plan id to a host group id through the
 * given map.
 */
package com.brivilio.nms.topology.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;
import com.brivilio.nms.topology.util.smfdto.NetAwarnessRule;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcess;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class NxToSmfConverterTest {

    @Test
    public void rulesReferToTheHostGroupsOfTheirServicePlans() {
        NetAwarenessRuleEntity entity = new NetAwarenessRuleEntity();
        entity.setId(7);
        entity.setBasicServicePlanId(10);
        entity.setCongestionServicePlanId(11);
        // Only plan 10 has a host group (100); plan 11, the congestion plan, is absent from the
        // map.
        Map<Integer, Integer> spIdToHostGrId = new HashMap<>();
        spIdToHostGrId.put(10, 100);

        SmfTableProcess process = new NxToSmfConverter().getNetAwarnessRulesSmfTableProcess(spIdToHostGrId,
                Arrays.asList(entity));

        assertEquals(SmfProcess.Process.CREATE, process.getProcess());
        // With one entity given, the test reads just the first table of the process and casts it
        // to the rule type.
        NetAwarnessRule rule = (NetAwarnessRule) process.getSmfTables().iterator().next();
        assertEquals(Integer.valueOf(7), rule.getId());
        assertEquals(Integer.valueOf(100), rule.getBasicHostGroupId());
        // a plan without a host group leaves the rule's group unset
        assertNull(rule.getCongestionHostGroupId());
    }
}
