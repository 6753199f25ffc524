/*
 * Checks that UserChangePwDlg and ExprChangePwdDlg let a refused password change be tried again
 * with the same old password. Each test builds its dialog as a mock that calls real methods and
 * sets its Password fields by reflection. serverTriesOfTwoSaves then runs doSave twice. During
 * those saves Controller, ParameterHelper and AppUtils are static-mocked, and every AdminHelper
 * constructed throws on updateUser. The number of AdminHelper objects built is the answer.
 */
package com.brivilio.nms.client.ui.users;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.exception.AdminException;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.lang.reflect.Field;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Changing one's own password (on request, and when it expires): when the server refuses the
 * change, the user can try again with the same old password.
 */
public class UserChangePwDlgTest {

    @Test
    public void refusedChangeCanBeRetriedWithTheOldPassword() throws Exception {
        // The dialog's window cannot be made headless; only its three password fields are needed.
        UserChangePwDlg dlg = mock(UserChangePwDlg.class, CALLS_REAL_METHODS);
        // The old password's text hashes to the value stored on the user in serverTriesOfTwoSaves,
        // and the new and confirm fields agree.
        setField(dlg, "oldPasswordTF", "Old-pass-1");
        setField(dlg, "newPasswordTF", "New-pass-2");
        setField(dlg, "confirmNewTF", "New-pass-2");

        // Expects 2, one AdminHelper for each save; 1 means the second save never got that far.
        assertEquals(2, serverTriesOfTwoSaves(dlg::doSave));
    }

    @Test
    public void refusedExpiredPasswordChangeCanBeRetriedWithTheOldPassword() throws Exception {
        // The same check for the expired-password dialog, whose fields have other names.
        ExprChangePwdDlg dlg = mock(ExprChangePwdDlg.class, CALLS_REAL_METHODS);
        setField(dlg, "oldPassword", "Old-pass-1");
        setField(dlg, "newPassword", "New-pass-2");
        setField(dlg, "confirmNew", "New-pass-2");

        assertEquals(2, serverTriesOfTwoSaves(dlg::doSave));
    }

    /** Saves twice while the server refuses every change; returns how many saves reached it. */
    private static int serverTriesOfTwoSaves(Runnable save) throws Exception {
        // This is the user the dialogs read from the controller.
        SystemUserDTO user = new SystemUserDTO();
        user.setName("h7user");
        // The user stores the hash of the old password, not its text.
        user.setPassword(SecurityUtils.getClientSecurityManager().hash("Old-pass-1"));
        Controller controller = mock(Controller.class, RETURNS_DEEP_STUBS);
        // Deep stubs make getUserPrincipal return a mock, so only the final getUserDTO needs a
        // stub.
        when(controller.getUserPrincipal().getUserDTO()).thenReturn(user);
        ParameterDTO ruleOff = new ParameterDTO();
        // This parameter, with int value 0, is returned for every lookup, whatever the name and
        // subname.
        ruleOff.setIntVal(0);
        ParameterHelper parameters = mock(ParameterHelper.class);
        when(parameters.getParameter(anyString(), anyString())).thenReturn(ruleOff);

        // All four mocks are active only inside this try. Every AdminHelper constructed in it has
        // updateUser throw AdminException. The count is read before they close.
        try (MockedStatic<Controller> controllers = Mockito.mockStatic(Controller.class);
             MockedStatic<ParameterHelper> helpers = Mockito.mockStatic(ParameterHelper.class);
             MockedStatic<AppUtils> dialogs = Mockito.mockStatic(AppUtils.class);
             MockedConstruction<AdminHelper> admins = Mockito.mockConstruction(AdminHelper.class,
                     (admin, context) -> when(admin.updateUser(any(SystemUserDTO.class)))
                             .thenThrow(new AdminException("Cannot update user")))) {
            // For the length of the try, getInstance on each class returns the mock prepared
            // above.
            controllers.when(Controller::getInstance).thenReturn(controller);
            helpers.when(ParameterHelper::getInstance).thenReturn(parameters);

            // The second save runs with the fields as the first save left them.
            save.run();
            save.run();

            // A try turned away as a wrong old password does not reach the server.
            return admins.constructed().size();
        }
    }

    /**
     * Wraps the text in a Password component and stores it in the named field.
     */
    private static void setField(Object dlg, String name, String text) throws Exception {
        Password field = new Password();
        field.setText(text);
        // With the inline mock maker that static and construction mocks need, dlg.getClass() is
        // the dialog class itself, so this one helper serves both dialogs.
        Field f = dlg.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(dlg, field);
    }
}
