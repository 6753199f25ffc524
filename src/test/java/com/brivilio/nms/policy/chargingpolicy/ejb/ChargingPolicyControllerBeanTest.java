/*
 * Unit tests of rule handling in ChargingPolicyControllerBean, run with a mocked EntityManager
 * written into its private manager field. setUp makes policy 1, named online, findable by id and
 * makes the rule lookups by name and policy and by cost return nothing, so a rule passes both
 * checks unless a test restubs one. Tests cover the id and admin state of an added rule, the
 * refusal of a taken cost or a missing charging plan, and deletion that only marks a rule.
 */
package com.brivilio.nms.policy.chargingpolicy.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.policy.exception.PolicyException;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.Before;
import org.junit.Test;

public class ChargingPolicyControllerBeanTest {

    private final ChargingPolicyControllerBean bean = new ChargingPolicyControllerBean();
    private final EntityManager manager = mock(EntityManager.class);
    /**
     * Shared policy that every rule built by rule() belongs to.
     */
    private final ChargingPolicyEntity online = new ChargingPolicyEntity();

    @Before
    public void setUp() throws Exception {
        Field field = ChargingPolicyControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        online.setId(1);
        online.setName("online");
        when(manager.find(ChargingPolicyEntity.class, 1)).thenReturn(online);
        answer("ChargingPolicyRuleEntity.findByNameAndPolicyID", Collections.emptyList());
        answer("ChargingPolicyRuleEntity.findByCost", Collections.emptyList());
    }

    /**
     * Registers a mock Query under one named-query name; calling it again for the same name
     * replaces the earlier stub, which is how one test switches the cost lookup from taken to
     * free.
     */
    private Query answer(String namedQuery, List<?> result) {
        Query query = mock(Query.class);
        when(query.setParameter(anyString(), org.mockito.ArgumentMatchers.any())).thenReturn(query);
        when(query.getResultList()).thenReturn(result);
        when(manager.createNamedQuery(namedQuery)).thenReturn(query);
        return query;
    }

    /**
     * For example, rule(null, "gold", 10, 3) is an unsaved rule costing 10 whose action uses
     * charging plan 3.
     */
    private ChargingPolicyRuleEntity rule(Integer id, String name, int cost, int chargingPlanId) {
        ChargingPolicyRuleEntity rule = new ChargingPolicyRuleEntity();
        rule.setId(id);
        rule.setName(name);
        rule.setCost(cost);
        rule.setChargingPolicy(online);
        CPRuleActionEntity action = new CPRuleActionEntity();
        action.setChargingPlanID(chargingPlanId);
        rule.setAction(action);
        return rule;
    }

    /** A new rule is stored active in its policy. */
    @Test
    public void addRuleStoresActiveRule() {
        ChargingPolicyRuleEntity rule = rule(null, "gold", 10, 3);
        rule.setAdmin(0);
        // Stands in for the database assigning id 42 on persist, so the return value of addRule
        // shows the id is read after persisting.
        doAnswer(invocation -> {
            ((ChargingPolicyRuleEntity) invocation.getArgument(0)).setId(42);
            return null;
        }).when(manager).persist(rule);

        assertEquals(42, bean.addRule(rule));
        // The rule went in with admin 0; addRule must switch it to ADMIN_ON.
        assertEquals(DTOConstants.ADMIN_ON.intValue(), rule.getAdmin());
    }

    /** Two active rules of one policy may not share a cost; a rule without a charging plan is refused. */
    @Test
    public void addRuleRejectsTakenCostAndMissingPlan() {
        // Silver, id 7, already costs 10, so gold at cost 10 must be refused.
        answer("ChargingPolicyRuleEntity.findByCost", Collections.singletonList(rule(7, "silver", 10, 2)));
        expectRejected(rule(null, "gold", 10, 3));
        answer("ChargingPolicyRuleEntity.findByCost", Collections.emptyList());
        // With the cost free again, charging plan 0 must still be refused as no plan.
        expectRejected(rule(null, "gold", 10, 0));
        verify(manager, never()).persist(org.mockito.ArgumentMatchers.any());
    }

    /**
     * Passes only if addRule throws PolicyException carrying an error description.
     */
    private void expectRejected(ChargingPolicyRuleEntity rule) {
        try {
            bean.addRule(rule);
            fail("rule accepted: " + rule.getName());
        } catch (PolicyException expected) {
            assertTrue(expected.getErrorDescription() != null);
        }
    }

    /** A rule sent as deleted stays stored, marked deleted (admin 3), so deleted plans can be found. */
    @Test
    public void deletedRuleIsMarkedDeleted() {
        ChargingPolicyRuleEntity stored = rule(5, "bronze", 30, 4);
        stored.setAdmin(1);
        // The update works on this stored row, found by id 5, which is why the assertion reads
        // stored and not sent.
        when(manager.find(ChargingPolicyRuleEntity.class, 5)).thenReturn(stored);
        ChargingPolicyRuleEntity sent = rule(5, "bronze", 30, 4);
        sent.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);

        bean.updatePolicy(Collections.singletonList(sent));

        assertEquals(DTOConstants.ADMIN_DELETED.intValue(), stored.getAdmin());
        verify(manager, never()).remove(org.mockito.ArgumentMatchers.any());
    }
}
