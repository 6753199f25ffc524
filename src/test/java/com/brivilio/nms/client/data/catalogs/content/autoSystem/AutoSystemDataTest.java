/*
 * Checks that AutoSystemData.asNew drops the deleted item and returns the kept one as a NEW item
 * with a different id and the same item value.
 */
package com.brivilio.nms.client.data.catalogs.content.autoSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AutoSystemDataTest {

    /** A copy holds only the kept items, each as a new item with its own id. */
    @Test
    public void asNewDropsDeletedItemsAndMakesTheRestNew() {
        List<AutoSystemItem> items = new ArrayList<AutoSystemItem>();
        items.add(new AutoSystemItem(1000001, State.CLEAN, null, 65001, 3));
        items.add(new AutoSystemItem(1000002, State.DELETED, null, 65002, 4));

        // The result of asNew is cast back to AutoSystemData so that its items can be read.
        List<AutoSystemItem> copy = ((AutoSystemData) new AutoSystemData(items).asNew()).getItems();

        assertEquals(1, copy.size());
        assertEquals(State.NEW, copy.get(0).getState());
        // The test only requires the copy's id to differ from the old one; it does not fix the new
        // id's value.
        assertNotEquals(1000001, copy.get(0).getId());
        assertEquals(Integer.valueOf(65001), copy.get(0).getItemVal());
    }
}
