/*
 * Schedule entry that repeats every day over its span, with no field of its own, so equality is
 * frequency plus span.
 */
package com.brivilio.nms.client.data.catalogs.content.time;

import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;

public class DailyTimeItem extends AbstractTimeItem {

    public DailyTimeItem(int id, DaySpan span, State state) {
        super(id, FrequencyType.DAILY, span, state);
    }

    @Override
    public StatableI toDirty() {
        // CLEAN becomes DIRTY; DIRTY, NEW and DELETED pass through the empty branch unchanged, as
        // does any other state.
        State state = getState();
        if(getState() == State.CLEAN) {
            state = State.DIRTY;
        }
        else if (getState() == State.DIRTY||getState()==State.NEW||getState()==State.DELETED) {
            ;
        }
        return new DailyTimeItem(getId(),getDaySpan(),state);
    }

    @Override
    public StatableI toDeleted() {
        // CLEAN, DIRTY and DELETED become DELETED, NEW becomes NEW_DELETED, and any other state is
        // kept.
        State state = getState();
        if(getState() == State.CLEAN) {
            state = State.DELETED;
        }
        else if (getState() == State.DIRTY) {
            state = State.DELETED;
        }
        else if (getState()==State.NEW) {
            state = State.NEW_DELETED;
        }
        else if (getState()==State.DELETED) {
            state = State.DELETED;
        }
        return new DailyTimeItem(getId(),getDaySpan(),state);
    }

    /**
     * Returns a copy in the CLEAN state, like toClean.
     */
    @Override
    public StatableI asClean() {
        return new DailyTimeItem(getId(), getDaySpan(), State.CLEAN);
    }

    /**
     * Gives the same result as asClean, but typed as AbstractTimeItem.
     */
    public AbstractTimeItem toClean() {
        return new DailyTimeItem(getId(),getDaySpan(),State.CLEAN);
    }
}
