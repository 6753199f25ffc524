/*
 * Checks how AllowedHostsTableModel records changes when a stored host is removed and a host with
 * the same name is added back, through the list getChangedHosts returns for saving.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.device.dto.HostAllowedDTO;

import java.sql.Timestamp;
import java.util.ArrayList;

import org.junit.Test;

public class AllowedHostsTableModelTest {

    private static HostAllowedDTO host(String name, Integer status) {
        HostAllowedDTO h = new HostAllowedDTO();
        h.setName(name);
        h.setNetAddress("10.0.0.1");
        h.setChangeStatus(status);
        return h;
    }

    private static AllowedHostsTableModel modelWith(HostAllowedDTO stored) {
        ArrayList<HostAllowedDTO> list = new ArrayList<HostAllowedDTO>();
        list.add(stored);
        // The panel is a mock, so the model can be built without a real panel.
        return new AllowedHostsTableModel(list, mock(AllowedHostsPanel.class));
    }

    @Test
    public void removingAReaddedHostSendsTheDeletion() {
        Timestamp ts = new Timestamp(0);
        HostAllowedDTO stored = host("h", DTOConstants.CHANGE_STATUS_UNTOUCHED);
        AllowedHostsTableModel model = modelWith(stored);
        model.removeItem(new int[] {0}, ts);
        // The re-added host is a separate object marked new, with the same name as the removed
        // stored host.
        model.addItem(host("h", DTOConstants.CHANGE_STATUS_NEW));

        model.removeItem(new int[] {0}, ts);

        // Only one change, and it is the stored object itself marked deleted: the new copy is not
        // sent as its own addition.
        assertEquals(1, model.getChangedHosts().size());
        assertEquals(stored, model.getChangedHosts().get(0));
        assertEquals(DTOConstants.CHANGE_STATUS_DELETED, stored.getChangeStatus());
    }

    @Test
    public void readdingAnEditedRemovedHostKeepsTheEdit() {
        Timestamp ts = new Timestamp(0);
        HostAllowedDTO stored = host("h", DTOConstants.CHANGE_STATUS_UNTOUCHED);
        AllowedHostsTableModel model = modelWith(stored);
        model.editItem(stored, host("h2", null), ts);
        model.removeItem(new int[] {0}, ts);

        // The stored host was edited to h2 before removal, so adding h2 back gives one change, the
        // stored object marked updated, and the edit is kept.
        model.addItem(host("h2", DTOConstants.CHANGE_STATUS_NEW));

        assertEquals(1, model.getChangedHosts().size());
        assertEquals(stored, model.getChangedHosts().get(0));
        assertEquals(DTOConstants.CHANGE_STATUS_UPDATED, stored.getChangeStatus());
    }
}
