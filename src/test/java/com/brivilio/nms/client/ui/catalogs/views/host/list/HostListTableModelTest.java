/*
 * Checks HostListTableModel's item states when one address is removed, added again and then
 * removed again. The saved item must stay DELETED at index 0, and the re-added item must follow it
 * as NEW_DELETED.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.list;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.data.catalogs.content.host.list.AddressItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class HostListTableModelTest {

    @Test
    public void removingAReaddedHostKeepsTheEarlierDelete() throws Exception {
        HostListTableModel model = new HostListTableModel(new HostListItemI[] {
                new AddressItem(1, State.CLEAN, new Ip("10.0.0.1")) });
        model.removeItems(model.getItems());
        AddressItem readded = new AddressItem(2, State.NEW, new Ip("10.0.0.1"));
        model.addItem(readded);

        // The second removal targets only the re-added item with id 2, yet both entries must
        // remain in getItems.
        model.removeItems(new HostListItemI[] { readded });

        HostListItemI[] items = model.getItems();
        assertEquals(1, items[0].getItemId());
        assertEquals(State.DELETED, items[0].getState());
        assertEquals(State.NEW_DELETED, items[1].getState());
    }
}
