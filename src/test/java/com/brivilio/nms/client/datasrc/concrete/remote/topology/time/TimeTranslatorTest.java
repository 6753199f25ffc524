/*
 * Round-trips a time entry through TimeTranslator. entry2Dto writes one TimeDefinitionEntity per
 * kept item and drops the item in state NEW_DELETED. dto2entry rebuilds a TimeData with the kept
 * weekly item, its weekday and its span.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.time;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.catalog.time.ejb.TimeCatalogEntryEntity;
import com.brivilio.nms.catalog.time.ejb.TimeDefinitionEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.time.AbstractTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.DailyTimeItem;
import com.brivilio.nms.client.data.catalogs.content.time.DaySpan;
import com.brivilio.nms.client.data.catalogs.content.time.TimeData;
import com.brivilio.nms.client.data.catalogs.content.time.WeeklyTimeItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class TimeTranslatorTest {

    @Test
    public void newTimeEntryIsSavedWithoutItsRemovedItemsAndReadBack() throws Exception {
        TimeTranslator translator = new TimeTranslator();
        // This is a weekly item for weekday 2 with the span DaySpan(8, 0, 17, 0). The last
        // assertion compares the span read back to a new DaySpan with the same arguments, so
        // DaySpan's equals decides the result.
        AbstractTimeItem weekly = new WeeklyTimeItem(0, new DaySpan(8, 0, 17, 0), State.NEW, 2);
        AbstractTimeItem removed = new DailyTimeItem(0, DaySpan.ALL_DAY, State.NEW_DELETED);
        CatalogEntry entry = new CatalogEntry(0, "office hours", "", AccessRights.READ_WRITE, State.NEW, 0L,
                new TimeData(new AbstractTimeItem[] {weekly, removed}));

        TimeCatalogEntryEntity entity = (TimeCatalogEntryEntity) translator.entry2Dto(entry);
        assertEquals(1, entity.getTimeDefinitions().size());
        TimeDefinitionEntity definition = entity.getTimeDefinitions().iterator().next();
        assertEquals(Integer.valueOf(2), definition.getWeekDay());
        // The weekly item's span is expected to give whole-day FALSE on the definition, not null.
        assertEquals(Boolean.FALSE, definition.getWholeDay());

        CatalogEntry back = translator.dto2entry(entity);
        assertEquals("office hours", back.getName());
        AbstractTimeItem[] items = ((TimeData) back.getData()).getItems();
        assertEquals(1, items.length);
        // The item read back must again be a WeeklyTimeItem, or the cast fails.
        assertEquals(2, ((WeeklyTimeItem) items[0]).getDayOfWeek());
        assertEquals(new DaySpan(8, 0, 17, 0), items[0].getDaySpan());
    }
}
