/*
 * Holds a line-type QoS entry made of a QoS type, an admission action and an array of wires. The
 * constructor accepts only the five line types and a non-null array. asNew builds a fresh entry
 * with the same type and admission action. It drops the wires whose state is deleted and asks each
 * remaining wire for its own new copy. getWires hands out a separate array, so callers cannot
 * replace the held wires.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.line;

import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.qos.common.AdmissionAction;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.TubeQosData;
import com.brivilio.nms.client.data.common.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Line type QoS
 */

public final class LineQosData extends TubeQosData {
    private final QosWire[] wires;

    public LineQosData(QosType qosType, AdmissionAction admissionAction, QosWire[] wires) {
        super(qosType, admissionAction);

        // The check accepts the three plain line types and the two enhanced ones; anything else,
        // such as a pipe or VC type, throws with the type's text as the message.
        boolean qosTypeMatching = QosType.BOTH_LINE == qosType ||
                QosType.EACH_LINE == qosType ||
                QosType.HALF_DUPLEX_LINE == qosType||
                QosType.BOTH_LINE_ENH == qosType ||
                QosType.EACH_LINE_ENH == qosType;


        if (!qosTypeMatching) {
            throw new IllegalArgumentException(qosType.toString());
        }

        if (wires == null) {
            throw new NullPointerException("wires cannot be null");
        }

        this.wires = wires;

    }


    public String getIconIdentifier() {

    	// BOTH_LINE_ENH and EACH_LINE_ENH give "lineQosEnh"; every other accepted type, for
    	// example HALF_DUPLEX_LINE, gives "lineQos".
    	if (!(getQosType().equals(QosType.BOTH_LINE_ENH))&&!(getQosType().equals(QosType.EACH_LINE_ENH)))
        return "lineQos";
    	else
        	return "lineQosEnh";
    }



    /**
     * An empty result is allowed: if every wire is deleted the new entry has zero wires, because
     * this constructor checks only for null.
     */
    public EntryDataI asNew() {
        List list = new ArrayList();

        for (int i = 0; i < wires.length; i++) {
            QosWire wire = wires[i];
            State state = wire.getState();

            if (!state.isDeleted()) {
                list.add(wire.asNew());
            }
        }

        QosWire[] newWires = new QosWire[list.size()];
        list.toArray(newWires);

        return new LineQosData(getQosType(), getAdmissionAction(), newWires);
    }

    public QosWire[] getWires() {
        QosWire[] wires = new QosWire[this.wires.length];
        System.arraycopy(this.wires, 0, wires, 0, this.wires.length);

        return wires;
    }

    public String toString() {
        return "LineQosData{" +
                "wires=" + (wires == null ? null : Arrays.asList(wires)) +
                '}';
    }
}
