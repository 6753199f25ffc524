/*
 * Represents one wire of a line QoS as an immutable value holding direction, priority, optional
 * minimum and maximum bandwidth, an optional maximum-bandwidth percentage and a reserved-on-demand
 * flag. Each state change returns a new LineWire instead of altering this one. toDirty and
 * toDeleted keep the id and let State compute the next state, and asClean forces State.CLEAN.
 * asNew draws a fresh id from IdGenerator and sets State.NEW, and LineQosData.asNew relies on it
 * to clone its surviving wires.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.line;

import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;

/**
 * Wire of a line type QoS
 */

public final class LineWire extends QosWire {
    private final boolean reservedOnDemand;

    public LineWire(int id, State state, WireDirectionType directionType, int priority, Long minBandwidth, Long maxBandwidth, boolean reservedOnDemand, Integer maxbwPerc) {
        super(id, state, directionType, priority, minBandwidth, maxBandwidth, maxbwPerc);
        this.reservedOnDemand = reservedOnDemand;
    }

    /**
     * Passes null for both bandwidth bounds; every other value goes through unchanged.
     */
    public LineWire(int id, State state, WireDirectionType directionType, int priority, boolean reservedOnDemand, Integer maxbwPerc) {
        this(id, state, directionType, priority, null, null, reservedOnDemand, maxbwPerc);
    }


    public boolean isReservedOnDemand() {
        return reservedOnDemand;
    }


    /**
     * Keeps the id and every field; only the state changes, as State.toDirty decides.
     */
    public StatableI toDirty() {
        return new LineWire(getStatableObjId().getId(),
                getState().toDirty(),
                getDirectionType(),
                getPriority(),
                getMinBandwidth(),
                getMaxBandwidth(),
                reservedOnDemand,
                getMaxBandwidthPerc());
    }

    public StatableI toDeleted() {
        State state = getState().toDeleted();

        return new LineWire(getStatableObjId().getId(),
                state,
                getDirectionType(),
                getPriority(),
                getMinBandwidth(),
                getMaxBandwidth(),
                reservedOnDemand,
                getMaxBandwidthPerc());
    }

    /**
     * Resets the state to CLEAN whatever it was before, while keeping the same id.
     */
    public StatableI asClean() {
        return new LineWire(getStatableObjId().getId(),
                State.CLEAN,
                getDirectionType(),
                getPriority(),
                getMinBandwidth(),
                getMaxBandwidth(),
                reservedOnDemand,
                getMaxBandwidthPerc());
    }


    /**
     * Prints only the flag; inherited fields such as direction and priority are left out.
     */
    public String toString() {
        return "LineWire{" +
                "reservedOnDemand=" + reservedOnDemand +
                '}';
    }

    /**
     * Unlike the three copies above, this one takes a fresh id from the shared IdGenerator and
     * starts in State.NEW.
     */
    public StatableI asNew() {
        return new LineWire(IdGenerator.getInstance().getId(),
                State.NEW,
                getDirectionType(),
                getPriority(),
                getMinBandwidth(),
                getMaxBandwidth(),
                isReservedOnDemand(),
                getMaxBandwidthPerc());
    }
}
