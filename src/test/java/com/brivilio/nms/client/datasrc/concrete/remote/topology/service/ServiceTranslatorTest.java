/*
 * Checks that ServiceTranslator.entry2Dto turns a service group's items into member entities, each
 * naming the group and the service it holds.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class ServiceTranslatorTest {

    @Test
    public void serviceGroupMembersPointAtTheGroupAndTheirServices() throws Exception {
        // The service is referenced by an EntryId with id 7, so the member must carry 7, not the
        // group item's own id 3.
        EntryId service = new EntryId(7, State.CLEAN, CatalogSubType.SERVICE_MEMBER, CmsObjType.CATALOG_ENTRY);
        CatalogEntry group = new CatalogEntry(12, "web", "", AccessRights.READ_WRITE, State.DIRTY, 0L,
                new ServiceGroupData(null, new GroupItem[] {new GroupItem(3, State.NEW, service)}));

        ServiceGroupEntity entity = (ServiceGroupEntity) new ServiceTranslator().entry2Dto(group);

        assertEquals(1, entity.getServiceGroupMemberEntities().size());
        ServiceGroupMemberEntity member = entity.getServiceGroupMemberEntities().iterator().next();
        // The member's group id is the entry's id 12, so entry2Dto must pass the group's id down
        // to each member it builds.
        assertEquals(Integer.valueOf(12), member.getGroupId());
        assertEquals(Integer.valueOf(7), member.getServiceId());
    }
}
