/*
 * Runs a remove, re-add, remove sequence on HttpHeaderEnrichTableModel. A stored CLEAN header with
 * id 1 is removed, then an otherwise identical NEW header with id 2 is added and removed. Both
 * entries must remain: the stored one first as DELETED, and the re-added one second as
 * NEW_DELETED.
 */
package com.brivilio.nms.client.ui.catalogs.views.httpHeaderEnrich;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentActionEnum;
import com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich.HttpHeaderDefinitionItem;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HttpHeaderEnrichTableModelTest {

    /**
     * The headers differ only in id and state, so the re-added header has the same name, value and
     * action as the stored one.
     */
    private static HttpHeaderDefinitionItem header(int id, State state) {
        return new HttpHeaderDefinitionItem(id, state, null, "X-Sub", "{SUB_NAME}", "plaintext", null,
                HttpHeaderEnrichmentActionEnum.ADD, null);
    }

    @Test
    public void removingAReaddedHeaderKeepsTheEarlierDelete() {
        ArrayList<HttpHeaderDefinitionItem> stored = new ArrayList<>();
        stored.add(header(1, State.CLEAN));
        HttpHeaderEnrichTableModel model = new HttpHeaderEnrichTableModel(stored);
        model.removeItems(new HttpHeaderDefinitionItem[] { stored.get(0) });
        HttpHeaderDefinitionItem readded = header(2, State.NEW);
        model.addItem(readded);

        model.removeItems(new HttpHeaderDefinitionItem[] { readded });

        List<HttpHeaderDefinitionItem> items = model.getItems();
        // Id 1 in first place shows the earlier deletion was kept rather than overwritten by the
        // re-added header.
        assertEquals(1, items.get(0).getId());
        assertEquals(State.DELETED, items.get(0).getState());
        assertEquals(State.NEW_DELETED, items.get(1).getState());
    }
}
