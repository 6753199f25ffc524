/*
 * Checks that CatalogsViewUtils.entry2viewType chooses the view from the host list's content. A
 * read-only global list holding an AllItem maps to HOST_ANY_IP, while the same list holding one
 * address maps to HOST_LIST.
 */
package com.brivilio.nms.client.ui.catalogs.edit;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.list.AddressItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.AllItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;

import org.junit.Test;

public class CatalogsViewUtilsTest {

    /**
     * Wraps a single item in a global host list inside a read-only, clean catalog entry, so the
     * two assertions differ only in the item's type.
     */
    private static CatalogEntry readOnlyList(HostListItemI item) {
        HostListData data = new HostListData(EntryScope.GLOBAL, false, new HostListItemI[] {item}, false, false);
        return new CatalogEntry(1, "List", "", AccessRights.READ_ONLY, State.CLEAN, 0, data);
    }

    @Test
    public void onlyTheAnyIpListGetsTheAnyIpView() throws Exception {
        assertEquals(ViewType.HOST_ANY_IP, CatalogsViewUtils.entry2viewType(readOnlyList(new AllItem(2, State.CLEAN))));
        // In the contrast case the list holds one concrete IPv4 address and the entry is otherwise
        // the same, so it must not get the any-IP view.
        assertEquals(ViewType.HOST_LIST, CatalogsViewUtils.entry2viewType(readOnlyList(new AddressItem(2, State.CLEAN, new Ip("10.0.0.1")))));
    }
}
