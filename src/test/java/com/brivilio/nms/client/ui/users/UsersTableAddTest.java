/*
 * Checks that UsersTable.addUser puts into its model the user object the server returns, not the
 * one passed in. Every AdminHelper constructed inside the try is a mock whose addUser returns a
 * prepared user that has an id. The table's model is read after the try.
 */
package com.brivilio.nms.client.ui.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * Adding an internal user in the users screen: the user is created on the server, and the table shows the user
 * the server stored.
 */
public class UsersTableAddTest {

    @Test
    public void addedUserIsTheOneTheServerStored() throws Exception {
        // The user as entered has a name but no id.
        SystemUserDTO entered = new SystemUserDTO();
        entered.setName("h7user");
        // The user the server returns has the same name plus id 34.
        SystemUserDTO stored = new SystemUserDTO();
        stored.setName("h7user");
        stored.setId(34);
        UsersTable table;
        try (MockedConstruction<AdminHelper> helpers = Mockito.mockConstruction(AdminHelper.class,
                (helper, context) -> when(helper.addUser(any(SystemUserDTO.class))).thenReturn(stored))) {
            // The table is built inside the try, so any AdminHelper it creates, whether now or in
            // addUser, is the mock.
            table = new UsersTable(new UsersTableModel());
            table.addUser(entered);
        }

        // Exactly one row, so the added user is not listed twice.
        assertEquals(1, table.getModel().getRowCount());
        // Checks identity, not equality: the row must hold the returned object, the one with the
        // id.
        assertSame(stored, ((UsersTableModel) table.getModel()).getUserAt(0));
    }
}
