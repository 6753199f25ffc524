/*
 * Adds a group of service-plan pipes through the groups data source with PolicyHelper and
 * MonitoringGroupsHelper construction mocked. The monitoring helper's addGroups records the record
 * it is given and answers with a stored copy that has id 9. The test can then check both what the
 * data source sends and how it turns the answer into a group.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.monitor.groups.client.MonitoringGroupsHelper;
import com.brivilio.nms.policy.client.PolicyHelper;
import com.brivilio.nms.policy.dto.TubeGroupDTO;
import com.brivilio.nms.policy.dto.TubeGroupMemberDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class GroupsDataSrcTest {

    /** A new group of service-plan pipes is sent as a new monitoring pipe group and read back with its id. */
    @Test
    public void newPipeGroupIsSentAsMonitoringGroup() throws Exception {
        // Holds the record sent to addGroups so that it can be inspected after the call returns.
        final Collection<TubeGroupDTO> sent = new ArrayList<TubeGroupDTO>();
        // Any PolicyHelper the data source builds is a mock that does nothing.
        try (MockedConstruction<PolicyHelper> policy = mockConstruction(PolicyHelper.class);
             MockedConstruction<MonitoringGroupsHelper> helpers = mockConstruction(MonitoringGroupsHelper.class,
                     (helper, context) -> when(helper.addGroups(any())).thenAnswer(call -> {
                         // Only the first record of the sent collection is read and kept.
                         TubeGroupDTO dto = (TubeGroupDTO) ((Collection) call.getArgument(0)).iterator().next();
                         sent.add(dto);
                         // The answer copies the name and type, marks the record untouched, and
                         // gives it no members and a last change time.
                         TubeGroupDTO stored = new TubeGroupDTO();
                         stored.setId(9);
                         stored.setName(dto.getName());
                         stored.setType(dto.getType());
                         stored.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
                         stored.setTubeGroupMembers(new TubeGroupMemberDTO[0]);
                         stored.setLastChange(new Date(1000L));
                         return Collections.singletonList(stored);
                     }))) {
            // A new group of service-plan pipes with no members and -1 in both numeric positions.
            Group group = new Group("H8 Pipes", -1, CmsObjType.SERVICE_PLAN_PIPE, new CmsObjI[0], -1);

            Group added = new GroupsDataSrc().addGroup(group);

            TubeGroupDTO dto = sent.iterator().next();
            // The record goes out with the pipe group type, the monitoring group type, the new
            // change status and no user id.
            assertEquals(Integer.valueOf(GroupsDataSrc.PIPE_GROUP), dto.getType());
            assertEquals(Integer.valueOf(GroupsDataSrc.MONITORING_GROUP_TYPE), dto.getGroupType());
            assertEquals(DTOConstants.CHANGE_STATUS_NEW, dto.getChangeStatus());
            assertNull(dto.getUserId());
            // The returned group takes id 9 from the stored record, and its elements are of type
            // pipe, not service-plan pipe.
            assertEquals(9, added.getCmsObjId().getId());
            assertEquals(CmsObjType.PIPE, added.getElementsCmsObjType());
            assertEquals("H8 Pipes", added.getName());
        }
    }
}
