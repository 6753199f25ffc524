/*
 * Checks that FilterPanel keeps a filter's catalog references when its combos cannot show them.
 * Each test gives every ref type in Filter.REF_TYPES a ref to an entry id, counting from 1 upward.
 * It builds a panel with only its first flag true and initializes it against a mocked
 * CatalogsModel and a PIPE context. It then loads the filter with updateView and reads it back
 * with getFilter.
 */
package com.brivilio.nms.client.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.time.AbstractTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.TimeData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import org.junit.Test;

public class FilterPanelTest {

    /**
     * No catalog offers an entry for the filter's refs, so every ref combo is empty; OK then
     * gives a filter that still carries the refs it had.
     */
    @Test
    public void emptyRefCombosKeepTheFiltersRefs() {
        CatalogsModel catalogs = mock(CatalogsModel.class);
        // The any matcher answers every catalog type with an empty array, so no ref combo can hold
        // the entry its ref points to.
        when(catalogs.getCatalogEntries(any(CatalogType.class))).thenReturn(new CatalogEntry[0]);
        // There is one clean catalog-entry ref per ref type, with ids 1, 2, 3 and onward in
        // REF_TYPES order.
        Ref[] refs = new Ref[Filter.REF_TYPES.length];
        for (int i = 0; i < refs.length; i++) {
            refs[i] = new Ref(Filter.REF_TYPES[i], new EntryId(i + 1, State.CLEAN, null, CmsObjType.CATALOG_ENTRY));
        }
        Filter filter = new Filter(3, State.CLEAN, Filter.Status.ENABLED, Filter.Direction.BIDIRECTIONAL,
                Tethering.Ignore, CongestionStateEnum.IGNORED, refs);

        FilterPanel panel = new FilterPanel(true, false, false, false, false, false, false, false, false);
        panel.init(catalogs, new EntriesFilterI.Context(mock(Device.class), null, CmsObjType.PIPE, ExpandMode.DO_NOT_EXPAND, false));
        panel.updateView(filter, false);
        Filter result = panel.getFilter();

        for (RefType refType : Filter.REF_TYPES) {
            // Refs are compared one ref type at a time, so a ref that is lost or replaced for any
            // single type fails the test.
            assertEquals(filter.getRef(refType), result.getRef(refType));
        }
    }

    /**
     * The time combo offers one entry, but the filter's refs name entries the catalog lacks; OK keeps
     * those refs instead of saving the offered entry.
     */
    @Test
    public void refsMissingFromTheCatalogAreKept() {
        CatalogsModel catalogs = mock(CatalogsModel.class);
        // The offered entry, id 99, is the one that must not end up in the filter's time ref.
        CatalogEntry offered = new CatalogEntry(99, "other", "", AccessRights.READ_WRITE, State.CLEAN, 0L,
                new TimeData(new AbstractTimeItem[0]));
        // The later, specific stub for TIME overrides the general any stub for that type, so only
        // the time combo offers an entry.
        when(catalogs.getCatalogEntries(any(CatalogType.class))).thenReturn(new CatalogEntry[0]);
        when(catalogs.getCatalogEntries(CatalogType.TIME)).thenReturn(new CatalogEntry[] {offered});
        Ref[] refs = new Ref[Filter.REF_TYPES.length];
        for (int i = 0; i < refs.length; i++) {
            refs[i] = new Ref(Filter.REF_TYPES[i], new EntryId(i + 1, State.CLEAN, null, CmsObjType.CATALOG_ENTRY));
        }
        Filter filter = new Filter(3, State.CLEAN, Filter.Status.ENABLED, Filter.Direction.BIDIRECTIONAL,
                Tethering.Ignore, CongestionStateEnum.IGNORED, refs);

        FilterPanel panel = new FilterPanel(true, false, false, false, false, false, false, false, false);
        panel.init(catalogs, new EntriesFilterI.Context(mock(Device.class), null, CmsObjType.PIPE, ExpandMode.DO_NOT_EXPAND, false));
        panel.updateView(filter, false);

        // Only TIME is checked, because it is the one ref type whose combo is not empty.
        assertEquals(filter.getRef(RefType.TIME), panel.getFilter().getRef(RefType.TIME));
    }
}
