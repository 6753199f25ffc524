/*
 * Represents a PCMM-backed VC wire that carries PcmmData in place of configured shaping. Outside
 * code can only use the three-argument constructor, which fixes direction BOTH, priority 4 and
 * null bandwidths. The state methods copy the current values through the private constructor.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.vc;

import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;

public final class VcWirePcmm extends QosWire {


    private final PcmmData pcmmData;
    /**
     * Never null, because each constructor call creates its own empty BurstAllocation.
     */
    private final ConnectionsAllocationI connectionsAllocation;

    //for PCMM wire
    private VcWirePcmm(int id, State state, WireDirectionType directionType, int priority, Long minBandwidth, Long maxBandwidth, PcmmData pcmmData) {
        // Passes null for the bandwidth percentage, and no allocation checks run, unlike VcWire.
        super(id, state, directionType, priority,minBandwidth,maxBandwidth,null);
        this.pcmmData = pcmmData;
        this.connectionsAllocation = new BurstAllocation(null,null,null);
    }
    //for PCMM wire
    public VcWirePcmm(int id, State state, PcmmData pcmmData) {
        this(id, state, WireDirectionType.BOTH, 4,null,null,pcmmData);
    }

    public PcmmData getPcmmData() {
        return pcmmData;
    }
    //will give an empty burst Allocation
    public ConnectionsAllocationI getConnectionsAllocation() {
        return connectionsAllocation;
    }

    @Override
    public StatableI toDirty() {
        // Each copy gets a new empty BurstAllocation from the private constructor rather than
        // sharing this one.
        return new VcWirePcmm(getStatableObjId().getId(), getState().toDirty(), getDirectionType(), getPriority(), getMinBandwidth(), getMaxBandwidth(), pcmmData);
    }

    @Override
    public StatableI toDeleted() {
        State state = getState().toDeleted();
        return new VcWirePcmm(getStatableObjId().getId(), state, getDirectionType(), getPriority(), getMinBandwidth(), getMaxBandwidth(), pcmmData);
    }

    @Override
    public StatableI asClean() {
        return new VcWirePcmm(getStatableObjId().getId(), State.CLEAN, getDirectionType(), getPriority(), getMinBandwidth(), getMaxBandwidth(), pcmmData);
    }

    @Override
    public StatableI asNew() {
        return new VcWirePcmm(IdGenerator.getInstance().getId(), State.NEW, getDirectionType(), getPriority(), getMinBandwidth(), getMaxBandwidth(), pcmmData);
    }

    @Override
    public String toString() {
        // Starts with the same VcWire{ prefix that VcWire uses, so only the pcmmData field tells
        // them apart in output.
        return "VcWire{" + "pcmmData=" + pcmmData + '}';
    }

}
