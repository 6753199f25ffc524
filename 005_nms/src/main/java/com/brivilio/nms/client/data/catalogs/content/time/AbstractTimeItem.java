/*
 * Common base for schedule entries, holding a frequency, a day span, a State and a catalog-entry
 * id, and defining equality on frequency and span alone. Subclasses add their own day fields and
 * extend equals and hashCode. Because every field is final, they build a new instance for each
 * state change instead of changing this one.
 */
package com.brivilio.nms.client.data.catalogs.content.time;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public abstract class AbstractTimeItem implements StatableI {
    private final FrequencyType frequencyType;
    private final DaySpan daySpan;
    private final State state;
    private final StatableObjId id;

    /**
     * Package-private, so only classes in this package can extend it; the state is kept both here
     * and inside the StatableObjId.
     */
    AbstractTimeItem(int id, FrequencyType frequencyType, DaySpan daySpan, State state) {
        this.id = new StatableObjId(id, state, CmsObjType.CATALOG_ENTRY);
        this.frequencyType = frequencyType;
        this.daySpan = daySpan;
        this.state = state;
    }

    public int getId() {
        return id.getId();
    }

    @Override
    public StatableObjId getStatableObjId() {
        return id;
    }

    @Override
    public State getState() {
        return state;
    }

    public FrequencyType getFrequencyType() {
        return frequencyType;
    }

    public DaySpan getDaySpan() {
        return daySpan;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(frequencyType.toString());
        buffer.append(", ");
        buffer.append(daySpan.toString());
        return buffer.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AbstractTimeItem)) {
            return false;
        }

        final AbstractTimeItem abstractTimeItem = (AbstractTimeItem) o;

        // Id and state are ignored, so two items with the same span and frequency are equal even
        // if one is NEW and the other DELETED; FrequencyType has no equals of its own, so that
        // part is a reference check.
        if (!daySpan.equals(abstractTimeItem.daySpan)) {
            return false;
        }
        if (!frequencyType.equals(abstractTimeItem.frequencyType)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = frequencyType.hashCode();
        result = 29 * result + daySpan.hashCode();
        return result;
    }
}
