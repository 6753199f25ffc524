/*
 * Checks that the monitoring group bean passes its calls on to the policy controller. The test
 * places a mock controller in the bean's private field through reflection, since no container
 * injects it. The collection the policy returns comes back unchanged, and any exception the policy
 * throws comes back wrapped as a MonitorException.
 */
package com.brivilio.nms.monitor.groups.ejb;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.monitor.exception.MonitorException;
import com.brivilio.nms.policy.dto.TubeGroupDTO;
import com.brivilio.nms.policy.ejb.PolicyControllerInternal;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;

public class MonitoringGroupControllerBeanTest {

    /** The monitoring groups are the policy's tube groups; a policy failure comes back as MonitorException. */
    @Test
    public void groupsComeFromPolicyAndFailuresBecomeMonitorException() throws Exception {
        PolicyControllerInternal policy = mock(PolicyControllerInternal.class);
        MonitoringGroupControllerBean bean = new MonitoringGroupControllerBean();
        // Without the field being set, the bean has no policy controller to call.
        Field field = MonitoringGroupControllerBean.class.getDeclaredField("policyController");
        field.setAccessible(true);
        field.set(bean, policy);
        Collection<TubeGroupDTO> groups = Collections.singleton(new TubeGroupDTO());
        when(policy.getTubeGroups()).thenReturn(groups);
        when(policy.getTubeGroupsByUser(4)).thenThrow(new IllegalStateException("db down"));

        // assertSame requires the very collection the policy returned, not a copy of it.
        assertSame(groups, bean.getAllGroups());
        try {
            bean.getGroupsByUser(4);
            fail("the failure was not reported");
        } catch (MonitorException expected) {
            // The original exception must survive as the cause, so the policy failure can still be
            // traced.
            assertSame(IllegalStateException.class, expected.getCause().getClass());
        }
    }
}
