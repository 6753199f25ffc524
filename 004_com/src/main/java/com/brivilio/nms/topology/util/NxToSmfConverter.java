package com.brivilio.nms.topology.util;

import com.brivilio.nms.sms.netawarness.ejb.NetAwarenessRuleEntity;
import com.brivilio.nms.topology.util.smfdto.NetAwarnessRule;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfProcess;
import com.brivilio.nms.topology.util.smfdto.distributer.SmfTableProcess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Converts the server's (NX) configuration into the tables the SMF collectors hold.
 */
public class NxToSmfConverter {

    /**
     * The rule table as the SMF keeps it: each rule's basic and congestion service plans are
     * replaced by the host groups of those plans (spIdToHostGrId). The whole table is sent, so the
     * step is a create of all rows.
     */
    public SmfTableProcess getNetAwarnessRulesSmfTableProcess(Map<Integer, Integer> spIdToHostGrId,
            Collection<NetAwarenessRuleEntity> ruleEntities) {
        Collection<NetAwarnessRule> rules = new ArrayList<NetAwarnessRule>();
        for (NetAwarenessRuleEntity entity : ruleEntities) {
            NetAwarnessRule rule = new NetAwarnessRule();
            rule.setId(entity.getId());
            rule.setBasicHostGroupId(spIdToHostGrId.get(entity.getBasicServicePlanId()));
            rule.setCongestionHostGroupId(spIdToHostGrId.get(entity.getCongestionServicePlanId()));
            rules.add(rule);
        }
        return new SmfTableProcess(SmfProcess.Process.CREATE, rules);
    }
}
