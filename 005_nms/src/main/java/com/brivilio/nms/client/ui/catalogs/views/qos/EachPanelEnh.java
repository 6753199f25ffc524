/*
 * Edits tube QoS as an inbound and an outbound wire editor of the enhanced kind, chosen as line or
 * pipe panels from the settings type. updateView sends each live wire of a TubeQosData to the
 * panel for its direction. getWires passes the caller's priority down and collects one new wire
 * from each panel, inbound first. setPanelEnabled enables or disables both panels together.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.common.TubeQosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.common.State;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

final class EachPanelEnh extends JPanel implements WiresPanelI {
    private WirePanelEnh inboundWirePanel;

    private WirePanelEnh outboundWirePanel;

    public EachPanelEnh(WirePanelEnh.Settings settings) {
        // EACH_LINE and BOTH_LINE get line panels; any other type, including pipe types, gets pipe
        // panels.
        if (settings.getType() == QosType.EACH_LINE || settings.getType() == QosType.BOTH_LINE) {
            inboundWirePanel = new LineWirePanelEnh(WireDirectionType.INBOUND, settings);
            outboundWirePanel = new LineWirePanelEnh(WireDirectionType.OUTBOUND, settings);
        } else {
            inboundWirePanel = new PipeWirePanelEnh(WireDirectionType.INBOUND, settings);
            outboundWirePanel = new PipeWirePanelEnh(WireDirectionType.OUTBOUND, settings);
        }
        setLayout(new BorderLayout());
        add(inboundWirePanel, BorderLayout.CENTER);
        add(outboundWirePanel, BorderLayout.WEST);
    }

    public JPanel getPanel() {
        return this;
    }

    /**
     * DELETED and NEW_DELETED wires are ignored; the last live wire for a direction wins. A
     * direction other than INBOUND or OUTBOUND throws IllegalArgumentException.
     */
    public void updateView(TubeQosData data) {
        QosWire wires[] = data.getWires();

        for (int i = 0; i < wires.length; i++) {
            QosWire wire = wires[i];
            State state = wire.getState();
            if (State.DELETED != state && State.NEW_DELETED != state) {
                WireDirectionType directionType = wire.getDirectionType();
                if (WireDirectionType.INBOUND == directionType) {
                    inboundWirePanel.updateView(wire);
                } else if (WireDirectionType.OUTBOUND == directionType) {
                    outboundWirePanel.updateView(wire);
                } else {
                    throw new IllegalArgumentException("unknown direction type <" + directionType + ">");
                }
            }
        }
    }


    /**
     * The same priority is handed to both panels, so both wires get the priority the caller
     * supplies. Validation fails fast: an error in the inbound panel means the outbound one is
     * never read.
     */
    public Collection getWires(Integer priority) throws ValidationException {
        List<QosWire> wiresList = new ArrayList<>();
        QosWire wire = inboundWirePanel.getWire(priority);
        wiresList.add(wire);
        wire = outboundWirePanel.getWire(priority);
        wiresList.add(wire);

        return wiresList;
    }
    
    public void setPanelEnabled(boolean enabled) {
    	inboundWirePanel.setPanelEnabled(enabled);
    	outboundWirePanel.setPanelEnabled(enabled);
    
    }
    
    
}
