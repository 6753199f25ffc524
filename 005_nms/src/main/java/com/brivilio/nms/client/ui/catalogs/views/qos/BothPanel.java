/*
 * Edits the quality-of-service settings of a tube that carries traffic in both directions over one
 * wire. The constructor picks a line or pipe wire panel from the settings' QoS type and lets it
 * fill the whole panel. updateView feeds each wire that is not deleted into that one sub-panel.
 * getWires reads a single wire back and wraps it in a list, ignoring the priority argument.
 * setPanelEnabled passes the enabled state straight through to the sub-panel.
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

//**********************************************************************************************************************
final class BothPanel extends JPanel implements WiresPanelI {
//**********************************************************************************************************************

    private WirePanel bothWirePanel;
    //*******************************************************************************************************************
    /**
     * Creates a qos panel with a single wire for both directions.
     *
     * @param settings WirePanel.Settings
     */
    public BothPanel(WirePanel.Settings settings) {
        // Any type other than BOTH_LINE falls through to the pipe panel, not only a both-pipe
        // type.
        if (settings.getType() == QosType.BOTH_LINE) {
            bothWirePanel = new LineWirePanel(WireDirectionType.BOTH, settings);
        } else {// both pipe
            bothWirePanel = new PipeWirePanel(WireDirectionType.BOTH, settings);
        }
        // One add into a BorderLayout places the wire panel in the center, so it takes all the
        // available space.
        setLayout(new BorderLayout());
        add(bothWirePanel);
    }
    /**
     * Returns this panel.
     *
     * @return JPanel  this
     */
    public JPanel getPanel() {
        return this;
    }

    public void updateView(TubeQosData data) {
        QosWire[] wires = data.getWires();
        for (int i = 0; i < wires.length; ++i) {
            QosWire wire = wires[i];

            State state = wire.getState();
            // Wires marked deleted, whether already stored or still new, are skipped. If several
            // live wires remain, each one overwrites the sub-panel in turn and the last one is
            // what stays shown.
            if (State.DELETED == state || State.NEW_DELETED == state) {
                continue;
            }
            bothWirePanel.updateView(wire);
        }
    }

    public Collection getWires(Integer priority) throws ValidationException {
        QosWire wire = bothWirePanel.getWire();
        // The list always holds exactly one element, even if the wire panel returns null.
        List<QosWire> list = new ArrayList<QosWire>();
        list.add(wire);
        return list;
    }

    public void setPanelEnabled(boolean state) {
        bothWirePanel.setPanelEnabled(state);
    }
}
