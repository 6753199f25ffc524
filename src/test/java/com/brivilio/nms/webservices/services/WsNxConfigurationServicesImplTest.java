package com.brivilio.nms.webservices.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.configuration.distributiongroups.client.PolicyDistributionGroupsHelper;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupMemberEntity;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class WsNxConfigurationServicesImplTest {

    /**
     * A member pointing back at its group would make the answer endless; the served groups keep
     * their members without that reference.
     */
    @Test
    public void policyDistributionGroupsAreServedWithoutTheMembersBackReference() {
        PolicyDistributionGroupEntity group = new PolicyDistributionGroupEntity();
        group.setName("G1");
        PolicyDistributionGroupMemberEntity member = new PolicyDistributionGroupMemberEntity();
        member.setDeviceId(7);
        member.setPolicyDistributionGroup(group);
        group.setGroupDevices(new HashSet<PolicyDistributionGroupMemberEntity>(Collections.singleton(member)));

        Collection<PolicyDistributionGroupEntity> groups;
        try (MockedConstruction<PolicyDistributionGroupsHelper> helpers = mockConstruction(PolicyDistributionGroupsHelper.class,
                (helper, context) -> when(helper.getPolicyDistributionGroups()).thenReturn(Collections.singletonList(group)))) {
            groups = WsNxServicesImpl.createService().getPolicyDistributionGroups();
        }
        PolicyDistributionGroupMemberEntity served = groups.iterator().next().getGroupDevices().iterator().next();
        assertEquals(Integer.valueOf(7), served.getDeviceId());
        assertNull(served.getPolicyDistributionGroup());
    }
}
