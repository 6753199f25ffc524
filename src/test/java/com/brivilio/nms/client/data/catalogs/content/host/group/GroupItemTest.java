/*
 * Checks that the items returned when a group item is marked dirty or deleted keep its tethering
 * value.
 */
package com.brivilio.nms.client.data.catalogs.content.host.group;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Tethering;

public class GroupItemTest {

    @Test
    public void markingDirtyOrDeletedKeepsTethering() {
        // The item refers to a clean catalog entry with id 7.
        EntryId ref = new EntryId(7, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
        GroupItem item = new GroupItem(1, State.CLEAN, ref, Tethering.Yes);

        // The results of toDirty and toDeleted are cast back to GroupItem to read the tethering.
        assertEquals(Tethering.Yes, ((GroupItem) item.toDirty()).getTethering());
        assertEquals(Tethering.Yes, ((GroupItem) item.toDeleted()).getTethering());
    }
}
