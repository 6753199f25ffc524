/*
 * Edits tube QoS as two separate wire editors, one inbound and one outbound, built as line or pipe
 * wire panels depending on the QoS type in the settings. updateView sends each live wire of a
 * TubeQosData to the panel for its direction. getWires reads one new wire back from each panel,
 * inbound first, and setPanelEnabled passes the enabled flag to both panels.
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

final class EachPanel extends JPanel implements WiresPanelI {
    private WirePanel inboundWirePanel;

    private WirePanel outboundWirePanel;

    public EachPanel(WirePanel.Settings settings) {
        // EACH_LINE and BOTH_LINE get line panels; every other type, pipe types included, gets
        // pipe panels.
        if (settings.getType() == QosType.EACH_LINE || settings.getType() == QosType.BOTH_LINE) {
            inboundWirePanel = new LineWirePanel(WireDirectionType.INBOUND, settings);
            outboundWirePanel = new LineWirePanel(WireDirectionType.OUTBOUND, settings);
        } else {
            inboundWirePanel = new PipeWirePanel(WireDirectionType.INBOUND, settings);
            outboundWirePanel = new PipeWirePanel(WireDirectionType.OUTBOUND, settings);
        }
        setLayout(new BorderLayout());
        add(inboundWirePanel, BorderLayout.CENTER);
        // Inbound takes the center and outbound the west side, so the outbound editor is shown to
        // the left of the inbound one.
        add(outboundWirePanel, BorderLayout.WEST);
    }

    public JPanel getPanel() {
        return this;
    }

    /**
     * Wires in DELETED or NEW_DELETED state are skipped. If several live wires share a direction,
     * the last one in the array stays shown, since each call overwrites that panel. A wire with
     * any other direction, such as BOTH, throws IllegalArgumentException.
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
     * The priority argument is not used, because each panel takes priority from its own controls.
     * The result always holds two wires, and a ValidationException from the inbound panel stops
     * before the outbound panel is read.
     */
    public Collection getWires(Integer priority) throws ValidationException {
        List<QosWire> wiresList = new ArrayList<>();
        QosWire wire = inboundWirePanel.getWire();
        wiresList.add(wire);
        wire = outboundWirePanel.getWire();
        wiresList.add(wire);

        return wiresList;
    }
    
    public void setPanelEnabled(boolean enabled){
    	inboundWirePanel.setPanelEnabled(enabled);
    	outboundWirePanel.setPanelEnabled(enabled);
    }
    
    
}
