/*
 * Checks that UserAuthenticationConfiguration.save, when the configuration helper throws, shows a
 * message and leaves the dialog undisposed. The dialog is a Mockito mock that calls real methods,
 * so no window is built. Its private fields are filled by reflection, and Controller and AppUtils
 * are static-mocked for the save. The dispose call is checked after those static mocks close.
 */
package com.brivilio.nms.client.ui.users;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.EnterpriseExternalServerTopicDTO;

import java.lang.reflect.Field;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.Test;
import org.mockito.ArgumentMatchers;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Saving the external-authentication settings: a save the server refuses is reported and the
 * dialog stays open with the edits.
 */
public class UserAuthenticationConfigurationTest {

    @Test
    public void refusedSaveIsReportedAndKeepsTheDialogOpen() throws Exception {
        // Every call to setEnterpriseExternalServerTopicDTO throws ConfigurationException, as a
        // refused save.
        ConfigurationHelper server = mock(ConfigurationHelper.class);
        doThrow(new ConfigurationException("database down"))
                .when(server).setEnterpriseExternalServerTopicDTO(any(EnterpriseExternalServerTopicDTO.class));
        // The dialog's window cannot be made headless; only the fields a save reads are set.
        UserAuthenticationConfiguration dlg = mock(UserAuthenticationConfiguration.class, CALLS_REAL_METHODS);
        // dispose is stubbed to do nothing so that it touches no window, while the mock still
        // records any call for the final check.
        doNothing().when(dlg).dispose();
        // Each name must match a declared field exactly; a renamed field makes getDeclaredField
        // throw NoSuchFieldException.
        setField(dlg, "mConfigurationHelper", server);
        setField(dlg, "mtopicDTO", new EnterpriseExternalServerTopicDTO());
        setField(dlg, "mEnabledCheckBox", new JCheckBox());
        // The table starts with an empty ExtAuthenticationTableModel.
        setField(dlg, "mExtAuthTable", new JTable(new ExtAuthenticationTableModel()));

        // Both static mocks close when this try ends.
        try (MockedStatic<Controller> controllers = Mockito.mockStatic(Controller.class);
             MockedStatic<AppUtils> dialogs = Mockito.mockStatic(AppUtils.class)) {
            // With deep stubs, chained calls on the controller return mocks instead of null.
            controllers.when(Controller::getInstance).thenReturn(mock(Controller.class, RETURNS_DEEP_STUBS));

            dlg.save();

            // Passes only if AppUtils.showInfoMessage was called exactly once, with any two
            // arguments.
            dialogs.verify(() -> AppUtils.showInfoMessage(any(), ArgumentMatchers.<Object>any()));
        }
        // Runs after the static mocks have closed; dispose must never have been called on the
        // dialog mock.
        verify(dlg, never()).dispose();
    }

    /**
     * Looks the field up on UserAuthenticationConfiguration itself, so the field must be declared
     * there and not inherited.
     */
    private static void setField(Object dlg, String name, Object value) throws Exception {
        Field f = UserAuthenticationConfiguration.class.getDeclaredField(name);
        // Private fields must be made accessible before set.
        f.setAccessible(true);
        f.set(dlg, value);
    }
}
