/*
 * Checks that sorting a LibraryTableModel both reorders its rows and fires exactly one change
 * event to its listeners. A library of two protocols is wrapped with the ALL filter, and a
 * listener records every TableModelEvent. After setSortIndex on the name column, the test reads
 * the first row and counts the recorded events.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.data.catalogs.content.service.member.NetworkProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceLibraryProtocol;
import com.brivilio.nms.client.model.topology.ServiceLibrary;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

public class LibraryTableModelTest {

    @Test
    public void sortingTellsTheTableTheRowsChanged() {
        ServiceLibrary library = new ServiceLibrary(new ServiceLibraryProtocol[] {
                new ServiceLibraryProtocol(1, "a", NetworkProtocol.ARP, null, new PortRange[0], ""),
                new ServiceLibraryProtocol(2, "b", NetworkProtocol.ARP, null, new PortRange[0], "")});
        LibraryTableModel model = new LibraryTableModel(library, ServiceLibrary.Filter.ALL_FILTER);
        final List<TableModelEvent> events = new ArrayList<TableModelEvent>();
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                events.add(e);
            }
        });

        // The protocols were added as "a" then "b", and after this sort the test expects "b" in
        // row 0.
        model.setSortIndex(LibraryTableModel.COL_IDX_NAME);

        assertEquals("b", ((ServiceLibraryProtocol) model.getValueAt(0, 0)).getName());
        // The test expects exactly one event: with none, an attached JTable would keep showing the
        // old order.
        assertEquals(1, events.size());
    }
}
