/*
 * Builds two QoS Swing panels directly and inspects their component trees through find. One test
 * turns ConnectionsAllocationPanel off and on, then counts the enabled buttons and fields. The
 * other fills every text field of a new QosVcPcmmView and reads its data twice, checking the
 * second read returns as many wires, all still NEW.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivilio.nms.client.data.catalogs.content.qos.common.QosWire;
import com.brivilio.nms.client.data.catalogs.content.qos.vc.VcQosPcmmData;
import com.brivilio.nms.client.data.common.State;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

public class QosPanelsTest {

    /**
     * Collects depth-first every descendant of the requested type into found and recurses into
     * each container, so nested panels are searched too. A component that matches the type and is
     * also a container is both added and descended into.
     */
    private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                find((Container) child, type, found);
        }
        return found;
    }

    @Test
    public void connectionsPanelIsUsableAgainAfterDisableAndEnable() {
        ConnectionsAllocationPanel panel = new ConnectionsAllocationPanel();
        panel.setPanelEnabled(false);
        panel.setPanelEnabled(true);

        // The assertion message is the button's text, so a failure names the button that is still
        // disabled.
        for (AbstractButton b : find(panel, AbstractButton.class, new ArrayList<AbstractButton>()))
            assertTrue(b.getText(), b.isEnabled());
        int enabledFields = 0;
        for (JTextField f : find(panel, JTextField.class, new ArrayList<JTextField>()))
            if (f.isEnabled())
                enabledFields++;
        // all but the max field, which stays off while "maximum allowed" is ticked
        assertEquals(4, enabledFields);
    }

    @Test
    public void pcmmNewEntryKeepsNewWiresWhenDataIsReadTwice() throws Exception {
        QosVcPcmmView view = new QosVcPcmmView();
        view.init(null, null);
        for (JTextField f : find(view, JTextField.class, new ArrayList<JTextField>()))
            f.setText("1000");

        // These are two separate getData calls, and the second must neither change the wire count
        // nor move any wire out of NEW.
        int first = ((VcQosPcmmData) view.getData()).getWires().length;
        QosWire[] wires = ((VcQosPcmmData) view.getData()).getWires();

        assertEquals(first, wires.length);
        for (QosWire w : wires)
            assertEquals(State.NEW, w.getState());
    }
}
