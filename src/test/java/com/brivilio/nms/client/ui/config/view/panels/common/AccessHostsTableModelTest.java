package com.brivilio.nms.client.ui.config.view.panels.common;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;

import java.util.Vector;

import javax.swing.JTable;

import org.junit.Test;

public class AccessHostsTableModelTest {

    @Test
    public void resetHostItemsShowsTheNewRows() {
        AccessHostsTableModel model = new AccessHostsTableModel();
        JTable table = new JTable(model);
        table.setAutoCreateRowSorter(true);
        table.getRowSorter().toggleSortOrder(0);
        DeviceAccessListDTO host = new DeviceAccessListDTO();
        host.setHostName("a.example");
        Vector<DeviceAccessListDTO> hosts = new Vector<DeviceAccessListDTO>();
        hosts.add(host);

        model.resetHostItems(hosts);

        assertEquals(1, table.getRowCount());
    }
}
