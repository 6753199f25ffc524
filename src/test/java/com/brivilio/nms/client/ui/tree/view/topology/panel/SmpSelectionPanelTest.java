/*
 * Drives SmpSelectionPanel through its own components to check which row is selected after a move.
 * The helpers dig the available and selected tables out of the panel's component tree. They select
 * a group's row and call actionPerformed with the move button as the source. The test moves b and
 * then a, and reads the selected table's selected row.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.model.topology.TopologyModel;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Moving an SMP group to the sorted "selected" table selects that group, also when its place in the
 * table's list differs from its sorted row.
 */
public class SmpSelectionPanelTest {

    /**
     * The panel's child at index is a container whose first child is a scroll pane, and the table
     * is that pane's viewport view. The test uses index 0 for the available table and 2 for the
     * selected one.
     */
    private static JTable table(SmpSelectionPanel panel, int index) {
        Container pane = (Container) panel.getComponent(index);
        return (JTable) ((JScrollPane) pane.getComponent(0)).getViewport().getView();
    }

    private static void moveToSelected(SmpSelectionPanel panel, JTable available, MediatorGroup group) {
        // Scans every row because the group's row depends on the table's current order.
        for (int row = 0; row < available.getRowCount(); row++) {
            // Compares by identity, so the row that holds this very group object is selected.
            if (available.getValueAt(row, 0) == group) {
                available.setRowSelectionInterval(row, row);
            }
        }
        // The first child of the panel's second component is taken as the button that moves rows
        // from available to selected.
        JButton availToSel = (JButton) ((Container) panel.getComponent(1)).getComponent(0);
        // The handler runs at once on the calling thread, with the button as the event source.
        panel.actionPerformed(new ActionEvent(availToSel, ActionEvent.ACTION_PERFORMED, ""));
    }

    @Test
    public void movedGroupIsSelectedAtItsSortedRow() {
        // The groups are named a and b; all other constructor arguments are null.
        MediatorGroup a = new MediatorGroup(1, null, null, "a", null, null, null, null, null, null, null);
        MediatorGroup b = new MediatorGroup(2, null, null, "b", null, null, null, null, null, null, null);
        TopologyModel topologyModel = mock(TopologyModel.class);
        when(topologyModel.getMediatorsGroups()).thenReturn(new MediatorGroup[] { a, b });
        SmpSelectionPanel panel = new SmpSelectionPanel(topologyModel);
        JTable available = table(panel, 0);
        JTable selected = table(panel, 2);

        // b goes first, so it takes the earlier place in the selected table's list. When a is
        // added, a's place in that list differs from its row if the table sorts a ahead of b.
        moveToSelected(panel, available, b);
        moveToSelected(panel, available, a);

        // The selected row must hold a itself, not whatever sits at a's place in the list.
        assertSame(a, selected.getValueAt(selected.getSelectedRow(), 0));
    }
}
