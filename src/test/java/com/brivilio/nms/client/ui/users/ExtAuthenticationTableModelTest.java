/*
 * Builds a table model over one work server whose port parameter is 1812, writes 1645 into the
 * port column of row 0 and checks that getValueAt then returns 1645.
 */
package com.brivilio.nms.client.ui.users;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.configuration.servers.dto.WorkServerDTO;
import com.brivilio.nms.configuration.servers.dto.WorkServerParamDTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ExtAuthenticationTableModelTest {

    /** A value set into a cell is the value the cell then shows. */
    @Test
    public void setValueAtStoresThePort() {
        WorkServerParamDTO port = new WorkServerParamDTO();
        port.setName("port");
        port.setValue("1812");
        WorkServerDTO server = new WorkServerDTO();
        server.setNetAddr("10.0.0.5");
        // Both lists are copied into ArrayLists because List.of gives unmodifiable lists, and a
        // model that changes its lists would throw on them.
        server.setWorkServerParams(new ArrayList<WorkServerParamDTO>(List.of(port)));
        List<WorkServerDTO> servers = new ArrayList<WorkServerDTO>(List.of(server));
        ExtAuthenticationTableModel model = new ExtAuthenticationTableModel(servers);

        model.setValueAt("1645", 0, ExtAuthenticationTableModel.COL_EXT_USER_PORT);

        assertEquals("1645", model.getValueAt(0, ExtAuthenticationTableModel.COL_EXT_USER_PORT));
    }
}
