/*
 * Checks that deleteServicePlanByHostGroup moves subscribers of host group 50 to the default
 * plan's host group and sends one SQL update for it. Plan 5 owns host group 50; the plan found
 * under the name "Default Service Plan" owns host group 10. Inside the try block,
 * ThreadPoolFactory.getInstance is stubbed and every RedundantHelper, SmfDistributer,
 * ServicePlanHelper and ConfigurationHelper constructed becomes a mock. Each SmfDistributer
 * construction records its first constructor argument as the SQL sent. The mocks apply only inside
 * that block, so the call under test has to run there.
 */
package com.brivilio.nms.sms.subscriber.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.brivilio.nms.collectors.management.ejb.SyncSmfParamsEntity;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.redundant.client.RedundantHelper;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.infra.thread.pool.ThreadPool;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.sms.domain.utils.SmfDistributer;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;
import com.brivilio.nms.sms.serviceplan.ejb.ServicePlanEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

public class SubscriberDTOManagerTest {

    @Test
    public void subscribersOfADeletedReplacementPlanMoveToTheDefaultServicePlanHostGroup() throws Exception {
        // The plan being deleted has id 5 and host group 50; the default plan has id 1 and host
        // group 10.
        ServicePlanEntity deletedPlan = plan(5, 50);
        ServicePlanEntity defaultPlan = plan(1, 10);
        SyncSmfParamsEntity params = new SyncSmfParamsEntity();
        // The params map plan id 5 to that plan, and host group 50 back to plan id 5.
        params.setSpIdToSp(Collections.singletonMap(5, deletedPlan));
        params.setHostGrIdToSpId(Collections.singletonMap(50, 5));
        RedundantUnitDTO unit = new RedundantUnitDTO();
        // The unit is an SMP with SMF id 9, linked to device 3; the RedundantHelper mock returns
        // it for SMF id 9.
        unit.setType(RedundantUnitType.SMP.getId());
        unit.setSmfId(9);
        RedundantToDeviceDTO device = new RedundantToDeviceDTO();
        device.setDeviceId(3);
        unit.setUnitToDevices(Collections.singletonList(device));
        params.setUnits(Collections.singletonList(unit));
        List<String> sentSql = new ArrayList<>();
        ThreadPoolFactory factory = mock(ThreadPoolFactory.class);
        // A request for the "collectors" pool gets a mock pool whose methods do nothing.
        when(factory.getPool("collectors")).thenReturn(mock(ThreadPool.class));

        try (MockedStatic<ThreadPoolFactory> pools = mockStatic(ThreadPoolFactory.class);
                MockedConstruction<RedundantHelper> units = mockConstruction(RedundantHelper.class,
                        (m, c) -> when(m.getRedundantUnitBySmfId(9)).thenReturn(unit));
                MockedConstruction<SmfDistributer> distributers = mockConstruction(SmfDistributer.class,
                        (m, c) -> sentSql.add((String) c.arguments().get(0)));
                MockedConstruction<ServicePlanHelper> plans = mockConstruction(ServicePlanHelper.class,
                        (m, c) -> when(m.getServicePlansByName("Default Service Plan")).thenReturn(defaultPlan));
                MockedConstruction<ConfigurationHelper> configurations = mockConstruction(ConfigurationHelper.class)) {
            pools.when(ThreadPoolFactory::getInstance).thenReturn(factory);

            // The call passes host group list [50], plan id 5 and the prepared params.
            new SubscriberDTOManager().deleteServicePlanByHostGroup(Collections.singletonList(50), 5, params);
        }

        // Exactly one SmfDistributer was constructed, so exactly one SQL text was sent.
        assertEquals(1, sentSql.size());
        // The assertion message is the SQL itself. Both the basic and the current host group must
        // become 10, the default plan's host group.
        assertTrue(sentSql.get(0), sentSql.get(0).contains("basic_host_gr_id = 10 ,current_host_gr_id = 10 "));
    }

    /**
     * A mock plan answers only getId and getHostGroupId with the given values.
     */
    private static ServicePlanEntity plan(int id, int hostGroupId) {
        ServicePlanEntity plan = mock(ServicePlanEntity.class);
        when(plan.getId()).thenReturn(id);
        when(plan.getHostGroupId()).thenReturn(hostGroupId);
        return plan;
    }
}
