/*
 * Checks that RemoteNxItemPanel passes an unedited stored password string through createItem
 * exactly as it was loaded by setFields.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RemoteNxItemPanelTest {

    @Test
    public void anUntouchedStoredPasswordIsKeptAsStored() throws Exception {
        RemoteNxItemPanel panel = new RemoteNxItemPanel();
        panel.setFields("nx1", "10.0.0.1", "admin", "c3IlcrEfTW0qnahpgTPf", 1);

        assertEquals("c3IlcrEfTW0qnahpgTPf", panel.createItem().getPassword());
    }
}
