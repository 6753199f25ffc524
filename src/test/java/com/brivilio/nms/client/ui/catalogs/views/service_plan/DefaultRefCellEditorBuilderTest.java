/*
 * Checks that two cell editor builders leave plan conditions untouched when those conditions
 * reference an entry their picker does not offer. DefaultRefCellEditorBuilder covers the time
 * column and AsCellEditorBuilder the next-hop AS column. Each builder runs build, setSelection and
 * getConditions in that order against a catalog model holding a single entry.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.catalogs.content.time.AbstractTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.TimeData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.policy.ColumnType;

import org.junit.Test;

public class DefaultRefCellEditorBuilderTest {

    /**
     * Returns a mocked catalog model that answers every type query with the same single time
     * entry, id 1. Each builder gets its own model instance.
     */
    private static CatalogsModel oneEntryModel() {
        CatalogsModel model = mock(CatalogsModel.class);
        CatalogEntry entry = new CatalogEntry(1, "Peak", "", AccessRights.READ_WRITE, State.CLEAN, 0,
                new TimeData(new AbstractTimeItem[0]));
        when(model.getCatalogEntries(any())).thenReturn(new CatalogEntry[] {entry});
        return model;
    }

    /**
     * The conditions name an entry the picker does not list; applying then leaves them as they
     * are instead of reading a row past the table.
     */
    @Test
    public void applyingWhenTheCurrentEntryIsNotListedKeepsTheConditions() {
        EntryId missing = new EntryId(9, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
        // Every reference field points at id 9, which the model never lists, so no column's
        // current value matches the one listed entry.
        PlanConditions cond = new PlanConditions(missing, missing, false, 9, 9, missing, missing, null, 1,
                State.CLEAN, missing, missing, missing, missing, missing, null);

        DefaultRefCellEditorBuilder time = new DefaultRefCellEditorBuilder(oneEntryModel());
        time.build(cond, ColumnType.TIME);
        time.setSelection();
        // assertSame requires getConditions to return the very object passed in, not an equal
        // copy.
        assertSame(cond, time.getConditions(cond));

        AsCellEditorBuilder nextHop = new AsCellEditorBuilder(oneEntryModel(), ColumnType.NEXT_HOP_AS);
        nextHop.build(cond, ColumnType.NEXT_HOP_AS);
        nextHop.setSelection();
        assertSame(cond, nextHop.getConditions(cond));
    }
}
