/*
 * Sets a mocked EntityManager into ServicePlanControllerBean's private manager field and a mocked
 * RuleDefinitionControllerInternal into ruleDefinitionController. It then sends back read-only
 * plan 5 with an edited description. manager.find returns the stored object itself, so its
 * description after the call shows whether the update copied the edit into it. The helpers the
 * bean constructs are mocked only for the duration of the update.
 */
package com.brivilio.nms.sms.serviceplan.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.client.CsConfigHelper;
import com.brivilio.nms.topology.client.TopologyHelper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;

import javax.persistence.EntityManager;

import org.junit.Test;
import org.mockito.MockedConstruction;

/**
 * Service plans edited in the service plan catalog.
 */
public class ServicePlanControllerBeanTest {

    /**
     * The stored copy and the edited copy both come from here and differ only in description. The
     * rule definition set is empty rather than null.
     */
    private static ServicePlanEntity plan(String description) {
        ServicePlanEntity plan = new ServicePlanEntity(ServicePlanEntity.ServicePlanType.TYPE_PIPE);
        plan.setId(5);
        plan.setName("Default");
        plan.setDescription(description);
        // Read-only access on both copies is the condition under test.
        plan.setAccessRight(DTOConstants.ACCESS_RIGHT_READ_ONLY);
        plan.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        plan.setPlanToRuleDefEntities(new HashSet<PlanToRuleDefinitionEntity>());
        return plan;
    }

    /** A read-only plan sent back with another description keeps its stored one. */
    @Test
    public void readOnlyPlanIsNotChanged() throws Exception {
        ServicePlanControllerBean bean = new ServicePlanControllerBean();
        EntityManager manager = mock(EntityManager.class);
        Field field = ServicePlanControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        bean.ruleDefinitionController = mock(RuleDefinitionControllerInternal.class);
        ServicePlanEntity stored = plan("Plan of subscribers with no service plan");
        // Returning this same object lets the final assertion see any change the bean made to it.
        when(manager.find(ServicePlanEntity.class, 5)).thenReturn(stored);

        try (MockedConstruction<CatalogsHelper> catalogs = mockConstruction(CatalogsHelper.class);
                MockedConstruction<TopologyHelper> topology = mockConstruction(TopologyHelper.class);
                MockedConstruction<DeviceHelper> devices = mockConstruction(DeviceHelper.class);
                MockedConstruction<CsConfigHelper> config = mockConstruction(CsConfigHelper.class)) {
            // The copy sent differs from the stored plan only by the description edited.
            bean.updateServicePlanEntries(Collections.singletonList(plan("edited")));
        }

        assertEquals("Plan of subscribers with no service plan", stored.getDescription());
    }
}
