/*
 * Calls QuotaCatalogControllerBean.updateQuotaEntries with a mocked JPA EntityManager set into its
 * private manager field by reflection, and expects a CatalogException. The named-query stubs lay
 * out one quota plan with rules 10 and 11. Rule 10 belongs to the edited quota 1, and rule 11 to
 * quota 2, whose stored daily peak runs from 10:00 to 14:00. Quota 1 is sent with a peak from 8:00
 * to 12:00. CatalogUtils, CatalogsHelper and CollectorManagerHelper are Mockito mocks only while
 * the update runs.
 */
package com.brivilio.nms.sms.quota.ejb;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.brivilio.nms.collectors.management.client.CollectorManagerHelper;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.sms.quota.dto.QuotaEntity;
import com.brivilio.nms.sms.quota.dto.QuotaPlanEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleActionEntity;
import com.brivilio.nms.sms.quota.dto.QuotaRuleEntity;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * Quotas edited in the quota catalog are checked against the other quotas of the quota plans that use
 * them.
 */
public class QuotaCatalogControllerBeanTest {

    /**
     * Builds a daily volume quota with a 1000-byte total limit and whole-hour peak bounds, marked
     * as an updated entry with super-user access.
     */
    private static QuotaEntity dailyQuota(int id, String name, int peakStartHour, int peakEndHour) {
        QuotaEntity quota = new QuotaEntity();
        quota.setId(id);
        quota.setName(name);
        quota.setType(QuotaEntity.TYPE_VOLUME);
        quota.setTimeType(QuotaEntity.TIME_TYPE_DAILY);
        quota.setBytesAll(BigDecimal.valueOf(1000));
        quota.setPeakStartHour(peakStartHour);
        quota.setPeakStartMinutes(0);
        quota.setPeakEndHour(peakEndHour);
        quota.setPeakEndMinutes(0);
        quota.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_USER);
        quota.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        return quota;
    }

    /**
     * Together with action(), this lets the stubs chain from a quota to its rules, from the rules
     * to plans, and from the plans to the other rules' quotas.
     */
    private static QuotaRuleEntity rule(int id, int quotaId) {
        QuotaRuleEntity rule = new QuotaRuleEntity();
        rule.setId(id);
        rule.setQuotaId(quotaId);
        return rule;
    }

    private static QuotaRuleActionEntity action(int quotaRuleId) {
        QuotaRuleActionEntity action = new QuotaRuleActionEntity();
        action.setQuotaRuleId(quotaRuleId);
        return action;
    }

    /** A quota whose new peak hours overlap another quota of the same quota plan is refused. */
    @Test(expected = CatalogException.class)
    public void quotaOverlappingAnotherOfItsPlanIsRefused() throws Exception {
        QuotaCatalogControllerBean bean = new QuotaCatalogControllerBean();
        EntityManager manager = mock(EntityManager.class);
        // The field is private, so it is set by reflection; outside a container nothing else would
        // supply the EntityManager.
        Field field = QuotaCatalogControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);

        Query byName = mock(Query.class);
        when(manager.createNamedQuery("QuotaEntity.findByName")).thenReturn(byName);
        when(byName.setParameter(anyInt(), any())).thenReturn(byName);
        // No other quota carries the name Morning, so a duplicate name is not what raises the
        // expected exception.
        when(byName.getSingleResult()).thenThrow(new NoResultException());
        Query rules = mock(Query.class);
        when(manager.createNamedQuery("QuotaRuleEntity.findByQuotaId")).thenReturn(rules);
        when(rules.setParameter(anyInt(), any())).thenReturn(rules);
        // Quota 1 is used by rule 10 only.
        when(rules.getResultList()).thenReturn(Arrays.asList(rule(10, 1)));
        QuotaPlanEntity plan = new QuotaPlanEntity();
        // The plan holds actions for rule 10, which is the edited quota's own, and rule 11, which
        // leads to the quota it is compared with.
        plan.setQuotaRuleActions(new HashSet<QuotaRuleActionEntity>(Arrays.asList(action(10), action(11))));
        Query plans = mock(Query.class);
        when(manager.createNamedQuery("QuotaRuleActionEntity.getQuotaPlansByQuotaRuleIds")).thenReturn(plans);
        // This query is stubbed for a named parameter, unlike the two above. A stub of the wrong
        // kind would return null from setParameter and break the call chain.
        when(plans.setParameter(any(String.class), any())).thenReturn(plans);
        when(plans.getResultList()).thenReturn(Arrays.asList(plan));
        when(manager.getReference(QuotaRuleEntity.class, 10)).thenReturn(rule(10, 1));
        when(manager.getReference(QuotaRuleEntity.class, 11)).thenReturn(rule(11, 2));
        // Quota 2 peaks from 10:00 to 14:00 and quota 1 from 8:00 to 12:00, so the two hours from
        // 10:00 to 12:00 overlap.
        when(manager.find(QuotaEntity.class, 2)).thenReturn(dailyQuota(2, "Evening", 10, 14));

        try (MockedStatic<CatalogUtils> utils = mockStatic(CatalogUtils.class);
                MockedConstruction<CatalogsHelper> catalogs = mockConstruction(CatalogsHelper.class);
                MockedConstruction<CollectorManagerHelper> collectors = mockConstruction(CollectorManagerHelper.class)) {
            // getInstance() returns a bare mock, so any CatalogUtils call during the update does
            // nothing and returns defaults.
            utils.when(CatalogUtils::getInstance).thenReturn(mock(CatalogUtils.class));

            bean.updateQuotaEntries(Collections.singletonList(dailyQuota(1, "Morning", 8, 12)));
        }
    }
}
