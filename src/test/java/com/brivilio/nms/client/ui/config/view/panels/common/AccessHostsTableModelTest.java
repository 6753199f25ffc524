/*
 * Checks that AccessHostsTableModel tells an attached, sorted JTable when its host rows are
 * replaced, so the view's row count follows the model. One test replaces the rows directly through
 * resetHostItems. The other adds three unsaved hosts and then lets clearStatusChanges refetch the
 * security topic, with ConfigurationHelper construction mocked to return one saved host.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.configuration.device.dto.DeviceAccessListDTO;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.SecurityTopicDTO;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class AccessHostsTableModelTest {

    @Test
    public void resetHostItemsShowsTheNewRows() {
        AccessHostsTableModel model = new AccessHostsTableModel();
        JTable table = new JTable(model);
        // Sorting on column 0 puts a row sorter between table and model, and getRowCount then
        // reports the sorter's view, which only changes when the model fires an event.
        table.setAutoCreateRowSorter(true);
        table.getRowSorter().toggleSortOrder(0);
        DeviceAccessListDTO host = new DeviceAccessListDTO();
        host.setHostName("a.example");
        Vector<DeviceAccessListDTO> hosts = new Vector<DeviceAccessListDTO>();
        hosts.add(host);

        // The model starts empty and receives one host, so the sorted view must show exactly one
        // row.
        model.resetHostItems(hosts);

        assertEquals(1, table.getRowCount());
    }

    @Test
    public void savingAHostWithoutIdShowsTheRefetchedRows() {
        // The 1 passed here is the topic id that the mocked helper below is stubbed to answer for.
        AccessHostsTableModel model = new AccessHostsTableModel(1, null);
        JTable table = new JTable(model);
        table.setAutoCreateRowSorter(true);
        table.getRowSorter().toggleSortOrder(0);
        for (String name : new String[] {"a.example", "b.example", "c.example"}) {
            DeviceAccessListDTO host = new DeviceAccessListDTO();
            host.setHostName(name);
            model.addHost(host);
        }
        DeviceAccessListDTO fetched = new DeviceAccessListDTO();
        fetched.setId(7);
        fetched.setHostName("a.example");
        SecurityTopicDTO security = new SecurityTopicDTO();
        security.setAllowedHosts(new Vector<DeviceAccessListDTO>(Arrays.asList(fetched)));

        // Every ConfigurationHelper constructed inside this block is a mock whose
        // getSecurityTopicDTO(1) returns the single fetched host with id 7, and the mocking ends
        // when the block closes.
        try (MockedConstruction<ConfigurationHelper> helpers = mockConstruction(ConfigurationHelper.class,
                (helper, context) -> when(helper.getSecurityTopicDTO(1)).thenReturn(security))) {
            model.clearStatusChanges();
        }

        // Three added rows are replaced by one refetched row, so the sorted view must shrink from
        // three to one.
        assertEquals(1, table.getRowCount());
    }
}
