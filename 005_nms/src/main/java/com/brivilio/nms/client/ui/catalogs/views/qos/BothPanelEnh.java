/*
 * Works like BothPanel, but over the Enh wire panels and settings, and it forwards the priority
 * argument to the wire panel when the wire is read back. The constructor chooses a line or pipe
 * wire panel for the both-direction wire from the settings' type. updateView pushes each wire that
 * is not deleted into that one sub-panel, and getWires returns a one-element list. Enabling or
 * disabling the panel is passed through to the sub-panel.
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
final class BothPanelEnh extends JPanel implements WiresPanelI {
//**********************************************************************************************************************

    private WirePanelEnh bothWirePanel;
    //*******************************************************************************************************************
    /**
     * Creates a qos panel with a single wire for both directions.
     *
     * @param settings WirePanelEnh.Settings
     */
    public BothPanelEnh(WirePanelEnh.Settings settings) {
        // Only BOTH_LINE gets the line panel; every other type gets the pipe panel.
        if (settings.getType() == QosType.BOTH_LINE) {
            bothWirePanel = new LineWirePanelEnh(WireDirectionType.BOTH, settings);
        } else {// both pipe
            bothWirePanel = new PipeWirePanelEnh(WireDirectionType.BOTH, settings);
        }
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
            // Deleted and new-deleted wires are skipped. With several live wires, the last one
            // processed is what remains shown.
            if (State.DELETED == state || State.NEW_DELETED == state) {
                continue;
            }
            bothWirePanel.updateView(wire);
        }
    }

	/**
	 * Passes the enabled state through unchanged; this panel keeps no enabled state of its own.
	 */
	public void setPanelEnabled(boolean c)
	{
		bothWirePanel.setPanelEnabled(c);
	}

    public Collection getWires(Integer priority) throws ValidationException {
        // Unlike BothPanel, the priority is handed down, so the wire that is built can depend on
        // it.
        QosWire wire = bothWirePanel.getWire(priority);
        // The list always holds exactly one element, even if that element is null.
        List<QosWire> list = new ArrayList<QosWire>();
        list.add(wire);
        return list;
    }
}
