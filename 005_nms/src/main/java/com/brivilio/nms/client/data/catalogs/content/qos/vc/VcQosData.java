/*
 * Holds a virtual-circuit QoS entry whose type must be one of five VC types and whose VcWire array
 * must be non-null and non-empty. asNew copies each wire that is not deleted into a new VcWire
 * with a fresh id and NEW state. The copy keeps direction, priority, bandwidth bounds, percentage
 * and connections allocation, and the new entry keeps the same type and admission action. getWires
 * returns a fresh VcWire[] copy.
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
 * Virtual circuit type QoS
 */

public final class VcQosData extends TubeQosData {
    private final VcWire[] wires;

    public VcQosData(QosType qosType, AdmissionAction admissionAction, VcWire[] wires) {
        super(qosType, admissionAction);

        boolean qosTypeMatching = QosType.BOTH_VC == qosType ||
                QosType.EACH_VC == qosType ||
                QosType.SDX_VC == qosType ||
                QosType.BOTH_VC_ENH == qosType ||
                QosType.EACH_VC_ENH == qosType;

        if (!qosTypeMatching) {
            throw new IllegalArgumentException(qosType.toString());
        }

        if (wires == null) {
            throw new NullPointerException("wires");
        }

        // Unlike the line and pipe entries, a VC entry needs at least one wire.
        if (wires.length == 0) {
            throw new IllegalArgumentException("wires.length=0");
        }

        this.wires = wires;

    }


    public String getIconIdentifier() {


         // SDX_VC is tested first and gives "vcSdxQos"; the two enhanced types give "vcQosEnh";
         // BOTH_VC and EACH_VC give "vcQos".
         if (getQosType().equals(QosType.SDX_VC))
         return "vcSdxQos";
         else if (!(getQosType().equals(QosType.BOTH_VC_ENH))&&!(getQosType().equals(QosType.EACH_VC_ENH)))
        return "vcQos";
    	else
        	return "vcQosEnh";
    }



    public EntryDataI asNew() {
        List<VcWire> list = new ArrayList<VcWire>();

        for (int i = 0; i < wires.length; i++) {
            VcWire wire = wires[i];
            State state = wire.getState();

            if (!state.isDeleted()) {
                // Each surviving wire gets a new id from IdGenerator and State.NEW, and its other
                // fields are passed through from the source wire's getters.
                list.add(new VcWire(
                        IdGenerator.getInstance().getId(),
                        State.NEW,
                        wire.getDirectionType(),
                        wire.getPriority(),
                        wire.getMinBandwidth(),
                        wire.getMaxBandwidth(),
                        wire.getConnectionsAllocation(),
                        wire.getMaxBandwidthPerc())
                );
            }
        }

        // If every source wire is deleted, the list is empty and the constructor call below throws
        // IllegalArgumentException with "wires.length=0".
        VcWire[] newWires = new VcWire[list.size()];
        list.toArray(newWires);

        return new VcQosData(getQosType(), getAdmissionAction(), newWires);
    }

    public QosWire[] getWires() {
        // The copy is typed VcWire[], so a caller that stores another QosWire subtype into it gets
        // ArrayStoreException.
        VcWire[] wires = new VcWire[this.wires.length];
        System.arraycopy(this.wires, 0, wires, 0, this.wires.length);

        return wires;
    }

    public String toString() {
        return "VcQosData{" +
                "wires=" + (wires == null ? null : Arrays.asList(wires)) +
                '}';
    }
}
