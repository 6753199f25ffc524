/*
 * Checks that AccessHostTable, after the selected host is replaced through updateHost, has exactly
 * one selected row and that row holds the new host.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;

import java.util.Vector;

import org.junit.Test;

public class AccessHostTableTest {

    private static DeviceAccessListDTO host(String name) {
        DeviceAccessListDTO dto = new DeviceAccessListDTO();
        dto.setHostName(name);
        return dto;
    }

    @Test
    public void replacingTheSelectedHostKeepsOneRowSelected() {
        Vector<DeviceAccessListDTO> hosts = new Vector<DeviceAccessListDTO>();
        hosts.add(host("a.example"));
        hosts.add(host("b.example"));
        AccessHostTable table = new AccessHostTable(null, new AccessHostsTableModel(hosts));
        table.setRowSelectionInterval(0, 0);

        // Row 0 holds a.example and is selected, so the selection must end on c.example alone, not
        // spread over two rows.
        table.updateHost(host("c.example"));

        assertEquals(1, table.getSelectedRowCount());
        assertEquals("c.example", table.getSelectedHost().getHostName());
    }
}
