/*
 * Checks two configuration paths of WsNxServicesImpl. Policy distribution groups are served from a
 * mocked PolicyDistributionGroupsHelper with each member's link back to its group cleared, while
 * the member data is kept. Input filtering rules are parsed from globalInputRules XML as new
 * entities. A stored rule is then written back to XML by name, using a mocked DmConfigHelper, and
 * the result must parse again to the same rule name.
 */
package com.brivilio.nms.webservices.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.distributiongroups.client.PolicyDistributionGroupsHelper;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupMemberEntity;
import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;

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
        // The member points back at its group and the group holds the member, forming a cycle.
        member.setPolicyDistributionGroup(group);
        group.setGroupDevices(new HashSet<PolicyDistributionGroupMemberEntity>(Collections.singleton(member)));

        Collection<PolicyDistributionGroupEntity> groups;
        try (MockedConstruction<PolicyDistributionGroupsHelper> helpers = mockConstruction(PolicyDistributionGroupsHelper.class,
                (helper, context) -> when(helper.getPolicyDistributionGroups()).thenReturn(Collections.singletonList(group)))) {
            groups = WsNxServicesImpl.createService().getPolicyDistributionGroups();
        }
        // The member read from the served group, to check what survived.
        PolicyDistributionGroupMemberEntity served = groups.iterator().next().getGroupDevices().iterator().next();
        assertEquals(Integer.valueOf(7), served.getDeviceId());
        // Only the back reference is dropped; the device id survives.
        assertNull(served.getPolicyDistributionGroup());
    }

    /** The rules of a globalInputRules file are read as new ones, and a stored rule is written back in that form. */
    @Test
    public void inputFilteringRulesAreReadFromAndWrittenToTheirXml() {
        // A single AND operator named r1 holding one EQU condition on HDR.ClientPort with value
        // 80.
        String xml = "<globalInputRules><inputFilterRules><operator type=\"AND\" name=\"r1\"><condition name=\"c1\" type=\"EQU\""
                + " fieldValue=\"80\" fieldName=\"HDR.ClientPort\"/></operator></inputFilterRules></globalInputRules>";
        // Parsing XML needs no helper, so the service is created outside any mocked construction.
        WsNxServices service = WsNxServicesImpl.createService();
        DmInputFilteringRuleEntity rule = service.getInputFilteringRuleListFromXML(xml).getInputFilteringRuleEntities().iterator().next();
        assertEquals("r1", rule.getName());
        assertEquals(1, rule.getConditionEntities().size());
        // Rules read from XML are marked new, ready to be stored.
        assertEquals(DTOConstants.CHANGE_STATUS_NEW, rule.getChangeStatus());
        // The parsed rule plays the stored rule that the helper returns.
        try (MockedConstruction<DmConfigHelper> helpers = mockConstruction(DmConfigHelper.class,
                (helper, context) -> when(helper.getAllGlobalInputFilteringRuleEntities()).thenReturn(Collections.singletonList(rule)))) {
            // The rule is looked up by its name r1, and its condition field must appear in the
            // written XML.
            String written = service.getDmGlobalInputFilteringRuleXML("r1");
            assertTrue(written, written.contains("fieldName=\"HDR.ClientPort\""));
            // Round trip: the written XML must parse back to a rule with the same name.
            assertEquals("r1", service.getInputFilteringRuleListFromXML(written).getInputFilteringRuleEntities().iterator().next().getName());
        }
    }
}
