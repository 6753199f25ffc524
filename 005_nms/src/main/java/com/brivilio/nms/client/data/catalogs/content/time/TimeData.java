/*
 * Catalog entry for the time catalog, holding an array of time items of any frequency. asNew turns
 * it into a new entry: deleted items are dropped, and each remaining item is rebuilt as its own
 * subclass with a fresh id from IdGenerator and state NEW, keeping its span and day fields. The
 * array passed to the constructor is the same object getItems returns.
 */
package com.brivilio.nms.client.data.catalogs.content.time;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimeData implements EntryDataI {
    private AbstractTimeItem[] items;

    public TimeData(AbstractTimeItem[] items) {
        this.items = items;
    }

    @Override
    public String getIconIdentifier() {
        return "time";
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.TIME;
    }

    public AbstractTimeItem[] getItems() {
        return items;
    }
    @Override
    public CatalogSubType getCatalogSubType() {
        return null;
    }

    @Override
    public EntryDataI asNew() {
        List<AbstractTimeItem> list = new ArrayList<AbstractTimeItem>();
        // items must not be null here, or the loop throws NullPointerException; only toString
        // allows a null array.
        for (int i = 0; i < items.length; i++) {
            AbstractTimeItem item = items[i];
            State state = item.getState();
            // Items whose State reports deleted are skipped, so the new entry can hold fewer items
            // than the old one.
            if(!state.isDeleted()) {
                FrequencyType frequencyType = item.getFrequencyType();
                // The frequency picks the subclass by reference, and the casts hold because each
                // subclass constructor fixes its own frequency; an item whose frequency is none of
                // the four constants is dropped without error.
                if(FrequencyType.ANNUALLY == frequencyType) {
                    AnnuallyTimeItem annuallyTimeItem = (AnnuallyTimeItem) item;
                    // Each copy takes a new id from the shared IdGenerator and State.NEW, while
                    // the DaySpan object itself is reused.
                    list.add(new AnnuallyTimeItem(IdGenerator.getInstance().getId(),
                            item.getDaySpan(), State.NEW,
                            annuallyTimeItem.getMonth(), annuallyTimeItem.getDayOfMonth()));
                }
                else if(FrequencyType.DAILY == frequencyType) {
                    list.add(new DailyTimeItem(IdGenerator.getInstance().getId(),
                            item.getDaySpan(), State.NEW));
                }
                else if(FrequencyType.MONTHLY == frequencyType) {
                    MonthlyTimeItem monthlyTimeItem = (MonthlyTimeItem) item;
                    list.add(new MonthlyTimeItem(IdGenerator.getInstance().getId(),
                            item.getDaySpan(), State.NEW,
                            monthlyTimeItem.getDayOfMonth()));
                }
                else if(FrequencyType.WEEKLY == frequencyType) {
                    WeeklyTimeItem weeklyTimeItem = (WeeklyTimeItem) item;
                    list.add(new WeeklyTimeItem(IdGenerator.getInstance().getId(),
                            item.getDaySpan(), State.NEW,
                            weeklyTimeItem.getDayOfWeek()));
                }
            }
        }
        // For example, a CLEAN daily item and a deleted weekly item yield a one-element array
        // holding a NEW DailyTimeItem.
        AbstractTimeItem[] newTimeItems = new AbstractTimeItem[list.size()];
        list.toArray(newTimeItems);
        return new TimeData(newTimeItems);
    }

    @Override
    public String toString() {
        return "TimeData{" +
                "items=" + (items == null ? null : Arrays.asList(items)) +
                '}';
    }
}
