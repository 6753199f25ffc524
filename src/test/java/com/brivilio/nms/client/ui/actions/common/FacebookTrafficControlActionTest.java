/*
 * Runs the traffic-control action with its settings source, the controller, the AppUtils dialogs
 * and the settings dialog all mocked. It checks that settings whose string fields are all empty
 * end in a warning and never open the settings dialog.
 */
package com.brivilio.nms.client.ui.actions.common;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.facebook.FacebookTrafficControlDlg;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.fbtrafficcontrol.dto.FacebookTrafficControlDTO;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * The Facebook traffic-control settings open only for an installation that has a vendor id; without
 * one the user is told and no settings dialog opens.
 */
public class FacebookTrafficControlActionTest {

    @Test
    public void settingsWithoutAVendorIdAreRefused() {
        // Every string field is empty and both flags are false, and the list is an empty raw
        // ArrayList.
        FacebookTrafficControlDTO settings = new FacebookTrafficControlDTO("", "", "", "", "", new ArrayList(), false, false);
        // Each ConfigurationHelper the action builds inside the try returns these settings. The
        // static mocks make AppUtils and the settings dialog record their calls instead of showing
        // anything.
        try (MockedConstruction<ConfigurationHelper> helpers = Mockito.mockConstruction(ConfigurationHelper.class,
                (helper, context) -> when(helper.getFacebookTrafficControlDTO()).thenReturn(settings));
             MockedStatic<Controller> controllers = Mockito.mockStatic(Controller.class);
             MockedStatic<AppUtils> dialogs = Mockito.mockStatic(AppUtils.class);
             MockedStatic<FacebookTrafficControlDlg> settingsDialog = Mockito.mockStatic(FacebookTrafficControlDlg.class)) {
            controllers.when(Controller::getInstance).thenReturn(mock(Controller.class));

            // The action is passed a null event, and the test expects it to run anyway.
            new FacebookTrafficControlAction().actionPerformed(null);

            // The warning is matched on its message constant and the exact detail text, with any
            // owner component.
            dialogs.verify(() -> AppUtils.showWarningWithDetails(any(), eq(AppMsgs.FCB_002_FACEBOOK_DISPLAY_SETTINGS_FAILED), eq("There is no Vendor id")));
            settingsDialog.verify(() -> FacebookTrafficControlDlg.getFacebookTrafficControlSettings(any(), any()), Mockito.never());
        }
    }
}
