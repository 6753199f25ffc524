/*
 * Builds an immutable VC QoS wire that pairs the base wire's bandwidth and priority with a
 * connections allocation, and checks the allocation against the wire's bounds in the constructor.
 * Burst allocations are checked against the minimum and maximum bandwidth and against their own
 * burst size, and CBR allocations check the guaranteed rate. Other shaping methods, or a null
 * allocation, pass with no check. The state methods never mutate: each builds a new VcWire through
 * the full constructor, so every copy is validated again.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.vc;

import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;

public final class VcWire extends QosWire {


    /**
     * Shared unchanged by every copy the state methods create; may be null.
     */
    private final ConnectionsAllocationI connectionsAllocation;

    public VcWire(int id, State state, WireDirectionType directionType, int priority,Long minBandwidth, Long maxBandwidth, ConnectionsAllocationI connectionsAllocation,Integer maxBwPerc) {
        super(id, state, directionType, priority, minBandwidth, maxBandwidth, maxBwPerc);
        this.connectionsAllocation = connectionsAllocation;
        
        // With no allocation there is nothing to check, so any bandwidths are accepted.
        if(connectionsAllocation == null) {
            return;
        }
        
         //only valid < valid / above valid < above valid.
        ShapingMethod shapingMethod = connectionsAllocation.getShapingMethod();
        // Reassigning the parameters only affects the checks below; super has already stored the
        // original values, nulls included.
        minBandwidth = orZero(minBandwidth);
        maxBandwidth = orZero(maxBandwidth);
        // Null or zero means unset for every bound, so a check runs only when both values are
        // non-zero; a BURST allocation must be a BurstAllocation or the cast throws
        // ClassCastException.
        if (ShapingMethod.BURST == shapingMethod) {
            BurstAllocation burstAllocation = (BurstAllocation) connectionsAllocation;
            // Example: a wire minimum of 100 with a burst minimum of 150 fails the minimum check
            // below; a burst minimum of 0 skips both checks that use it.
            Long burstMin = orZero(burstAllocation.getMinimumBandwidth());
            // A null bandwidth is taken as zero, so it counts as unset in the checks below.
            if(burstMin != 0 && minBandwidth != 0 && 0 < burstMin.compareTo(minBandwidth)) {
                throw new IllegalArgumentException("burstMin>minBw");
            }
            if(burstMin != 0 && maxBandwidth != 0 && 0 < burstMin.compareTo(maxBandwidth)) {
                throw new IllegalArgumentException("burstMin>maxBw");
            }
            // The burst maximum may not exceed the wire maximum, so 200 against a maximum of 150
            // throws.
            Long burstMax = orZero(burstAllocation.getMaximumBandwidth());
            if(burstMax != 0 && maxBandwidth != 0 && 0 < burstMax.compareTo(maxBandwidth)) {
                throw new IllegalArgumentException("burstMax>maxBw");
            }            
            
            //only valid < valid / above valid < above valid.
            if(burstMin != 0 && minBandwidth != 0 && 0 < burstMin.compareTo(minBandwidth)) {
                throw new IllegalArgumentException("burstMin>minBw");
            }     
            
            // Once both are set, the burst size must be at least the burst maximum.
            Long burstSize = orZero(burstAllocation.getBurstSize());            
            
            // A burst size given without a burst maximum is rejected.
            if(burstSize != 0 && burstMax == 0) {
                throw new IllegalArgumentException("burstMax is null while burst size is defined");
            }
            
            // Example: burst size 50 with burst maximum 80 gives a negative compareTo and throws;
            // equal values pass.
            if(burstSize != 0 && burstMax != 0 && 0 > burstSize.compareTo(burstMax)) {
                throw new IllegalArgumentException("burstSize<burstMax");
            }
            
            
        } else if (ShapingMethod.CBR == shapingMethod) {
            // A CBR allocation that is not a CbrAllocation throws ClassCastException here; a
            // guaranteed rate of 120 against a maximum of 100 throws "guaranteed>maxBw".
            CbrAllocation cbrAllocation = (CbrAllocation) connectionsAllocation;
            Long guaranteed = orZero(cbrAllocation.getGuaranteedBandwidth());
           
            //only valid < valid / above valid < above valid
            if(guaranteed != 0 && minBandwidth != 0 && 0 < guaranteed.compareTo(minBandwidth)) {
                throw new IllegalArgumentException("guaranteed>minBw");
            }
            if(guaranteed != 0 && maxBandwidth != 0 && 0 < guaranteed.compareTo(maxBandwidth)) {
                throw new IllegalArgumentException("guaranteed>maxBw");
            }            
        }
        
    }

    /**
     * Passes null bandwidths, which the checks above treat as unset.
     */
    public VcWire(int id, State state, WireDirectionType directionType, int priority, ConnectionsAllocationI connectionsAllocation,Integer maxBwPerc) {
        this(id, state, directionType, priority,null,null,connectionsAllocation,maxBwPerc);
    }

    public ConnectionsAllocationI getConnectionsAllocation() {
        return connectionsAllocation;
    }

    /**
     * Maps null to zero so the checks can treat both as unset.
     */
    private static Long orZero(Long value) {
        return value == null ? Long.valueOf(0L) : value;
    }

    @Override
    public StatableI toDirty() {
        // Keeps the id and values and moves the state to its dirty form.
        return new VcWire(getStatableObjId().getId(), getState().toDirty(), getDirectionType(), getPriority(),getMinBandwidth(), getMaxBandwidth(), connectionsAllocation,getMaxBandwidthPerc());
    }

    @Override
    public StatableI toDeleted() {
        State state = getState().toDeleted();
        return new VcWire(getStatableObjId().getId(), state, getDirectionType(), getPriority(),getMinBandwidth(), getMaxBandwidth(), connectionsAllocation,getMaxBandwidthPerc());
    }

    @Override
    public StatableI asClean() {
        // Forces CLEAN whatever the current state is.
        return new VcWire(getStatableObjId().getId(), State.CLEAN, getDirectionType(), getPriority(),getMinBandwidth(), getMaxBandwidth(), connectionsAllocation,getMaxBandwidthPerc());
    }

    @Override
    public StatableI asNew() {
        // Takes a fresh id from IdGenerator, so the copy is a distinct entity in state NEW.
        return new VcWire(IdGenerator.getInstance().getId(), State.NEW, getDirectionType(), getPriority(),getMinBandwidth(), getMaxBandwidth(), connectionsAllocation,getMaxBandwidthPerc());
    }

    @Override
    public String toString() {
        // Shows only the allocation, not the base wire fields.
        return "VcWire{" + "connectionsAllocation=" + connectionsAllocation + '}';
    }

}
