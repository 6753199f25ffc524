/*
 * Holds a pipe-type QoS entry made of a QoS type restricted to the five pipe types, an admission
 * action and a non-null wire array. Every element of that array must be a PipeWire for asNew and
 * getWires to work. asNew builds a fresh entry from the wires that are not deleted. Each copy gets
 * a new id and NEW state but keeps its bandwidth, priority, direction, percentage and reserved
 * flag. getWires returns a copy typed as PipeWire[].
 */
package com.brivilio.nms.client.data.catalogs.content.qos.pipe;

import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.TubeQosData;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pipe type QoS
 */

public final class PipeQosData extends TubeQosData {
    private final QosWire[] wires;

    public PipeQosData(QosType qosType, AdmissionAction admissionAction, QosWire[] wires) {
        super(qosType, admissionAction);

        boolean qosTypeMatching = QosType.BOTH_PIPE == qosType ||
                QosType.EACH_PIPE == qosType ||
                QosType.HALF_DUPLEX_PIPE == qosType||
                QosType.BOTH_PIPE_ENH == qosType ||
                QosType.EACH_PIPE_ENH == qosType;

        if (!qosTypeMatching) {
            throw new IllegalArgumentException(qosType.toString());
        }

        if (wires == null) {
            throw new NullPointerException("wires cannot be null");
        }

        this.wires = wires;

    }


    public String getIconIdentifier() {

    	// BOTH_PIPE_ENH and EACH_PIPE_ENH give "pipeQosEnh"; the other three pipe types, for
    	// example HALF_DUPLEX_PIPE, give "pipeQos".
    	if (!(getQosType().equals(QosType.BOTH_PIPE_ENH))&&!(getQosType().equals(QosType.EACH_PIPE_ENH)))
        return "pipeQos";
    	else
        	return "pipeQosEnh";
    }

    public EntryDataI asNew() {
        List<PipeWire> list = new ArrayList<PipeWire>();

        for (int i = 0; i < wires.length; i++) {
            // The cast throws ClassCastException if a wire is not a PipeWire, since the
            // constructor accepts any QosWire.
            PipeWire wire = (PipeWire) wires[i];
            State state = wire.getState();

            if (!state.isDeleted()) {
                // Builds the same copy PipeWire.asNew would: fresh id, State.NEW, every other
                // field carried over from the source wire.
                list.add(new PipeWire(
                        IdGenerator.getInstance().getId(),
                        State.NEW,
                        wire.getDirectionType(),
                        wire.getPriority(),
                        wire.getMinBandwidth(),
                        wire.getMaxBandwidth(),
                        wire.isReservedOnDemand(),
                        wire.getMaxBandwidthPerc())
                );
            }
        }

        // An all-deleted source yields an empty array here, which the constructor accepts.
        PipeWire[] newWires = new PipeWire[list.size()];

        for (int i = 0; i < list.size(); i++) {
            newWires[i] = list.get(i);
        }

        return new PipeQosData(getQosType(), getAdmissionAction(), newWires);
    }

    public QosWire[] getWires() {
        // Because the copy's runtime type is PipeWire[], arraycopy throws ArrayStoreException for
        // any held wire of another type. A caller storing a non-pipe wire into the returned array
        // gets the same exception.
        PipeWire[] pipeWires = new PipeWire[wires.length];
        System.arraycopy(wires, 0, pipeWires, 0, wires.length);

        return pipeWires;
    }

    public String toString() {
        return "PipeQosData{" +
                "wires=" + (wires == null ? null : Arrays.asList(wires)) +
                '}';
    }
}
