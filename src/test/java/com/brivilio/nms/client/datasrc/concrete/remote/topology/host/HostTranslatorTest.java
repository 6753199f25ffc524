/*
 * Round-trips a global host list holding one IP address through HostTranslator. entry2Dto must
 * carry the name and one host item into the HostEntity. After the entity is given id 5, dto2entry
 * must rebuild a HostListData entry with that id and the same address.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.list.AddressItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class HostTranslatorTest {

    @Test
    public void hostListWithAnAddressGoesToTheEntityAndBack() throws Exception {
        HostTranslator translator = new HostTranslator();
        HostListItemI address = new AddressItem(0, State.NEW, new Ip("10.1.2.3"));
        CatalogEntry entry = new CatalogEntry(0, "branch hosts", "", AccessRights.READ_WRITE, State.NEW, 0L,
                new HostListData(EntryScope.GLOBAL, false, new HostListItemI[] {address}, false, false));

        HostEntity entity = (HostEntity) translator.entry2Dto(entry);
        assertEquals("branch hosts", entity.getName());
        assertEquals(1, entity.getHostItems().size());

        entity.setId(5);
        CatalogEntry back = translator.dto2entry(entity);
        // The entry's id comes from the entity id set just above, not from the 0 that the original
        // entry had.
        assertEquals(5, back.getId());
        assertTrue(back.getData() instanceof HostListData);
        HostListItemI[] items = ((HostListData) back.getData()).getItems();
        assertEquals(1, items.length);
        // The item is cast back to AddressItem, so the translator must rebuild the same kind of
        // item, and its address prints in dotted form.
        assertEquals("10.1.2.3", ((AddressItem) items[0]).getAddress().toString());
    }
}
