/*
 * Represents one wire of a pipe QoS as an immutable value holding direction, priority, optional
 * bandwidth bounds, an optional maximum-bandwidth percentage and a reserved-on-demand flag. Every
 * state change builds a new PipeWire with the same fields. toDirty and toDeleted keep the id and
 * ask State for the next state, and asClean sets State.CLEAN. asNew is the one copy that takes a
 * new id from IdGenerator together with State.NEW.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.pipe;

import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;

/**
 * Wire of a pipe type QoS
 */

public final class PipeWire extends QosWire {
    private final boolean reservedOnDemand;

    public PipeWire(int id, State state, WireDirectionType directionType, int priority, Long minBandwidth, Long maxBandwidth, boolean reservedOnDemand, Integer maxbwPerc) {
        super(id, state, directionType, priority, minBandwidth, maxBandwidth, maxbwPerc);
        this.reservedOnDemand = reservedOnDemand;
    }

    /**
     * Both bandwidth bounds become null here; the flag and the percentage pass straight through.
     */
    public PipeWire(int id, State state, WireDirectionType directionType, int priority, boolean reservedOnDemand, Integer maxbwPerc) {
        this(id, state, directionType, priority, null, null, reservedOnDemand, maxbwPerc);
    }


    public boolean isReservedOnDemand() {
        return reservedOnDemand;
    }


    /**
     * Same id and fields as this wire; the new state comes from State.toDirty applied to the
     * current one.
     */
    public StatableI toDirty() {
        return new PipeWire(getStatableObjId().getId(),
                getState().toDirty(),
                getDirectionType(),
                getPriority(),
                getMinBandwidth(),
                getMaxBandwidth(),
                reservedOnDemand,
                getMaxBandwidthPerc());
    }

    /**
     * The state is computed first by State.toDeleted; the returned wire still has this wire's id,
     * so it marks this wire rather than a new one.
     */
    public StatableI toDeleted() {
        State state = getState().toDeleted();

        return new PipeWire(getStatableObjId().getId(),
                state,
                getDirectionType(),
                getPriority(),
                getMinBandwidth(),
                getMaxBandwidth(),
                reservedOnDemand,
                getMaxBandwidthPerc());
    }

    /**
     * Forces CLEAN regardless of the current state, keeping id and all values.
     */
    public StatableI asClean() {
        return new PipeWire(getStatableObjId().getId(),
                State.CLEAN,
                getDirectionType(),
                getPriority(),
                getMinBandwidth(),
                getMaxBandwidth(),
                reservedOnDemand,
                getMaxBandwidthPerc());
    }

    /**
     * Only the reserved flag appears; inherited values such as priority and bandwidth are not
     * printed.
     */
    public String toString() {
        return "PipeWire{" +
                "reservedOnDemand=" + reservedOnDemand +
                '}';
    }

    /**
     * Gives the copy a new id and State.NEW, so it does not share an id with the wire it was made
     * from.
     */
    public StatableI asNew() {
        return new PipeWire(
                IdGenerator.getInstance().getId(),
                State.NEW,
                getDirectionType(),
                getPriority(),
                getMinBandwidth(),
                getMaxBandwidth(),
                isReservedOnDemand(),
                getMaxBandwidthPerc());
    }
}
