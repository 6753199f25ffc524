/*
 * Holds a PCMM virtual-circuit QoS entry, accepted only with type PCMM_VC and a non-empty array of
 * VcWirePcmm wires. asNew rebuilds the wires that are not deleted, each with a fresh id, NEW state
 * and the PcmmData returned by the source wire. It wraps them in a new entry with the same type
 * and admission action. getWires returns a fresh copy of the array, and getIconIdentifier always
 * answers "vcPcmmQos".
 */
package com.brivilio.nms.client.data.catalogs.content.qos.vc;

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
 * PCMM virtual circuit type QoS
 */

public final class VcQosPcmmData extends TubeQosData {
    private final VcWirePcmm[] wires;

    public VcQosPcmmData(QosType qosType, AdmissionAction admissionAction, VcWirePcmm[]  wires) {
        super(qosType, admissionAction);

        // Only one type is allowed, so the check is a single identity comparison.
        boolean qosTypeMatching = QosType.PCMM_VC == qosType;

        if (!qosTypeMatching) {
            throw new IllegalArgumentException(qosType.toString());
        }

        if (wires == null) {
            throw new NullPointerException("wires");
        }

        if (wires.length == 0) {
            throw new IllegalArgumentException("wires.length=0");
        }

        this.wires = wires;

    }


    public String getIconIdentifier() {
        return "vcPcmmQos";
    }

    public EntryDataI asNew() {
        List<VcWirePcmm> list = new ArrayList<VcWirePcmm>();

        for (int i = 0; i < wires.length; i++) {
            VcWirePcmm wire = wires[i];
            State state = wire.getState();

            // Deleted wires are dropped; each new wire is built from id, state and PcmmData alone,
            // with no direction or bandwidth values passed.
            if (!state.isDeleted()) {
                list.add(new VcWirePcmm(
                        IdGenerator.getInstance().getId(),
                        State.NEW,
                        wire.getPcmmData())
                );
            }
        }

        // When every wire is deleted this array is empty and the constructor below throws
        // IllegalArgumentException.
        VcWirePcmm[]  newWires = new VcWirePcmm[list.size()];
        list.toArray(newWires);

        return new VcQosPcmmData (getQosType(), getAdmissionAction(), newWires);
    }

    public QosWire[] getWires() {
        // The copy is typed VcWirePcmm[], so storing any other QosWire subtype into the returned
        // array throws ArrayStoreException.
        VcWirePcmm[] wires = new VcWirePcmm[this.wires.length];
        System.arraycopy(this.wires, 0, wires, 0, this.wires.length);

        return wires;
    }

    public String toString() {
        return "VcQosPcmmData{" +
                "wires=" + (wires == null ? null : Arrays.asList(wires)) +
                '}';
    }
}
