/*
 * Checks that AccountsPanel.reload asks its AccountsDataController for the accounts exactly once.
 * The Controller singleton field is swapped for a deep-stub mock and restored in finally. The
 * panel is a Mockito mock that calls real methods, with its data controller injected by
 * reflection, so no window is built.
 */
package com.brivilio.nms.client.ui.npp.view;

import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.after;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.withSettings;

import com.brivilio.nms.client.model.npp.AccountsDataController;
import com.brivilio.nms.client.ui.frm.Controller;

import java.lang.reflect.Field;

import org.junit.Test;

public class AccountsPanelTest {

    /** A reload, e.g. after a topology change, fetches the accounts once. */
    @Test
    public void aReloadFetchesTheAccountsOnce() throws Exception {
        Field instance = Controller.class.getDeclaredField("cntrlInstance");
        instance.setAccessible(true);
        // The previous singleton is kept so that other tests get it back even if the verification
        // fails.
        Object previous = instance.get(null);
        instance.set(null, mock(Controller.class, RETURNS_DEEP_STUBS));
        try {
            AccountsDataController dataController = mock(AccountsDataController.class);
            AccountsPanel panel = mock(AccountsPanel.class, withSettings().defaultAnswer(CALLS_REAL_METHODS));
            Field field = AccountsPanel.class.getDeclaredField("accountsDataController");
            field.setAccessible(true);
            field.set(panel, dataController);

            panel.reload();

            // after(1000) waits the full second before verifying, so a reload done on another
            // thread is counted and any later second call is caught as well.
            verify(dataController, after(1000).times(1)).reloadAccounts();
        } finally {
            instance.set(null, previous);
        }
    }
}
